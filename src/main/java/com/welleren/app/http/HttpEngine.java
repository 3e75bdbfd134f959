/*
 * Runs one HttpDataRequest on the calling worker thread and reports the outcome on the main
 * thread. execute calls send, which adds the session id and calls sendOnce, retrying once for
 * flagged requests. sendOnce builds the URL or body according to sort, requires status 200 and
 * reads the possibly gzipped body. The body goes to HttpTagDispatch.dispatch, and the result is
 * posted as cancelled, error or OK, checked in that order. cancel may run on another thread: it
 * sets a volatile flag and disconnects the live connection, which breaks the blocking I/O.
 * download is a separate static path for raw bytes, with no session, retry or callback.
 */
package com.welleren.app.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpDataResponse;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * HTTP 引擎：按请求发送（POST 表单 / POST_MUTIPLE 上传 / GET），把返回数据交给 HttpTagDispatch 解析，
 * 在主线程回调 HttpDataResponse：成功 onHttpRecvOK，失败 onHttpRecvError，取消 onHttpRecvCancelled。
 */
public class HttpEngine {

	private static final String TAG = "HttpEngine";
	/**
	 * 15 s to connect and 30 s per read; exceeding either raises SocketTimeoutException, which
	 * becomes ERROR_NET_TIMEOUT.
	 */
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	private static final String CHARSET = "UTF-8";

	/**
	 * 请求失败的原因
	 */
	public enum HttpCode {
		ERROR_NO_CONNECT, // 无法连接服务器
		ERROR_NET_TIMEOUT, // 连接或读取超时
		ERROR_SERVER, // 服务器返回非200状态
		ERROR_DATA // 返回数据无法解析
	}

	/**
	 * 带失败原因的请求异常
	 */
	public static class HttpEngineException extends IOException {
		private static final long serialVersionUID = 1L;
		private final HttpCode code;

		public HttpEngineException(HttpCode code, String message, Throwable cause) {
			super(message, cause);
			this.code = code;
		}

		public HttpCode getCode() {
			return code;
		}
	}

	private final HttpDataRequest mRequest;
	private final HttpDataResponse mResponse;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile because cancel runs on a different thread from execute and the posted Runnable.
	 */
	private volatile boolean mCancelled;
	/**
	 * Set only while sendOnce is running. cancel reads it once into a local, so the finally block
	 * clearing it cannot cause a null dereference.
	 */
	private volatile HttpURLConnection mConnection;

	public HttpEngine(HttpDataRequest request, HttpDataResponse response) {
		mRequest = request;
		mResponse = response;
	}

	public HttpDataRequest getRequest() {
		return mRequest;
	}

	/**
	 * 取消请求：断开连接，回调 onHttpRecvCancelled
	 */
	public void cancel() {
		mCancelled = true;
		HttpURLConnection conn = mConnection;
		if (conn != null) {
			// Disconnecting makes the blocked I/O fail with an IOException (ERROR_NO_CONNECT). The
			// cancelled flag both stops the retry and makes the callback report a cancel instead.
			conn.disconnect();
		}
	}

	public boolean isCancelled() {
		return mCancelled;
	}

	/**
	 * 在工作线程执行：发送、解析、回调主线程
	 */
	public void execute() {
		final HttpTagDispatch.HttpTag tag = mRequest.getTag();
		Object result = null;
		HttpCode errorCode = null;
		String errorMsg = null;
		try {
			String body = send();
			// A cancelled request is not parsed; the callback reports the cancellation instead.
			if (!mCancelled) {
				try {
					result = HttpTagDispatch.dispatch(mRequest, body);
				} catch (Exception e) {
					LogUtil.e(TAG, "parse error " + tag + ": " + e);
					errorCode = HttpCode.ERROR_DATA;
					errorMsg = "数据解析失败";
				}
			}
		} catch (HttpEngineException e) {
			LogUtil.e(TAG, "http error " + tag + ": " + e.getCode() + " " + e.getCause());
			errorCode = e.getCode();
			errorMsg = e.getMessage();
		}
		// Without a listener the request still runs, but nothing is posted.
		if (mResponse == null) {
			return;
		}
		final Object parsed = result;
		final HttpCode code = errorCode;
		final String msg = errorMsg;
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Checked again when the Runnable runs, so a cancel that arrives after the worker
				// finished but before delivery still reports cancelled rather than OK.
				if (mCancelled) {
					mResponse.onHttpRecvCancelled(tag);
				} else if (code != null) {
					mResponse.onHttpRecvError(tag, code, msg);
				} else {
					mResponse.onHttpRecvOK(tag, mRequest, parsed);
				}
			}
		});
	}

	/**
	 * 发送请求并返回响应文本；需要重试的请求在失败后再发一次
	 */
	public String send() throws HttpEngineException {
		// The session is added once, before the first attempt; a retry reuses the same parameters.
		addSession(mRequest);
		try {
			return sendOnce();
		} catch (HttpEngineException e) {
			// At most one retry, and only for a timeout or connect failure; if the second attempt
			// fails, that exception propagates.
			if (mRequest.isRetry() && !mCancelled && e.getCode() != HttpCode.ERROR_SERVER) {
				return sendOnce();
			}
			throw e;
		}
	}

	/**
	 * 需要认证的请求带上当前会话 sessionid（已带的不覆盖）
	 */
	private static void addSession(HttpDataRequest request) {
		// An existing sessionid takes priority, and requests that need no auth are left unchanged.
		if (!request.isNeedAuth() || request.getUrlParams().containsKey("sessionid")) {
			return;
		}
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		// With no stored user or an empty session id, the request goes out without one.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getSessionid())) {
			request.addUrlParams("sessionid", userInfo.getSessionid());
		}
	}

	private String sendOnce() throws HttpEngineException {
		HttpURLConnection conn = null;
		try {
			String sort = mRequest.getSort();
			String url = mRequest.getUrl();
			if (!"POST".equals(sort) && !"POST_MUTIPLE".equals(sort)) {
				String query = formEncode(mRequest.getUrlParams());
				if (query.length() > 0) {
					url = url + (url.contains("?") ? "&" : "?") + query;
				}
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Published so that cancel can disconnect this connection while the request is in
			// progress.
			mConnection = conn;
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			if (mRequest.isGzip()) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}
			if ("POST".equals(sort)) {
				byte[] data = formEncode(mRequest.getUrlParams()).getBytes(CHARSET);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// A fixed length lets the body stream with a Content-Length header instead of
				// being buffered first.
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			} else if ("POST_MUTIPLE".equals(sort)) {
				writeMultipart(conn, mRequest.getUrlParams(), mRequest.getFileParams());
			} else {
				conn.setRequestMethod("GET");
			}
			// Sends the request and blocks for the status; any code other than 200, including
			// other 2xx codes, counts as a server error.
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new HttpEngineException(HttpCode.ERROR_SERVER, "服务器繁忙，请稍后重试(" + status + ")", null);
			}
			return new String(readBody(conn), CHARSET);
		} catch (HttpEngineException e) {
			throw e;
		} catch (SocketTimeoutException e) {
			throw new HttpEngineException(HttpCode.ERROR_NET_TIMEOUT, "网络连接超时，请稍后重试", e);
		} catch (IOException e) {
			throw new HttpEngineException(HttpCode.ERROR_NO_CONNECT, "网络连接失败，请检查网络设置", e);
		} finally {
			// Cleared before disconnecting, so a later cancel does not touch a finished
			// connection.
			mConnection = null;
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 下载数据（图片等），返回原始字节
	 */
	public static byte[] download(String url, boolean gzip) throws HttpEngineException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (gzip) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new HttpEngineException(HttpCode.ERROR_SERVER, "HTTP " + status, null);
			}
			return readBody(conn);
		} catch (HttpEngineException e) {
			throw e;
		} catch (SocketTimeoutException e) {
			throw new HttpEngineException(HttpCode.ERROR_NET_TIMEOUT, e.getMessage(), e);
		} catch (IOException e) {
			throw new HttpEngineException(HttpCode.ERROR_NO_CONNECT, e.getMessage(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] readBody(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		// The body is decompressed only when the response declares gzip; the request flag alone
		// does not trigger it.
		if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
			in = new GZIPInputStream(in);
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// Reads to end of stream, so the whole body is held in memory as one array.
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			return bos.toByteArray();
		} finally {
			in.close();
		}
	}

	private static String formEncode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// '&' goes before every pair except the first. A null value gives an empty value, so
			// {a="1", b=null} encodes as "a=1&b=".
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=');
			if (entry.getValue() != null) {
				sb.append(URLEncoder.encode(entry.getValue(), CHARSET));
			}
		}
		return sb.toString();
	}

	/**
	 * multipart/form-data：url 参数为普通字段，文件参数（字段名 -> 本地路径）为文件字段
	 */
	private static void writeMultipart(HttpURLConnection conn, Map<String, String> params,
			Map<String, String> files) throws IOException {
		// The boundary is derived from the current time in milliseconds, and the same string
		// closes the body.
		String boundary = "----WelleRenGas" + System.currentTimeMillis();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// Chunked mode streams file contents without knowing the total length in advance.
		conn.setChunkedStreamingMode(0);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		// Text fields are written without escaping, as UTF-8 bytes.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
					+ (entry.getValue() == null ? "" : entry.getValue()) + "\r\n").getBytes(CHARSET));
		}
		if (files != null) {
			for (Map.Entry<String, String> entry : files.entrySet()) {
				// A file path that does not exist makes FileInputStream throw
				// FileNotFoundException, which sendOnce reports as ERROR_NO_CONNECT.
				File file = new File(entry.getValue());
				out.write(("--" + boundary + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"\r\n"
						+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
				FileInputStream in = new FileInputStream(file);
				try {
					byte[] buf = new byte[4096];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes(CHARSET));
			}
		}
		// The closing boundary carries a trailing "--" to mark the end of the multipart body.
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		out.close();
	}
}
