/*
 * Reads the JwtToken preference on every request, so a newly stored token is used without
 * rebuilding the client. When the token is empty, the request goes out with no Authorization
 * header.
 */
package com.galvivo.net.interceptor;

import android.text.TextUtils;

import com.galvivo.net.event.NetExceptionEvent;
import com.galvivo.utils.SPTools;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends the stored app token (JWT) as a Bearer credential and reports an HTTP 401 reply as a
 * NetExceptionEvent.
 */
public class NetAuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String jwtToken = SPTools.getInstance().getString("JwtToken", "");
        if (!TextUtils.isEmpty(jwtToken)) {
            // header() replaces any Authorization header the request already carried.
            request = request.newBuilder().header("Authorization", "Bearer " + jwtToken).build();
        }
        Response response = chain.proceed(request);
        if (response.code() == 401) {
            // The 401 reply is still returned to the caller unchanged; posting the event only lets
            // subscribers react as well.
            EventBus.getDefault().post(new NetExceptionEvent(401));
        }
        return response;
    }
}
