package com.lorrirex.dfsphoneapp.jobs;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.lorrirex.dfsphoneapp.R;
import com.lorrirex.dfsphoneapp.ui.activity.MainPageActivity;
import com.lorrirex.dfsphoneapp.ui.activity.manage.AchievementActivity;
import com.lorrirex.dfsphoneapp.ui.activity.manage.CheckActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebModuleTest extends AssetCardSteps {

    /** What the WebView reports when a page has loaded. */
    static void pageLoaded(WebView wv, String url) {
        shadowOf(wv).getWebViewClient().onPageStarted(wv, url, null);
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
    }

    /** The page calls window.native.callHandler(json), as a loaded page would. */
    static void callHandler(WebView wv, String json) throws Exception {
        Object bridge = shadowOf(wv).getJavascriptInterface("native");
        Method m = bridge.getClass().getMethod("callHandler", String.class);
        m.setAccessible(true);
        m.invoke(bridge, json);
    }

    /** The page's first load gets userInfo(login JSON); its token request is answered through its callback. */
    static void userInfoAndToken(WebView wv) throws Exception {
        ShadowWebView web = shadowOf(wv);
        pageLoaded(wv, web.getLastLoadedUrl());
        assertEquals("javascript:userInfo(" + app().getSpUtil().getUserInfo() + ")", web.getLastLoadedUrl());
        callHandler(wv, "{\"callback\":\"onToken\"}");
        waitFor(() -> web.getLastLoadedUrl().startsWith("javascript:onToken('"));
        String js = web.getLastLoadedUrl();
        String arg = js.substring("javascript:onToken('".length(), js.length() - 2).replace("\\u0022", "\"");
        Map<?, ?> reply = new Gson().fromJson(arg, Map.class);
        assertNotNull(reply.get("deviceToken"));
        assertEquals(reply.get("token"), new Gson().fromJson(app().getSpUtil().getUserInfo(), Map.class).get("token"));
    }

    @Test
    public void achievementReportOpensAlone() throws Exception {
        AchievementActivity a = next(login("report", "123456"), AchievementActivity.class);
        WebView wv = a.findViewById(R.id.myWebView);
        assertEquals("https://app.example/DFSAPPWeb/Html/reportForm/index.html#sale?v=20240501", shadowOf(wv).getLastLoadedUrl());
        userInfoAndToken(wv);

        JsResult result = ReflectionHelpers.callConstructor(JsResult.class,
                ReflectionHelpers.ClassParameter.from(JsResult.ResultReceiver.class, (JsResult.ResultReceiver) r -> { }));
        shadowOf(wv).getWebChromeClient().onJsAlert(wv, "", "button:back", result);
        assertTrue(a.isFinishing());
    }

    @Test
    public void approvalCentreFromTile() throws Exception {
        MainPageActivity main = login("admin", "123456");
        tile(main, R.id.rl_menu_check);
        CheckActivity c = next(main, CheckActivity.class);
        WebView wv = c.findViewById(R.id.myWebView);
        String home = "https://app.vendor.example/DFSAPPWeb/Html/toExamine/index.html#checkIndex?v=20240501";
        assertEquals(home, shadowOf(wv).getLastLoadedUrl());
        userInfoAndToken(wv);

        // a page from another site, or a call that is not JSON, gets no token
        shadowOf(wv).getWebViewClient().onPageStarted(wv, "https://other.example/x.html", null);
        callHandler(wv, "{\"callback\":\"steal\"}");
        pageLoaded(wv, home);
        callHandler(wv, "not json");
        Thread.sleep(500);
        settle();
        assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith("javascript:onToken('"));

        shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "offline", home);
        assertEquals(View.VISIBLE, c.findViewById(R.id.view_reload).getVisibility());
        wv.loadUrl("about:blank");
        click(c, R.id.btn_reload);
        assertEquals(home, shadowOf(wv).getLastLoadedUrl());
        c.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:goBack()", shadowOf(wv).getLastLoadedUrl());
    }
}
