package com.pellatro.moa.millionsofallies.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts forms to the server. Its answers are {"code":200,"msg":"...","data":...}: code 200 is
 * success, any other code a refusal.
 */
public class OkGoUtil {

    public static final int CODE_SUCCESS = 200;

    /** The app's one HTTP client, shared with the poster pictures. */
    public static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static HashMap<String, String> getMap() {
        return new HashMap<>();
    }

    /**
     * Posts map as a form to url and calls back on the main thread: onSuccess when the answer
     * says success, onException with the answer when the server refuses, onError when the request
     * fails or the answer is no envelope. isShow is accepted as callers pass it and has no effect.
     */
    public static void post(Context context, String url, Map<String, String> map, boolean isShow,
                            final OkGoInterface callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    final String result = response.body().string();
                    final boolean success = new JSONObject(result).optInt("code") == CODE_SUCCESS;
                    handler.post(() -> {
                        if (success) {
                            callback.onSuccess(result, call, response);
                        } else {
                            callback.onException(result);
                        }
                    });
                } catch (Exception e) {
                    handler.post(() -> callback.onError(call, response, e));
                }
            }
        });
    }
}
