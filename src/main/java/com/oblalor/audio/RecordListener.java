/*
 * Callback that receives a finished recording's file path and its length in whole seconds.
 */
package com.oblalor.audio;

/**
 *  录音完成后的回调
 */
public interface RecordListener {
	public void onRecordFinished(String filePath, int duration);
}
