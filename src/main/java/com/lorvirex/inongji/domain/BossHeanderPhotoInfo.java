/*
 * Adds public Typ, UserId and PhotoFile fields to AbsRequestContent, with no accessors.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

public class BossHeanderPhotoInfo extends AbsRequestContent {
    public int Typ;
    public int UserId;
    public String PhotoFile;
}
