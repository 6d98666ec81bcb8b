// Stand-in for the iFlytek speech SDK's InitListener: the stand-in recognizer needs no initialisation callback.
package com.iflytek.cloud;

public interface InitListener {
}
