/*
 * Attaches a LifecycleObserver to an activity's lifecycle and returns the binder it used, which
 * callers keep and pass to unbind to detach the same observer. A FragmentActivity supplies its own
 * Lifecycle. Any other activity gets a headless LifecycleFragment, added under a fixed tag through
 * the framework fragment manager, and that fragment's lifecycle is observed instead.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentTransaction;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.yao.guang.adcore.ad.lifecycle.AutoUnregisterLifeObserver;
import com.yao.guang.adcore.ad.lifecycle.LifecycleFragment;

public class LifecycleBinding {
    /**
     * The returned binder should be the one passed to unbind, since removal goes back to the same
     * lifecycle or tagged fragment.
     */
    public static LifecycleBinder bind(Activity activity, LifecycleObserver observer) {
        LifecycleBinder binder;
        if (activity instanceof FragmentActivity) {
            binder = new FragmentActivityBinder((FragmentActivity) activity);
        } else {
            binder = new ActivityBinder(activity);
        }
        binder.addObserver2(observer);
        return binder;
    }

    /**
     * A null binder is ignored.
     */
    public static void unbind(LifecycleBinder binder, LifecycleObserver observer) {
        if (binder != null) {
            binder.removeObserver2(observer);
        }
    }

    public interface LifecycleBinder {
        void removeObserver2(LifecycleObserver observer);

        void addObserver2(LifecycleObserver observer);
    }

    /**
     * Uses the FragmentActivity's own lifecycle, so adding and removing need no extra setup.
     */
    public static final class FragmentActivityBinder implements LifecycleBinder {
        private final FragmentActivity activity;

        public FragmentActivityBinder(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void removeObserver2(LifecycleObserver observer) {
            Lifecycle lifecycle = activity.getLifecycle();
            lifecycle.removeObserver(observer);
        }

        @Override
        public void addObserver2(LifecycleObserver observer) {
            Lifecycle lifecycle = activity.getLifecycle();
            lifecycle.addObserver(observer);
        }
    }

    /**
     * Hosts the lifecycle in a headless fragment for activities without their own lifecycle.
     */
    public static final class ActivityBinder implements LifecycleBinder {
        private final Activity activity;
        /**
         * The headless fragment is stored and found again under this tag, so adding and removing
         * must use the same one.
         */
        private final static String fragmentTag = StringDecoder.decode(new byte[]{}, new byte[]{});

        public ActivityBinder(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void removeObserver2(LifecycleObserver observer) {
            // With no tagged fragment found, nothing was bound through this path, so removal does
            // nothing.
            android.app.Fragment fragment = activity.getFragmentManager().findFragmentByTag(fragmentTag);
            if (fragment != null) {
                Lifecycle lifecycle = ((LifecycleOwner) fragment).getLifecycle();
                lifecycle.removeObserver(observer);
            }
        }

        @Override
        public void addObserver2(LifecycleObserver observer) {
            FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();

            android.app.Fragment fragment = activity.getFragmentManager().findFragmentByTag(fragmentTag);
            // A tagged fragment that already exists is reused, so repeated binds share one
            // lifecycle.
            if (fragment == null) {
                fragment = new LifecycleFragment();
                fragmentTransaction.add(fragment, fragmentTag);
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state; the commit runs later, but the observer is attached to the new
                // fragment object directly.
                fragmentTransaction.commitAllowingStateLoss();
            }

            // The tagged fragment is cast to LifecycleOwner, so it must implement that interface.
            Lifecycle lifecycle = ((LifecycleOwner) fragment).getLifecycle();
            // Observers of this type receive the lifecycle before they are added to it.
            if (observer instanceof AutoUnregisterLifeObserver) {
                ((AutoUnregisterLifeObserver) observer).setLifecycle(lifecycle);
            }
            lifecycle.addObserver(observer);
        }
    }
}
