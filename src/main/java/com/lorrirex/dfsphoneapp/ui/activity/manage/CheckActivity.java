/*
 * Shows a vehicle-check web page in a WebView and links it to native code. onCreate injects the
 * views, configures the WebView, then loads a fixed page address behind a loading dialog; the
 * first finished load closes that dialog and passes the stored user info into the page. Two inner
 * client classes handle navigation, errors and progress, sharing the url, mLoadSuccess and
 * mPageUrl fields with the activity. The page's JavaScript bridge named native starts a token task
 * only while the shown page has the home address's origin, and confirm or alert texts with set
 * prefixes close the dialog or the screen.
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
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "检车"
 */
public class CheckActivity extends DfsAppBaseFragmentActivity {

    @InjectView(R.id.myWebView)
    WebView wv;
    @InjectView(R.id.view_reload)
    View view_reload;
    /**
     * 接收传入的参数
     */
    private HashMap param;
    /**
     * Holds the address that the reload button loads; each link followed through
     * shouldOverrideUrlLoading replaces it.
     */
    private String url;
    /**
     * 初始状态值
     */
    private HashMap<String, Object> main_sendparams = new HashMap<String, Object>();
    /**
     * 首次加载完成时关闭等待框并传入用户信息
     */
    private boolean topFlag = true;

    @OnClick(R.id.btn_reload)
    void ReloadUrl() {
        // Reloads whatever address url holds at the time of the click.
        wv.loadUrl(url);
    }
    /**
     * 是否加载成功 加载成功后不显示重新加载按钮
     */
    private boolean mLoadSuccess = true;
    /**
     * Only the latest token task is kept, so it can be cancelled when a new one starts or when the
     * activity is destroyed.
     */
    private GetTokenTask mGetTokenTask;
    /**
     * 应用首页地址,用于判断当前页面是否来自同一站点
     */
    private volatile Uri mHomeUri;
    /**
     * 当前正在显示的页面地址
     */
    private volatile String mPageUrl;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only code 1 and unknown codes close the loading dialog; -1, 0 and 2 do nothing.
            // onJsConfirm posts code 1, so a page confirm starting with action:: closes the
            // dialog. The message's obj is not read here.
            switch (msg.what) {
                case -1:
                    break;
                case 0:
                    break;
                case 1:
                    dismissLoadingDialog();
                    break;
                case 2:
                    break;
                default:
                    dismissLoadingDialog();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check);
        // Injection must come first because initViews configures wv. initViews then runs before
        // initDatas, so the clients and the bridge are in place before the first loadUrl.
        ButterKnife.inject(this);
        initViews();
        initDatas();
        initEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a token task left running when the screen closes.
        cancelTokenTask();
    }

    @Override
    protected void initViews() {
        String title="";
        initTopBarForLeft(title);
        // The launch extra is optional. When present, it is a HashMap under intentextra_nametag.
        // Its webview_url must exist, or toString throws. Its main_sendparams, if given, replaces
        // the empty default map.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Serializable extra = bundle.getSerializable("intentextra_nametag");
            if (extra != null) {
                param = (HashMap) extra;
                // The url set here does not last: initDatas runs next and overwrites it with the
                // fixed home address.
                url = param.get("webview_url").toString();
                Object sendparams = param.get("main_sendparams");
                if (sendparams != null) {
                    main_sendparams = (HashMap<String, Object>) param.get("main_sendparams");
                }

            }
        }
        wv.getSettings().setAllowFileAccess(true);
        //本地存储
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setDatabaseEnabled(true);
        //启用JavaScript
        wv.getSettings().setJavaScriptEnabled(true);
        //支持缩放
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        //不使用缓存
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置默认编码
        wv.getSettings().setDefaultTextEncodingName("UTF-8");
        //在webview内处理页面跳转
        wv.setWebViewClient(new DetailWebViewClient());
        //enable alert
        wv.setWebChromeClient(new DetailWebChromeClient());

        // JS交互接口
        wv.addJavascriptInterface(new Object() {
            // WebView calls bridge methods on its own background thread, which is why mPageUrl and
            // mHomeUri are volatile. A call from a page off the home origin is dropped. JSON that
            // fails to parse is logged and ignored. Otherwise a new token task replaces any
            // earlier one.
            @JavascriptInterface
            public void callHandler(String json) {
                if (!isHomeOrigin(mPageUrl)) {
                    return;
                }
                HandlerBean handlerBean = null;
                try {
                    handlerBean = GsonUtil.fromJson(json, HandlerBean.class);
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
        //显示等待框,页面加载完毕后关闭
        url = "https://app.vendor.example/DFSAPPWeb/Html/toExamine/index.html#checkIndex?v=" + mApplication.getSpUtil().getHtmlVersion();
        // This address becomes the origin that the bridge checks every call against.
        mHomeUri = Uri.parse(url);
        showLoadingDialog(R.string.loading);
        wv.loadUrl(url);
    }

    // 回退键入钩
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is passed to the page's goBack() script instead of closing the activity, so leaving
        // depends on the page, for example through an alert starting with button. Menu presses are
        // swallowed, and other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 调用网页中JavaScript的方法
            wv.loadUrl("javascript:goBack()");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * 挑选的车型和配置
     */
    private String genCarConfigJsonData(HashMap<String, Object> main_sendparams) {

        // Result shape: {"PRINT_CODE":…,"EMP_NAME":…,"DATA":[{"CARCONFIG":[{LOOKUP_VALUE_NAME,
        // LOOKUP_VALUE_CODE, CONFIG_VALUE, CAR_TYPE_CN}, …]}, …]}. It is null when main_sendparams
        // is null or a JSONException occurs.
        String jsonData = null;
        JSONObject json = new JSONObject();
        try {
            if (main_sendparams != null) {
                // PRINT_CODE and EMP_NAME must both be present. A missing one makes toString throw
                // a NullPointerException, which the JSONException catch does not handle.
                String PRINT_CODE = main_sendparams.get("PRINT_CODE").toString();
                String EMP_NAME = main_sendparams.get("EMP_NAME").toString();
                json.put("PRINT_CODE", PRINT_CODE);
                json.put("EMP_NAME", EMP_NAME);
                Object DATA = main_sendparams.get("DATA");
                JSONArray datas = new JSONArray();
                // DATA is added before it is filled, so the key still appears as an empty array
                // when the map has no DATA or an empty list.
                json.put("DATA", datas);
                if (DATA != null) {
                    ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) DATA;
                    if (dataList != null && dataList.size() > 0) {
                        int size = dataList.size();
                        for (int i = 0; i < size; i++) {
                            // Each DATA entry yields one object with its own CARCONFIG array, even
                            // if the entry has no configs. For example, two entries where the
                            // second lacks CARCONFIG give [{"CARCONFIG":[…]},{"CARCONFIG":[]}].
                            JSONObject carconfig = new JSONObject();
                            JSONArray configArray = new JSONArray();
                            carconfig.put("CARCONFIG", configArray);
                            datas.put(carconfig);
                            HashMap<String, Object> data = dataList.get(i);

                            ArrayList<HashMap<String, String>> CARCONFIGS = (ArrayList<HashMap<String, String>>) data.get("CARCONFIG");
                            if (CARCONFIGS != null && CARCONFIGS.size() > 0) {
                                int configs = CARCONFIGS.size();
                                for (int j = 0; j < configs; j++) {
                                    HashMap<String, String> config = CARCONFIGS.get(j);
                                    String LOOKUP_VALUE_NAME = config.get("LOOKUP_VALUE_NAME");
                                    String LOOKUP_VALUE_CODE = config.get("LOOKUP_VALUE_CODE");
                                    String CONFIG_VALUE = config.get("CONFIG_VALUE");
                                    String CAR_TYPE_CN = config.get("CAR_TYPE_CN");
                                    JSONObject jsonConfig = new JSONObject();
                                    jsonConfig.put("LOOKUP_VALUE_NAME", LOOKUP_VALUE_NAME);
                                    jsonConfig.put("LOOKUP_VALUE_CODE", LOOKUP_VALUE_CODE);
                                    jsonConfig.put("CONFIG_VALUE", CONFIG_VALUE);
                                    jsonConfig.put("CAR_TYPE_CN", CAR_TYPE_CN);
                                    configArray.put(jsonConfig);
                                }
                            }
                        }
                    }
                }
                jsonData = json.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * 返回url地址的响应状态码
     */
    private int getRespStatus(final String url) {
        // -1 means the HEAD request threw an IOException. Otherwise this is the HTTP status, e.g.
        // 404. The request runs on its own thread, since Android refuses network calls on the UI
        // thread, and this waits for it.
        final int[] status = {-1};
        Thread request = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpHead head = new HttpHead(url);
                    HttpClient client = new DefaultHttpClient();
                    HttpResponse resp = client.execute(head);
                    status[0] = resp.getStatusLine().getStatusCode();
                } catch (IOException e) {

                }
            }
        });
        // join makes the call synchronous. The caller, here a WebView navigation callback on the
        // UI thread, waits until the HEAD request ends. An interrupt returns whatever status holds
        // then, which is -1 if none was set.
        request.start();
        try {
            request.join();
        } catch (InterruptedException e) {
        }
        return status[0];
    }

    private boolean isHomeOrigin(String pageUrl) {
        Uri home = mHomeUri;
        // A null page address, or a home address without scheme or host, never matches.
        if (pageUrl == null || home == null || home.getScheme() == null || home.getHost() == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        // Scheme and host are compared ignoring case, and ports exactly. Uri.getPort gives -1 when
        // no port is written, so a page that names port 443 explicitly fails against a home
        // address without one (443 vs -1).
        return home.getScheme().equalsIgnoreCase(page.getScheme())
                && home.getHost().equalsIgnoreCase(page.getHost())
                && home.getPort() == page.getPort();
    }

    private void cancelTokenTask() {
        // Does nothing when no task was started or the last one is already cancelled.
        if (mGetTokenTask != null && !mGetTokenTask.isCancelled()) {
            mGetTokenTask.cancel(true);
        }
    }

    private void getToken(HandlerBean bean) {
        cancelTokenTask();
        // The previous task is cancelled first, so the field always tracks the newest request. The
        // task is given the WebView and the parsed request.
        mGetTokenTask = new GetTokenTask(wv, bean);
        mGetTokenTask.execute();
    }

    /**
     * Keeps navigation inside this WebView and records the current page address and load failures
     * for the reload view.
     */
    class DetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String ruls) {
            Log.d("loadUrl", ruls);
            if (url.startsWith("http://") && getRespStatus(url) == HttpURLConnection.HTTP_NOT_FOUND) {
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
            // Any load error shows the reload view and clears mLoadSuccess, which
            // onProgressChanged reads when progress reaches 100.
            view_reload.setVisibility(View.VISIBLE);
            mLoadSuccess = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded at both start and finish so the bridge's origin check follows the page
            // currently shown.
            mPageUrl = url;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mPageUrl = url;
            // topFlag limits this to the first finished load: the dialog from initDatas closes and
            // the stored user info is passed to the page's userInfo function. The info string is
            // inserted into the script as it is, so it must be a valid JavaScript expression such
            // as a JSON object.
            if (topFlag) {
                dismissLoadingDialog();

                String userInfo = mApplication.getSpUtil().getUserInfo();

                wv.loadUrl("javascript:userInfo(" + userInfo + ")");

                topFlag = false;
            }
        }
    }

    class DetailWebChromeClient extends WebChromeClient {
        /**
         * 两次加载完成回调之间的最小间隔,间隔过短时不处理
         */
        long before = System.currentTimeMillis();
        long current;
        /**
         * Milliseconds.
         */
        final long DELAY = 100;

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // A confirm text such as action::abc sends abc to the handler as code 1, which closes
            // the loading dialog. replace removes every action:: occurrence, not only the prefix.
            if (message != null && message.startsWith("action::")) {
                String params = message.replace("action::", "");
                Log.i("my", "message:" + params);
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = params;
                    handler.sendMessage(msg);
                }
            }
            // Every confirm is answered with cancel and reported as handled, so no dialog shows
            // and the page's confirm() returns false.
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            // An alert whose text starts with button closes the activity and is confirmed so the
            // script resumes. Other alerts get the default handling.
            if (message != null && message.startsWith("button")) {
                finish();
                result.confirm();
                return true;
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                Log.d("onProgressChanged", ">>>>" + newProgress);

                current = System.currentTimeMillis();
                // Calls less than DELAY ms after the last handled one, or after this client was
                // created, are ignored. Handled at 1000, a call at 1050 is skipped (50 < 100), and
                // one at 1120 is handled.
                if (current - before >= DELAY) {
                    // The first full load after an error shows the reload view. mLoadSuccess is
                    // then reset, so the next full load hides it unless another error occurs.
                    if (mLoadSuccess) {
                        view_reload.setVisibility(View.GONE);
                    } else {
                        view_reload.setVisibility(View.VISIBLE);
                    }
                    mLoadSuccess = true;
                    before = current;
                }
            }
        }
    }

}
