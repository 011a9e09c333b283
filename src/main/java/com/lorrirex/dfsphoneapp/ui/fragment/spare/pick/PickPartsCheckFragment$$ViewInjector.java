/*
 * Binds the views of PickPartsCheckFragment: inject looks up each one by id in source, casts it to
 * the field's type and stores it on the fragment. It also attaches click listeners that call
 * saveData and selectWarehouse. reset nulls every field that inject assigns, so it belongs after
 * the fragment's views are gone. Each text argument names the field or method for the error that
 * findRequiredView raises when the id is not found in source.
 */
package com.lorrirex.dfsphoneapp.ui.fragment.spare.pick;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.view.FastDeleteEditText;

public class PickPartsCheckFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final PickPartsCheckFragment target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.btn_pick_lessreceive, "field 'btn_pick_lessreceive'");
        target.btn_pick_lessreceive = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.tv_pick_shouldreceive, "field 'tv_pick_shouldreceive'");
        target.tv_pick_shouldreceive = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_pick_addreveive, "field 'btn_pick_addreveive'");
        target.btn_pick_addreveive = (ImageButton) view;
        // The save button is both stored and clicked; its listener calls saveData, which hides the
        // keyboard and then saves.
        view = finder.findRequiredView(source, R.id.btn_pick_save, "field 'btn_pick_save' and method 'saveData'");
        target.btn_pick_save = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                target.saveData();
            }
        });
        // This is the same required lookup as the others, cast straight into the field without the
        // view variable.
        target.tv_pick_warehouse = (TextView) finder.findRequiredView(source, R.id.tv_pick_warehouse, "field 'tv_pick_warehouse'");
        view = finder.findRequiredView(source, R.id.tv_pick_partscode, "field 'tv_pick_partscode'");
        target.tv_pick_partscode = (TextView) view;
        view = finder.findRequiredView(source, R.id.et_pick_remark, "field 'et_pick_remark'");
        target.et_pick_remark = (FastDeleteEditText) view;
        view = finder.findRequiredView(source, R.id.et_pick_partsreceivenum, "field 'et_pick_partsreceivenum'");
        target.et_pick_partsreceivenum = (FastDeleteEditText) view;
        view = finder.findRequiredView(source, R.id.tv_pick_relateordercodelable, "field 'tv_pick_relateordercodelable'");
        target.tv_pick_relateordercodelable = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_pick_partsname, "field 'tv_pick_partsname'");
        target.tv_pick_partsname = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_pick_relateordercode, "field 'tv_pick_relateordercode'");
        target.tv_pick_relateordercode = (TextView) view;
        // The warehouse row has no field; only its click is wired, to selectWarehouse, which opens
        // the warehouse picker.
        view = finder.findRequiredView(source, R.id.ll_pick_warehouse, "method 'selectWarehouse'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                target.selectWarehouse();
            }
        });
    }

    public static void reset(PickPartsCheckFragment target)
    {
        // Only the fields are cleared here; the click listeners set in inject stay on the views.
        target.btn_pick_lessreceive = null;
        target.tv_pick_shouldreceive = null;
        target.btn_pick_addreveive = null;
        target.btn_pick_save = null;
        target.tv_pick_warehouse = null;
        target.tv_pick_partscode = null;
        target.et_pick_remark = null;
        target.et_pick_partsreceivenum = null;
        target.tv_pick_relateordercodelable = null;
        target.tv_pick_partsname = null;
        target.tv_pick_relateordercode = null;
    }
}
