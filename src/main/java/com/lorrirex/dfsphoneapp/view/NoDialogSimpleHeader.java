/*
 * Pull-to-refresh header from the zrc library that overrides toastResultInOtherWay with an empty
 * body, so refreshResult is ignored there.
 */
package com.lorrirex.dfsphoneapp.view;

import android.content.Context;

import zrc.widget.SimpleHeader;

/**
 * 不弹窗提示的Header
 */
public class NoDialogSimpleHeader extends SimpleHeader {


    public NoDialogSimpleHeader(Context context) {
        super(context);
    }


    @Override
    public void toastResultInOtherWay(Context appContext, int refreshResult) {
    }


}
