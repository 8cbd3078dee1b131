/*
 * Checks the SDK's traffic with the local SdkServer. One call through Rocket and five through the
 * IRocketApi service must each post one event, in call order, carrying the device id and the
 * call's arguments. With the server stopped, an open-id query must fail with
 * ApiClient.NETWORK_ERROR. queryOpenId folds the callback's two outcomes into one string, so a
 * single Done.onSuccess can collect either.
 */
package com.bytedance.ttgame.rocketapi;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.bytedance.ttgame.framework.module.spi.ServiceManager;
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.net.api.ApiClient;

public class NetworkTest extends SdkTest {
    @Test
    public void eventsReachTheServer() throws Exception {
        IRocketApi api = ServiceManager.get().getService(IRocketApi.class);
        rocket.appWillOpenUrl(Uri.parse("game://gift?id=1"), activity);
        api.onEvent("level_up", new JSONObject().put("level", 3));
        api.monitorEvent("fps", new JSONObject().put("fps", "60"), new JSONObject(), null);
        api.onEventWithAdjust("purchase", "adj1", new JSONObject());
        api.onLaunchEvent(activity);
        api.setGameInfo(app, new JSONObject().put("server", "s1"));
        // The posts can land after the calls return, so the test pumps the main looper until all
        // six have arrived; if fewer arrive within waitFor's ten seconds, the check below fails.
        waitFor(() -> server.events.size() == 6);
        List<String> names = new ArrayList<>();
        for (JsonObject event : server.events) {
            names.add(event.get("event").getAsString());
            assertEquals(rocket.getDeviceID(app), event.get("device_id").getAsString());
        }
        // Each event is expected to be named after its call: appWillOpenUrl as open_url,
        // onLaunchEvent as launch and setGameInfo as game_info; the other three use the name they
        // were given.
        assertEquals(List.of("open_url", "level_up", "fps", "purchase", "launch", "game_info"), names);
        // args holds the call's own arguments: the Uri arrives as its string and, on the next
        // line, the JSONObject arrives as a nested object.
        assertEquals("game://gift?id=1", server.events.get(0).getAsJsonArray("args").get(0).getAsString());
        assertEquals(3, server.events.get(1).getAsJsonArray("args").get(0).getAsJsonObject().get("level").getAsInt());
    }

    @Test
    public void anUnreachableServerIsAFailure() {
        // Stopping the server first means no reply comes at all, so the expected code is the
        // client's network error rather than a code the server sends back.
        server.stop();
        Done<String> openId = new Done<>();
        // 1000 is the id SdkServer gives its first new user (1000 plus the user count, 0), but
        // with the server down the query never reaches it.
        queryOpenId(rocket, 1000, openId::onSuccess);
        // The failure reaches Done through onSuccess as a string, so await returns "failed" and
        // the code instead of null.
        assertEquals("failed " + ApiClient.NETWORK_ERROR, openId.await());
    }

    /** Gives the open id, or "failed" and the code. */
    static void queryOpenId(Rocket rocket, long userId, Consumer<String> answer) {
        // Both outcomes go to the same consumer; a failure keeps only its code and drops its
        // message.
        rocket.querySdkOpenIdWithUserId(userId, new QuerySdkOpenIdCallback() {
            @Override
            public void onSuccess(String openId) {
                answer.accept(openId);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                answer.accept("failed " + errorCode);
            }
        });
    }
}
