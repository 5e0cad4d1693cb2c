/*
 * Tracks the device battery through a singleton: a broadcast receiver turns battery intents into
 * one shared BatteryState, sets a charging flag, and hands the state to registered listeners after
 * estimating charge and discharge times from changes in the charge counter. init must run once
 * before the rest. It stores the application context and elapsed-time source, registers the
 * receiver and starts a one-second handler loop that, while charging, adds elapsed time to a
 * persisted charge-time total. Persisted timestamp work is queued on a single-thread executor. The
 * receiver, handler ticks and delayed notifications share the charging flag, batteryState and the
 * estimator's last-sample fields.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.step.consts.debug.InformationEdit;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BatteryMonitor {

    /**
     * Status codes written into BatteryState.status by the receiver and by addListener; listeners
     * read them to tell the charging phase.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_CHARGING = 3;
    public static final int STATE_FULL = 4;
    public static final int STATE_STOPPED = 5;

    private final IntentFilter intentFilter;
    private Context appContext;
    private boolean debug;

    /**
     * The one state object that the receiver mutates in place and hands to listeners, so a
     * listener that keeps the reference sees later changes.
     */
    private BatteryState batteryState;
    /**
     * Cached result of getBatteryCapacity; it stays 0 until a reflective lookup succeeds, and
     * while it is 0 every call retries the lookup.
     */
    private double batteryCapacity;

    private final List<BatteryStateListener> listeners;

    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Single worker thread, so the load-modify-save sequences on RechargeStatusCache run one after
     * another and never interleave with each other.
     */
    private final ExecutorService executor;
    /**
     * Bound to the looper of the thread that first builds the singleton; the tick loop and the
     * delayed notify are posted here.
     */
    private Handler handler;
    /**
     * True while the receiver considers power connected; tick reads it to decide whether to
     * accumulate charge time, and addListener uses it to pick a status.
     */
    private boolean charging;
    private Intent batteryIntent;

    private long startTime = 0;

    private int lastLevel = -1;
    /**
     * Charge counter at the last reference sample, or -1 before the first one;
     * estimateRemainingTime compares new readings against it.
     */
    private double lastCharge = -1;
    /**
     * Value of SystemClock.elapsedRealtime at the last reference sample, in milliseconds, or -1
     * before the first one.
     */
    private long lastElapsed = -1;

    /**
     * Snapshot handed to listeners and serialized through the JSONField names; the receiver fills
     * level, scale, voltage, temperature, status and capacity, and estimateRemainingTime fills
     * chargeCounter, chargingTime, batteryRemainingMinutes and power.
     */
    public static class BatteryState {
        @JSONField(name = "status")
        public int status = -1;
        @JSONField(name = "isPowerConnected")
        public boolean isPowerConnected;
        @JSONField(name = "pluggedUsb")
        public boolean pluggedUsb;
        @JSONField(name = "level")
        public int level = 1;
        @JSONField(name = "scale")
        public int scale = 100;
        @JSONField(name = "capacity")
        public double capacity;
        @JSONField(name = "propertyCurrentNow")
        public double propertyCurrentNow;
        @JSONField(name = "chargingTime")
        public int[] chargingTime;  // 充电时间数组
        @JSONField(name = "chargeCounter")
        public double chargeCounter;
        @JSONField(name = "levelPercent")
        public String levelPercent = StringDecoder.decode(new byte[]{}, new byte[]{});
        @JSONField(name = "temperature")
        public String temperature;
        @JSONField(name = "voltage")
        public String voltage;
        @JSONField(name = "power")
        public String power;
        @JSONField(name = "batteryRemainingMinutes")
        public int[] batteryRemainingMinutes;  // 剩余时间数组

        // 电压乘以当前电流的绝对值
        public String getFormattedCurrent() {
            // The absolute current is divided by a fixed divisor as strings first, then multiplied
            // by the voltage string at scale 0; without a voltage, a fixed string is returned and
            // no product is formed.
            String current = BigDecimalUtils.divideStringDefault(
                    String.valueOf(Math.abs(propertyCurrentNow)),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
            if (voltage == null) {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            return BigDecimalUtils.multiplyString(voltage, current, 0);
        }

        // 判断是否充满
        public boolean isFull() {
            // Compares raw level with scale: with scale 100 it is true only at level 100, and the
            // defaults level 1 and scale 100 report not full.
            return scale == level;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(status);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(isPowerConnected);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(level);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(scale);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(levelPercent);
            sb.append("'");
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(temperature);
            sb.append("'");
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(voltage);
            sb.append("'");
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(power);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(capacity);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(propertyCurrentNow);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(Arrays.toString(chargingTime));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(chargeCounter);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(Arrays.toString(batteryRemainingMinutes));
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Callback for state pushes; called from notifyListeners on whatever thread triggered the
     * push, either the receiver or the handler.
     */
    public interface BatteryStateListener {
        void onBatteryStateChanged(BatteryMonitor.BatteryState stateLevelBean);
    }

    /**
     * Runs the estimator before the loop so every listener sees the same freshly computed
     * chargeCounter, chargingTime, batteryRemainingMinutes and power on the passed state.
     */
    private void notifyListeners(BatteryState BatteryStateListener) {
        estimateRemainingTime(BatteryStateListener);

        for (int i = 0; i < listeners.size(); i++) {
            BatteryMonitor.BatteryStateListener listener = (BatteryMonitor.BatteryStateListener) listeners.get(i);
            listener.onBatteryStateChanged(BatteryStateListener);
        }
    }

    /**
     * Static holder: the JVM builds the instance the first time this class is initialized, on the
     * first getInstance call, and does so exactly once even under concurrent calls.
     */
    public static class BatteryMonitorHolder {
        private static final BatteryMonitor instance = new BatteryMonitor();

        private BatteryMonitorHolder() {
        }

        public static BatteryMonitor getInstance() {
            return instance;
        }
    }

    public static BatteryMonitor getInstance() {
        return BatteryMonitorHolder.getInstance();
    }

    /**
     * Guards init so the receiver and the tick loop are set up once; unregister does not clear it,
     * so init will not register the receiver again after an unregister.
     */
    private boolean initialized;

    /**
     * The order matters: elapsedSource and appContext are set before clearTimestampAsync and
     * registerReceiver, because the queued task and the receiver both read them. Clearing the
     * stored timestamp first means time passed before this start is not added as charging time.
     */
    public void init(Context context, ElapsedTimeSource elapsedTimeSource, boolean debug) {
        if (!initialized) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});

            this.debug = debug;

            if (batteryState == null) {
                batteryState = new BatteryState();
            }

            // On API 21 and later the level is read as a percentage from BatteryManager and the
            // scale is forced to 100, so listeners get a level before the first broadcast arrives.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BatteryManager batteryManager = (BatteryManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (batteryManager != null) {
                    int batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                    batteryState.level = batteryLevel;
                    batteryState.scale = 100;
                    batteryState.levelPercent = batteryState.level + StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            }

            this.elapsedSource = elapsedTimeSource;
            this.appContext = context.getApplicationContext();

            clearTimestampAsync();

            // The returned intent is kept for isPluginStatus, which reads its status extra.
            this.batteryIntent = context.registerReceiver(batteryReceiver, intentFilter);

            scheduleTick();
            initialized = true;
        }
    }

    /**
     * Pushes an immediate snapshot built from level, scale and percent plus the charging flag,
     * which sets status to FULL when charging and STOPPED otherwise. notifyListeners passes it to
     * every registered listener, not just the new one, and it also runs the estimator on it.
     */
    public void addListener(BatteryStateListener listener) {
        listeners.add(listener);

        BatteryMonitor.BatteryState tempState = new BatteryMonitor.BatteryState();
        if (batteryState != null) {
            tempState.level = batteryState.level;
            tempState.levelPercent = batteryState.levelPercent;
            tempState.scale = batteryState.scale;
        } else {
            if (debug) {
                Toast.makeText(appContext, StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
            }
        }

        tempState.isPowerConnected = charging;
        if (tempState.isPowerConnected) {
            tempState.status = BatteryMonitor.STATE_FULL;
        } else {
            tempState.status = BatteryMonitor.STATE_STOPPED;
        }

        notifyListeners(tempState);

        scheduleNotify();
    }

    /**
     * One-shot: posts a single push of batteryState 30000 ms later and does not repost itself.
     */
    private void scheduleNotify() {
        handler.postDelayed(this::notifyCurrentState, 30 * 1000L);
    }

    private void notifyCurrentState() {
        notifyListeners(batteryState);
    }

    /**
     * Once the list is empty, removeCallbacksAndMessages(null) drops every pending runnable, which
     * includes the pending notify and the tick loop. The tick is restarted right away when
     * initialized, so charge-time accumulation keeps going without listeners.
     */
    public void removeListener(BatteryStateListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            handler.removeCallbacksAndMessages(null);
            if (initialized) {
                scheduleTick();
            }
        }
    }

    private ElapsedTimeSource elapsedSource;

    /**
     * Private so only the holder creates the instance; the filter gets five actions, which the
     * receiver's if-else chain tells apart.
     */
    private BatteryMonitor() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));

        listeners = new ArrayList<>();
        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.myLooper());
    }

    /**
     * Refreshes the shared state from each broadcast: first the level, scale, voltage and
     * temperature extras, then a status chosen by action, then capacity and the charging flag. The
     * state is then stored and pushed.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent != null) {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }

                Bundle bundle = intent.getExtras();

                // Reuses the existing state object when there is one, so fields absent from this
                // intent keep their previous values.
                BatteryState BatteryStateListener;
                if (batteryState != null) {
                    BatteryStateListener = batteryState;
                } else {
                    BatteryStateListener = new BatteryState();
                }

                // Each extra defaults to -1, and a pair is written only when both of its values
                // are present, so a partial intent leaves the old values.
                if (bundle != null) {
                    int level = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    int voltage = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    int temperature = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    int scale = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);

                    // In debug mode a nonzero level from InformationEdit replaces the broadcast
                    // level, with scale forced to 100.
                    if (DebugConfig.isDebugEnabled()) {
                        int l1 = InformationEdit.getPowerLevel();
                        if (l1 != 0) {
                            level = l1;
                            scale = 100;
                        }
                    }

                    if (level != -1 && scale != -1) {
                        // Integer percentage, for example level 45 with scale 50 gives 90; scale 0
                        // is not screened and would throw.
                        String info = (level * 100 / scale) + StringDecoder.decode(new byte[]{}, new byte[]{});

                        BatteryStateListener.level = level;
                        BatteryStateListener.scale = scale;
                        BatteryStateListener.levelPercent = info;
                    }

                    if (voltage != -1 && temperature != -1) {
                        // Voltage is divided by 1000 and temperature by 10 before formatting, for
                        // example 4200 becomes 4.2 and 315 becomes 31.5.
                        BatteryStateListener.voltage = new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format(voltage / 1000.0);
                        BatteryStateListener.temperature = new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{})).format(temperature / 10.0);
                    }
                }

                // For the first action, the plugged value (default 1) counts as powered when it
                // equals the charging or full status constant; pluggedUsb is set from a second
                // extra compared with the USB plug constant.
                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    FileLogger2.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int pluggedType = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                    boolean pluggedUSB = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 1) == BatteryManager.BATTERY_PLUGGED_USB;

                    boolean pluggedState = (pluggedType == BatteryManager.BATTERY_STATUS_CHARGING ||
                            pluggedType == BatteryManager.BATTERY_STATUS_FULL);

                    BatteryStateListener.pluggedUsb = pluggedUSB;

                    if (pluggedState) {
                        // A powered intent arriving while the status is STOPPED keeps it stopped
                        // and clears the stored timestamp; otherwise the status becomes CONNECTING
                        // and accumulation starts.
                        if (BatteryStateListener.status == BatteryMonitor.STATE_STOPPED) {
                            charging = false;
                            clearTimestampAsync();
                        } else {
                            BatteryStateListener.status = BatteryMonitor.STATE_CONNECTING;
                            charging = true;
                            accumulateChargeTimeAsync();
                        }
                    } else {
                        BatteryStateListener.status = BatteryMonitor.STATE_DISCONNECTED;
                        charging = false;
                        clearTimestampAsync();
                    }
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    FileLogger2.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    BatteryStateListener.status = BatteryMonitor.STATE_CONNECTED;
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    FileLogger2.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    BatteryStateListener.status = BatteryMonitor.STATE_CHARGING;
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    FileLogger2.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    BatteryStateListener.status = BatteryMonitor.STATE_FULL;
                    charging = true;
                    recordTimestampAsync();
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    FileLogger2.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    BatteryStateListener.status = BatteryMonitor.STATE_STOPPED;
                    charging = false;
                    clearTimestampAsync();
                }

                BatteryStateListener.capacity = getBatteryCapacity();

                // On any change of power state the estimator's reference is reset, so a rate is
                // never computed across a switch between charging and discharging.
                if (BatteryStateListener.isPowerConnected != charging) {
                    updateTimestamps();
                }

                BatteryStateListener.isPowerConnected = charging;

                LogFileWriter2.writeLog(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + BatteryStateListener.toString());

                batteryState = BatteryStateListener;

                notifyListeners(BatteryStateListener);
            }
        }
    };

    /**
     * Reposts itself every 1000 ms on the handler; each tick while charging queues one accumulate
     * on the executor.
     */
    private void tick() {
        if (charging) {
            accumulateChargeTimeAsync();
        }
        scheduleTick();
    }

    private void scheduleTick() {
        handler.postDelayed(this::tick, 1000L);
    }

    private void accumulateChargeTimeAsync() {
        executor.execute(this::accumulateChargeTime);
    }

    private void clearTimestampAsync() {
        executor.execute(this::clearTimestamp);
    }

    private void recordTimestampAsync() {
        executor.execute(this::recordTimestamp);
    }

    /**
     * Adds the time since the stored timestamp to the stored total. A stored -1 is replaced by
     * now, so the first call adds 0. For example, a stored 10000 and a current time of 11000 add
     * 1000. A negative total is clamped to 0.
     */
    private void accumulateChargeTime() {
        RechargeStatusCache cache = RechargeStatusCache.load(appContext);
        long currentTime = elapsedSource.getElapsedTime();

        if (cache.lastChargingTime == -1L) {
            cache.lastChargingTime = currentTime;
        }

        long duration = currentTime - cache.lastChargingTime;
        cache.chargingTime += duration;

        if (cache.chargingTime < 0L) {
            cache.chargingTime = 0L;
        }

        cache.lastChargingTime = currentTime;
        RechargeStatusCache.save(appContext, cache);
    }

    /**
     * Queued on the same executor as the other cache tasks, so it runs after any accumulate
     * already queued.
     */
    public void resetChargeTimeAsync() {
        executor.execute(this::resetChargeTime);
    }

    /**
     * Zeroes the total and stamps now, so counting restarts from this moment.
     */
    private void resetChargeTime() {
        RechargeStatusCache cache = RechargeStatusCache.load(appContext);
        cache.chargingTime = 0L;
        cache.lastChargingTime = elapsedSource.getElapsedTime();
        RechargeStatusCache.save(appContext, cache);
    }

    /**
     * Reads the status extra from the intent kept by init, so it needs init to have run first.
     */
    private boolean isPluginStatus() {
        int i = batteryIntent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
        return i == BatteryManager.BATTERY_STATUS_CHARGING || i == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * The -1 sentinel makes the next accumulateChargeTime treat its first call as the start of a
     * new span.
     */
    private void clearTimestamp() {
        RechargeStatusCache cache = RechargeStatusCache.load(appContext);
        cache.lastChargingTime = -1L;
        RechargeStatusCache.save(appContext, cache);
    }

    private void recordTimestamp() {
        RechargeStatusCache cache = RechargeStatusCache.load(appContext);
        cache.lastChargingTime = elapsedSource.getElapsedTime();
        RechargeStatusCache.save(appContext, cache);
    }

    /**
     * Instantiates a class loaded by name with the application context and invokes one of its
     * no-argument methods, expecting a Double. Any exception, including a failed cast, leaves 0.0.
     */
    public double getBatteryCapacity() {
        if (batteryCapacity > 0) {
            return batteryCapacity;
        }

        batteryCapacity = 0.0;
        String className = StringDecoder.decode(new byte[]{}, new byte[]{});

        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            Object powerProfile = constructor.newInstance(appContext);

            Method method = Class.forName(className).getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            batteryCapacity = (Double) method.invoke(powerProfile);
        } catch (Exception ignored) {
        }

        return batteryCapacity;
    }

    /**
     * Charge counter divided by current gives hours, converted to seconds for splitSeconds; for
     * example 3000 over 1500 is 2 hours, or 7200 seconds. A zero current returns null.
     */
    public int[] getRemainingMinutes() {
        double chargeCounter = getChargeCounter();
        double currentNow = getCurrentNow();

        if (currentNow == 0) {
            return null;
        }

        double hours = BigDecimalUtils.divideRounded(chargeCounter, currentNow, 2);
        return TimeFormatUtils.splitSeconds((int) (hours * 60 * 60));
    }


    /**
     * Compares the present charge counter with the reference sample taken at least two minutes
     * earlier. A rise predicts the time to full and a charging power; a fall predicts the
     * remaining run time.
     */
    private void estimateRemainingTime(BatteryState BatteryStateListener) {
        long now = SystemClock.elapsedRealtime();
        long timeDiff = now - lastElapsed;
        double capacity = getBatteryCapacity();
        double current = getChargeCounter();

        // A negative counter is taken as an offset from capacity: for example capacity 4000 and
        // counter -500 give 3500.
        if (current < 0) {
            current = capacity + current;
        }

        double chargeDiff = current - lastCharge;

        // 记录基础数据
        LogFileWriter2.writeLog(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + lastElapsed + StringDecoder.decode(new byte[]{}, new byte[]{}) + now + StringDecoder.decode(new byte[]{}, new byte[]{}) + timeDiff +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + lastCharge + StringDecoder.decode(new byte[]{}, new byte[]{}) + current + StringDecoder.decode(new byte[]{}, new byte[]{}) + chargeDiff + StringDecoder.decode(new byte[]{}, new byte[]{}) + capacity);

        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringBuilder logMsg = new StringBuilder();
        logMsg.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        logMsg.append(lastElapsed).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(now).append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(timeDiff).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(lastCharge).append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(current).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(chargeDiff).append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(capacity);

        // 间隔超过两分钟且电量有变化时才预测
        if (lastElapsed > 0 && timeDiff > 120000 && lastCharge > 0 && current > 0 && chargeDiff != 0.0) {
            // Rate is charge units per second, since the elapsed milliseconds are divided by 1000.
            double rate = chargeDiff / (timeDiff / 1000.0f);

            // 充电时间预测
            if (chargeDiff > 0) {
                // The remaining charge divided by a per-second rate gives seconds, and that value
                // goes to splitSeconds. For example, a last charge of 2000 and a current charge of
                // 2100 over 150000 ms give a rate of about 0.667. With a capacity of 4000, the
                // needed 1900 yields about 2850.
                double needed = capacity - current;
                int estimatedMinutes = (int) (needed / rate);
                BatteryStateListener.chargingTime = TimeFormatUtils.splitSeconds((int) estimatedMinutes);

                LogFileWriter2.writeLog(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + needed + StringDecoder.decode(new byte[]{}, new byte[]{}) + rate + StringDecoder.decode(new byte[]{}, new byte[]{}) + estimatedMinutes);

                StringDecoder.decode(new byte[]{}, new byte[]{});
                logMsg = new StringBuilder();
                logMsg.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                logMsg.append(needed).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(rate).append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(estimatedMinutes);

                // 计算充电功率
                String current1 = StringDecoder.decode(new byte[]{}, new byte[]{});
                String voltage = BatteryStateListener.voltage != null
                        ? BatteryStateListener.voltage
                        : current1;

                // needed is divided by 1000, multiplied by the voltage string at scale 2, then
                // divided by estimatedMinutes/3600. A zero quotient skips the division and leaves
                // the previous power.
                String currentDiff = String.valueOf(needed / 1000);  // 转换为Ah

                String result = BigDecimalUtils.multiplyString(currentDiff, voltage, 2);
                double elapsedHours = estimatedMinutes / 3600.0;
                if (elapsedHours != 0) {
                    BatteryStateListener.power = BigDecimalUtils.divideStringScaled(result, String.valueOf(elapsedHours), 0);
                }

                FileLogger2.logMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + BatteryStateListener.power);
            } else if (chargeDiff < 0) {
                // 续航时间预测
                double currentNowAbs = Math.abs(rate);

                // Current charge divided by the absolute rate gives seconds of run time, for
                // example 2900 at about 0.556 per second gives about 5220.
                int minutes = (int) (current / currentNowAbs);

                BatteryStateListener.batteryRemainingMinutes = TimeFormatUtils.splitSeconds(minutes);

                LogFileWriter2.writeLog(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + current + StringDecoder.decode(new byte[]{}, new byte[]{}) + rate + StringDecoder.decode(new byte[]{}, new byte[]{}) + minutes);

                StringDecoder.decode(new byte[]{}, new byte[]{});
                logMsg = new StringBuilder();
                logMsg.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                logMsg.append(current).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(rate).append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .append(minutes);
            }

            // The reference moves forward only after a prediction, so small or short changes keep
            // building against the older sample until the two-minute and nonzero-change test
            // passes.
            lastElapsed = now;
            lastCharge = current;
        }

        // 初始化参考值
        if (lastCharge == -1) {
            lastCharge = current;
            lastElapsed = now;
        }

        BatteryStateListener.chargeCounter = current;
    }

    /**
     * Reads BATTERY_PROPERTY_CURRENT_NOW, reported in microamperes, and divides it by 1000 with
     * scale 2.
     */
    public double getCurrentNow() {
        BatteryManager batteryManager = (BatteryManager) AppHelper.getApp().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

        int currentNow = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);

        return BigDecimalUtils.divideRounded(currentNow, 1000.00, 2);
    }

    /**
     * In debug mode a positive value from InformationEdit replaces the reading; otherwise
     * BATTERY_PROPERTY_CHARGE_COUNTER, in microampere-hours, is divided by 1000 with scale 2.
     */
    public double getChargeCounter() {
        if (DebugConfig.isDebugEnabled()) {
            int ii = InformationEdit.getChargeCounter();
            if (ii > 0) {
                return ii;
            }
        }

        BatteryManager batteryManager = (BatteryManager) AppHelper.getApp().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

        int currentNow = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);

        return BigDecimalUtils.divideRounded(currentNow, 1000.00, 2);
    }

    /**
     * Makes the present time and counter the new reference, so the next estimate measures from
     * this moment.
     */
    public void updateTimestamps() {
        lastElapsed = SystemClock.elapsedRealtime();
        lastCharge = getChargeCounter();

        // 记录时间戳更新
        LogFileWriter2.writeLog(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + lastElapsed + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastCharge);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringBuilder logMsg = new StringBuilder();
        logMsg.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        logMsg.append(lastElapsed).append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(lastCharge);
    }

    /**
     * Estimates hours as capacity times a factor, divided by the current, and converts them to
     * seconds. The factor falls from 1.6 at target 5 or below to 1.1 above 20. For example,
     * capacity 4000, current 2000 and target 30 give 2.2 hours, or 7920 seconds. A capacity of 0
     * or less returns null.
     */
    public int[] getRemainingTimeAtLevel(int targetBatteryLevel) {
        // 获取当前电流（mA）
        double chargeCurrent = getCurrentNow();
        double capacity = getBatteryCapacity();

        // 按电量区间选择不同的系数
        if (capacity > 0) {
            if (targetBatteryLevel <= 5) {
                return TimeFormatUtils.splitSeconds((int) (capacity * 1.6 / chargeCurrent * 60.0 * 60.0));
            } else if (targetBatteryLevel <= 10) {
                return TimeFormatUtils.splitSeconds((int) (capacity * 1.5 / chargeCurrent * 60.0 * 60.0));
            } else if (targetBatteryLevel <= 15) {
                return TimeFormatUtils.splitSeconds((int) (capacity * 1.3 / chargeCurrent * 60.0 * 60.0));
            } else if (targetBatteryLevel <= 20) {
                return TimeFormatUtils.splitSeconds((int) (capacity * 1.2 / chargeCurrent * 60.0 * 60.0));
            } else {
                return TimeFormatUtils.splitSeconds((int) (capacity * 1.1 / chargeCurrent * 60.0 * 60.0));
            }
        } else {
            return null;
        }
    }

    /**
     * Needs a Context that the receiver can be unregistered from; the tick loop and executor keep
     * running afterwards.
     */
    public void unregister(Context application) {
        application.unregisterReceiver(batteryReceiver);
    }

    /**
     * Reads the cache on the caller's thread, not through the executor, so an accumulate still
     * queued is not yet counted.
     */
    public long getStoredChargeTime() {
        RechargeStatusCache cache = RechargeStatusCache.load(appContext);
        return cache.chargingTime;
    }

    /**
     * Time base for the persisted charge-time total; chargingTime accumulates differences in
     * whatever unit this returns.
     */
    public interface ElapsedTimeSource {
        long getElapsedTime();
    }

    /**
     * Returns the earliest lastModified among the directory's entries, starting from now, so an
     * empty or unreadable directory gives the present time. Returns null when the storage state
     * does not match.
     */
    public Date getOldestFileDate() {
        String state = Environment.getExternalStorageState();

        if (state.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            File directory = new File(Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            File[] files = directory.listFiles();

            Date oldestDate = new Date();

            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    Date date = new Date(files[i].lastModified());
                    if (date.before(oldestDate)) {
                        oldestDate = date;
                    }
                }
            }

            return oldestDate;

        }

        return null;
    }

    /**
     * Whole days since the oldest file, divided by 20 in integer math, are subtracted from 100
     * with a floor of 0. For example, 400 days gives 80, 19 days still gives 100, and no date
     * gives -1.
     */
    public int getHealthScore() {
        Date oldestFileDate = getOldestFileDate();

        if (oldestFileDate != null) {

            int tagCount = (int) ((System.currentTimeMillis() - oldestFileDate.getTime()) / 86400000L);

            return Math.max(100 - tagCount / 20, 0);
        }

        return -1;
    }
}
