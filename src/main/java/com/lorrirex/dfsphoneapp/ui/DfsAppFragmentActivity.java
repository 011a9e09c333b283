/*
 * Abstract base for the app's fragment activities. On creation it registers itself with the
 * DfsApplication singleton as a live and current activity and records the screen size in pixels;
 * on destroy it unregisters and dismisses any loading dialog. Subclasses build their title bar
 * through the initTopBar family, each of which looks up the common_actionbar view, picks a
 * HeaderStyle and wires listeners, so a content view holding that id must be set first. One
 * loading dialog per activity lives in the bd/ad pair shared by the show, dismiss and query
 * methods, and it is shown only when the application's current activity matches this one.
 */
package com.lorrirex.dfsphoneapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.herilydialog.HerilyAlertDialog;
import com.litesuits.async.AsyncTask;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.view.HeaderLayout;
import com.lorrirex.dfsphoneapp.view.HeaderLayout.HeaderStyle;
import com.lorrirex.dfsphoneapp.view.HeaderLayout.onLeftImageButtonClickListener;
import com.lorrirex.dfsphoneapp.view.HeaderLayout.onRightButtonAnotherClickListener;
import com.lorrirex.dfsphoneapp.view.HeaderLayout.onRightImageButtonClickListener;
import com.lorrirex.dfsphoneapp.view.HeaderLayout.onSwitchRightButtonClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public abstract class DfsAppFragmentActivity extends FragmentActivity {
	// 当前应用的Application对象
	public DfsApplication mApplication;
	/**
	 * Set to this in onCreate, so it is null until then.
	 */
	protected Context mContext;
	/**
	 * Assigned by every initTopBar method and by the two size setters; getRightButton dereferences
	 * it, so one of those must run first.
	 */
	protected HeaderLayout mHeaderLayout;
	// loading dialog
	protected AlertDialog.Builder bd;
	/**
	 * Built from bd and kept after dismissal so loadingDialogIsShowing can still query it;
	 * dismissLoadingDialog clears only bd, so the next show call builds a fresh dialog.
	 */
	protected AlertDialog ad;
	// 所有执行的消息 方便在销毁时清掉
	protected List<AsyncTask<Void, Void, HashMap>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, HashMap>>();
	// screen width
	protected int mScreenWidth;
	// screen height
	protected int mScreenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// addActivity and setCurrentActivity make this the activity the loading-dialog methods
		// compare against; a later onCreate in another activity replaces it as current.
		this.mApplication = DfsApplication.getInstance();
		this.mApplication.addActivity(this);
		// 设置当前Activity
		this.mApplication.setCurrentActivity(this);
		this.mContext = this;
		DisplayMetrics metric = new DisplayMetrics();
		// Fills the metrics of the default display; the two size fields are assigned only here and
		// hold pixel counts from creation time.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels; // 屏幕高度（像素）
		// Runs after super.onCreate, so subclasses that call setContentView after their own
		// super.onCreate inflate views with this theme.
		this.setTheme(R.style.AppBaseTheme_Nissan);
	}

	/**
	 * This class never calls the three init hooks; each subclass decides when to run them.
	 */
	protected abstract void initViews();

	protected abstract void initEvents();

	protected abstract void initDatas();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a showing dialog from outliving this activity's window.
		this.mApplication.removeActivity(this);
		dismissLoadingDialog();
	}

	/**
	 * 设置页面切换动画
	 */
	public void startAnimActivity(Class<?> cla) {
		// overridePendingTransition must directly follow startActivity to apply to that
		// transition: swip_in animates the incoming page, swip_stay the outgoing one.
		this.startActivity(new Intent(this, cla));
		 overridePendingTransition(R.anim.swip_in,R.anim.swip_stay);
	}

	/**
	 * 设置页面切换动画
	 */
	public void startAnimActivity(Intent intent) {
		this.startActivity(intent);
		 overridePendingTransition(R.anim.swip_in,R.anim.swip_stay);
	}

	/**
	 * 设置页面切换动画
	 */
	public void startAnimActivityforResult(Class<?> cla, int requestCode) {
		// The requestCode comes back in onActivityResult; Android returns no result when it is
		// negative.
		this.startActivityForResult(new Intent(this, cla), requestCode);
		overridePendingTransition(R.anim.swip_in, R.anim.swip_stay);
	}

	/**
	 * 设置页面切换动画
	 */
	public void startAnimActivityforResult(Intent intent, int requestCode) {
		this.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.swip_in, R.anim.swip_stay);
	}

	/**
	 * 添加message 队列
	 * 
	 * @param asyncTask
	 */
	protected void putAsyncTask(AsyncTask<Void, Void, HashMap> asyncTask) {
		// execute starts the task and returns it, and that returned reference is what
		// clearAsyncTask later cancels.
		mAsyncTasks.add(asyncTask.execute());
	}

	/**
	 * 清空当前Activity队列
	 */
	protected void clearAsyncTask() {
		// cancel(true) may interrupt a running task; null entries and already-cancelled tasks are
		// skipped, and the list is emptied so a second call does nothing.
		for (AsyncTask<Void, Void, HashMap> asyncTask : mAsyncTasks) {
			if (asyncTask != null && !asyncTask.isCancelled()) {
				asyncTask.cancel(true);
			}
		}
		mAsyncTasks.clear();
	}

	/**
	 * 返回键关闭当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// finish already cancels tasks and sets the exit animation; returning true without calling
		// super keeps the default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.swip_stay, R.anim.swip_out);
			ret = true;
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	// ----------------------------------------------设置自定义标题栏--------------------------------------------------
	public void initTopBarForOnlyTitle(String titleName) {
		// Needs a HeaderLayout with id common_actionbar in the content view; if it is missing,
		// mHeaderLayout is null and init throws NullPointerException.
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.DEFAULT_TITLE);
		mHeaderLayout.setDefaultTitle(titleName);
	}
	
	/**
	 * Left text, title with a switch button, and one right image button with its own text and
	 * listener.
	 */
	public void initTopBarForSwitchMainPage(String titleName, String switchbtnText, onSwitchRightButtonClickListener listener, String title, int drawable, String rightbtntext, onRightImageButtonClickListener listener1) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.TITLE_DOUBLE_LEFTTEXT_RIGHTIMAGEBUTTON);
		mHeaderLayout.setTitleLeftText(title);
		mHeaderLayout.setTitleAndSwitchRightButton(titleName, switchbtnText, listener, drawable, rightbtntext, listener1);
	}


	/**
	 * setDefaultTitle and both setTitleAnd calls receive the same titleText, so the title is
	 * written three times with one value.
	 */
	public void initTopBarForDfsPhoneMainPage(String titleText,int rightBtnBackgroundId,onRightImageButtonClickListener listener,int leftBtnBackgroundId,onLeftImageButtonClickListener listener1) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		/**
		 * 设置标题栏名字
		 */
		mHeaderLayout.setDefaultTitle(titleText);
		/**
		 * 设置右键图片
		 */
		mHeaderLayout.setTitleAndRightImageButton(titleText, rightBtnBackgroundId, listener);
		/**
		 * 设置左键图片
		 */
		mHeaderLayout.setTitleAndLeftImageButton(titleText, leftBtnBackgroundId, listener1);
		
	}

	/**
	 * 设置标题栏右图片宽高
	 * */
	public void setRightImageButtonSize(int height, int width) {
		// Looks the view up again so this works without a prior initTopBar call; when the layout
		// has no header, the null check makes it do nothing.
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		if (null != mHeaderLayout) {
			mHeaderLayout.setRightImageButtonSize(height, width);
		}
	}

	/**
	 * 设置标题栏左图片宽高
	 * */
	public void setLeftImageButtonSize(int height, int width) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		if (null != mHeaderLayout) {
			mHeaderLayout.setLeftImageButtonSize(height, width);
		}
	}


	/**
	 * 设置标题栏右到左2个按键
	 * 
	 * @param titleName
	 *            标题
	 * @param title
	 *            标题栏左标题
	 * @param drawable
	 *            第一个按键
	 * @param rightbtntext
	 *            右一按键标题
	 * @param listener1
	 *            右一按键监听
	 * @param drawable2
	 *            第二个按键
	 * @param rightbtntext2
	 *            右二按键标题
	 * @param listener2
	 *            最左边按键监听
	 */
	public void initTopBarForMainPage2rightbtn(String titleName, String switchbtnText, onSwitchRightButtonClickListener listener, String title, int drawable, String rightbtntext, onRightImageButtonClickListener listener1, int drawable2, String rightbtntext2, onRightButtonAnotherClickListener listener2) {
		// Like initTopBarForSwitchMainPage, but with a second right button whose drawable, text
		// and listener come from the last three arguments.
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.TITLE_DOUBLE_LEFTTEXT_RIGHTIMAGEBUTTON_DOUBLE);
		mHeaderLayout.setTitleLeftText(title);
		mHeaderLayout.setTitleAnd2RightButton(titleName, switchbtnText, listener, drawable, rightbtntext, listener1, drawable2, rightbtntext2, listener2);
		
	}
	
	/**
	 * Throws NullPointerException if no initTopBar or size setter has assigned mHeaderLayout yet.
	 */
	public Button getRightButton(){
		return mHeaderLayout.getRightButton();
	}

	/**
	 * 设置标题栏右到左2个按键
	 * 
	 * @param titleName
	 *            标题
	 * @param listener
	 *            左监听
	 * @param drawable
	 *            第一个按键
	 * @param rightbtntext
	 *            右一按键标题
	 * @param listener1
	 *            右一按键监听
	 * @param drawable2
	 *            第二个按键
	 * @param rightbtntext2
	 *            右二按键标题
	 * @param listener2
	 *            最左边按键监听
	 */
	public void initTopBarFor2rightbtn(String titleName, onLeftImageButtonClickListener listener, int drawable, String rightbtntext, int textcolor, onRightImageButtonClickListener listener1, int drawable2, String rightbtntext2, onRightButtonAnotherClickListener listener2) {
		// The left button always uses the back selector drawable; the switch slot receives empty
		// text and a null listener, and textcolor goes to the right buttons.
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.TITLE_THIRD_RIGHTIMAGEBUTTON_DOUBLE);
		mHeaderLayout.setTitleAndLeftImageButton(titleName, R.drawable.base_action_bar_back_bg_selector, listener);
		mHeaderLayout.setTitleAnd2RightButton(titleName, "", null, drawable, rightbtntext, textcolor, listener1, drawable2, rightbtntext2, listener2);
		
	}

	/**
	 * Left button falls back to OnLeftButtonClickListener, which finishes the activity; the right
	 * side is a text button.
	 */
	public void initTopBarForBoth(String titleName, int rightDrawableId, String text, onRightImageButtonClickListener onRightImageButtonClickListener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.TITLE_DOUBLE_BUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(titleName, R.drawable.base_action_bar_back_bg_selector, new OnLeftButtonClickListener());
		mHeaderLayout.setTitleAndRightButton(titleName, rightDrawableId, text, onRightImageButtonClickListener);
	}

	/**
	 * Same as the previous overload but with a caller-supplied left listener instead of the
	 * finishing default.
	 */
	public void initTopBarForBoth(String titleName, onLeftImageButtonClickListener onLeft, int rightDrawableId, String text, onRightImageButtonClickListener onRightImageButtonClickListener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.TITLE_DOUBLE_BUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(titleName, R.drawable.base_action_bar_back_bg_selector, onLeft);
		mHeaderLayout.setTitleAndRightButton(titleName, rightDrawableId, text, onRightImageButtonClickListener);
	}

	/**
	 * Right side is an image button rather than a text button; the left button still finishes the
	 * activity.
	 */
	public void initTopBarForBoth(String titleName, int rightDrawableId, onRightImageButtonClickListener onRightImageButtonClickListener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(titleName, R.drawable.base_action_bar_back_bg_selector, new OnLeftButtonClickListener());
		mHeaderLayout.setTitleAndRightImageButton(titleName, rightDrawableId, onRightImageButtonClickListener);
	}

	/**
	 * Same steps as the three-argument initTopBarForBoth.
	 */
	public void initTopBarForBothImage(String titleName, int rightDrawableId, onRightImageButtonClickListener onRightImageButtonClickListener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(titleName, R.drawable.base_action_bar_back_bg_selector, new OnLeftButtonClickListener());
		mHeaderLayout.setTitleAndRightImageButton(titleName, rightDrawableId, onRightImageButtonClickListener);
	}

	/**
	 * Only a left image button is configured, in the TITLE_LIFT_IMAGEBUTTON style.
	 */
	public void initTopBarForCustomLeft(String titleName, onLeftImageButtonClickListener listener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(titleName, R.drawable.base_action_bar_back_bg_selector, listener);
	}

	/**
	 * Uses the two-image-button style but configures only the left button, which finishes the
	 * activity.
	 */
	public void initTopBarForLeft(String titleName) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(titleName, R.drawable.base_action_bar_back_bg_selector, new OnLeftButtonClickListener());
	}
	
	public void initTopBarForLeftAndLeftClickListener(String titleName, onLeftImageButtonClickListener onLeftImageButtonClickListener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(titleName, R.drawable.base_action_bar_back_bg_selector, onLeftImageButtonClickListener);
	}

	/**
	 * finish here goes through this class's override, so queued tasks are cancelled and the exit
	 * animation is applied.
	 */
	public class OnLeftButtonClickListener implements HeaderLayout.onLeftImageButtonClickListener {
		public void onClick() {
			DfsAppFragmentActivity.this.finish();
		}
	}

	/**
	 * 设置LoadingDialog资源
	 * 
	 * @param loading_res
	 */
	public void showLoadingDialog(int loading_res) {
		// The application's current activity, not this, is the dialog's context; it differs from
		// this when another activity was created later.
		Activity currentActivity = DfsApplication.getInstance().getCurrentActivity();
		// Built only when bd is null, so an existing builder and dialog are reused and a new
		// loading_res is ignored. Example: a call with message A builds the dialog; after
		// dismissLoadingDialog a call with B builds a new one; but if the user cancelled it
		// instead, bd stays set and A is shown again.
		if (bd == null) {
			bd = new HerilyAlertDialog.Builder(currentActivity);
			// 可以被关闭
			bd.setCancelable(true);
			View customFrame = View.inflate(currentActivity, R.layout.herily_alertex_dialog_custom_frame_layout, null);
			((AnimationDrawable) customFrame.findViewById(R.id.customFrameLoadImg).getBackground()).start();
			((TextView) customFrame.findViewById(R.id.customFrameMsg)).setText(loading_res);
			bd.setView(customFrame);
			ad = bd.create();
		}
		if (ad != null && !ad.isShowing()) {
			// 只在当前Activity处于最上层时显示
			if ((currentActivity.equals(this))) {
				bd.setCancelable(true);
				ad.show();
			}
		}
	}

	/**
	 * 设置LoadingDialog资源,
	 * 
	 * @param loading_res
	 */
	public void showLoadingDialogByCancelcallback(int loading_res, OnCancelListener cancelListener) {
		// cancelListener is set on a new builder and also on the dialog before it is shown, so a
		// dialog reused from an earlier call reports to the listener passed here.
		Activity currentActivity = DfsApplication.getInstance().getCurrentActivity();
		// cancelListener goes onto the builder only when a new one is built.
		if (bd == null) {
			bd = new HerilyAlertDialog.Builder(currentActivity);
			bd.setCancelable(true);
			bd.setOnCancelListener(cancelListener);
			View customFrame = View.inflate(currentActivity, R.layout.herily_alertex_dialog_custom_frame_layout, null);
			((AnimationDrawable) customFrame.findViewById(R.id.customFrameLoadImg).getBackground()).start();
			((TextView) customFrame.findViewById(R.id.customFrameMsg)).setText(loading_res);
			bd.setView(customFrame);
			ad = bd.create();
		}
		// Matches by simple class name ignoring case, so another instance of the same class, or a
		// class with the same simple name in another package, counts as current.
		if (ad != null && !ad.isShowing() && currentActivity.getClass().getSimpleName().equalsIgnoreCase(this.getClass().getSimpleName())) {
			ad.setOnCancelListener(cancelListener);
			ad.show();
		}
	}

	/**
	 * 设置LoadingDialog资源,不能被关闭。
	 * 
	 * @param loading_res
	 */
	public void showNotCloseLoadingDialog(int loading_res) {
		// Cancelability is fixed when the builder is built. A dialog that is not showing is built
		// again here, so one created earlier by a cancelable variant is not reused.
		Activity currentActivity = DfsApplication.getInstance().getCurrentActivity();
		// If a dialog is already showing, even a cancelable one, it is kept and the show step
		// below does nothing.
		if (bd == null || ad == null || !ad.isShowing()) {
			bd = new HerilyAlertDialog.Builder(currentActivity);
			// 不可以被关闭
			bd.setCancelable(false);
			View customFrame = View.inflate(currentActivity, R.layout.herily_alertex_dialog_custom_frame_layout, null);
			((AnimationDrawable) customFrame.findViewById(R.id.customFrameLoadImg).getBackground()).start();
			((TextView) customFrame.findViewById(R.id.customFrameMsg)).setText(loading_res);
			bd.setView(customFrame);
			ad = bd.create();
		}
		if (ad != null && !ad.isShowing()) {
			// 只在当前Activity处于最上层时显示
			if (currentActivity.getClass().getSimpleName().equalsIgnoreCase(this.getClass().getSimpleName())) {
				bd.setCancelable(false);
				ad.show();
			}
		}

	}

	/**
	 * 通过Handler显示LoadingDialog
	 * 
	 * @param loading_res
	 */
	public void showLoadingDialogInThread(int loading_res) {
		// The Handler is bound to the main Looper, so this may be called from any thread. The
		// dialog is shown after the current message
		// finishes, not synchronously.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// Read when the Runnable runs on the main thread, not when it is posted, so the
				// current activity may have changed in between.
				Activity currentActivity = DfsApplication.getInstance().getCurrentActivity();
				if (bd == null) {
					bd = new HerilyAlertDialog.Builder(currentActivity);
					View customFrame = View.inflate(currentActivity, R.layout.herily_alertex_dialog_custom_frame_layout, null);
					((AnimationDrawable) customFrame.findViewById(R.id.customFrameLoadImg).getBackground()).start();
					((TextView) customFrame.findViewById(R.id.customFrameMsg)).setText(loading_res);
					bd.setView(customFrame);
					ad = bd.create();
				}
				// DfsAppFragmentActivity.this is needed because plain this inside the Runnable is
				// the Runnable.
				if (ad != null && !ad.isShowing() && currentActivity.getClass().getSimpleName().equalsIgnoreCase(DfsAppFragmentActivity.this.getClass().getSimpleName())) {
					ad.show();
				}
			}
		});
	}

	/**
	 * 取消LoadingDialog
	 */
	public void dismissLoadingDialog() {
		// bd is reset only when the dialog was showing; ad is kept so loadingDialogIsShowing still
		// works.
		if (ad != null && ad.isShowing()) {
			ad.dismiss();
			bd = null;
		}
	}

	public boolean loadingDialogIsShowing() {
		// False when no dialog has been built yet.
		if (ad != null) {
			return ad.isShowing();
		}
		return false;
	}

	/**
	 * 隐藏输入法
	 */
	public void hideSoftInputView() {
		InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
		// Compared against the whole softInputMode value, so a mode that joins
		// SOFT_INPUT_STATE_HIDDEN with an adjust flag does not match and the hide still runs;
		// HIDE_NOT_ALWAYS leaves a keyboard opened with SHOW_FORCED in place.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Every finish path, including back key, the default left button and the gotoActivity helpers,
	 * runs here; the transition must come after super.finish to apply to this exit.
	 */
	public void finish() {
		super.finish();
		clearAsyncTask();
		overridePendingTransition(R.anim.swip_stay, R.anim.swip_out);
	}

	/**
	 * @return int return mScreenWidth
	 */
	public int getScreenWidth() {
		// Zero before onCreate has run.
		return mScreenWidth;
	}

	/**
	 * @return int return mScreenHeight
	 */
	public int getScreenHeight() {
		return mScreenHeight;
	}

	/**
	 * 跳转公用pcity 不带任何参数
	 * 
	 * @param target
	 *            目标Activity
	 * @param isFinish
	 *            跳转后销毁当前Activity
	 */
	protected void gotoActivityNormal(Class<?> target, boolean isFinish) {
		// No slide-in animation is set for the new page; when isFinish is true, finish applies the
		// exit animation.
		this.startActivity(new Intent(this, target));
		if (isFinish) {
			this.finish();
		}
	}

	/**
	 * 跳转公用pcity 不带任何参数 带requestcode 返回时获得resultcode
	 * 
	 * @param target
	 *            目标Activity
	 * @param isFinish
	 *            跳转后销毁当前Activity
	 */
	protected void gotoActivityForResult(int requestCode, Class<?> target, boolean isFinish) {
		// A requestCode below zero returns no result.
		this.startActivityForResult(new Intent(this, target), requestCode);
		if (isFinish) {
			this.finish();
		}
	}

	/**
	 * 跳转公用pcity
	 * 
	 * @param extras
	 * @param target
	 *            目标Activity
	 * @param isFinish
	 *            跳转后销毁当前Activity
	 */
	protected void gotoActivityWithData(Bundle extras, Class<?> target, boolean isFinish) {
		Intent _intent = new Intent(this, target);
		// Extras are added to the intent before it starts, so the target reads them from
		// getIntent.
		_intent.putExtras(extras);
		this.startActivity(_intent);
		if (isFinish) {
			this.finish();
		}
	}

	/**
	 * 跳转公用pcity 带requestcode 返回时获得resultcode
	 * 
	 * @param requestCode
	 * @param target
	 *            目标Activity
	 * @param isFinish
	 *            跳转后销毁当前Activity
	 */
	protected void gotoActivityWithDataForResult(Bundle extras, int requestCode, Class<?> target, boolean isFinish) {
		// Combines gotoActivityWithData with a requestCode; when isFinish is true, this activity
		// finishes right after starting the target.
		Intent _intent = new Intent(this, target);
		_intent.putExtras(extras);
		this.startActivityForResult(_intent, requestCode);
		if (isFinish) {
			this.finish();
		}
	}
}
