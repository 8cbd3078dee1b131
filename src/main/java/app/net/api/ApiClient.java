/*
 * Wraps two request interfaces into three calls: post and get send a JSON body or none with device
 * and token headers, and event sends JSON without headers and drops the reply. Every request runs
 * on one shared background thread, in the order sent. The reply goes to the main looper, or a
 * NETWORK_ERROR reply when execute throws, where code 0 reaches onSuccess and any other code
 * reaches onFailed.
 */
package app.net.api;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.google.gson.Gson;

import game.main.ApiResponse;
import game.main.HeaderItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's client for its server: sends each call off the main thread and hands the reply back
 * on the main thread, a non-zero code or an unreachable server as a failure.
 */
public class ApiClient {
    /** The failure code when the server could not be reached. */
    public static final int NETWORK_ERROR = -1;

    private static final Gson GSON = new Gson();

    /**
     * One thread shared by all clients, so requests run one at a time and a slow one delays the
     * rest.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final TypedBodyApi typedBodyApi = Retrofit.create(TypedBodyApi.class);

    private final HeaderUrlApi headerUrlApi = Retrofit.create(HeaderUrlApi.class);

    private final String serverUrl;

    public final String deviceId;

    /** The logged-in user's token, sent with each account and pay request; null when logged out. */
    public volatile String token;

    public ApiClient(String serverUrl, String deviceId) {
        this.serverUrl = serverUrl;
        this.deviceId = deviceId;
    }

    /**
     * Headers and body are built here on the caller's thread, so the token sent is the one set
     * when post is called, not when the request runs.
     */
    public void post(String path, Object body, ICallback<ApiResponse> callback) {
        send(typedBodyApi.postWithHeaders(serverUrl + path, headers(), json(body)), callback);
    }

    public void get(String pathAndQuery, ICallback<ApiResponse> callback) {
        send(typedBodyApi.fetch(serverUrl + pathAndQuery, headers()), callback);
    }

    public void event(Object event) {
        send(headerUrlApi.post(serverUrl + "/event", json(event)), null);
    }

    /**
     * device_id is always sent; token only while set, so logged-out calls carry one header.
     */
    private List<HeaderItem> headers() {
        List<HeaderItem> headers = new ArrayList<>();
        headers.add(new HeaderItem("device_id", deviceId));
        if (token != null) {
            headers.add(new HeaderItem("token", token));
        }
        return headers;
    }

    private static TypedByteArray json(Object body) {
        return new TypedByteArray("application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(Call<ApiResponse> call, ICallback<ApiResponse> callback) {
        EXECUTOR.execute(() -> {
            ApiResponse response;
            try {
                response = call.execute();
            } catch (Exception e) {
                response = new ApiResponse();
                response.code = NETWORK_ERROR;
                // The exception's toString becomes the message handed to onFailed.
                response.message = String.valueOf(e);
            }
            // An effectively final copy, since the lambda below cannot capture the reassigned
            // response.
            ApiResponse reply = response;
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (reply.code == 0) {
                        callback.onSuccess(reply);
                    } else {
                        callback.onFailed(reply.code, reply.message);
                    }
                });
            }
        });
    }
}
