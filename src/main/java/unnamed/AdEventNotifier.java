package unnamed;

import java.util.Observable;

/**
 * 加载链事件的观察者通知（每次通知都视为有变化）
 */
public class AdEventNotifier extends Observable {

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
