/*
 * Shows a web report page in a WebView and connects it to native code. onCreate sets the layout,
 * binds the views, configures the WebView in initViews and then loads the home page in initDatas;
 * that home URL also fixes the origin that isAppPage accepts. Page scripts can call
 * native.callHandler with JSON to start a token task, send confirm messages that close the loading
 * dialog through handler, and send alerts that close the activity. Load failures are tracked in
 * mLoadSuccess and shown through view_reload, whose button reloads url; onProgressChanged and
 * onKeyDown read the same flag.
 */
package com.lorrirex.dfsphoneapp.ui.activity.manage;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.asynctask.GetTokenTask;
import com.lorrirex.dfsphoneapp.model.HandlerBean;
import com.lorrirex.dfsphoneapp.ui.DfsAppBaseFragmentActivity;
import com.lorrirex.dfsphoneapp.util.GsonUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchievementActivity extends DfsAppBaseFragmentActivity {

    /**
     * Overlay shown when a load fails; while it is visible, onKeyDown does not redirect the back
     * key to the page.
     */
    @InjectView(R.id.view_reload)
    View view_reload;
    @InjectView(R.id.myWebView)
    WebView wv;

    private GetTokenTask mGetTokenTask;

    /**
     * Reloads whatever url holds last: the home page, or the last link followed in
     * shouldOverrideUrlLoading.
     */
    @OnClick(R.id.btn_reload)
    void ReloadUrl() {
        wv.loadUrl(url);
    }

    private HashMap param;

    private String url;

    /**
     * volatile because isAppPage reads these from the JavaScript bridge thread as well as from the
     * main thread.
     */
    private volatile Uri mHomeUri;

    private volatile String mPageUrl;

    private HashMap<String, Object> main_sendparams = new HashMap<String, Object>();

    /**
     * True until the first onPageFinished, so the loading dialog is closed and user info is
     * injected only once per activity instance.
     */
    private boolean topFlag = true;

    /**
     * Set to false by a failed load and set back to true once onProgressChanged handles a
     * completed page.
     */
    private boolean mLoadSuccess = true;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1, sent by onJsConfirm, and any value not listed close the loading dialog; -1,
            // 0 and 2 are ignored.
            switch (msg.what) {
            case -1:
            case 0:
            case 2:
                break;
            case 1:
                dismissLoadingDialog();
                break;
            default:
                dismissLoadingDialog();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement);
        // Views must be bound before initViews, which configures wv; initDatas comes after it
        // because it loads into the configured wv.
        ButterKnife.inject(this);
        initViews();
        initDatas();
        initEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any token task still pending when the activity is destroyed.
        cancelTokenTask();
    }

    @Override
    protected void initViews() {
        String title = "";
        initTopBarForLeft(title);
        // Extras are optional. initDatas runs right after this method and assigns url again before
        // the first load.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Serializable obj = bundle.getSerializable("intentextra_nametag");
            if (obj != null) {
                param = (HashMap) obj;
                // When the map is present it must hold webview_url, since toString on a missing
                // value throws.
                url = param.get("webview_url").toString();
                if (param.get("main_sendparams") != null) {//车系配置信息
                    main_sendparams = (HashMap<String, Object>) param.get("main_sendparams");
                }
            }
        }
        wv.getSettings().setAllowFileAccess(true);
        wv.getSettings().setDomStorageEnabled(true);

        wv.getSettings().setDatabaseEnabled(true);

        wv.getSettings().setJavaScriptEnabled(true);

        wv.getSettings().setSupportZoom(true);

        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        wv.getSettings().setDefaultTextEncodingName("UTF-8");
        wv.setWebViewClient(new DetailWebViewClient());
        wv.setWebChromeClient(new DetailWebChromeClient());
        // Exposed to page scripts as the global native object; callHandler runs on the WebView's
        // JavaScript thread, not the main thread.
        wv.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void callHandler(String result) {
                // Only a page on the home page's scheme, host and port may start a token request;
                // pages reached through other links are ignored.
                if (!isAppPage(mPageUrl)) {
                    return;
                }
                HandlerBean handlerBean = null;
                // Malformed JSON is logged and leaves handlerBean null, so no task is started.
                try {
                    handlerBean = GsonUtil.fromJson(result, HandlerBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (handlerBean != null) {
                    getToken(handlerBean);
                }
            }
        }, "native");
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {
        // Appends the stored HTML version as query parameter v.
        url = "https://app.example/DFSAPPWeb/Html/reportForm/index.html#sale?v=" + mApplication.getSpUtil().getHtmlVersion();
        // The origin that isAppPage compares against; it is set once here and does not change with
        // later navigation.
        mHomeUri = Uri.parse(url);
        // Closed by the first onPageFinished, or by handler when the page confirms an action::
        // message.
        showLoadingDialog(R.string.loading);
        wv.loadUrl(url);
    }


    class DetailWebViewClient extends WebViewClient {
        /**
         * Returning true stops the WebView from handling the link itself; the link is loaded
         * explicitly so that url follows it for the reload button.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String ruls) {
            Log.d("loadUrl", ruls);
            // When the stored url is plain http, a blocking HEAD request through getRespStatus
            // decides between showing the overlay and navigating; a failed request yields -1,
            // which does not count as 404.
            if (url.startsWith("http://") && getRespStatus(url) == 404) {
                view.stopLoading();
                view_reload.setVisibility(View.VISIBLE);
                mLoadSuccess = false;
            } else {
                url = ruls;
                view.loadUrl(ruls);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("onReceivedError", failingUrl);
            view_reload.setVisibility(View.VISIBLE);
            mLoadSuccess = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Records the page being loaded so that callHandler can check its origin.
            mPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (topFlag) {
                // 页面加载完毕
                dismissLoadingDialog();
                // The stored user info is pasted as is into the javascript: URL, so it must be a
                // valid JavaScript expression such as a JSON object; it goes only to pages on the
                // home origin.
                if (isAppPage(url)) {
                    String userInfo = mApplication.getSpUtil().getUserInfo();
                    wv.loadUrl("javascript:userInfo(" + userInfo + ")");
                }
                topFlag = false;
            }
        }
    }


    class DetailWebChromeClient extends WebChromeClient {
        /**
         * before starts at construction, so a completion less than 100 ms after the client is
         * created is ignored.
         */
        long current, before = System.currentTimeMillis();
        final long DELAY = 100;

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // For example, "action::done" posts "done" with what 1, which closes the loading
            // dialog. Every confirm is cancelled, so confirm() returns false in the page, and
            // returning true suppresses the default dialog.
            if (message != null && message.startsWith("action::")) {
                String text = message.replace("action::", "");
                Log.i("my", "message:" + text);
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = text;
                    handler.sendMessage(msg);
                }
            }
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            boolean b;
            // An alert whose message starts with button confirms it and closes the activity; other
            // alerts get the default handling.
            if (message != null && message.startsWith("button")) {
                AchievementActivity.this.finish();
                result.confirm();
                b = true;
            } else {
                b = super.onJsAlert(view, url, message, result);
            }
            return b;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                Log.d("onProgressChanged", ">>>>" + newProgress);
                current = System.currentTimeMillis();
                // Completions less than DELAY ms after the last handled one are skipped: with
                // before at 1000, a completion at 1050 changes nothing, while one at 1150 updates
                // the overlay and moves before to 1150.
                if (current - before >= DELAY) {
                    if (mLoadSuccess) {
                        view_reload.setVisibility(View.GONE);
                    } else {
                        view_reload.setVisibility(View.VISIBLE);
                    }
                    // Reset so the next load counts as successful unless onReceivedError or the
                    // 404 check clears the flag again.
                    mLoadSuccess = true;
                    before = current;
                }
            }
        }
    }

    /**
     * 重写退出按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn;
        // Back is taken over only while the overlay is hidden and the last load succeeded; the
        // page's own goBack script then handles history instead of WebView.goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK && view_reload.getVisibility() == View.GONE && mLoadSuccess) {
            if (wv.canGoBack()) {
                wv.loadUrl("javascript:goBack()");
                isReturn = true;
            } else {
                isReturn = super.onKeyDown(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            isReturn = true;
        } else {
            isReturn = super.onKeyDown(keyCode, event);
        }
        return isReturn;
    }

    /**
     * 生成车系配置的json数据
     */
    private String genCarConfigJsonData(HashMap<String, Object> main_sendparams) {
        String jsonData = null;
        JSONObject jsonObject = new JSONObject();
        try {
            if (main_sendparams != null) {
                String PRINT_CODE = main_sendparams.get("PRINT_CODE").toString();
                String EMP_NAME = main_sendparams.get("EMP_NAME").toString();
                jsonObject.put("PRINT_CODE", PRINT_CODE);
                jsonObject.put("EMP_NAME", EMP_NAME);
                Object DATA = main_sendparams.get("DATA");//车系
                JSONArray allCarseriesArray = new JSONArray();
                jsonObject.put("DATA", allCarseriesArray);
                if (DATA != null) {
                    ArrayList<HashMap<String, Object>> alllist = (ArrayList<HashMap<String, Object>>) DATA;
                    if (alllist != null && alllist.size() > 0) {
                        int alllist_size = alllist.size();
                        for (int i = 0; i < alllist_size; i++) {//车系循环
                            JSONObject carseriesJsonObject = new JSONObject();
                            JSONArray carconfigArray = new JSONArray();
                            carseriesJsonObject.put("CARCONFIG", carconfigArray);
                            allCarseriesArray.put(carseriesJsonObject);
                            ArrayList<HashMap<String, String>> CARCONFIG = (ArrayList<HashMap<String, String>>) alllist.get(i).get("CARCONFIG");
                            if (CARCONFIG != null && CARCONFIG.size() > 0) {
                                int CARCONFIG_size = CARCONFIG.size();
                                for (int j = 0; j < CARCONFIG_size; j++) {
                                    HashMap<String, String> config = CARCONFIG.get(j);
                                    String LOOKUP_VALUE_NAME = config.get("LOOKUP_VALUE_NAME");
                                    String LOOKUP_VALUE_CODE = config.get("LOOKUP_VALUE_CODE");
                                    String CONFIG_VALUE = config.get("CONFIG_VALUE");
                                    String CAR_TYPE_CN = config.get("CAR_TYPE_CN");
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("LOOKUP_VALUE_NAME", LOOKUP_VALUE_NAME);
                                    jsonObject1.put("LOOKUP_VALUE_CODE", LOOKUP_VALUE_CODE);
                                    jsonObject1.put("CONFIG_VALUE", CONFIG_VALUE);
                                    jsonObject1.put("CAR_TYPE_CN", CAR_TYPE_CN);

                                    carconfigArray.put(jsonObject1);
                                }
                            }
                        }
                    }
                }
                jsonData = jsonObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * Compares scheme and host ignoring case, and ports exactly. Uri.getPort gives -1 when no port
     * is written, so a page on the same https host with an explicit :8443 fails against a home URL
     * without a port. Returns false before initDatas sets mHomeUri and while no page has started.
     */
    private boolean isAppPage(String pageUrl) {
        Uri home = mHomeUri;
        if (pageUrl == null || home == null || home.getScheme() == null || home.getHost() == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        return home.getScheme().equalsIgnoreCase(page.getScheme())
                && home.getHost().equalsIgnoreCase(page.getHost())
                && home.getPort() == page.getPort();
    }

    private int getRespStatus(final String url) {
        //先请求该网址是否存在
        // On its own thread, since Android refuses network calls on the UI thread; this waits for it.
        final int[] statusCode = {-1};
        // The one-element array lets the worker thread hand back its result; it stays -1 when the
        // request throws or the wait is interrupted.
        Thread request = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpHead head;
                try {
                    head = new HttpHead(url);
                    HttpClient client = new DefaultHttpClient();
                    HttpResponse response = client.execute(head);
                    statusCode[0] = response.getStatusLine().getStatusCode();
                } catch (IOException e) {
                }
            }
        });
        request.start();
        try {
            request.join();
        } catch (InterruptedException e) {
        }
        return statusCode[0];
    }

    /**
     * 取消tokentask
     */
    private void cancelTokenTask() {
        // Does nothing when no task has been started or the current one is already cancelled.
        if (mGetTokenTask != null && !mGetTokenTask.isCancelled()) {
            mGetTokenTask.cancel(true);
        }
    }

    private void getToken(HandlerBean handlerBean) {
        // Only one token task is kept at a time: any previous one is cancelled before the new one,
        // given wv and the parsed request, is started.
        cancelTokenTask();
        mGetTokenTask = new GetTokenTask(wv, handlerBean);
        mGetTokenTask.execute();
    }
}
