/*
 * Abstract base for the app's dialogs that ties each one to a host activity and fragment and
 * tracks the AsyncTasks it starts. Subclasses supply initViews, initEvents and initDatas. Tasks
 * started through putAsyncTask are kept in a list, and dismiss cancels and forgets them all.
 */
package com.lorrirex.dfsphoneapp.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.litesuits.async.AsyncTask;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.listener.OnInnerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class DfsAppBaseDialog extends Dialog{
    private static final String TAG = "E3sBaseDialog";
    protected View mContentView;
    protected DfsAppBaseFragment mFragment;
    protected DfsAppBaseFragmentActivity mActivity;
    protected DfsApplication mApplication;
    /**
     * Holds what execute() returned for each task, so that they can be cancelled together.
     */
    protected List<AsyncTask<Void, Void, HashMap>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, HashMap>>();
    protected Context   mContext;
    protected LayoutInflater mInflater;
    
    OnInnerClickListener  mCallback;
    
    public DfsAppBaseDialog(Context context, DfsAppBaseFragmentActivity activity, DfsAppBaseFragment fragment) {
        // The dialog is built on the activity with the CustomDialog style; mContext is filled
        // later in onCreate from the application.
        super(activity, R.style.CustomDialog);
        mActivity = activity;
        mFragment = fragment;
    }
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = DfsApplication.getInstance();
        mContext = DfsApplication.getContext();
    }

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 初始化事件
     */
    protected abstract void initEvents();

    /**
     * 初始化数据
     */
    protected abstract void initDatas();
    

    /***
     * 添加一个异步任务
     * 
     * @param asyncTask
     */
    protected void putAsyncTask(AsyncTask<Void, Void, HashMap> asyncTask) {
        // The task starts at once, and the value execute() returns is what gets stored.
        mAsyncTasks.add(asyncTask.execute());
    }
    
    /**
     * 清除所有的异步任务
     */
    protected void clearAsyncTask() {
        Iterator<AsyncTask<Void, Void, HashMap>> taskIterator = mAsyncTasks.iterator();
        AsyncTask<Void, Void, HashMap> asyncTask;
        while (taskIterator.hasNext()) {
            asyncTask = taskIterator.next();
            // Null entries and tasks that are already cancelled are skipped; cancel(true) allows
            // running tasks to be interrupted.
            if (asyncTask != null && !asyncTask.isCancelled()) {
                asyncTask.cancel(true);
            }
        }
        // Emptying the list after cancelling means a later dismiss finds nothing to cancel.
        mAsyncTasks.clear();
    }
    
    @Override
    public void dismiss() {
    	super.dismiss();
    	// Cancelling follows super.dismiss(), so the window is already closed when the tasks are
    	// stopped.
    	clearAsyncTask();
    }
}
