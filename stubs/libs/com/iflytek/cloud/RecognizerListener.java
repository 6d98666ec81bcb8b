// Stand-in for the iFlytek speech SDK's RecognizerListener: the stand-in recognizer only ever reports an error.
package com.iflytek.cloud;

public interface RecognizerListener {
	void onError(SpeechError error);
}
