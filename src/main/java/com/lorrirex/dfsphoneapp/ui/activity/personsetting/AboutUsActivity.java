/*
 * Shows the installed app version and lets the user start an update check. onCreate injects the
 * views, reads the version from UpdateManager, shows it in the text view, then wires the check
 * button. The button starts a VersionCheckTask only when the previous one is absent, cancelled or
 * finished, and onDestroy cancels a started task unless it is already cancelled.
 */
package com.lorrirex.dfsphoneapp.ui.activity.personsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.litesuits.async.AsyncTask;
import com.lorrirex.common.update.UpdateManager;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.VersionCheckTask;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;

/**
 * “关于我们”
 */
public class AboutUsActivity extends DfsAppBaseFragmentActivity {

    @InjectView(R.id.btn_aboutus_check)
    Button btn_aboutus_check;
    @InjectView(R.id.tv_aboutus_version)
    TextView tv_aboutus_version;
    String version = new String();
    /**
     * Kept so the button can tell whether a check is pending or running, and so onDestroy can
     * cancel it.
     */
    VersionCheckTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        ButterKnife.inject(this);

        // initDatas must run before initViews, which puts the version read here into the text
        // view.
        initDatas();
        initViews();
        initEvents();
    }

    @Override
    protected void initDatas() {
        version = UpdateManager.getInstance(this).getLocalVersion();
    }

    @Override
    protected void initViews() {
        tv_aboutus_version.setText(version);
        initTopBarForLeft(getResources().getString(R.string.about_us));
    }

    @Override
    protected void initEvents() {
        btn_aboutus_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new check starts only when no task exists or the previous one was cancelled or
                // has finished.
                if (task == null || task.isCancelled() || task.getStatus() == AsyncTask.Status.FINISHED) {
                    task = new VersionCheckTask(mContext, true);
                    task.execute();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a started check task unless it is already cancelled.
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }
}
