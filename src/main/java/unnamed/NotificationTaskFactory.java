/*
 * Shows a status-bar notification for each download and keeps its progress bar current. For every
 * request, createListener builds one NotificationProgressTask, and its constructor posts the first
 * notification right away. onStart posts the builder's current state again, and onProgress posts
 * it again each time the whole-percent value rises. onError and onSuccess remove the notification.
 * onSuccess then runs the request held by the outer task's taskManager against the top activity.
 * Each callback owns its own builder and random notification id, so downloads running at the same
 * time never replace each other's notification.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Build;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.UUID;

/**
 * 下载通知的实现
 */
public class NotificationTaskFactory extends ProgressTask {

    public static final String channelId = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String channelName = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Static accessor for the inherited taskManager field; onSuccess reaches it through
     * NotificationTaskFactory.this.
     */
    public static TaskManager2 getTaskManager(NotificationTaskFactory task) {
        return task.taskManager;
    }

    /**
     * Pairs the channelId and channelName constants into a ChannelConfig.
     */
    public static ChannelConfig createTaskInfo() {
        return new ChannelConfig(NotificationTaskFactory.channelId, NotificationTaskFactory.channelName);
    }

    @Override
    public ProgressCallback createListener(TaskRequest taskRequest, Activity activity) {
        // The activity is only used inside the constructor and is not stored, and creating the
        // listener already posts its notification.
        return new NotificationTaskFactory.NotificationProgressTask(activity);
    }

    /**
     * Declared as an inner (non-static) class so that onSuccess can reach the enclosing task's
     * task manager.
     */
    public class NotificationProgressTask implements ProgressCallback {

        //上一次的进度
        public int lastProgress;
        /**
         * notificationManager, builder and notificationId are set once in the constructor, and
         * every later callback reuses them to update or cancel the same notification.
         */
        public NotificationManager notificationManager;
        public Notification.Builder builder;
        public int notificationId;

        public NotificationProgressTask(Activity activity) {
            notificationManager = (NotificationManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The small icon variant depends only on DeviceInfo.isSuspiciousDevice().
            int appIcon = DeviceInfo.isSuspiciousDevice() ? R.drawable.business_app_icon_small : R.drawable.business_app_icon_small_white;

            // setOnlyAlertOnce keeps the repeated notify calls from onProgress from alerting
            // again, and vibration, lights and sound are all switched off.
            builder = new Notification.Builder(activity)
                    .setOnlyAlertOnce(true)
                    .setContentTitle(AppUtils2.getAppLabel(activity, activity.getPackageName()))
                    .setContentText(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    //设置状态栏的通知小图标
                    .setSmallIcon(appIcon)
                    .setWhen(System.currentTimeMillis())
                    //显示通知时间
                    .setShowWhen(true)
                    //禁用震动
                    .setVibrate(new long[] {0})
                    //通知光色
                    .setLights(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT)
                    //禁用声音
                    .setSound(null)
                    //用户点击时是否自动删除通知
                    .setAutoCancel(false);
            // On API 26 and above a notification needs a channel, so one is created at
            // IMPORTANCE_HIGH with sound and vibration cleared, and the builder is bound to that
            // channel before build().
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel notificationChannel = new NotificationChannel(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), NotificationManager.IMPORTANCE_HIGH);
                //配置channel，禁用声音
                notificationChannel.setSound(null, null);
                //配置channel，禁用振动
                notificationChannel.setVibrationPattern(new long[] {});
                ((NotificationManager) notificationManager).createNotificationChannel(notificationChannel);
                //通知栏builder关联channel
                builder.setChannelId(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            Notification notification = builder.build();
            // When DeviceInfo.getNetworkType() returns 5, FLAG_ONGOING_EVENT is added, and the
            // user cannot swipe the notification away; otherwise only FLAG_AUTO_CANCEL is set.
            if (DeviceInfo.getNetworkType() == 5) {
                notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
            } else {
                notification.flags = Notification.FLAG_AUTO_CANCEL;
            }
            //使用随机ID，使同时下载时各自显示一个通知
            notificationId = Math.abs(UUID.randomUUID().hashCode());
            notificationManager.notify(notificationId, notification);
            // Every notify call in this class is followed by this same report to the push
            // auto-track helper, using the same id and notification.
            PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
        }

        @Override
        public void onProgress(long currentDownloadSize, long totalSize) {

            // Computed in float and truncated; for example, 512 of 2048 bytes gives 0.25 * 100 =
            // 25. If totalSize is 0, a positive current size casts to Integer.MAX_VALUE, and a
            // zero size (NaN) casts to 0.
            int progress = (int) (currentDownloadSize * 1.0f / totalSize * 100);
            //只在进度增加时刷新通知
            if (lastProgress < progress) {
                lastProgress = progress;
                builder.setProgress(100, progress, false);
                Notification build = builder.build();
                notificationManager.notify(notificationId, build);
                PushAutoTrackHelper.onNotify(notificationManager, notificationId, build);
            }
        }

        @Override
        public void onStart() {
            // Reposts the builder's current state under the same id, so it replaces the
            // notification shown by the constructor rather than adding a second one.
            Notification build = builder.build();
            notificationManager.notify(notificationId, build);
            PushAutoTrackHelper.onNotify(notificationManager, notificationId, build);
        }

        @Override
        public void onError(Throwable throwable) {
            // Only the notification is removed; lastProgress and the builder are left as they are.
            notificationManager.cancel(notificationId);
        }

        @Override
        public void onSuccess(File file) {
            notificationManager.cancel(notificationId);
            // The notification is cancelled first, and then the task manager's request is executed
            // with whichever activity is on top at this moment.
            NotificationTaskFactory.getTaskManager(NotificationTaskFactory.this).getRequest().execute(ActivityUtils.getTopActivity());
        }

    }

}
