/*
 * Stand-in for iFlytek MSC's SpeechSynthesizer (com.iflytek.cloud). Not iFlytek's code and no
 * speech engine: startSpeaking writes the text to the log (android.util.Log, tag "TTS") and then,
 * on the main looper, calls the listener's onSpeakBegin and onCompleted(null). stopSpeaking drops
 * an utterance whose callbacks have not run yet. onInit(0) is reported on the main looper too.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SpeechSynthesizer {
	private static final String TAG = "TTS";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mUtterance;

	private SpeechSynthesizer() {
	}

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		if (listener != null) {
			synthesizer.mHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(0);
				}
			});
		}
		return synthesizer;
	}

	public boolean setParameter(String key, String value) {
		return true;
	}

	public int startSpeaking(String text, final SynthesizerListener listener) {
		Log.i(TAG, text);
		mUtterance = new Runnable() {
			@Override
			public void run() {
				mUtterance = null;
				listener.onSpeakBegin();
				listener.onCompleted(null);
			}
		};
		mHandler.post(mUtterance);
		return 0;
	}

	public boolean isSpeaking() {
		return mUtterance != null;
	}

	public void stopSpeaking() {
		if (mUtterance != null) {
			mHandler.removeCallbacks(mUtterance);
			mUtterance = null;
		}
	}
}
