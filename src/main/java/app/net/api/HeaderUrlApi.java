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
 * Retrofit service for GET requests with headers and raw-body POST requests to dynamic URLs.
 */
public interface HeaderUrlApi {

    /**
     * The full request address comes from the url argument, so the service needs no fixed path;
     * each list entry is sent as a header.
     */
    @GET
    Call<ApiResponse> fetch(@Url String url, @HeaderList List<HeaderItem> headers);

    /**
     * Sends the byte array unchanged as the request body, with no extra headers.
     */
    @POST
    Call<ApiResponse> post(@Url String url, @Body TypedByteArray body);
}
