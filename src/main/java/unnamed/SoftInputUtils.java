package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;

/**
 * Utility class for handling soft keyboard input operations.
 * Provides functionality to detect keyboard visibility and height,
 * as well as listening for keyboard state changes.
 */
public final class SoftInputUtils {

    // Tag key used for storing listener in view tag
    private static final int TAG_KEY = -8;

    // Invisible height last measured while the keyboard was hidden, used as the baseline
    private static int keyboardHeight;

    // Total screen height, measured again on each call
    private static int screenHeight;

    /**
     * Private constructor to prevent instantiation
     * This is a utility class with static methods only
     */
    private SoftInputUtils() {
        throw new UnsupportedOperationException(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
    }

    /**
     * Interface for listening to soft keyboard state changes
     */
    public interface OnSoftInputChangedListener {
        /**
         * Called when the soft keyboard height changes
         *
         * @param height The new soft keyboard height in pixels
         */
        void onSoftInputChanged(int height);
    }

    /**
     * Checks if the soft keyboard is currently visible
     *
     * @param activity The activity to check
     * @return true if the soft keyboard is visible, false otherwise
     */
    public static boolean isKeyboardShown(@NonNull final Activity activity) {
        return getKeyboardHeight(activity.getWindow()) > 0;
    }

    /**
     * Gets the height of the navigation bar
     * 
     * @return The height of the navigation bar in pixels
     */
    private static int getNavigationBarHeight() {
        Resources resources = Utils.getApp().getResources();
        int resourceId = resources.getIdentifier(
                StringDecoder.decode(new byte[]{}, new byte[]{}), 
                StringDecoder.decode(new byte[]{}, new byte[]{}), 
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Gets the height of the soft keyboard
     *
     * @param window The window to check
     * @return The height of the soft keyboard in pixels
     */
    public static int getKeyboardHeight(@NonNull final Window window) {
        // Get the root view of the activity
        View contentView = window.getDecorView();
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        
        // Measure the screen height again, as the window may have been rotated or resized
        screenHeight = Math.max(contentView.getBottom(), rect.bottom);

        // Calculate the invisible height of the window
        int keyboardHeight = screenHeight - rect.bottom;
        
        // Heights up to the system bars mean the keyboard is hidden; remember them as the baseline
        if (keyboardHeight <= getStatusBarHeight() + getNavigationBarHeight()) {
            SoftInputUtils.keyboardHeight = keyboardHeight;
            return 0;
        }
        
        // Subtract the baseline measured while hidden
        return keyboardHeight - SoftInputUtils.keyboardHeight;
    }

    /**
     * Sets a listener for soft keyboard state changes
     *
     * @param activity The activity to monitor
     * @param listener The listener to be notified of changes
     */
    public static void setSoftInputListener(
            @NonNull final Activity activity,
            @NonNull final OnSoftInputChangedListener listener
    ) {
        addSoftInputListener(activity.getWindow(), listener);
    }

    /**
     * Removes a previously set soft keyboard listener
     *
     * @param window The window to remove the listener from
     */
    public static void removeSoftInputListener(@NonNull final Window window) {
        View contentView = window.findViewById(android.R.id.content);
        if (contentView == null) return;
        
        Object observer = contentView.getTag(TAG_KEY);
        if (observer instanceof ViewTreeObserver.OnGlobalLayoutListener && Build.VERSION.SDK_INT >= 16) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(
                    (ViewTreeObserver.OnGlobalLayoutListener) observer
            );
        }
    }

    /**
     * Gets the height of the status bar
     * 
     * @return The height of the status bar in pixels
     */
    private static int getStatusBarHeight() {
        Resources resources = Utils.getApp().getResources();
        int resourceId = resources.getIdentifier(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        return resourceId != 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Adds a listener for soft keyboard state changes to a window
     * 
     * @param window The window to add the listener to
     * @param listener The listener to be notified of changes
     */
    public static void addSoftInputListener(
            @NonNull final Window window,
            @NonNull final OnSoftInputChangedListener listener
    ) {
        // Clear the no-limits layout flag so the visible frame reflects the keyboard
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        
        // Get the content view and track the previous height
        FrameLayout contentView = window.findViewById(android.R.id.content);
        final int[] previousHeight = {getKeyboardHeight(window)};
        
        // Create a layout change listener
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int currentHeight = getKeyboardHeight(window);
                
                // Only notify if the height has changed
                if (previousHeight[0] != currentHeight) {
                    listener.onSoftInputChanged(currentHeight);
                    previousHeight[0] = currentHeight;
                }
            }
        };
        
        // Register the listener and tag the view
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        contentView.setTag(TAG_KEY, layoutListener);
    }
}
