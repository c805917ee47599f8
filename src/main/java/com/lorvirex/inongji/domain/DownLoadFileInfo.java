/*
 * Declares no members of its own, so it holds only what AbsRequestContent provides.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

public class DownLoadFileInfo extends AbsRequestContent {
}
