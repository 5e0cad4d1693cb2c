package unnamed;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the SDK's services by their type: each type has one implementation, created on first use and attached
 * to the Application given to {@link #init}.
 */
public final class ServiceLocator {

    /**
     * Service type → implementing class, both by class name (an implementation may be absent from a build).
     */
    private static final Map<String, String> IMPLEMENTATIONS = new HashMap<>();

    static {
        IMPLEMENTATIONS.put("unnamed.AdConfig2", "unnamed.AdSdkInfoProvider");
        IMPLEMENTATIONS.put("unnamed.AdConfigService", "unnamed.AppBootstrap");
        IMPLEMENTATIONS.put("unnamed.LoginPayApi", "unnamed.WxLoginPayManager");
        IMPLEMENTATIONS.put("unnamed.UserService", "unnamed.UserSessionManager");
        IMPLEMENTATIONS.put("unnamed.AdConstants2", "unnamed.DailyFlagRepository");
        IMPLEMENTATIONS.put("com.yao.guang.base.services.function.FunctionInnerBuy", "unnamed.InnerBuyService");
        IMPLEMENTATIONS.put("unnamed.StatUploader", "unnamed.StatUploader");
    }

    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();
    private static volatile Application application;

    private ServiceLocator() {
    }

    /**
     * Attaches every service to the Application.
     */
    public static void init(Application app) {
        application = app;
        for (String type : IMPLEMENTATIONS.keySet()) {
            Object service = SERVICES.get(type);
            if (service == null) {
                lookup(type);
            } else {
                attach(service);
            }
        }
    }

    public static <T> T get(Class<T> type) {
        return type.cast(lookup(type.getName()));
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    private static Object lookup(String type) {
        Object service = SERVICES.get(type);
        if (service != null) {
            return service;
        }
        synchronized (SERVICES) {
            service = SERVICES.get(type);
            if (service == null) {
                service = create(IMPLEMENTATIONS.get(type));
                if (service != null) {
                    SERVICES.put(type, service);
                    attach(service);
                }
            }
        }
        return service;
    }

    private static Object create(String implementation) {
        if (implementation == null) {
            return null;
        }
        try {
            Class<?> type = Class.forName(implementation);
            try {
                return type.getDeclaredConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                // services that keep a Context take the Application
                try {
                    return type.getDeclaredConstructor(Context.class).newInstance(application);
                } catch (NoSuchMethodException noContext) {
                    return type.getDeclaredConstructor(Application.class).newInstance(application);
                }
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            Log.w(ServiceLocator.class.getSimpleName(), e.toString());
            return null;
        }
    }

    private static void attach(Object service) {
        Application app = application;
        if (app != null && service instanceof BaseApplicationDelegate) {
            BaseApplicationDelegate delegate = (BaseApplicationDelegate) service;
            delegate.initApplication(app);
            delegate.onAppCreate(app);
        }
    }
}
