package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yao.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class InnerBuyServiceTest {

    private Application app;

    private Map<String, Object> services;

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MmkvProvider.getInstance().init();
        AdSdk.setConfig(AdConfig4.newBuilder().setName("key").build());
        // the SDK's config service (AdSdkInfoProvider) is not in the build yet: a config answering defaults
        Field field = ServiceLocator.class.getDeclaredField("SERVICES");
        field.setAccessible(true);
        services = (Map<String, Object>) field.get(null);
        services.put(AdConfig2.class.getName(), Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdConfig2.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? false : null));
        ServiceLocator.init(app);
    }

    @After
    public void tearDown() {
        services.clear();
    }

    /** Runs the main looper (where Volley delivers) until the answer has come or 10 s have passed. */
    private static void awaitOnMain(AtomicReference<?> answer) throws InterruptedException {
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static Product product() {
        Product product = new Product();
        product.setSkuId("vip_month");
        product.setProductName("VIP");
        return product;
    }

    @Test
    public void purchaseWhoseOrderRequestFailsEndsInTheErrorCallback() throws Exception {
        InnerBuyService service = new InnerBuyService(app);
        service.setUserId("u1");
        AtomicReference<Object> answer = new AtomicReference<>();

        // the backend address is a hidden string: the order request cannot reach a server
        service.buy(Robolectric.buildActivity(android.app.Activity.class).get(), 1, product(),
                answer::set, answer::set);
        awaitOnMain(answer);

        assertTrue(String.valueOf(answer.get()), answer.get() instanceof ApiError);
        assertEquals(-1, ((ApiError) answer.get()).getCode());

        // a payment method the service does not know is refused before any request
        AtomicReference<Object> refused = new AtomicReference<>();
        service.buy(null, 5, product(), refused::set, refused::set);
        assertTrue(refused.get() instanceof ApiError);
    }

    @Test
    public void vipIsNotGrantedWithoutTheServer() throws Exception {
        FunctionInnerBuy function = ServiceLocator.get(FunctionInnerBuy.class);
        assertTrue(function instanceof InnerBuyService);
        AtomicReference<VipStatus> answer = new AtomicReference<>();

        function.queryVipStatus(answer::set);
        awaitOnMain(answer);

        assertNotNull(answer.get());
        assertEquals(0L, answer.get().getOrderId());
        assertEquals("", answer.get().getOrderNo());
    }

    @Test
    public void createdOrderWithoutAPaymentServiceIsNotPaid() throws Exception {
        InnerBuyService service = new InnerBuyService(app);
        AtomicReference<Object> paid = new AtomicReference<>();
        AtomicReference<ApiError> failed = new AtomicReference<>();
        PurchaseCallback callback = new PurchaseCallback(service, failed::set, 1, paid::set, null);

        // the server answered the order; its pay info stops at the hidden charset name, and no pay service is there
        callback.onResponse(new JSONObject().put("", "b3JkZXI="));

        assertNull(paid.get());
        assertNotNull(failed.get());
        assertEquals(-1, failed.get().getCode());
    }
}
