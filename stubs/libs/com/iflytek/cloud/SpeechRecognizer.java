// Stand-in for the iFlytek speech SDK's SpeechRecognizer: there is no speech service, so a started session ends with an error to its listener.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {
	/** the code reported when a session cannot reach the speech service */
	public static final int ERROR_NO_SERVICE = 20001;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mPendingError;

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		return true;
	}

	/** Starts a session (0); the listener is told on the main looper that the service is unavailable. */
	public int startListening(final RecognizerListener listener) {
		d();
		mPendingError = new Runnable() {
			@Override
			public void run() {
				mPendingError = null;
				listener.onError(new SpeechError(ERROR_NO_SERVICE, "语音服务不可用"));
			}
		};
		mHandler.post(mPendingError);
		return 0;
	}

	/** isListening */
	public boolean c() {
		return mPendingError != null;
	}

	/** stopListening: the session still ends with its error */
	public void b() {
	}

	/** cancel: the session ends without a callback */
	public void d() {
		if (mPendingError != null) {
			mHandler.removeCallbacks(mPendingError);
			mPendingError = null;
		}
	}

	/** destroy */
	public boolean e() {
		d();
		return true;
	}
}
