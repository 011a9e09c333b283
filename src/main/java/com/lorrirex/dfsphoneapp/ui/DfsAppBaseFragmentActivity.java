/*
 * Base activity for the app's fragment screens. On creation it registers itself with the
 * DfsApplication singleton as the current activity, records the screen size and applies the app
 * theme; on destruction it unregisters and hides its loading dialog. Subclasses get helpers to
 * open other screens with slide animations, to build the header bar from the common_actionbar view
 * in one of several HeaderLayout styles, and to run async tasks that are cancelled when the screen
 * finishes. All loading-dialog methods share one builder and dialog pair, bd and ad, so the first
 * show method to build it fixes its message and cancel behaviour until dismissLoadingDialog clears
 * the builder. The back key, the header back button and the goto methods all close the screen
 * through the overridden finish().
 */
package com.lorrirex.dfsphoneapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.lorrirex.widget.app.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * NewApi lint warnings are suppressed for the whole class, so calls above the minimum API level
 * are not flagged here.
 */
@SuppressLint("NewApi")
public abstract class DfsAppBaseFragmentActivity extends BaseFragmentActivity {
	/**
	 * Set to this activity in onCreate and kept as a Context for subclasses.
	 */
	protected Context mContext;
	/**
	 * Assigned by every initTopBar method and by the two size setters, and null until one of them
	 * runs.
	 */
	protected HeaderLayout mHeaderLayout;
	// AsyncTask队列
	protected List<AsyncTask<Void, Void, HashMap>> mAsyncTasks = new ArrayList<AsyncTask<Void, Void, HashMap>>();
	public DfsApplication mApplication;// Application
	protected AlertDialog.Builder bd;// 对话框
	/**
	 * The one loading dialog built from bd. It outlives bd, because dismissLoadingDialog clears
	 * only the builder.
	 */
	protected AlertDialog ad;
	/**
	 * Width and height are read once in onCreate from the default display, in pixels. Nothing in
	 * this class updates them afterwards.
	 */
	protected int mScreenWidth;
	protected int mScreenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The loading-dialog methods show only when the application's current activity matches
		// this screen, so this screen must be registered as current here.
		mApplication = DfsApplication.getInstance();
		mApplication.addActivity(DfsAppBaseFragmentActivity.this);
		mApplication.setCurrentActivity(DfsAppBaseFragmentActivity.this);

		mContext = this;
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels;

		// Applied after the base onCreate, so a subclass that sets its content view after calling
		// super inflates it with this theme.
		setTheme(R.style.AppBaseTheme_Nissan);
	}

	/**
	 * This class declares the three init hooks but never calls them; each subclass decides when
	 * and in what order to run them.
	 */
	protected abstract void initViews();

	protected abstract void initEvents();

	protected abstract void initDatas();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters this screen from the application's activity list and dismisses a dialog that
		// is still showing, so its window is not left on a destroyed activity.
		mApplication.removeActivity(DfsAppBaseFragmentActivity.this);
		dismissLoadingDialog();
	}

	/**
	 * 带动画 的跳转
	 * 
	 * @param cls
	 */
	public void startAnimActivity(Class<?> cls) {
		// The transition override must come right after startActivity so that swip_in slides the
		// new screen in while this one stays in place.
		this.startActivity(new Intent(this, cls));
		overridePendingTransition(R.anim.swip_in, R.anim.swip_stay);
	}

	/**
	 * 带动画 的跳转
	 * 
	 * @param intent
	 */
	public void startAnimActivity(Intent intent) {
		this.startActivity(intent);
		overridePendingTransition(R.anim.swip_in, R.anim.swip_stay);
	}

	/**
	 * 带动画 的跳转
	 * 
	 * @param cls
	 * @param requestCode
	 */
	public void startAnimActivityforResult(Class<?> cls, int requestCode) {
		// requestCode is passed unchanged, so the result returns to this activity's
		// onActivityResult with that code.
		this.startActivityForResult(new Intent(this, cls), requestCode);
		overridePendingTransition(R.anim.swip_in, R.anim.swip_stay);
	}

	/**
	 * 带动画 的跳转
	 * 
	 * @param intent
	 * @param requestCode
	 */
	public void startAnimActivityforResult(Intent intent, int requestCode) {
		this.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.swip_in, R.anim.swip_stay);
	}

	/**
	 * 增添异步加载到队列
	 * 
	 * @param asyncTask
	 */
	protected void putAsyncTask(AsyncTask<Void, Void, HashMap> asyncTask) {
		// The task is started by execute() before it is added; the list keeps the value execute()
		// returns so that clearAsyncTask can cancel it later.
		mAsyncTasks.add(asyncTask.execute());
	}

	/**
	 * 清除异步队列
	 */
	protected void clearAsyncTask() {
		// Cancels each task that is not null and not already cancelled, passing true so a running
		// task may be interrupted. The list is then emptied, so a second call does nothing.
		Iterator<AsyncTask<Void, Void, HashMap>> iterator = mAsyncTasks
				.iterator();
		while (iterator.hasNext()) {
			AsyncTask<Void, Void, HashMap> asyncTask = iterator.next();
			if (asyncTask != null && !asyncTask.isCancelled()) {
				asyncTask.cancel(true);
			}
		}
		mAsyncTasks.clear();
	}

	@Override
	protected boolean needNotificationToBack() {
		// Every screen built on this class answers false to this base-class hook unless a subclass
		// overrides it.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the base class never handles it. finish()
		// already sets the swip_stay/swip_out exit transition, and the next line sets the same
		// pair again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.swip_stay, R.anim.swip_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化顶部状态栏
	 * 
	 * @param titleName
	 */
	public void initTopBarForOnlyTitle(String titleName) {
		// Every initTopBar method needs the current content view to contain common_actionbar. If
		// it does not, findViewById returns null and the init call throws.
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.DEFAULT_TITLE);
		mHeaderLayout.setDefaultTitle(titleName);
	}

	/**
	 * 初始化顶部状态栏--主页面
	 * 
	 * @param titleName
	 */
	public void initTopBarForSwitchMainPage(String titleName,
			String rightButtonTitle, onSwitchRightButtonClickListener listener,
			String leftTitle, int leftButtonbgResId,
			String rightImageButtontitleName,
			onRightImageButtonClickListener rightImageButtonListener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout
				.init(HeaderStyle.TITLE_DOUBLE_LEFTTEXT_RIGHTIMAGEBUTTON);
		mHeaderLayout.setTitleLeftText(leftTitle);
		mHeaderLayout.setTitleAndSwitchRightButton(titleName, rightButtonTitle,
				listener, leftButtonbgResId, rightImageButtontitleName,
				rightImageButtonListener);
	}

	/**
	 * 初始化顶部状态栏--主页面(左右均为图片按钮)
	 * 
	 * @param titleName
	 */
	public void initTopBarForDfsPhoneMainPage(String titleName,
			int rightImageResId, onRightImageButtonClickListener rightlistener,int leftImageResId, onLeftImageButtonClickListener leftlistener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		// titleName is applied three times: once as the default title and once more through each
		// image-button setter. Each side gets its own image and listener.
		mHeaderLayout.init(HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setDefaultTitle(titleName);
		mHeaderLayout.setTitleAndRightImageButton(titleName, rightImageResId,
				rightlistener);

		mHeaderLayout.setTitleAndLeftImageButton(titleName, leftImageResId,
				leftlistener);
	}
	
	/**
	 * 设置默认右边按钮图片大小
	 */
	public void setRightImageButtonSize(int height,int width){
		// Looks up the header again and does nothing when the layout has no header, so it does not
		// throw, even when called before any initTopBar method.
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		if(mHeaderLayout != null){
			mHeaderLayout.setRightImageButtonSize(height, width);
		}
	}
   
	/**
	 * 设置默认左边按钮图片大小
	 */
	public void setLeftImageButtonSize(int height,int width){
		// Same lookup and null check as the right-button size setter, applied to the left button.
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		if(mHeaderLayout != null){
			mHeaderLayout.setLeftImageButtonSize(height, width);
		}
	}
	
	/**
	 * 初始化顶部状态栏--主页面(右边两个按钮)
	 * 
	 * @param titleName
	 */
	public void initTopBarForMainPage2rightbtn(String titleName,
			String rightButtonTitle, onSwitchRightButtonClickListener listener,
			String leftTitle, int leftButtonbgResId,
			String rightImageButtontitleName,
			onRightImageButtonClickListener rightImageButtonListener,
			int leftButtonbgResId2, String rightImageButtontitleName2,
			onRightButtonAnotherClickListener rightImageButtonAnotherListener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout
				.init(HeaderStyle.TITLE_DOUBLE_LEFTTEXT_RIGHTIMAGEBUTTON_DOUBLE);
		mHeaderLayout.setTitleLeftText(leftTitle);
		mHeaderLayout.setTitleAnd2RightButton(titleName, rightButtonTitle,
				listener, leftButtonbgResId, rightImageButtontitleName,
				rightImageButtonListener, leftButtonbgResId2,
				rightImageButtontitleName2, rightImageButtonAnotherListener);
	}

	public Button getRightButton() {
		// Depends on mHeaderLayout having been set by an earlier initTopBar or size call; before
		// that it is null and this call throws.
		return mHeaderLayout.getRightButton();
	}

	/**
	 * 初始化顶部状态栏 标题（有返回键,右边两个按钮）
	 * 
	 * @param titleName
	 */
	public void initTopBarFor2rightbtn(String titleName,
			onLeftImageButtonClickListener leftImageButtoListener,
			int leftButtonbgResId, String rightButtonTitle, int textcolor,
			onRightImageButtonClickListener listener, int leftButtonbgResId2,
			String rightImageButtontitleName2,
			onRightButtonAnotherClickListener rightImageButtonAnotherListener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.TITLE_THIRD_RIGHTIMAGEBUTTON_DOUBLE);
		mHeaderLayout.setTitleAndLeftImageButton(titleName,
				R.drawable.base_action_bar_back_bg_selector,
				leftImageButtoListener);
		// The right setter is given an empty switch title and a null switch listener. Only the
		// image buttons, with textcolor applied to rightButtonTitle, carry actions.
		mHeaderLayout.setTitleAnd2RightButton(titleName, "", null,
				leftButtonbgResId, rightButtonTitle, textcolor, listener,
				leftButtonbgResId2, rightImageButtontitleName2,
				rightImageButtonAnotherListener);
	}

	/**
	 * 初始化顶部状态栏 标题（有返回键）
	 * 
	 * @param titleName
	 */
	public void initTopBarForBoth(String titleName, int leftButtonbgResId,
			String rightButtonTitle,
			onRightImageButtonClickListener listener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.TITLE_DOUBLE_BUTTON);
		// The back button uses OnLeftButtonClickListener, so tapping it finishes this screen.
		// leftButtonbgResId, despite its name, is passed to the right button setter along with
		// rightButtonTitle.
		mHeaderLayout.setTitleAndLeftImageButton(titleName,
				R.drawable.base_action_bar_back_bg_selector,
				new OnLeftButtonClickListener());
		mHeaderLayout.setTitleAndRightButton(titleName, leftButtonbgResId,
				rightButtonTitle, listener);
	}

	public void initTopBarForBoth(String titleName,
			onLeftImageButtonClickListener clickListener,
			int leftButtonbgResId, String rightButtonTitle,
			onRightImageButtonClickListener listener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.TITLE_DOUBLE_BUTTON);
		// Same layout as the overload above, but the caller's listener replaces the default that
		// finishes the screen.
		mHeaderLayout.setTitleAndLeftImageButton(titleName,
				R.drawable.base_action_bar_back_bg_selector, clickListener);
		mHeaderLayout.setTitleAndRightButton(titleName, leftButtonbgResId,
				rightButtonTitle, listener);
	}

	/**
	 * 初始化顶部状态栏 标题（有返回键,右边可单击图片)
	 * 
	 * @param titleName
	 */
	public void initTopBarForBoth(String titleName, int leftButtonbgResId,
			onRightImageButtonClickListener listener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(titleName,
				R.drawable.base_action_bar_back_bg_selector,
				new OnLeftButtonClickListener());
		// leftButtonbgResId, despite its name, becomes the image of the clickable right button.
		mHeaderLayout
				.setTitleAndRightImageButton(titleName, leftButtonbgResId, listener);
	}

	/**
	 * 初始化顶部状态栏 标题（有返回键,右边可单击图片)
	 * 
	 * @param titleName
	 */
	public void initTopBarForBothImage(String titleName, int leftButtonbgResId,
			onRightImageButtonClickListener listener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		// Same steps as the three-argument initTopBarForBoth: a back button that finishes the
		// screen, plus a right image button.
		mHeaderLayout.setTitleAndLeftImageButton(titleName,
				R.drawable.base_action_bar_back_bg_selector,
				new OnLeftButtonClickListener());
		mHeaderLayout.setTitleAndRightImageButton(titleName, leftButtonbgResId,
				listener);
	}

	/**
	 * 初始化顶部状态栏 标题（有返回键左边按钮可监听）
	 * 
	 * @param titleName
	 */
	public void initTopBarForCustomLeft(String titleName,
			onLeftImageButtonClickListener leftlistener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		// This style shows only the left button. The caller's listener decides what the back
		// button does, so it need not finish the screen.
		mHeaderLayout.init(HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(titleName,
				R.drawable.base_action_bar_back_bg_selector, leftlistener);
	}

	/**
	 * 初始化顶部状态栏 标题（有返回键）
	 * 
	 * @param titleName
	 */
	public void initTopBarForLeft(String titleName) {

		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		// Uses the two-image-button style but sets only the left button; the right one is never
		// configured here.
		mHeaderLayout.init(HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(titleName,
				R.drawable.base_action_bar_back_bg_selector,
				new OnLeftButtonClickListener());
	}

	/**
	 * 初始化顶部状态栏 标题（有返回键,左边按钮可监听）
	 * 
	 * @param titleName
	 */
	public void initTopBarForLeftAndLeftClickListener(String titleName,
			onLeftImageButtonClickListener onLeftImageButtonClickListener) {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.common_actionbar);
		mHeaderLayout.init(HeaderStyle.TITLE_DOUBLE_IMAGEBUTTON);
		mHeaderLayout.setTitleAndLeftImageButton(titleName,
				R.drawable.base_action_bar_back_bg_selector,
				onLeftImageButtonClickListener);
	}

	/**
	 * As an inner class, each instance holds this activity. onClick goes through the overridden
	 * finish(), which cancels the tracked tasks and plays the exit slide.
	 */
	public class OnLeftButtonClickListener implements
			onLeftImageButtonClickListener {
		@Override
		public void onClick() {
			finish();
		}
	}

	/**
	 * 显示加载进度条
	 */
	public void showLoadingDialog(int loading_res) {
		// The dialog is built with the application's current activity as its context, which is not
		// necessarily this instance.
		Activity currentActivity = DfsApplication.getInstance()
				.getCurrentActivity();
		// The dialog is built only while bd is null. Example: showLoadingDialog(a) and then
		// showLoadingDialog(b) before any dismiss leaves message a in place; only after
		// dismissLoadingDialog clears bd does the next call build a dialog with b.
		if (bd == null) {
			bd = new HerilyAlertDialog.Builder(currentActivity);
			bd.setCancelable(true);
			View dialogView = View.inflate(currentActivity,
					R.layout.herily_alertex_dialog_custom_frame_layout, null);
			// The cast needs the customFrameLoadImg background in that layout to be an animation
			// drawable. The animation starts when the dialog is built, not when it is shown.
			AnimationDrawable animationDrawable = (AnimationDrawable) (dialogView
					.findViewById(R.id.customFrameLoadImg).getBackground());
			animationDrawable.start();
			TextView tv = (TextView) dialogView.findViewById(R.id.customFrameMsg);
			tv.setText(loading_res);
			bd.setView(dialogView);
			ad = bd.create();
		}
		// Shows the dialog only if it is not already showing and the current activity is this
		// exact instance, so a screen in the background does not put its dialog over another
		// screen.
		if (ad != null && !ad.isShowing()
				&& (currentActivity.equals(DfsAppBaseFragmentActivity.this))) {
			bd.setCancelable(true);
			ad.show();
		}
	}
	
	/**
	 * 显示加载进度条
	 */
	public void showLoadingDialogByCancelcallback(int loading_res,DialogInterface.OnCancelListener callback) {
		Activity currentActivity = DfsApplication.getInstance()
				.getCurrentActivity();
		// The cancel callback is set on a new builder and also on the dialog before it is shown,
		// so a dialog built earlier by another show method reports to the callback passed here.
		if (bd == null) {
			bd = new HerilyAlertDialog.Builder(currentActivity);
			bd.setCancelable(true);
			bd.setOnCancelListener(callback);
			View dialogView = View.inflate(currentActivity,
					R.layout.herily_alertex_dialog_custom_frame_layout, null);
			AnimationDrawable animationDrawable = (AnimationDrawable) (dialogView
					.findViewById(R.id.customFrameLoadImg).getBackground());
			animationDrawable.start();
			TextView tv = (TextView) dialogView.findViewById(R.id.customFrameMsg);
			tv.setText(loading_res);
			bd.setView(dialogView);
			ad = bd.create();
		}
		if (ad != null && !ad.isShowing()
				&& (currentActivity.getClass().getSimpleName().equalsIgnoreCase(this.getClass().getSimpleName()))) {
			ad.setOnCancelListener(callback);
			ad.show();
		}
	}

	/**
	 * 显示加载进度条
	 */
	public void showNotCloseLoadingDialog(int loading_res) {
		Activity currentActivity = DfsApplication.getInstance()
				.getCurrentActivity();
		if (bd == null) {
			bd = new HerilyAlertDialog.Builder(currentActivity);
			bd.setCancelable(false);// 不响应back键
			View dialogView = View.inflate(currentActivity,
					R.layout.herily_alertex_dialog_custom_frame_layout, null);
			AnimationDrawable animationDrawable = (AnimationDrawable) (dialogView
					.findViewById(R.id.customFrameLoadImg).getBackground());
			animationDrawable.start();
			TextView tv = (TextView) dialogView.findViewById(R.id.customFrameMsg);
			tv.setText(loading_res);
			bd.setView(dialogView);
			ad = bd.create();
		}
		if (ad != null
				&& !ad.isShowing()
				&& (currentActivity.getClass().getSimpleName()
						.equalsIgnoreCase(this.getClass().getSimpleName()))) {
			bd.setCancelable(false);// 不响应back键
			// The flag is also set on the dialog itself, so a dialog first built as cancelable by
			// another show method ignores the back key before it is shown.
			ad.setCancelable(false);
			ad.show();
		}
	}

	/**
	 * 通过Handler投递显示加载进度条
	 */
	public void showLoadingDialogInThread(final int loading_res) {
		// The Handler is bound to the main Looper, so this may be called from any thread. The
		// dialog is then built and shown later on the main thread, not during this call.
		Handler handler = new Handler(Looper.getMainLooper());
		// The current activity and the shared builder are read when the Runnable runs on the main
		// thread, not when this method is called.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Activity currentActivity = DfsApplication.getInstance()
						.getCurrentActivity();
				if (bd == null) {
					// No setCancelable call is made here, so when this method builds the dialog
					// first, the builder's default cancel behaviour applies.
					bd = new HerilyAlertDialog.Builder(currentActivity);
					View dialogView = View
							.inflate(
									currentActivity,
									R.layout.herily_alertex_dialog_custom_frame_layout,
									null);
					AnimationDrawable animationDrawable = (AnimationDrawable) (dialogView
							.findViewById(R.id.customFrameLoadImg)
							.getBackground());
					animationDrawable.start();
					TextView tv = (TextView) dialogView
							.findViewById(R.id.customFrameMsg);
					tv.setText(loading_res);
					bd.setView(dialogView);
					ad = bd.create();
				}
				// DfsAppBaseFragmentActivity.this is needed here because inside the Runnable a
				// plain this refers to the Runnable.
				if (ad != null
						&& !ad.isShowing()
						&& (currentActivity
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(DfsAppBaseFragmentActivity.this.getClass().getSimpleName()))) {
					ad.show();
				}
			}
		});
	}

	/**
	 * 隐藏进度条
	 */
	public void dismissLoadingDialog() {
		// Only a showing dialog is dismissed, and only then is bd cleared. A dialog that was
		// already cancelled by the back key leaves bd set, so the next show call reuses it with
		// its old message.
		if (ad != null && ad.isShowing()) {
			ad.dismiss();
			bd = null;
		}
	}

	// 在当前对话框是否显示
	public boolean loadingDialogIsShowing() {
		// Returns false when no dialog has been built yet.
		if (ad != null) {
			return ad.isShowing();
		}
		return false;
	}

	public void hideSoftInputView() {
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE));
		// The hide is skipped only when softInputMode equals SOFT_INPUT_STATE_HIDDEN exactly.
		// Otherwise the keyboard is hidden from the focused view's window, with nothing done if no
		// view has focus. HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void finish() {
		// Order: the base finish runs first, then the tracked tasks are cancelled and forgotten,
		// then the exit transition is set; that transition call has to follow finish to apply to
		// this exit.
		super.finish();
		clearAsyncTask();
		overridePendingTransition(R.anim.swip_stay, R.anim.swip_out);
	}

	/**
	 * get the screen width(pixel)
	 * 
	 * @return
	 */
	public int getScreenWidth() {
		return mScreenWidth;
	}

	/**
	 * get the screen height(pixel)
	 * 
	 * @return
	 */
	public int getScreenHeight() {
		return mScreenHeight;
	}

	/**
	 * 页面直接切换
	 * 
	 * @param activity
	 *            切入页面
	 * @param finishFlag
	 *            是否杀死
	 */
	protected void gotoActivityNormal(Class<?> activity, boolean finishFlag) {
		// No custom transition is set on start. With finishFlag true, the overridden finish() sets
		// swip_stay/swip_out, and that pair is then used for the switch.
		Intent intent = new Intent(DfsAppBaseFragmentActivity.this, activity);
		startActivity(intent);
		if (finishFlag) {
			finish();
		}
	}

	/**
	 * 页面直接切换
	 * 
	 * @param activity
	 *            切入页面
	 * @param finishFlag
	 *            是否杀死
	 */
	protected void gotoActivityForResult(int requestCode,
			Class<?> activity, boolean finishFlag) {
		Intent intent = new Intent(DfsAppBaseFragmentActivity.this, activity);
		// requestCode reaches this activity's onActivityResult when the started screen returns a
		// result; finishFlag then decides whether this screen closes right after starting it.
		this.startActivityForResult(intent, requestCode);
		if (finishFlag) {
			finish();
		}
	}

	/**
	 * 传递数据
	 * 
	 * @param datas
	 *            传递的数据
	 * @param activity
	 *            切入页面
	 * @param finishFlag
	 *            是否杀死
	 */
	protected void gotoActivityWithData(Bundle datas, Class<?> activity,
			boolean finishFlag) {
		Intent intent = new Intent(DfsAppBaseFragmentActivity.this, activity);
		// Copies the extras from datas into the intent, so the started screen reads them from its
		// intent extras.
		intent.putExtras(datas);
		startActivity(intent);
		if (finishFlag) {
			finish();
		}
	}

	/**
	 * 传递数据
	 * 
	 * @param datas
	 *            传递的数据
	 * @param activity
	 *            切入页面
	 * @param finishFlag
	 *            是否杀死
	 */
	protected void gotoActivityWithDataForResult(Bundle datas, int requestCode,
			Class<?> activity, boolean finishFlag) {
		Intent intent = new Intent(DfsAppBaseFragmentActivity.this, activity);
		intent.putExtras(datas);
		// Combines the two helpers above: extras from datas, a result under requestCode, and an
		// optional finish of this screen afterwards.
		this.startActivityForResult(intent, requestCode);
		if (finishFlag) {
			finish();
		}
	}


}
