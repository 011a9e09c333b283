/*
 * Binds LoginActivity's username field, password field and login button to their layout views, and
 * clears them again. inject looks up each id through the finder, casts it to the field's type and
 * stores it; reset sets the same three fields back to null.
 */
package com.lorrirex.dfsphoneapp.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

public class LoginActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, LoginActivity target, Object source) {
        // findRequiredView fails when the id is missing; the description string is used in its
        // error message.
        View view = finder.findRequiredView(source, R.id.et_main_username, "field \'et_main_username\'");
        target.et_main_username = (FastDeleteEditText) view;
        view = finder.findRequiredView(source, R.id.et_main_passwd, "field \'et_main_passwd\'");
        target.et_main_passwd = (FastDeleteEditText) view;
        view = finder.findRequiredView(source, R.id.btn_login, "field \'btn_login\'");
        target.btn_login = (Button) view;
    }

    public static void reset(LoginActivity target) {
        target.et_main_username = null;
        target.et_main_passwd = null;
        target.btn_login = null;
    }
}
