/*
 * Runs one-shot and repeating callbacks through AlarmManager, each keyed by an int id. Each alarm
 * is a broadcast PendingIntent carrying the action given to the constructor and the id as an
 * extra, with the id also used as the request code. The inner AlarmReceiver, registered in the
 * constructor, looks the id up in the tasks SparseArray, drops one-shot records or re-arms
 * repeating ones, and then invokes the callback. tasks is the state shared between the scheduling
 * and cancel methods and the receiver.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 定时任务调度管理类
 * 使用AlarmManager（系统闹钟服务）来进行定时任务的调度管理
 */
public class AlarmScheduler {
    /**
     * 表示没有指定ID的常量
     */
    public static final int NO_ID = -1;
    
    /**
     * Intent中存放ID的额外字段名
     */
    private static final String EXTRA_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    
    /**
     * 系统闹钟服务
     */
    private AlarmManager alarmManager = null;
    
    /**
     * 广播接收器，用于接收定时任务的触发消息
     */
    private AlarmReceiver receiver = null;
    
    /**
     * Android上下文
     */
    private Context context;
    
    /**
     * 当前管理的定时任务列表
     */
    private SparseArray<AlarmTask> tasks = new SparseArray<>();
    
    /**
     * 广播Action，用于标识定时任务的广播消息
     */
    private String action;
    
    /**
     * 构造方法，初始化定时调度管理器
     * @param context Android上下文
     * @param action 广播Action标识
     */
    public AlarmScheduler(Context context, String action) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        receiver = new AlarmReceiver();
        this.action = action;
        // Has to come after action is assigned, because the filter is built from it; broadcasts
        // are received from construction onward.
        registerReceiver();
    }
    
    /**
     * 注册广播接收器，监听定时任务触发事件
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        // Dynamic registration, so alarms are only delivered while this context's registration is
        // alive.
        context.registerReceiver(receiver, filter);
    }
    
    /**
     * 设置单次定时任务
     * @param id 任务ID
     * @param delay 延迟时间，单位毫秒
     * @param wakeUp 是否唤醒设备
     * @param callback 任务回调
     */
    public void set(int id, long delay, boolean wakeUp, AlarmCallback callback) {
        // 检查参数有效性
        if (callback == null) {
            // Thrown before anything is scheduled or recorded.
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        try {
            // 创建用于触发定时任务的Intent
            Intent intent = new Intent(action);
            // The receiver reads this extra back to find the task; together with using id as the
            // request code, it keeps one distinct PendingIntent per id.
            intent.putExtra(EXTRA_ID, id);
            
            // 创建PendingIntent用于广播
            PushAutoTrackHelper.hookIntentGetBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // FLAG_UPDATE_CURRENT reuses the PendingIntent for the same id, so setting an id again
            // replaces its earlier alarm instead of adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            
            // Wall-clock time, matching the RTC alarm types; for example now 10000 with delay 5000
            // fires at 15000.
            long triggerTime = System.currentTimeMillis() + delay;
            int type = wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
            
            // 设置定时任务
            alarmManager.set(type, triggerTime, pendingIntent);
            
            // 保存任务记录
            tasks.put(id, new AlarmTask(pendingIntent, callback, false, 0, 0L));
        } catch (Exception e) {
            // If the failure happens before the put, nothing new is recorded for this call.
            e.printStackTrace();
        }
    }
    
    /**
     * 检查指定ID的任务是否已经安排
     * @param id 任务ID
     * @return 任务是否已安排
     */
    public boolean isScheduled(int id) {
        // A one-shot id stays scheduled until it fires or is cancelled; a repeating id stays
        // scheduled until cancelled.
        AlarmTask task = tasks.get(id);
        return task != null;
    }
    
    /**
     * 设置循环定时任务
     * @param id 任务ID
     * @param delay 首次延迟时间，单位毫秒
     * @param period 循环间隔，单位毫秒
     * @param wakeUp 是否唤醒设备，仅记录在任务中
     * @param callback 任务回调
     */
    public void setRepeating(int id, long delay, long period, boolean wakeUp, AlarmCallback callback) {
        // 检查参数有效性
        if (callback == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        try {
            // 创建用于触发定时任务的Intent
            Intent intent = new Intent(action);
            intent.putExtra(EXTRA_ID, id);
            
            // 创建PendingIntent用于广播
            PushAutoTrackHelper.hookIntentGetBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntent = PendingIntent
                    .getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            
            long triggerTime = System.currentTimeMillis() + delay;
            // Only stored in the record; the alarms below are always set as RTC_WAKEUP.
            int type = wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
            
            // 根据Android版本设置定时任务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Android M及以上版本使用精确且允许在空闲时触发的调度
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Android KitKat及以上版本使用间隔调度
                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerTime, period, pendingIntent);
            } else {
                // 其他版本使用传统的重复调度
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, period, pendingIntent);
            }
            
            // 保存任务记录
            tasks.put(id, new AlarmTask(pendingIntent, callback, true, type, period));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 广播接收器，用于接收定时任务触发消息
     */
    public class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            // The action is compared again here so that only this scheduler's broadcasts reach the
            // task lookup.
            if (AlarmScheduler.this.action.equals(action)) {
                // 获取任务ID
                int id = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), NO_ID);
                
                // 获取任务记录
                AlarmTask task = tasks.get(id);
                if (task != null) {
                    // One-shot records are removed before the callback runs, so a callback can set
                    // the same id again and see isScheduled false.
                    if (!task.repeating) {
                        // 非循环任务，执行后删除
                        tasks.remove(id);
                    } else {
                        // 循环任务，重新设置下一次执行
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // The next run is measured from when the broadcast arrives; for
                                // example one received at 20000 with interval 60000 fires next at
                                // 80000, so delivery delays add up.
                                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + task.interval, task.pendingIntent);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + task.interval, task.interval, task.pendingIntent);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    // 执行回调
                    task.callback.onAlarm(id);
                }
            }
        }
    }
    
    /**
     * 取消所有已设置的定时任务
     */
    public void cancelAll() {
        // Cancels every recorded alarm and then clears all records; the receiver stays registered,
        // so new tasks can be set afterwards.
        for (int i = 0; i < tasks.size(); i++) {
            AlarmTask task = tasks.valueAt(i);
            alarmManager.cancel(task.pendingIntent);
        }
        tasks.clear();
    }
    
    /**
     * 取消指定ID的定时任务
     * @param id 任务ID
     */
    public void cancel(int id) {
        // An unknown id does nothing.
        AlarmTask task = tasks.get(id);
        if (task != null) {
            alarmManager.cancel(task.pendingIntent);
            tasks.remove(id);
        }
    }
    
    /**
     * 定时任务回调接口
     */
    public interface AlarmCallback {
        /**
         * 定时任务触发时的回调方法
         * @param id 触发的任务ID
         */
        void onAlarm(int id);
    }
    
    /**
     * 定时任务记录类，保存任务相关信息
     */
    public class AlarmTask {
        /** PendingIntent对象 */
        public PendingIntent pendingIntent;
        /** 任务回调 */
        public AlarmCallback callback;
        /** 是否为循环任务 */
        public boolean repeating;
        /** 任务类型标识 */
        public int type;
        /** 循环间隔时间 */
        public long interval;
        
        /**
         * 构造方法，初始化任务记录
         */
        public AlarmTask(PendingIntent pendingIntent, AlarmCallback callback, boolean repeating, int type, long interval) {
            this.pendingIntent = pendingIntent;
            this.callback = callback;
            this.repeating = repeating;
            this.type = type;
            this.interval = interval;
        }
    }
}
