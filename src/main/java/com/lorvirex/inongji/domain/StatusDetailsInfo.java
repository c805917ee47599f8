/*
 * Request type that adds no fields or methods to AbsRequestContent.
 */
package com.lorvirex.inongji.domain;

import com.lorvirex.inongji.utils.AbsRequestContent;

public class StatusDetailsInfo extends AbsRequestContent{
}
