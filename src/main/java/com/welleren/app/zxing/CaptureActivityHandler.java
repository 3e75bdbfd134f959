/*
 * Runs the scan loop between this handler's thread and a background decode thread. Each frame
 * requested from CameraManager goes to the decode thread, which posts back success or failure, and
 * a failure requests the next frame. The first success stops the loop and passes the result to
 * CaptureActivity.handleDecode. CameraManager must be initialised with the camera open before
 * construction, since the constructor starts the preview; quitSynchronously ends the loop.
 */
package com.welleren.app.zxing;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫码界面的消息处理：启动预览，在解码线程里逐帧识别，识别成功交给 CaptureActivity.handleDecode
 */
public final class CaptureActivityHandler extends Handler {

	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private final CaptureActivity activity;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private boolean running;

	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		final MultiFormatReader reader = new MultiFormatReader();
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(2);
		// With no formats given, one-dimensional, QR and Data Matrix codes are all tried.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);

		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// Decoding runs on the decode thread, so frames do not block the thread this handler was
		// created on.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what != DECODE) {
					return;
				}
				Result rawResult = null;
				try {
					BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
							CameraManager.get().buildLuminanceSource((byte[]) message.obj, message.arg1, message.arg2)));
					rawResult = reader.decodeWithState(bitmap);
				} catch (ReaderException re) {
					// 本帧未识别
				} catch (RuntimeException e) {
					e.printStackTrace();
				} finally {
					// reset clears reader state between frames, whether decoding succeeded or
					// threw.
					reader.reset();
				}
				if (rawResult != null) {
					CaptureActivityHandler.this.obtainMessage(DECODE_SUCCEEDED, rawResult).sendToTarget();
				} else {
					CaptureActivityHandler.this.sendEmptyMessage(DECODE_FAILED);
				}
			}
		};

		running = true;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		// Once stopped, late results or failures are ignored instead of restarting the loop.
		if (!running) {
			return;
		}
		if (message.what == DECODE_SUCCEEDED) {
			running = false;
			activity.handleDecode((Result) message.obj, null);
		} else if (message.what == DECODE_FAILED) {
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	private void restartPreviewAndDecode() {
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}

	public void quitSynchronously() {
		running = false;
		CameraManager.get().stopPreview();
		decodeHandler.removeMessages(DECODE);
		// Quitting and joining are skipped when called on the decode thread itself, where join
		// would wait on itself; otherwise the join waits at most 500 ms.
		if (Looper.myLooper() != decodeThread.getLooper()) {
			decodeThread.quit();
			try {
				decodeThread.join(500L);
			} catch (InterruptedException e) {
				// 继续退出
			}
		}
		// Clears results already queued, so none is handled after quitting.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
