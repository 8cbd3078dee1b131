package com.bytedance.retrofit2;

import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.google.gson.Gson;

import game.main.HeaderItem;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the retrofit2 HTTP client that app/net/api is written against (stubs/retrofit2):
 * turns an API interface into an object whose methods build a request from their annotations,
 * send it with HttpURLConnection and parse the JSON reply with Gson into the Call's type argument.
 */
public final class Retrofit {
    private static final Gson GSON = new Gson();

    private Retrofit() {
    }

    public static <T> T create(Class<T> api) {
        return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api},
                (proxy, method, args) -> (Call<Object>) () -> execute(method, args)));
    }

    private static Object execute(Method method, Object[] args) throws IOException {
        HttpURLConnection connection = null;
        TypedByteArray body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Url) {
                    connection = (HttpURLConnection) new URL((String) args[i]).openConnection();
                    connection.setRequestMethod(method.isAnnotationPresent(POST.class) ? "POST" : "GET");
                } else if (annotation instanceof HeaderList) {
                    for (Object header : (Iterable<?>) args[i]) {
                        connection.setRequestProperty(((HeaderItem) header).name, ((HeaderItem) header).value);
                    }
                } else if (annotation instanceof Body) {
                    body = (TypedByteArray) args[i];
                }
            }
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", body.mimeType());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes());
            }
        }
        Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } finally {
            connection.disconnect();
        }
    }
}
