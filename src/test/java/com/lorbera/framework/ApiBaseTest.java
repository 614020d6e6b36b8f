/*
 * Exercises the two request helpers, ApiBase and ApiBase2, against a local mock HTTP server that
 * each test primes with replies before making a call. Each callback writes its parsed model, or a
 * "code:message" string on failure, into an AtomicReference that the test waits on before
 * asserting. The last two tests check other paths. A bare 503 reaches subscribers of the default
 * EventBus instead of either callback method. HttpComponent.download reports an HTTP error status
 * through onFail.
 */
package com.lorbera.framework;

import com.lorbera.framework.api.ApiOther;
import com.lorbera.framework.config.BaseRequestConst;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.model.AliyunOssAuthModel;
import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.net.RequestEntityBuilder2;
import com.solrerel.government.LocalServer;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiBaseTest {

    @Rule
    public LocalServer local = new LocalServer();

    /** The callback's type argument must stand on the interface itself, as the app's callbacks do. */
    static ApiBase.ResponseMoldel<AliyunOssAuthModel> callback(final AtomicReference<Object> value) {
        // Both outcomes land in the same reference, so tests tell them apart by type. onSuccess
        // stores the model object, and onFailure stores one string such as "1003:参数错误", which
        // assertions compare whole.
        return new ApiBase.ResponseMoldel<AliyunOssAuthModel>() {
            @Override
            public void onSuccess(AliyunOssAuthModel t) {
                value.set(t);
            }

            @Override
            public void onFailure(int code, String message) {
                value.set(code + ":" + message);
            }
        };
    }

    /**
     * Keeps only the most recent EventCenter it receives, because each event overwrites the
     * previous one.
     */
    public static class Subscriber {
        final AtomicReference<EventCenter> event = new AtomicReference<>();

        @Subscribe
        public void onEvent(EventCenter e) {
            event.set(e);
        }
    }

    @Test
    public void apiBase2PostIsSignedAndParsedIntoTheCallbackType() throws Exception {
        local.reply("{\"code\":1000,\"info\":\"\",\"result\":{\"authorization\":{\"dir\":\"document/\",\"host\":\"http://oss\"}}}");
        final AtomicReference<AliyunOssAuthModel> model = new AtomicReference<>();
        ApiOther.getAliyunOSSAuthorization(RuntimeEnvironment.getApplication(), new ApiBase.ResponseMoldel<AliyunOssAuthModel>() {
            @Override
            public void onSuccess(AliyunOssAuthModel data) {
                model.set(data);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        // The callback arrives asynchronously, so the model is awaited before reading it.
        // takeRequest then returns the request the mock server recorded.
        LocalServer.await(() -> model.get() != null);
        assertEquals("document/", model.get().getAuthorization().getDir());
        RecordedRequest request = local.server.takeRequest();
        assertEquals("/sx/government/Other/getAliyunOSSAuthorization", request.getPath());
        String body = request.getBody().readUtf8();
        // sign = upper-case MD5 of the sorted key+value pairs: "dir" + "document/"
        assertTrue(body, body.contains("sign=6D0A414C3D4192FD205035F5A1EB6AA7"));
    }

    @Test
    public void apiBasePostParsesStatusReply() throws Exception {
        // This body uses the status/result shape instead of code/info. The test expects
        // status.code 200 to count as success and the nested result to be parsed into the
        // callback's model type.
        local.reply("{\"status\":{\"code\":200,\"message\":\"\"},\"result\":{\"authorization\":{\"host\":\"http://oss\"}}}");
        AtomicReference<Object> result = new AtomicReference<>();
        ApiBase.post(null, BaseRequestConst.HOST_SERVER + "/any", new HashMap<String, Object>(), callback(result));
        LocalServer.await(() -> result.get() != null);
        assertEquals("http://oss", ((AliyunOssAuthModel) result.get()).getAuthorization().getHost());
    }

    @Test
    public void serverErrorCodesReachOnFailureWithTheServersText() throws Exception {
        // Two replies are queued and consumed in order: the first answers the ApiBase2 call and
        // the second the ApiBase call. The two posts below must therefore stay in this order.
        local.reply("{\"code\":1003,\"info\":\"参数错误\"}");
        local.reply("{\"status\":{\"code\":500,\"message\":\"服务错误\"},\"result\":null}");
        AtomicReference<Object> result2 = new AtomicReference<>();
        ApiBase2.post(RuntimeEnvironment.getApplication(), BaseRequestConst.HOST_SERVER + "/a", RequestEntityBuilder2.build(null), callback(result2));
        LocalServer.await(() -> result2.get() != null);
        assertEquals("1003:参数错误", result2.get());
        AtomicReference<Object> result = new AtomicReference<>();
        ApiBase.post(null, BaseRequestConst.HOST_SERVER + "/b", new HashMap<String, Object>(), callback(result));
        LocalServer.await(() -> result.get() != null);
        assertEquals("500:服务错误", result.get());
    }

    @Test
    public void http503PostsTheServerDownEventInsteadOfACallback() throws Exception {
        // A 503 with no body. The test expects no callback at all, only an EventCenter with code
        // -3 and null data on the default bus.
        local.server.enqueue(new MockResponse().setResponseCode(503));
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        AtomicReference<Object> result = new AtomicReference<>();
        ApiBase2.post(RuntimeEnvironment.getApplication(), BaseRequestConst.HOST_SERVER + "/c", new HashMap<String, Object>(), callback(result));
        LocalServer.await(() -> subscriber.event.get() != null);
        // The default bus is process-wide, so unregistering keeps this subscriber from collecting
        // events posted in later tests.
        EventBus.getDefault().unregister(subscriber);
        assertEquals(-3, subscriber.event.get().getEventCode());
        assertNull(subscriber.event.get().getData());
        assertNull(result.get());
    }

    @Test
    public void aDownloadAnsweredWithAnErrorStatusFails() throws Exception {
        // A 404 with a body must end in onFail with the text "HTTP 404", not in onSuccess with a
        // File.
        local.server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
        AtomicReference<Object> result = new AtomicReference<>();
        HttpComponent.download(this, local.server.url("/files/a.pdf").toString(),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.pdf"), new HttpComponent.DownloadCallback() {
                    @Override
                    public void onProgress(int progress, long downloaded, long length) {
                    }

                    @Override
                    public void onSuccess(File file) {
                        result.set(file);
                    }

                    @Override
                    public void onFail(String errInfo) {
                        result.set(errInfo);
                    }
                });
        LocalServer.await(() -> result.get() != null);
        assertEquals("HTTP 404", result.get());
    }
}
