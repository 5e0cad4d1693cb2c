package unnamed;

import com.android.encode.encode24.GZEncodeUtils;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.ClientError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.NoCache;
import com.syvetor.basis.net.CommonServerError;
import com.yao.guang.adcore.ad.data.pb.GlobalConfigBeanPb;
import com.yao.guang.base.net.YGServerError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class NetRequestsTest {

    private static final int SUCCESS = 0;

    /** Runs the main looper (where Volley delivers) until the answer has come or 10 s have passed. */
    private static void awaitOnMain(AtomicReference<?> answer) throws InterruptedException {
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void stringRequestGoesOverOkHttpStackAndDeliversTheBody() throws Exception {
        try (LoopbackServer server = new LoopbackServer("steps:1200")) {
            RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new OkHttpStack(new OkHttpClient())));
            queue.start();
            AtomicReference<Object> answer = new AtomicReference<>();
            queue.add(new StringRequest(Request.Method.GET, server.url(), answer::set, answer::set));
            awaitOnMain(answer);
            assertEquals("steps:1200", answer.get());

            AtomicReference<Object> posted = new AtomicReference<>();
            queue.add(new StringRequest(Request.Method.POST, server.url(), posted::set, posted::set));
            awaitOnMain(posted);
            queue.stop();
            assertEquals("steps:1200", posted.get());
        }
    }

    @Test
    public void signedJsonRequestSendsItsBodyGzipped() throws Exception {
        JSONObject params = new JSONObject().put("step", 1200);
        SignedJsonRequest request = new SignedJsonRequest(Request.Method.POST, "http://127.0.0.1/api", params,
                "{}", response -> { }, error -> { });

        byte[] body = request.getBody();
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body));
        assertEquals(params.toString(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void serverCodeOtherThanSuccessReachesTheErrorListenerAsServerError() throws Exception {
        AtomicReference<VolleyError> error = new AtomicReference<>();
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, "http://127.0.0.1/api", new JSONObject(),
                "{}", response -> fail("not a success"), error::set, SUCCESS);

        // the answer's code and message keys are hidden strings: both read the one key ""
        request.deliverResponse(new JSONObject().put("", 5));

        assertTrue(error.get() instanceof YGServerError);
        assertEquals(5, ((YGServerError) error.get()).getErrorCode());
    }

    @Test
    public void successCodeReachesTheSuccessListener() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, "http://127.0.0.1/api", new JSONObject(),
                "{}", response -> answer.set(String.valueOf(response)), answer::set, SUCCESS);

        request.deliverResponse(new JSONObject().put("", SUCCESS));

        // the data key is the same hidden "" key, which holds the code, not an object
        assertEquals("null", answer.get());
    }

    @Test
    public void apiJsonRequestStopsAtTheHiddenHeaderNameWithAnError() throws Exception {
        try (LoopbackServer server = new LoopbackServer("{\"\":0}")) {
            RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new OkHttpStack(new OkHttpClient())));
            queue.start();
            AtomicReference<Object> answer = new AtomicReference<>();
            queue.add(new ApiJsonRequest(Request.Method.POST, server.url(), new JSONObject(), "{}",
                    response -> answer.set("success"), answer::set));

            awaitOnMain(answer);
            queue.stop();
            // the token header's name is a hidden string (""), which OkHttp refuses: the answer is an error
            assertTrue(String.valueOf(answer.get()), answer.get() instanceof VolleyError);
        }
    }

    @Test
    public void apiJsonRequestWithoutATokenGoesWithoutTheTokenHeader() throws Exception {
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, "http://127.0.0.1/api", new JSONObject(),
                null, response -> fail("not sent"), error -> fail("not sent"));
        assertTrue(request.getHeaders().isEmpty());
    }

    @Test
    public void loggingRetryPolicyRetriesUpToItsLimitThenGivesUp() throws Exception {
        LoggingRetryPolicy policy = new LoggingRetryPolicy(1000, 1, 2f);
        VolleyError timeout = new VolleyError("timeout");

        policy.retry(timeout);
        assertEquals(1, policy.getCurrentRetryCount());
        assertEquals(3000, policy.getCurrentTimeout());
        try {
            policy.retry(timeout);
            fail("second retry should give up");
        } catch (VolleyError e) {
            assertEquals(timeout, e);
        }
    }

    @Test
    public void cacheHeaderInterceptorLeavesAnUntaggedResponseAsItCame() throws Exception {
        try (LoopbackServer server = new LoopbackServer("ok")) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new CacheHeaderInterceptor()).build();
            okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url(server.url()).build()).execute();

            assertEquals("max-age=60", response.header("Cache-Control"));
            assertEquals("ok", response.body().string());
        }
    }

    @Test
    public void apiClientPostsTheJsonAndHandsTheServerStatusToTheErrorListener() throws Exception {
        try (LoopbackServer server = new LoopbackServer("{\"\":{\"\":3}}")) {
            AtomicReference<Object> answer = new AtomicReference<>();
            CountDownLatch done = new CountDownLatch(1);
            JSONObject body = new JSONObject().put("step", 1200);
            DebugConfig.isDebug(); // read once on the main thread, as the app's start does

            ApiClient.postJson(server.url(), body, response -> { answer.set(response); done.countDown(); },
                    error -> { answer.set(error); done.countDown(); });

            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(body.toString(), GZEncodeUtils.aDe3(new String(server.lastBody, StandardCharsets.UTF_8)));
            CommonServerError error = (CommonServerError) answer.get();
            assertEquals(3, error.getStatus());
            assertEquals(3, error.getErrorCode());
        }
    }

    @Test
    public void adSourceJsonRequestTakesAGetWithoutABody() {
        ApiJsonRequest2 request = new ApiJsonRequest2(Request.Method.GET, "http://127.0.0.1/api", null,
                response -> { }, error -> { });
        assertEquals(Request.Method.GET, request.getMethod());
    }

    @Test
    public void orderedJsonWritesValuesInTheOrderTheyWereAdded() throws Exception {
        JsonObjectWrapper object = new JsonObjectWrapper().put("z", 1).put("a", "x\"y");
        JsonArrayWrapper array = new JsonArrayWrapper(java.util.Arrays.asList(object, 2.5, null));

        assertEquals("[{\"z\":1,\"a\":\"x\\\"y\"},2.5,null]", array.toString());
        JsonArrayWrapper names = new JsonArrayWrapper(java.util.Arrays.asList("k2", "k1"));
        assertEquals("{\"k2\":1,\"k1\":2}",
                new JsonArrayWrapper(java.util.Arrays.asList(1, 2)).zipToObject(names).toString());
    }

    /**
     * The SDK's protobuf request (as GlobalConfigApi sends it): its authorization header goes out under a hidden
     * (empty) name, which the server refuses, so the caller hears a client error.
     */
    @Test
    public void protobufRequestStopsAtTheHiddenHeaderNameWithAnError() throws Exception {
        try (LoopbackServer server = new LoopbackServer("")) {
            // the SDK's start hands it its config; signing reads the app secret from it
            AdSdk.setConfig(AdConfigManager.getInstance().getConfig(new AdSdkParams()));
            AtomicReference<Object> answer = new AtomicReference<>();
            ProtobufRequest<?> request = (ProtobufRequest<?>) ProtobufRequest.createBuilder(
                            RuntimeEnvironment.getApplication(), GlobalConfigBeanPb.Resp.getDefaultInstance())
                    .setRequestMessage(GlobalConfigBeanPb.Req.getDefaultInstance())
                    .setUrl(server.url())
                    .setListener(response -> answer.set("success"))
                    .setErrorListener(answer::set)
                    .build();
            request.send();

            awaitOnMain(answer);
            assertTrue(String.valueOf(answer.get()), answer.get() instanceof ClientError);
        }
    }
}
