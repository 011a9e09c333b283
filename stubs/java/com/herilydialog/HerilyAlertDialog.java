// Stand-in for the styled HerilyAlertDialog: a plain AlertDialog. Its Builder keeps what the app
// sets on it (title, message, icon, view, the two buttons, cancelable, cancel listener) and
// create() puts them on a new HerilyAlertDialog.
package com.herilydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class HerilyAlertDialog extends AlertDialog {

    protected HerilyAlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends AlertDialog.Builder {
        private CharSequence mTitle;
        private CharSequence mMessage;
        private int mIconId;
        private View mView;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        private boolean mCancelable = true;
        private DialogInterface.OnCancelListener mOnCancelListener;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        @Override
        public Builder setIcon(int iconId) {
            mIconId = iconId;
            return this;
        }

        @Override
        public Builder setView(View view) {
            mView = view;
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        @Override
        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            mOnCancelListener = listener;
            return this;
        }

        /**
         * In this stub, create() builds the dialog only from the values stored by the setters
         * overridden above. Other AlertDialog.Builder setters, such as setNeutralButton, setItems
         * or setOnDismissListener, go to the superclass, which this create() never reads, so they
         * are lost. android.app.AlertDialog.Builder.create() would apply them.
         */
        @Override
        public HerilyAlertDialog create() {
            HerilyAlertDialog dialog = new HerilyAlertDialog(getContext());
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            if (mIconId != 0) {
                dialog.setIcon(mIconId);
            }
            if (mView != null) {
                dialog.setView(mView);
            }
            if (mPositiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            }
            if (mNegativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            }
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCancelable);
            dialog.setOnCancelListener(mOnCancelListener);
            return dialog;
        }
    }
}
