/*
 * Posts a DataParam as UTF-8 JSON to one URL and maps the reply body to a DataResult, blocking the
 * calling thread. send opens and disconnects its own connection each time. Every non-200 status,
 * exception or null result goes through fail, so callers check the error code instead of catching.
 * An instance holds only its URL and two timeouts.
 */
package com.lorrirex.common.net.http;

import com.lorrirex.common.data.DataParam;
import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.JsonUtil;
import com.lorrirex.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 JSON 方式 POST 一个 DataParam 并取回 DataResult (阻塞, 在后台线程调用).
 * 网络层失败不抛异常, 返回 errorCode "9999" 和原因.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";
    private final String mUrl;
    private final int mConnectTimeout;
    private final int mReadTimeout;

    public HttpClient(String url) {
        // Both timeouts default to 30000 milliseconds.
        this(url, 30000, 30000);
    }

    public HttpClient(String url, int connectTimeout, int readTimeout) {
        mUrl = url;
        mConnectTimeout = connectTimeout;
        mReadTimeout = readTimeout;
    }

    public DataResult send(DataParam param) {
        HttpURLConnection conn = null;
        try {
            // Serializing first means a mapping error fails before any connection exists, leaving
            // conn null for finally.
            byte[] body = JsonUtil.getJsonObjectMapper().writeValueAsString(param).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(mConnectTimeout);
            conn.setReadTimeout(mReadTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            // The Content-Length comes from the already encoded bytes, so the body is streamed
            // without being buffered by the connection.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();

            int code = conn.getResponseCode();
            // Only 200 counts as success; any other status, other 2xx codes included, skips
            // reading the body.
            if (code != HttpURLConnection.HTTP_OK)
                return fail("HTTP " + code + " " + conn.getResponseMessage());
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1)
                reply.write(buffer, 0, len);
            in.close();
            DataResult result = JsonUtil.getJsonObjectMapper().readValue(reply.toByteArray(), DataResult.class);
            // A null from the mapper, as for a body of JSON null, is reported as "empty reply".
            return result != null ? result : fail("empty reply");
        } catch (Exception e) {
            return fail(e.toString());
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    private DataResult fail(String reason) {
        Logger.w(TAG, mUrl + ": " + reason);
        return new DataResult("9999", reason);
    }
}
