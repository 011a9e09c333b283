/*
 * Runs a search screen that switches between part, delivery-order and stock-entry result lists,
 * each kept in its own fragment inside one container. A popup menu picks the active page through
 * setSpinner, which swaps the visible fragment and updates the hints. A keyboard search refreshes
 * only the active page's list. A scan result is put in the search box and refreshes all three
 * lists at once. The `booleans` map records which loads failed: the first page to succeed is
 * shown, and an empty-data message appears only when all three fail.
 */
package com.lorrirex.dfsphoneapp.ui.activity.spare.query;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.herilydialog.HerilyAlertDialog;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.listener.OnLoadDataFinishListener;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.ui.adapter.spare.query.QueryPopBaseAdapter;
import com.lorrirex.dfsphoneapp.ui.fragment.spare.query.InStoreFragment;
import com.lorrirex.dfsphoneapp.ui.fragment.spare.query.OutStoreFragment;
import com.lorrirex.dfsphoneapp.ui.fragment.spare.query.PartFragment;
import com.lorrirex.dfsphoneapp.util.ToastSingletonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class QueryActivity extends DfsAppBaseFragmentActivity implements View.OnClickListener{
	private RelativeLayout rl_query_gray;//spinner背景
	private RelativeLayout rl_query_spinner;//spinner按钮
	private TextView tv_query_show;//spinner文字显示
	private ImageButton ib_query_scan;//扫描按钮
	private EditText et_query_scan;//扫描框
	/**
	 * Page indices also serve as positions in the three string arrays, in poplist, in
	 * getFragment's list and as the string keys of `booleans`, so all of these must keep the same
	 * order.
	 */
	public static final int PART=0;//配件
	public static final int OUTSTORE=1;//提货单
	public static final int INSTORE=2;//入库单
	private int currentPage=QueryActivity.PART;//当前fragment
	private TextView tv_query_cancel;//取消
	private String etText=null;//搜索框内容
	private FrameLayout fl_query_fragment;//fragment变量
	private TextView tv_query_list;//历史记录点击出下拉框
	private PartFragment partFragment;//配件
	private OutStoreFragment outStoreFragment;//提货单
	private InStoreFragment inStoreFragment;//入库单
	private HashMap<String, Object> dataHashMap=new HashMap<String, Object>();
	
	private String[] strings_spinners;//spinner数据
	private String[] strings_scans;//筛选框数据
	private String[] strings_lists;//历史记录框数据
	
	private List<Map<String,String>> poplist;//spinner的listview表
	private BaseAdapter listAdapter;//listview的adaper
	private ListView menupoplist;//listview
	private View poplayout;//spinner下拉菜单
	private PopupWindow popupWindow;//下拉菜单对象
	private AlertDialog ad=null;   //加載中弹出框
	private AlertDialog.Builder bd=null;
	/**
	 * Keys "0" to "2" hold whether that page's load failed during the current scan search;
	 * onActivityResult resets them to false.
	 */
	private HashMap<String, Boolean> booleans=new HashMap<String, Boolean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query);
		
		initViews();
		initDatas();
		initEvents();
	}


	@Override
	protected void initViews() {
		
		rl_query_gray=(RelativeLayout) findViewById(R.id.rl_query_gray);
		rl_query_spinner=(RelativeLayout) findViewById(R.id.rl_query_spinner);
		tv_query_show=(TextView) findViewById(R.id.tv_query_show);
		ib_query_scan=(ImageButton) findViewById(R.id.ib_query_scan);
		et_query_scan=(EditText) findViewById(R.id.et_query_scan);
		tv_query_cancel=(TextView) findViewById(R.id.tv_query_cancel);
		tv_query_list=(TextView) findViewById(R.id.tv_query_list);
		fl_query_fragment=(FrameLayout) findViewById(R.id.fl_query_fragment);
		
		FragmentManager fragmentManager=getSupportFragmentManager();
		partFragment=(PartFragment) fragmentManager.findFragmentByTag("PartFragment");
		outStoreFragment=(OutStoreFragment) fragmentManager.findFragmentByTag("OutStoreFragment");
		inStoreFragment=(InStoreFragment) fragmentManager.findFragmentByTag("InStoreFragment");
		
		// All three fragments are added once and then only hidden or shown, never replaced, so
		// each keeps its list state. The part fragment is shown to match the initial
		// currentPage.
		if(partFragment==null){
			partFragment=new PartFragment();
			addFragment(partFragment, "PartFragment");
		}
		if(outStoreFragment==null){
			outStoreFragment=new OutStoreFragment();
			addFragment(outStoreFragment, "OutStoreFragment");
		}
		if(inStoreFragment==null){
			inStoreFragment=new InStoreFragment();
			addFragment(inStoreFragment, "InStoreFragment");
		}
		
		hideFragment(inStoreFragment);
		hideFragment(outStoreFragment);
		showFragment(partFragment);
		
		rl_query_spinner.setOnClickListener(this);
		ib_query_scan.setOnClickListener(this);
		tv_query_cancel.setOnClickListener(this);
	}

	@Override
	protected void initEvents() {
		
		et_query_scan.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionID, KeyEvent event) {
				  if (actionID == EditorInfo.IME_ACTION_SEARCH) {
					  
					InputMethodManager im = (InputMethodManager) et_query_scan.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					
					tv_query_list.setVisibility(View.INVISIBLE);
					
					// An empty box only shows a toast and leaves every list untouched.
					if((et_query_scan.getText().toString().equals(""))){
						ToastSingletonUtils.showShort(getResources().getString(R.string.query_please_input_order));
					}else{
						switch (currentPage) {
						case PART:
							// Scrolling to the top is wrapped separately, so if it throws, the
							// trace is printed and the refresh below still runs.
							try {
								PartFragment.getZrcListView().setSelection(0);
							} catch (Exception e) {
								e.printStackTrace();
							}
							PartFragment.getZrcListView().refresh();
							break;
						case OUTSTORE:
							try {
								OutStoreFragment.getZrcListView().setSelection(0);
							} catch (Exception e) {
								e.printStackTrace();
							}
							OutStoreFragment.getZrcListView().refresh();
							break;
						case INSTORE:
							try {
								InStoreFragment.getZrcListView().setSelection(0);
							} catch (Exception e) {
								e.printStackTrace();
							}
							InStoreFragment.getZrcListView().refresh();
							break;
						// An unexpected page value falls back to the part list, matching the
						// initial currentPage.
						default:
							try {
								PartFragment.getZrcListView().setSelection(0);
							} catch (Exception e) {
								e.printStackTrace();
							}
							PartFragment.getZrcListView().refresh();
							break;
						}
					}
					// Returning true consumes only the search action; any other editor action
					// returns false and gets default handling.
					return true;
				  }
				  return false;
			}
		});
		
		
		//弹出软键盘
		Timer timer=new Timer();
		// Shows the keyboard after a 500 ms delay; the task runs on the Timer's own thread, not
		// the UI thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_query_scan.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		        inputManager.showSoftInput(et_query_scan, 0); 
			}
		}, 500);
	}

	@Override
	protected void initDatas() {
		
		// Each array has one entry per page, in PART, OUTSTORE, INSTORE order, and setSpinner
		// indexes them directly by page number.
		strings_spinners=new String[]{getResources().getString(R.string.query_spinner_spare)
				,getResources().getString(R.string.query_spinner_delivery)
				,getResources().getString(R.string.query_spinner_godownentry)};
		strings_scans=new String[]{getResources().getString(R.string.query_scan_spare_hint)
				,getResources().getString(R.string.query_scan_delivery_hint)
				,getResources().getString(R.string.query_scan_godownentry_hint)};
		strings_lists=new String[]{getResources().getString(R.string.query_list_spare_hint)
				,getResources().getString(R.string.query_list_delivery_hint)
				,getResources().getString(R.string.query_list_godownentry_hint)};
		
		// Each menu row is a one-entry map under the key "item", which setSpinner reads back to
		// set the spinner text.
		poplist=new ArrayList<Map<String,String>>();
		for(int i=0;i<strings_spinners.length;i++){
			HashMap<String, String> mapTemp=new HashMap<String, String>();
			mapTemp.put("item", strings_spinners[i]);
			poplist.add(mapTemp);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_query_cancel://取消
			finish();
			break;
		case R.id.rl_query_spinner://spinner
			playPopupWindow();
			break;
		case R.id.ib_query_scan://扫描
			Intent intent=new Intent(this,QueryScanActivity.class);
			// Request code 1 is not checked in onActivityResult, which reacts to any returned
			// Intent that is not null.
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}
	//spinner点中
	private void playPopupWindow(){
		// A tap while the menu is open closes it; otherwise a new popup, list and adapter are
		// built on each opening.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}else{
			poplayout = getLayoutInflater().inflate(R.layout.activity_query_pop_menulist, null);
			menupoplist = (ListView) poplayout.findViewById(R.id.menulist);
			listAdapter = new QueryPopBaseAdapter(poplist,getApplication());
			menupoplist.setAdapter(listAdapter);
			menupoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					setSpinner(position);
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
			// The popup width is the space left in the gray bar beside the search box and scan
			// button; for example, 720 − 480 − 96 = 144 px.
			popupWindow=new PopupWindow(poplayout, rl_query_gray.getWidth()-et_query_scan.getWidth()-ib_query_scan.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			ColorDrawable cd = new ColorDrawable(0x00000000); 
			popupWindow.setBackgroundDrawable(cd);
			popupWindow.update(); 
			// Focusable and outside-touchable let the popup take focus and receive taps outside
			// it; the transparent background drawable is set first.
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			
			rl_query_spinner.getBottom();
			popupWindow.showAsDropDown(rl_query_gray, 0, 0);
			// An outside tap arrives as ACTION_OUTSIDE and closes the popup; every other touch
			// passes through unhandled.
			popupWindow.setTouchInterceptor(new View.OnTouchListener() {
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		        	if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
		        		popupWindow.dismiss();
		        		return true;
            		}
		            return false;
		        }
		    });
		}
	}
	//设置spinner中的值
	private void setSpinner(int num){
		// Picking the page already shown skips the fragment transactions, but the text and hints
		// are still set, which is how the first call sets the initial label.
		if(num!=currentPage){
			//切换fragment
			hideFragment(getFragment(currentPage));
			showFragment(getFragment(num));
			currentPage=num;
		}
		//设置spinner文字
		String strItem=poplist.get(num).get("item");
		tv_query_show.setText(strItem);
		//设置筛选框hint与历史记录框hint
		et_query_scan.setHint(strings_scans[num]);
		tv_query_list.setHint(strings_lists[num]);
	}
	
	/**
	 * Lets other code set a page's failure flag by index, using the same string keys as the load
	 * listeners.
	 */
	public void setBooleans(int index,boolean value){
		booleans.put(String.valueOf(index), value);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled scan returns no Intent, so the search box and lists stay as they were.
		if (data == null) {
			return;
		}
				
		String ScannerResult = data.getExtras().getString("result");
		et_query_scan.setText(ScannerResult);
		tv_query_list.setVisibility(View.INVISIBLE);

		//每个fragment加载失败时置为true
		for(int i = 0;i < 3;i ++){
			booleans.put(String.valueOf(i), false);
		}

		showNotCloseLoadingDialog();
		// On success, a page becomes the shown page, marks the other two lists as failed and
		// closes the dialog. If several pages succeed, each success calls setSpinner, so the last
		// to report is the one left showing.
		partFragment.setOnLoadDataFinishListener(new OnLoadDataFinishListener() {
			@Override
			public void onLoadDataSuccess(Object... param) {
				setSpinner(0);
				OutStoreFragment.getZrcListView().setRefreshFail();
				InStoreFragment.getZrcListView().setRefreshFail();
				dismissLoadingDialog();
			}

			@Override
			public void onLoadDataFailed(Object... param) {
				// A failure only sets its own flag. For example, if part and delivery fail but
				// stock-entry succeeds, flags 0 and 1 are true and 2 stays false, so
				// showScanFailed is not called.
				booleans.put("0", true);
				if(booleans.get("0")&&booleans.get("1")&&booleans.get("2")){
					showScanFailed();
				}
			}
		});
		outStoreFragment.setOnLoadDataFinishListener(new OnLoadDataFinishListener() {
			@Override
			public void onLoadDataSuccess(Object... param) {
				setSpinner(1);
				PartFragment.getZrcListView().setRefreshFail();
				InStoreFragment.getZrcListView().setRefreshFail();
				dismissLoadingDialog();
			}

			@Override
			public void onLoadDataFailed(Object... param) {
				booleans.put("1", true);
				if(booleans.get("0")&&booleans.get("1")&&booleans.get("2")){
					showScanFailed();
				}
			}
		});

		inStoreFragment.setOnLoadDataFinishListener(new OnLoadDataFinishListener() {
			@Override
			public void onLoadDataSuccess(Object... param) {
				setSpinner(2);
				PartFragment.getZrcListView().setRefreshFail();
				OutStoreFragment.getZrcListView().setRefreshFail();
				dismissLoadingDialog();
			}

			@Override
			public void onLoadDataFailed(Object... param) {
				booleans.put("2", true);
				if(booleans.get("0")&&booleans.get("1")&&booleans.get("2")){
					showScanFailed();
				}
			}
		});
		// All three loads start only after every listener is installed, so each page reports its
		// outcome to this round's handlers.
		PartFragment.zlv_query_part.refresh();
		OutStoreFragment.zlv_query_outstore.refresh();
		InStoreFragment.zlv_query_instore.refresh();
	}


	/**
	 * The dialog is built only while `bd` is null. Because dismissLoadingDialog clears `bd`, each
	 * search after a dismissal builds a fresh, non-cancellable dialog with a running animation.
	 */
	private void showNotCloseLoadingDialog() {
		if (bd == null) {
			bd = new HerilyAlertDialog.Builder(this);
			bd.setCancelable(false);

			View customFrame = View.inflate(this, R.layout.herily_alertex_dialog_custom_frame_layout, null);

			ImageView imageview = (ImageView)customFrame.findViewById(R.id.customFrameLoadImg);
			AnimationDrawable anim = (AnimationDrawable)imageview.getBackground();
			anim.start();

			TextView tm = (TextView)customFrame.findViewById(R.id.customFrameMsg);
			tm.setText(R.string.query_searching);

			bd.setView(customFrame);
			ad = bd.create();
		}

		if (ad != null && !ad.isShowing()){
			bd.setCancelable(false);
			ad.show();
		}
	}


	@Override
	public void dismissLoadingDialog() {

		// Clearing `bd` only happens when the dialog was actually showing; otherwise the existing
		// builder and dialog are reused on the next show.
		if (ad != null && ad.isShowing()){
			ad.dismiss();
			bd = null;
		}
	}


	/**
	 * Called only after all three loads fail; it gives every list the same fixed empty-data
	 * message and closes the loading dialog.
	 */
	private void showScanFailed(){
		PartFragment.getZrcListView().setRefreshFail("暂无数据");
		OutStoreFragment.getZrcListView().setRefreshFail("暂无数据");
		InStoreFragment.getZrcListView().setRefreshFail("暂无数据");
		dismissLoadingDialog();
	}

	/**
	 * Every fragment goes into the same container, and its tag is what initViews uses with
	 * findFragmentByTag to reuse an existing instance instead of adding a duplicate.
	 */
	private void addFragment(Fragment fragment,String fragmentName){
		FragmentManager fragmentManager=getSupportFragmentManager();
		FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();//开始
		fragmentTransaction.add(R.id.fl_query_fragment, fragment, fragmentName);
		fragmentTransaction.commit();//提交
	}
	/**
	 * Each hide or show is its own committed transaction; commit runs later on the main thread,
	 * not at once.
	 */
	private void hideFragment(Fragment fragment){
		FragmentManager fragmentManager=getSupportFragmentManager();
		FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();//开始
		fragmentTransaction.hide(fragment);
		fragmentTransaction.commit();//提交
	}
	private void showFragment(Fragment fragment){
		FragmentManager fragmentManager=getSupportFragmentManager();
		FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();//开始
		fragmentTransaction.show(fragment);
		fragmentTransaction.commit();//提交
	}
	
	/**
	 * List positions follow the page constants, so an index outside 0 to 2 throws
	 * IndexOutOfBoundsException.
	 */
	private Fragment getFragment(int page){
		List<Fragment> listFragments=new ArrayList<Fragment>();
		listFragments.add(partFragment);
		listFragments.add(outStoreFragment);
		listFragments.add(inStoreFragment);
		return listFragments.get(page);
	}
	
}
