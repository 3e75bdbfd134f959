/*
 * Holds one shared TextToSpeech engine that speaks each navigation text it is handed. init must
 * run before playText, and text is dropped until the engine reports success asynchronously.
 * destroy shuts the engine down and clears the singleton, so the next getInstance builds a fresh
 * one.
 */
package com.welleren.app.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;

import java.util.Locale;

/**
 * 导航语音播报：收到导航文字时用系统语音合成朗读
 */
public class TTSController implements AMapNaviListener {

	private static TTSController mInstance;
	private final Context mContext;
	private TextToSpeech mTextToSpeech;
	private boolean mReady;

	private TTSController(Context context) {
		// The application context is kept, so the singleton holds no activity.
		mContext = context.getApplicationContext();
	}

	public static synchronized TTSController getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new TTSController(context);
		}
		return mInstance;
	}

	public void init() {
		if (mTextToSpeech != null) {
			return;
		}
		mTextToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS && mTextToSpeech != null) {
					mTextToSpeech.setLanguage(Locale.CHINA);
					mReady = true;
				}
			}
		});
	}

	public void playText(String text) {
		if (mReady && mTextToSpeech != null && text != null) {
			// QUEUE_ADD appends, so texts play in order instead of cutting each other off.
			mTextToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
		}
	}

	public void stopSpeak() {
		if (mTextToSpeech != null) {
			mTextToSpeech.stop();
		}
	}

	public void destroy() {
		if (mTextToSpeech != null) {
			mTextToSpeech.stop();
			mTextToSpeech.shutdown();
			mTextToSpeech = null;
		}
		mReady = false;
		mInstance = null;
	}

	/**
	 * 导航文字播报
	 */
	public void onGetNavigationText(int type, String text) {
		playText(text);
	}
}
