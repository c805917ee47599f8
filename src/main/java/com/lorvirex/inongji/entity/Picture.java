/*
 * Extends Media with the picture's Bitmap, held by reference through a plain getter and setter.
 */
package com.lorvirex.inongji.entity;

import android.graphics.Bitmap;

/**
 * 实体类Picture，用于保存图片信息
 * 
 *
 */
public class Picture extends Media {
	private Bitmap picBitmap;

	public Bitmap getPicBitmap() {
		return picBitmap;
	}

	public void setPicBitmap(Bitmap picBitmap) {
		this.picBitmap = picBitmap;
	}

}
