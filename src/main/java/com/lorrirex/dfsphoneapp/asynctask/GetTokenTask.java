/*
 * Fetches a token for a page in a WebView, saves it into the stored user info, and hands the token
 * map to a JavaScript callback named by the HandlerBean. doInBackground sends an empty request
 * under FUNCTIONCODE_GET_TOKEN and checks the business code. It parses the result into a string
 * map with Gson, adds the device id as deviceToken, and rewrites the saved user-info JSON with the
 * new token. onPostExecute runs only after a true result and passes that map, as JSON, as one
 * escaped single-quoted string argument to the callback. mResultMap carries the map from the
 * background thread to the UI thread.
 */
package com.lorrirex.dfsphoneapp.asynctask;

import android.util.Log;
import android.webkit.WebView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.reflect.TypeToken;
import com.litesuits.async.AsyncTask;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.mobile.MobileUtil;
import com.lorrirex.dfsphoneapp.DfsApplication;
import com.lorrirex.dfsphoneapp.DfsPhoneAppHttpClient;
import com.lorrirex.dfsphoneapp.config.Constants;
import com.lorrirex.dfsphoneapp.model.HandlerBean;
import com.lorrirex.dfsphoneapp.model.ServiceConfigBean;
import com.lorrirex.dfsphoneapp.util.GsonUtil;
import com.lorrirex.dfsphoneapp.util.SharePreferenceUtils;

import java.util.HashMap;

public class GetTokenTask extends AsyncTask<String, Integer, Boolean> {
    /**
     * The same key is read from the server's map and written into the stored user info.
     */
    private final String KEY_TOKEN = "token";

    private WebView mWebView;
    private HandlerBean mBean;

    /**
     * Written in doInBackground and read in onPostExecute, which reads it only when doInBackground
     * returned true after setting it.
     */
    private HashMap<String, String> mResultMap;

    public GetTokenTask(WebView webView, HandlerBean bean) {
        mWebView = webView;
        mBean = bean;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Log.d("request", map.toString());

        HashMap<String, Object> resultMap;
        try {
            DfsPhoneAppHttpClient client = new DfsPhoneAppHttpClient(mWebView.getContext(), DfsApplication.getInstance());
            ServiceConfigBean configBean = new ServiceConfigBean("2001", Constants.FUNCTIONCODE_GET_TOKEN);
            resultMap = client.verifySend(map, configBean);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // A task cancelled while the request ran returns false, so no callback is invoked.
        if (isCancelled()) {
            return false;
        }

        // Success needs a return_data entry and a business code equal to
        // Constants.BUSINESSSUCCESS_CODE; errorCode is not checked here.
        if (resultMap != null && resultMap.containsKey("return_data")) {
            DataResult result = (DataResult) resultMap.get("return_data");
            Log.d("result", String.valueOf(result.getBusinessErrorCode()));
            if (Constants.BUSINESSSUCCESS_CODE.equals(result.getBusinessErrorCode())) {
                String resultStr = result.getResult();
                try {
                    mResultMap = (HashMap) GsonUtil.fromJson(resultStr, new TypeToken<HashMap<String, String>>(){}.getType());
                    // deviceToken goes into the map sent to JavaScript; updateToken reads only the
                    // token entry.
                    mResultMap.put("deviceToken", MobileUtil.getDeviceId(DfsApplication.getInstance()));
                    updateToken(mResultMap);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            invokeJs(mBean.getCallback(), GsonUtil.toJson(mResultMap));
        }
    }

    private void updateToken(HashMap<String, String> tokenMap) throws Exception {
        if (tokenMap != null) {
            String token = tokenMap.get(KEY_TOKEN);

            SharePreferenceUtils sp = DfsApplication.getInstance().getSpUtil();
            String userInfo = sp.getUserInfo();
            ObjectMapper mapper = JsonUtil.getJsonObjectMapper();
            // The saved user info must be a JSON object; if reading it throws, doInBackground
            // returns false and JavaScript is not called. The map is read with Jackson and written
            // back with Gson.
            HashMap<String, Object> userInfoMap = mapper.readValue(userInfo, HashMap.class);
            userInfoMap.put(KEY_TOKEN, token);
            sp.setUserInfo(GsonUtil.toJson(userInfoMap));
        }
    }

    private void invokeJs(String methodName, String params) {
        // Builds a javascript: URL that calls methodName with a single single-quoted argument;
        // String.valueOf turns a null params into the text null.
        mWebView.loadUrl("javascript:" + methodName +"('" + escapeJsString(String.valueOf(params)) + "')");
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
