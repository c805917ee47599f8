/*
 * Shared key strings for SharedPreferences, Intent extras and Bundle entries. Sender and receiver
 * must use the same constant for a value to be found.
 */
package com.lorvirex.inongji.utils;

/**
 * SharedPreferences、Intent、Bundle等的name和extra统一命名
 */
public interface NameConstants {

    String F_BATCH_NO = "FBatchNo";
    String ALL_F_BATCH_NO = "AllFBatchNo";

    String CUSTOMER_NAME = "CustomerName";
    String F_NAME = "FName";
    String F_MODEL = "FModel";
    String F_K_F_DATE = "FkfDate";

    /**
     * Error data has paired keys: one for the Intent extra and one for the Bundle entry nested
     * inside it.
     */
    String ERROR_ALL_DATA_INTENT = "ErrorAllExtra";
    String ERROR_ALL_DATA_BUNDLE = "ErrorAll";
    String ERROR_ALL_CLUSTER_LIST_INTENT = "ErrorAllListExtra";
    String ERROR_ALL_CLUSTER_LIST_BUNDLE = "ErrorAllList";
}
