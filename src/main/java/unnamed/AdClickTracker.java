/*
 * Tracks ad clicks through activity lifecycle callbacks. Callers register keywords per ad key, and
 * these are matched against activity class names. When a matching activity is created, its key is
 * recorded, and consumeAdClick reports and clears that record once. A per-type set of target URLs
 * flags repeated clicks. recordTouch sets a clicked flag when the same non-zero coordinates arrive
 * twice in a row, and destroying any activity clears that flag. All of this state lives in one
 * lazily created singleton.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.manager.ProxyAdFrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 点击监听工具类
 */
public class AdClickTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance.
     */
    private static volatile AdClickTracker instance = null;
    private boolean clicked;
    private float lastX;
    private float lastY;
    private final String defaultValue = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Activities are recorded by local class name, so every instance of a class counts as wrapped
     * until resetActivity removes the name.
     */
    public HashSet<String> wrappedActivities = new HashSet<>(); // 记录已经wrap过的activity类名

    /**
     * Keys whose keywords matched a created activity and have not yet been consumed.
     */
    private HashSet<String> clickedKeys = new HashSet<>();

    /**
     * For each ad key, the substrings looked for in an activity's local class name.
     */
    private ConcurrentHashMap<String, ArrayList<String>> activityKeywords = new ConcurrentHashMap<>();

    /**
     * For each click type, the target URLs already clicked.
     */
    private ConcurrentHashMap<String, HashSet<String>> clickRecords = new ConcurrentHashMap<>();

    private AdClickTracker() {
    }

    public static AdClickTracker getInstance() {
        if (instance == null) {
            synchronized (AdClickTracker.class) {
                if (instance == null) {
                    instance = new AdClickTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 在activity 的decorView 上套上一层ProxyAdFrameLayout
     */
    private void wrapDecorView(Activity activity) {
        // An activity is wrapped only when its local class name contains a keyword registered
        // under any key; both loops stop at the first hit.
        String activityName = activity.getLocalClassName();
        boolean contains = false;
        for (ArrayList<String> keywords : activityKeywords.values()) {
            if (keywords != null) {
                for (String keyword : keywords) {
                    if (activity.getLocalClassName().contains(keyword)) {
                        contains = true;
                        break;
                    }
                }
            }
            if (contains) {
                break;
            }
        }

        if (!contains) {
            return;
        }
        if (! this.wrappedActivities.contains(activityName)) {
            Window window = activity.getWindow();
            if (window != null) {
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                if (decorView != null) {
                    FrameLayout frameLayout = null;
                    frameLayout = new ProxyAdFrameLayout(activity);
                    // Children are moved from the last index down, so a removal never shifts an
                    // index still to be visited. The proxy layout then becomes the decor view's
                    // only child. With several children, their order inside the proxy is reversed.
                    for (int i = decorView.getChildCount() - 1; i >= 0; i--) {
                        View view = decorView.getChildAt(i);
                        if (view != null) {
                            decorView.removeView(view);
                            frameLayout.addView(view);
                        }
                    }
                    decorView.addView(frameLayout);
                }
            }
            this.wrappedActivities.add(activityName);
        }
    }

    private void collectMatchingKeys(Activity activity) {
        for (Map.Entry<String, ArrayList<String>> entry : this.activityKeywords.entrySet()) {
            ArrayList<String> keywords = entry.getValue();
            if (keywords != null) {
                for (String keyword : keywords) {
                    // Every key with a matching keyword is added. A key that matches several
                    // keywords is added again each time, which the set ignores.
                    if (activity.getLocalClassName().contains(keyword)) {
                        clickedKeys.add(entry.getKey());
                    }
                }
            }
        }
    }

    private void resetActivity(Activity activity) {
        String activityName = activity.getLocalClassName();
        // The clicked flag is shared across activities, so destroying any activity clears it.
        this.clicked = false;
        this.wrappedActivities.remove(activityName);
    }

    /**
     * Returns true once per recorded click. The key and its keywords are then dropped, so later
     * calls return false until the key is registered again and another matching activity is
     * created. Any exception also yields true.
     */
    public boolean consumeAdClick(String key) {
        try {
            if (clickedKeys.contains(key)) {
                clickedKeys.remove(key);
                activityKeywords.remove(key);
                return true;
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    public boolean isClicked() {
        return clicked;
    }

    public void putActivityKeywords(String key, ArrayList<String> keywords) {
        try {
            // Re-registering a key discards any click already recorded under it.
            clickedKeys.remove(key);
            activityKeywords.put(key, keywords);
        } catch (Exception e) {
        }
    }

    /**
     * 处理重复点击事件：同一 type 下已记录过的 targetUrl 视为重复
     */
    public boolean isRepeatClick(String type, String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return false;
        }
        // Empty URLs never count as repeats. Example: the first call with type A and URL u creates
        // A's set and returns false. A second identical call finds u in the set, add returns
        // false, and the method returns true.
        boolean isNew = false;// 链接是不是新添加到集合
        try {
            HashSet<String> hashSet = clickRecords.get(type);
            if (hashSet == null) {
                hashSet = new HashSet<>();
                hashSet.add(targetUrl);
                clickRecords.put(type, hashSet);
                return false;
            }
            isNew = hashSet.add(targetUrl);// 返回是新添加
        } catch (Throwable e) {
            return false;
        }
        return !isNew;
    }

    /**
     * 监听触摸事件
     *
     * @param x x坐标
     * @param y y坐标
     */
    public void recordTouch(float x, float y) {
        // A touch is treated as a click only when both coordinates equal the previous touch and
        // neither stored coordinate is zero. For example, (120,300) then (120,300) sets clicked,
        // while (0,300) twice does not. The flag stays set until an activity is destroyed.
        if (lastX == x && lastY == y &&
                !(lastX == 0 || lastY == 0)) {
            clicked = true;
        }
        lastX = x;
        lastY = y;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        try {
            collectMatchingKeys(activity);
        } catch (Exception e) { }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        try {
            resetActivity(activity);
        } catch (Exception e) {}
    }
}
