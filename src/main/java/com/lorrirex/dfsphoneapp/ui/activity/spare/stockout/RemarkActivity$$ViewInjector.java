/*
 * Binds the remark screen's views to a RemarkActivity. It stores the note text field and sends
 * clicks on the OK button to setRemark.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.stockout;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;

public class RemarkActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RemarkActivity target, Object source) {
        View view = finder.findRequiredView(source, R.id.et_note, "field 'et_note'");
        target.et_note = (EditText) view;
        View view2 = finder.findRequiredView(source, R.id.bt_note_ok, "method 'setRemark'");
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setRemark();
            }
        });
    }

    /**
     * Only the text-field reference is cleared; the OK button keeps its click listener.
     */
    public static void reset(RemarkActivity target) {
        target.et_note = null;
    }
}
