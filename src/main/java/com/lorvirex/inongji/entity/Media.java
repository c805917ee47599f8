/*
 * Base holder for a media file's name, size, local path and url. The fields are protected, so
 * subclasses can read them without the getters.
 */
package com.lorvirex.inongji.entity;

/**
 * 媒体文件基类：图片、音频、视频共有的名称、大小、本地路径和网络地址
 */
public class Media {
	protected String name;
	/**
	 * Defaults to 0 until set.
	 */
	protected long size;
	protected String localPath;
	protected String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
