// Stand-in for the iFlytek speech SDK's SpeechError.
package com.iflytek.cloud;

/**
 * Carries a numeric error code beside its description.
 */
public class SpeechError extends Exception {
	private final int mCode;

	public SpeechError(int code, String description) {
		super(description);
		mCode = code;
	}

	public int getErrorCode() {
		return mCode;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + "(错误码:" + mCode + ")" : getMessage();
	}
}
