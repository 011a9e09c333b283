/*
 * Request encryption choices; None, the only value, is the default for DataManager.CIPHER_TYPE.
 */
package com.lorrirex.common.enums;

/**
 * 请求内容的加密方式
 */
public enum CipherType {
    None
}
