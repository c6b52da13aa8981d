/*
 * Sends JSON POSTs to the SDK API and reports each outcome on the main thread. createRequest
 * merges the caller's params with the common app and device fields, and a new worker thread writes
 * the body and reads the answer. deliver then posts the answer to the main looper.
 * reportDeviceInfo is one such request, with no callback. DeviceInfoManager must be initialized
 * first, or device_id in every body is null.
 */
package com.taltanix.lib.core;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.taltanix.lib.device.DeviceInfoManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Requests to the SDK API at AppConstants.Core.BASE_URL.
 */
public class RequestHelper {

    /**
     * Used for both connecting and reading, so a host that never answers fails after about 5 s in
     * either phase, and the callback gets status 0.
     */
    private static final int TIMEOUT_MILLIS = 5000;

    /**
     * POSTs params (may be null) with the common fields as JSON, off the main thread. The callback
     * (may be null) runs on the main thread: onSuccess with the JSON object answered, onFailure
     * with the HTTP status code, or with 0 on an I/O error.
     */
    public static void createRequest(String path, HashMap params, final RequestCallback<HashMap> callback) {
        final HashMap<String, Object> body = new HashMap<>();
        if (params != null) {
            body.putAll(params);
        }
        // The common fields are put after the caller's params, so a caller key with the same name,
        // such as app_id, is overwritten.
        body.put("app_id", AppConstants.Core.APP_ID);
        body.put("app_channel", AppConstants.Core.APP_CHANNEL);
        body.put("app_version", AppConstants.Core.APP_VERSION);
        body.put("device_type", AppConstants.Core.DEVICE_TYPE);
        body.put("device_id", DeviceInfoManager.getInstance().getDeviceId());
        // BASE_URL is read once here and captured, so a later change to BASE_URL does not redirect
        // a request already made.
        final String url = AppConstants.Core.BASE_URL + path;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MILLIS);
                    connection.setReadTimeout(TIMEOUT_MILLIS);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
                    }

                    // getResponseCode sends the request and blocks until the status line arrives
                    // or the read timeout fires.
                    int code = connection.getResponseCode();
                    // Only 2xx counts as success. For example, a 502 answer gives onFailure("HTTP
                    // 502", 502), and its body is never read.
                    if (code < 200 || code >= 300) {
                        deliver(callback, null, "HTTP " + code, code);
                        return;
                    }
                    // If the body is not a JSON object, fastjson throws, and the catch below
                    // reports it as a failure with status 0.
                    deliver(callback, JSON.parseObject(read(connection.getInputStream()), HashMap.class), null, code);
                } catch (Exception e) {
                    // toString() names the class: a timeout's message holds "SocketTimeoutException".
                    deliver(callback, null, e.toString(), 0);
                }
            }
        }).start();
    }

    /**
     * Reads the whole stream into memory in 4 KB chunks, closes it, and decodes the bytes as
     * UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * A null message selects onSuccess; any message selects onFailure. With a null callback the
     * result is dropped, and nothing is posted.
     */
    private static void deliver(final RequestCallback<HashMap> callback, final HashMap data, final String message, final int code) {
        if (callback == null) {
            return;
        }
        // Posting to the main looper makes both callbacks run on the main thread, as
        // RequestCallback promises, whichever worker produced the result.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(message, code);
                }
            }
        });
    }

    /**
     * Reports this device to the SDK API; the device id is one of the common fields.
     */
    public static void reportDeviceInfo(Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        // Sends the first-launch flag as it stands at call time; ConsentTest expects true in the
        // first report of a fresh install.
        params.put("first_launch", AppConstants.Core.isAppFirstLaunch);
        params.put("model", Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE);
        // With no callback, both the answer and any failure are dropped.
        createRequest("/member/api/device/v2/report", params, null);
    }
}
