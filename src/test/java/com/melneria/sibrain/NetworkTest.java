/*
 * Checks SimpleHttpClient's request building and callback routing against the AppTestBase server.
 * request() assembles a POST with package, bind_id, method and the fixed parameters from
 * addParamfixation. Each test enqueues calls and awaits fields that callbacks set on OkHttp's
 * threads. One test reads the same answer both as raw JSON and as a DiscoverGroup. The other
 * drives each failure path: a 404, a type mismatch, a 400 for a body the server cannot decrypt,
 * and a refused connection after the server stops.
 */
package com.melneria.sibrain;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.melneria.data.DiscoverGroup;
import com.melneria.shipclassroom.AppTestBase;
import com.melneria.sibrain.okhttp.BaseCallback;
import com.melneria.sibrain.okhttp.SimpleHttpClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.Call;

public class NetworkTest extends AppTestBase {

    private static SimpleHttpClient.Builder request(Context context, String method) {
        // addParamfixation adds the app's fixed parameters from the context before the request is
        // switched to POST.
        return SimpleHttpClient.newBuilder().addParam("package", "kc").addParam("bind_id", "13800000000")
                .addParam("method", method).addParamfixation(context).post().url("http://api.example/");
    }

    /** Collects what a request ends in: the answer, an HTTP status or a failure. */
    private static class Result extends BaseCallback<String> {
        /**
         * Each field stays null or 0 until its callback runs, and await() polls them; error 0
         * therefore means no HTTP error yet.
         */
        String answer;
        int error;
        IOException failure;

        @Override
        public void onSuccess(String response, String tag, String event) {
            answer = response;
        }

        @Override
        public void onError(int code) {
            error = code;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            failure = e;
        }
    }

    @Test
    public void roundTripGivesTheJsonOrTheTypedAnswer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Result json = new Result();
        DiscoverGroup[] typed = new DiscoverGroup[1];
        request(app, "kc.discover.group.gets").build().enqueue(json);
        // A BaseCallback typed with DiscoverGroup receives the same answer parsed into that class.
        request(app, "kc.discover.group.gets").build().enqueue(new BaseCallback<DiscoverGroup>() {
            @Override
            public void onSuccess(DiscoverGroup group, String tag, String event) {
                typed[0] = group;
            }
        });
        // Both calls run in parallel on OkHttp's threads, so the wait ends only when both results
        // are filled.
        await(() -> json.answer != null && typed[0] != null);
        assertEquals("专注", new JSONObject(json.answer).getJSONArray("data").getJSONObject(0).getString("group_title"));
        assertEquals("专注", typed[0].data.get(0).group_title);
    }

    @Test
    public void httpErrorsAndFailuresReachTheirCallbacks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Result missing = new Result();
        // A path the server does not serve gives an HTTP 404, which goes to onError rather than
        // onFailure.
        SimpleHttpClient.newBuilder().addParam("method", "kc.my.get").addParamfixation(app).post()
                .url("http://api.example/missing").build().enqueue(missing);

        // an answer that does not fit the callback's type (my page data is no list of groups) is a failure
        IOException[] mismatch = new IOException[1];
        request(app, "kc.my.get").build().enqueue(new BaseCallback<DiscoverGroup>() {
            @Override
            public void onFailure(Call call, IOException e) {
                mismatch[0] = e;
            }
        });
        await(() -> mismatch[0] != null);

        // without the setting the key in the code is used, which the server cannot decrypt
        System.clearProperty("sibrain.publickey");
        Result undecryptable = new Result();
        request(app, "kc.my.get").build().enqueue(undecryptable);
        // Both errors are awaited together because they arrive in no fixed order.
        await(() -> missing.error != 0 && undecryptable.error != 0);
        assertEquals(404, missing.error);
        assertEquals(400, undecryptable.error);

        // With the server stopped the connection is refused, which OkHttp reports through
        // onFailure with an IOException.
        server.stop();
        Result refused = new Result();
        request(app, "kc.my.get").build().enqueue(refused);
        await(() -> refused.failure != null);
    }
}
