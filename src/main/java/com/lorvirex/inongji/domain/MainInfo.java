/*
 * Plain public-field holder with no methods; icon is an int, and id reads 0 until assigned.
 */
package com.lorvirex.inongji.domain;

/**
 * 功能描述：机子信息
 */

public class MainInfo {
    public String title;
    public int icon;
    public int id;
}
