/*
 * Lets EventBus find subscriber methods by subscriber class without reflection, using a static map
 * filled once when this class loads. getSubscriberInfo reads that map and returns null for any
 * class not registered here.
 */
package unnamed;

import com.syvetor.main.MainActivity;
import com.syvetor.main.view.SplashScreen;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

// EventBus subscriber index for the main activity and the splash screen
public class MainEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class; addInfo replaces any earlier entry for the same class.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;
    
    private static void addInfo(final SubscriberInfo info) {
        MainEventBusIndex.SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }
    
    @Override
    public SubscriberInfo getSubscriberInfo(final Class<?> subscriberClass) {
        final SubscriberInfo info = MainEventBusIndex.SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        }
        return null;
    }
    
    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();
        // Registers six main-thread methods for MainActivity: four receive sticky events at
        // priority 0 and two are non-sticky. The true flag asks EventBus to check superclasses as
        // well.
        addInfo(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {new SubscriberMethodInfo(StringDecoder.decode(new byte[0], new byte[0]), MainEventHandler.class, ThreadMode.MAIN, 0, true), new SubscriberMethodInfo(StringDecoder.decode(new byte[0], new byte[0]), SecondaryEventHandler.class, ThreadMode.MAIN), new SubscriberMethodInfo(StringDecoder.decode(new byte[0], new byte[0]), PageEventHandler.class, ThreadMode.MAIN, 0, true), new SubscriberMethodInfo(StringDecoder.decode(new byte[0], new byte[0]), ThirdEventHandler.class, ThreadMode.MAIN), new SubscriberMethodInfo(StringDecoder.decode(new byte[0], new byte[0]), FourthEventHandler.class, ThreadMode.MAIN, 0, true), new SubscriberMethodInfo(StringDecoder.decode(new byte[0], new byte[0]), ExitEventHandler.class, ThreadMode.MAIN, 0, true) }));
        // Registers one sticky main-thread method on SplashScreen, for FlagChangedEvent.
        addInfo(new SimpleSubscriberInfo(SplashScreen.class, true, new SubscriberMethodInfo[] { new SubscriberMethodInfo(StringDecoder.decode(new byte[0], new byte[0]), FlagChangedEvent.class, ThreadMode.MAIN, 0, true) }));
    }
}
