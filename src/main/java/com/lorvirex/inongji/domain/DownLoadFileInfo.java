package com.lorvirex.inongji.domain;

/**
 * Declares no members; all behaviour comes from its superclass.
 */
public class DownLoadFileInfo extends AbstractMethodError {
}
