/*
 * Request body with a single int Type for the update check, set-only.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

/**
 * 检查更新请求参数
 */
public class CheckUpdateInfo extends AbsRequestContent {
    private int Type;

    public void setType(int Type) {
        this.Type = Type;
    }
}
