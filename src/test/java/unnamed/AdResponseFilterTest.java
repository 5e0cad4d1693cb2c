package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdResponseFilterTest {

    private Map<String, Object> services;

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() throws Exception {
        Field field = ServiceLocator.class.getDeclaredField("SERVICES");
        field.setAccessible(true);
        services = (Map<String, Object>) field.get(null);
        List<String> blocked = Arrays.asList("ad_show", "ad_click");
        Object config = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AdConfig2.class},
                (proxy, method, args) -> "getWhiteList".equals(method.getName()) ? blocked : null);
        services.put(AdConfig2.class.getName(), config);
    }

    @After
    public void tearDown() {
        services.remove(AdConfig2.class.getName());
    }

    @Test
    public void blocksEventsOnTheConfiguredListOnly() {
        AdResponseFilter filter = new AdResponseFilter(null);
        assertTrue(filter.shouldBlock("ad_show", new JSONObject()));
        assertFalse(filter.shouldBlock("page_view", new JSONObject()));
    }

    @Test
    public void asksTheNextInterceptorWhenNotBlocked() {
        AdResponseFilter filter = new AdResponseFilter((name, data) -> "page_view".equals(name));
        assertTrue(filter.shouldBlock("page_view", new JSONObject()));
        assertFalse(filter.shouldBlock("app_start", new JSONObject()));
    }
}
