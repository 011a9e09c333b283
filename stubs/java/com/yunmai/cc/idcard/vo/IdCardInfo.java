// Stand-in for the ID-card OCR result: the recognised fields as GBK-encoded JSON text.
package com.yunmai.cc.idcard.vo;

import java.io.Serializable;

public class IdCardInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final byte[] charInfo;

    public IdCardInfo(byte[] charInfo) {
        this.charInfo = charInfo;
    }

    public byte[] getCharInfo() {
        return charInfo;
    }
}
