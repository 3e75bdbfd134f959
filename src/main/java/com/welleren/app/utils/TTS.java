/*
 * Text-to-speech contract: init, set a callback, play or stop text, then destroy.
 */
package com.welleren.app.utils;

/**
 * 将文字合成为语音
 */

public interface TTS {

	void init();

	void setCallback(ICallBack callBack);

	void playText(String string);

	void stopSpeak();
	
	boolean isPlaying();

    void destroy();
}
