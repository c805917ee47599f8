/*
 * Extends Media with an audio duration, held both as an int and as a display string. The two are
 * set separately, and nothing here keeps them in step.
 */
package com.lorvirex.inongji.entity;

/**实体类Audio类，用于保存音频文件信息
 * 
 *
 */
public class Audio extends Media {
	// 语音文件的时长
	private int duration;
	private String stringDuration;


	public String getStringDuration() {
		return stringDuration;
	}

	public void setStringDuration(String stringDuration) {
		this.stringDuration = stringDuration;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
	
}
