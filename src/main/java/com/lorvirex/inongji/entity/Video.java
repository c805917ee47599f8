/*
 * Extends Media with a cover URL, an int duration and a cover Bitmap for a video.
 */
package com.lorvirex.inongji.entity;

import android.graphics.Bitmap;

/**
 * 实体类Video，用于保存视频信息
 * 
 *
 */
public class Video extends Media {
	// 视频封面URL
	private String coverPicUrl;
	// 视频文件的时长
	private int duration;
	// 视频封面
	private Bitmap coverPic;

	public Video() {
		super();
	}

	/**
	 * Fills the inherited name, localPath and size along with the duration and the cover.
	 * coverPicUrl stays null until its setter runs.
	 */
	public Video(String name, String path, long size, int duration,
			Bitmap coverPic) {
		super();
		this.name = name;
		this.localPath = path;
		this.size = size;
		this.duration = duration;
		this.coverPic = coverPic;
	}

	public String getCoverPicUrl() {
		return coverPicUrl;
	}

	public void setCoverPicUrl(String coverPicUrl) {
		this.coverPicUrl = coverPicUrl;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public Bitmap getCoverPic() {
		return coverPic;
	}

	public void setCoverPic(Bitmap coverPic) {
		this.coverPic = coverPic;
	}
}
