/*
 * Absolute storage paths for app files, rooted in an INongJi folder on external storage. Each
 * constant ends in a slash so a file name can be appended directly. The values are computed once
 * at class load and create no directories.
 */
package com.lorvirex.inongji.utils;

import android.os.Environment;

/**
 * 存储路径统一设置
 */
public class StoragePathConstants {

    public static final String BASE_EXTERNAL_STORAGE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/INongJi/";
    public static final String ONE_KEY_MAINTENANCE_PATH =
            BASE_EXTERNAL_STORAGE_PATH + "media/oneKey/";
    public static final String AUDIO_PATH = ONE_KEY_MAINTENANCE_PATH + "audio/";
    public static final String PICTURE_PATH = ONE_KEY_MAINTENANCE_PATH + "pic/";
    public static final String VIDEO_PATH = ONE_KEY_MAINTENANCE_PATH + "video/";

    public static final String INSTRUCTIONS_PATH =
            BASE_EXTERNAL_STORAGE_PATH + "download/instructions/";
    /**
     * Sits outside the media folder, unlike the capture and repair paths.
     */
    public static final String HEANDER_PICTURE_PATH =
            BASE_EXTERNAL_STORAGE_PATH + "heander/pic/";
    public static final String REPAIR_PATH =
            BASE_EXTERNAL_STORAGE_PATH + "media/repair/";
    public static final String AUDIO_REPAIR_PATH = REPAIR_PATH + "audio/";
    public static final String VIDEO_REPAIR_PATH = REPAIR_PATH + "video/";
    public static final String PICTURE_REPAIR_PATH = REPAIR_PATH + "picture/";


}
