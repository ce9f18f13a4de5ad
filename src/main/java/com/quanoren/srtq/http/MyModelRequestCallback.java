package com.quanoren.srtq.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanoren.srtq.event.LoginEvent;
import com.quanoren.srtq.util.MyLog;
import com.quanoren.srtq.util.RDZToast;
import com.sd.lib.http.Response;
import com.sd.lib.http.callback.RequestCallback;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses an answer {"code":..,"msg":..,...} into T (taken from the anonymous subclass' type
 * argument). Code 200 gives onMySuccess; any other code gives onMyErrorStatus, and 401 (token no
 * longer valid) also posts LoginEvent. No answer or an unreadable one gives onError. All on the
 * main thread.
 */
public class MyModelRequestCallback<T> extends RequestCallback {
    private static final Gson GSON = new Gson();

    @Override
    public final void onSuccess(Response response) {
        int code;
        String msg;
        T model = null;
        try {
            JsonObject obj = JsonParser.parseString(response.getBody()).getAsJsonObject();
            code = obj.get("code").getAsInt();
            JsonElement m = obj.get("msg");
            msg = m == null || m.isJsonNull() ? "" : m.getAsString();
            if (code == 200) {
                Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                model = GSON.fromJson(obj, type);
            }
        } catch (Exception e) {
            onError(e);
            return;
        }
        if (code == 200) {
            onMySuccess(model);
        } else {
            onMyErrorStatus(code, msg);
            if (code == 401) {
                EventBus.getDefault().post(new LoginEvent());
            }
        }
    }

    public void onMySuccess(T model) {
    }

    public void onMyErrorStatus(int code, String msg) {
        MyLog.i("http", "status " + code + " " + msg);
        RDZToast.showToast(msg);
    }

    @Override
    public void onError(Exception e) {
        MyLog.e("http", "request failed: " + e);
        RDZToast.showToast("网络请求失败");
    }
}
