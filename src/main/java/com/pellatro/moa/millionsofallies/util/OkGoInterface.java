package com.pellatro.moa.millionsofallies.util;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callbacks of OkGoUtil.post, called on the main thread.
 */
public interface OkGoInterface {

    //服务器返回成功
    void onSuccess(String result, Call call, Response response);

    //请求失败
    void onError(Call call, Response response, Exception e);

    //服务器拒绝, result is the whole answer
    void onException(String result);
}
