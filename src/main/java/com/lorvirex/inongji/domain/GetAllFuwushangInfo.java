/*
 * Declares no members, so it carries only what AbsRequestContent provides.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

public class GetAllFuwushangInfo extends AbsRequestContent {
}
