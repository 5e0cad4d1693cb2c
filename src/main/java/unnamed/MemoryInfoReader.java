/*
 * Gathers memory figures for the current process and also offers a helper that detaches an
 * Activity from the input method manager through reflection. The constructor resolves a system
 * service, this process's pid and a reflected method once. readMemoryInfo invokes that method, and
 * describeMemory formats its result together with Runtime and native-heap figures. A failure
 * during setup leaves fields null, so describeMemory returns null instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MemoryInfoReader {
    private ActivityManager activityManager = null;
    private Method memoryInfoMethod = null;
    private int[] pids = null;

    /**
     * Exceptions are swallowed, so a failure leaves the remaining fields null. readMemoryInfo
     * checks only memoryInfoMethod before using them.
     */
    public MemoryInfoReader(Context context) {
        try {
            this.activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.pids = new int[]{android.os.Process.myPid()};
            this.memoryInfoMethod = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{})).getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), new Class[]{int[].class});
        } catch (Exception ignored) {
        }
    }

    public static void fixInputMethodLeak(Activity activity) {
        if (activity == null) {
            return;
        }
        // Up to four attempts
        int i = 0;
        // i takes the values 1 to 4 in the attempt branch and the fifth pass returns. An exception
        // or a null manager therefore retries at most three more times, and a cleared field
        // returns at once.
        do {
            i++;
            if (i != 5) {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (inputMethodManager != null) {
                        Method method = InputMethodManager.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), IBinder.class);
                        if (method != null) {
                            // Passes the decor view's window token as the single IBinder argument
                            // the reflected method was looked up with.
                            method.invoke(inputMethodManager, activity.getWindow().getDecorView().getWindowToken());
                        }
                        Field declaredField = InputMethodManager.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (declaredField != null) {
                            // setAccessible allows writing the declared field even if it is not
                            // public. Setting it to null drops the reference this manager holds in
                            // that field.
                            declaredField.setAccessible(true);
                            declaredField.set(inputMethodManager, null);
                            return;
                        }
                    }
                } catch (Exception ignored) {
                }
            } else {
                return;
            }
        } while (i != 5);
    }

    private Debug.MemoryInfo readMemoryInfo() {
        Method method = this.memoryInfoMethod;
        if (method != null) {
            try {
                // Invokes on activityManager with pids as the single int[] argument and keeps
                // element 0, matching the one pid. Any exception, including one from an empty
                // result array, makes the method return null.
                return ((Debug.MemoryInfo[]) method.invoke(this.activityManager, new Object[]{this.pids}))[0];
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public String describeMemory() {
        String str;
        Debug.MemoryInfo readMemoryInfo = readMemoryInfo();
        if (readMemoryInfo != null) {
            // Concatenates decoded labels with the nine Debug.MemoryInfo fields in dalvik, native,
            // other order.
            String str2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + readMemoryInfo.dalvikPss
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + readMemoryInfo.dalvikSharedDirty
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + readMemoryInfo.dalvikPrivateDirty
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + readMemoryInfo.nativePss
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + readMemoryInfo.nativeSharedDirty
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + readMemoryInfo.nativePrivateDirty
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + readMemoryInfo.otherPss
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + readMemoryInfo.otherSharedDirty
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + readMemoryInfo.otherPrivateDirty
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
            long totalMemory = Runtime.getRuntime().totalMemory();
            long freeMemory = Runtime.getRuntime().freeMemory();
            // Dividing by 1024 twice gives megabytes for total and used heap. For example, 8388608
            // bytes prints 8.0.
            String withTotal = str2 + StringDecoder.decode(new byte[]{}, new byte[]{}) + totalMemory / 1024.0f / 1024.0f
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
            String withUsed = withTotal + StringDecoder.decode(new byte[]{}, new byte[]{}) + (totalMemory - freeMemory) / 1024.0f / 1024.0f
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
            // Free heap is divided only once, so it is in kilobytes. For example, 1048576 bytes
            // prints 1024.0.
            String withFree = withUsed + StringDecoder.decode(new byte[]{}, new byte[]{}) + freeMemory / 1024.0f
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
            // Native heap figures in kilobytes
            long nativeHeapSize = Debug.getNativeHeapSize() >> 10;
            // The shift divides by 1024. For example, 2097152 bytes becomes 2048.
            long nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize() >> 10;
            long nativeHeapFreeSize = Debug.getNativeHeapFreeSize() >> 10;
            str = withFree + StringDecoder.decode(new byte[]{}, new byte[]{}) + nativeHeapSize
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + nativeHeapAllocatedSize
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + nativeHeapFreeSize
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            // No partial text is returned when the memory info is unavailable.
            str = null;
        }
        return str;
    }
}
