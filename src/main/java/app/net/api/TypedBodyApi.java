/*
 * Retrofit service whose two calls each take the full request URL at call time and send a header
 * list built by the caller.
 */
package app.net.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedByteArray;

import game.main.HeaderItem;
import game.main.ApiResponse;

import java.util.List;

/**
 * Retrofit service for GET and raw-body POST requests with headers to dynamic URLs.
 */
public interface TypedBodyApi {

    /**
     * POST sends the given byte array as the request body, alongside the headers.
     */
    @POST
    Call<ApiResponse> postWithHeaders(@Url String url, @HeaderList List<HeaderItem> headers, @Body TypedByteArray body);

    /**
     * GET sends no body, only the URL and the headers.
     */
    @GET
    Call<ApiResponse> fetch(@Url String url, @HeaderList List<HeaderItem> headers);
}
