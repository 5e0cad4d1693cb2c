/*
 * Builds and posts Android notifications, either from builders supplied by callers through
 * notifyDefault and notifyWithTag, or from title and content strings through showNotification, and
 * manages notification channels on Android 8.0 and later. showNotification picks a sound and fills
 * user placeholders in template text. It then goes either to a RemoteViews custom layout for icon
 * types 1 and 2 or to a standard builder, and both paths share createBaseBuilder and
 * createChannel. The custom path samples the system's default notification text colour to decide
 * whether to recolour its own text. One instance is kept per process, built from the first Context
 * passed to getInstance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvetor.basis.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.LinkedList;

public class NotificationHelper2 {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * object; the object holds the NotificationManager taken from the first Context.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile NotificationHelper2 instance;

    /**
     * Keys compared with soundType in getSoundUri; any other value gives no custom sound.
     */
    private final String iphoneSoundKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final String goldSoundKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Tokens searched for in template title and content; every occurrence is replaced with the
     * user name or the user id string.
     */
    private final String placeholderUserName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final String placeholderUserId = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final NotificationManager notificationManager;
    /**
     * iconType codes: 1 and 2 choose the custom layout with the icon on the right or left, 3 drops
     * the large icon on the standard path, and any other value gets the standard path with the app
     * icon.
     */
    private final int typeRightIcon = 1;
    private final int typeLeftIcon = 2;
    private final int typeNoIcon = 3;

    /**
     * Later calls ignore their Context, so the first caller's Context decides which
     * NotificationManager the shared instance uses.
     */
    public static NotificationHelper2 getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper2.class) {
                if (instance == null) {
                    instance = new NotificationHelper2(context);
                }
            }
        }

        return instance;
    }

    private NotificationHelper2(Context context) {
        // getSystemService can return null, which is why the cancel methods and updateChannel
        // check the field before use.
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * A null tag means the notification is keyed by id alone.
     */
    public void notifyDefault(int mId, ChannelConfig channelConfig, Notification.Builder builder, boolean ignoreCommonIgnoreNotify, boolean ignoredNotify) {
        notifyWithTag(null, mId, channelConfig, builder, ignoreCommonIgnoreNotify, ignoredNotify);
    }

    public void notifyWithTag(String tag, int mId, ChannelConfig channelConfig, Notification.Builder builder, boolean ignoreCommonIgnoreNotify, boolean ignoredNotify) {
        // On Android 8.0 and later, the channel is deleted and recreated before the builder is
        // bound to it, so the channel exists with the current mute setting when build() and notify
        // run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            updateChannel(channelConfig, ignoreCommonIgnoreNotify, ignoredNotify);
            // 设置渠道ID
            builder.setChannelId(channelConfig.channelId);
        }

        final NotificationManager manager = this.notificationManager;
        final Notification notification = builder.build();

        manager.notify(tag, mId, notification);
        // Reports the posted notification, with the same tag and id, to the Sensors Analytics push
        // tracking helper.
        PushAutoTrackHelper.onNotify(manager, tag, mId, notification);
    }

    public void showNotification(Context context,
                                 @NonNull ChannelConfig config,
                                 int notificationId,
                                 PendingIntent mPendingIntent,
                                 String title,
                                 String content,
                                 String templateTitle,
                                 String templateContent,
                                 int iconType,
                                 String iconUrl,
                                 String soundType
    ) {
        // The sound is chosen first because both the custom and the standard path put it on the
        // builder and on the channel.
        Uri mUri = getSoundUri(context, soundType);

        // Templates replace title and content only when both are non-empty; a non-empty
        // templateTitle with an empty templateContent falls back to the plain title and content.
        if (!TextUtils.isEmpty(templateTitle) && !TextUtils.isEmpty(templateContent)) {
            // The default name is kept unless LocalSettings holds a non-empty stored nickname.
            String finalUserName = StringDecoder.decode(new byte[]{}, new byte[]{});
            String storedNickname = LocalSettings.getInstance().getStoredNullableString();
            if (!TextUtils.isEmpty(storedNickname)) {
                finalUserName = storedNickname;
            }

            String finalUserId = StringDecoder.decode(new byte[]{}, new byte[]{});

            // The contains checks only skip work; replace swaps every occurrence of the token.
            String finalTitle = templateTitle;
            if (finalTitle.contains(placeholderUserName)) {
                finalTitle = finalTitle.replace(placeholderUserName, finalUserName);
            }

            if (finalTitle.contains(placeholderUserId)) {
                finalTitle = finalTitle.replace(placeholderUserId, finalUserId);
            }

            String finalContent = templateContent;
            if (finalContent.contains(placeholderUserName)) {
                finalContent = finalContent.replace(placeholderUserName, finalUserName);
            }

            if (finalContent.contains(placeholderUserId)) {
                finalContent = finalContent.replace(placeholderUserId, finalUserId);
            }

            // Icon types 1 and 2 leave here for the custom layout, so the standard builder below
            // only sees templated text for type 3 or other codes.
            if (iconType == typeRightIcon || iconType == typeLeftIcon) {
                showCustomNotification(context, config, notificationId, mPendingIntent, finalTitle, finalContent, iconType, iconUrl, mUri);
                return;
            }

            // The parameters are overwritten so that the shared standard path below uses the
            // filled-in template text.
            title = finalTitle;
            content = finalContent;
        }

        Notification.Builder builder = createBaseBuilder(context, mPendingIntent, mUri);
        builder.setContentTitle(Html.fromHtml(title));
        builder.setContentText(Html.fromHtml(content));

        // 左侧icon处理 3：无icon
        if (iconType != typeNoIcon) {
            // Every iconType other than 3 gets the app icon, including 1 and 2 when no template
            // text was given.
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.business_app_icon));
        }

        // Uses a manager from the passed Context, not the cached field; createChannel registers
        // the channel with the chosen sound and binds the builder before build().
        final NotificationManager manager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        createChannel(config, mUri, builder, manager);

        final Notification notification = builder.build();

        // Assigning flags replaces every flag the builder set. Network type 5 adds
        // FLAG_ONGOING_EVENT, so the notification can't be swiped away and stays until it is
        // tapped or cancelled. Every other type gets auto-cancel only.
        final int networkType = DeviceInfo.getNetworkType();

        if (networkType == 5) {
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        } else {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        // Posted without a tag, so a later notification with the same id replaces this one.
        manager.notify(notificationId, notification);
        PushAutoTrackHelper.onNotify(manager, notificationId, notification);
    }

    /**
     * Shows title and content in the notification_custom layout with one icon slot visible. It
     * then either posts at once or, when there is an icon to load, passes the built notification
     * and views to LoadIconTask.
     */
    private void showCustomNotification(Context context,
                                        @NonNull ChannelConfig config,
                                        int notificationId,
                                        PendingIntent mPendingIntent,
                                        String title,
                                        String content,
                                        int iconType,
                                        String iconUrl,
                                        Uri mUri) {
        RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.notification_custom);

        customView.setTextViewText(R.id.tv_title, Html.fromHtml(title));
        customView.setTextViewText(R.id.tv_content, Html.fromHtml(content));

        // iconId stays 0 for any code other than 1 or 2, which later skips the icon-loading
        // branch.
        int iconId = 0;
        if (iconType == typeRightIcon) {
            iconId = R.id.iv_right;
            customView.setViewVisibility(R.id.iv_left, View.GONE);
            customView.setViewVisibility(iconId, View.VISIBLE);

        } else if (iconType == typeLeftIcon) {
            iconId = R.id.iv_left;
            customView.setViewVisibility(iconId, View.VISIBLE);
            customView.setViewVisibility(R.id.iv_right, View.GONE);
        } else {
            customView.setViewVisibility(R.id.iv_left, View.GONE);
            customView.setViewVisibility(R.id.iv_right, View.GONE);
        }

        // Recolours the text only when the sampled system text colour is 180 or more away from
        // opaque black. Sampling inflates a layout and can throw, and any failure leaves the
        // layout's own colours in place.
        try {
            if (isLightBackground(context)) {
                int titleColor = context.getResources().getColor(R.color.custom_notification_title_color);
                int contentColor = context.getResources().getColor(R.color.custom_notification_content_color);

                customView.setTextColor(R.id.tv_title, titleColor);
                customView.setTextColor(R.id.tv_content, contentColor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Notification.Builder mBuilder = createBaseBuilder(context, mPendingIntent, mUri);
        mBuilder.setContent(customView);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        createChannel(config, mUri, mBuilder, mNotificationManager);

        Notification notification = mBuilder.build();

        // Custom notifications are always both ongoing and auto-cancel, whatever the network type.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;

        // 这儿处理图片
        if (iconId != 0 && !TextUtils.isEmpty(iconUrl)) {
            MainThreadExecutor.runOnMainThread(new LoadIconTask(this, context, iconUrl, mNotificationManager, notificationId, notification, customView, iconId));
            return;
        }

        if (mNotificationManager != null) {
            mNotificationManager.notify(notificationId, notification);
            PushAutoTrackHelper.onNotify(mNotificationManager, notificationId, notification);
        }
    }

    /**
     * Settings shared by both paths: the small icon chosen by DeviceInfo.isSuspiciousDevice(), the
     * given sound, maximum priority, the current time shown, auto-cancel and the tap intent. On
     * 5.0 and later, visibility is set to private.
     */
    private Notification.Builder createBaseBuilder(Context context, PendingIntent mPendingIntent, Uri mUri) {
        int smallIconRes = DeviceInfo.isSuspiciousDevice() ? R.drawable.business_app_icon_small : R.drawable.business_app_icon_small_white;

        Notification.Builder mBuilder = new Notification.Builder(context)
            .setSmallIcon(smallIconRes)
            .setSound(mUri)
            .setPriority(Notification.PRIORITY_MAX)
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setAutoCancel(true)
            .setContentIntent(mPendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setVisibility(Notification.VISIBILITY_PRIVATE);
        }
        return mBuilder;
    }

    /**
     * On Android 8.0 and later, builds a high-importance channel from config and puts the custom
     * sound on it when one was chosen. It registers the channel and binds the builder to it.
     * Registering an id that already exists does not change that channel's sound, so a new sound
     * only takes effect for a new channel. Before 8.0, only the builder's sound applies.
     */
    private void createChannel(@NonNull ChannelConfig config, Uri mUri, Notification.Builder mBuilder, NotificationManager mNotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0
            String mChannelId = config.channelId;
            String mChannelName = config.channelName;
            NotificationChannel mChannel = new NotificationChannel(mChannelId, mChannelName, NotificationManager.IMPORTANCE_HIGH);

            applySoundToChannel(mUri, mChannel);
            mNotificationManager.createNotificationChannel(mChannel);
            // 设置渠道ID
            mBuilder.setChannelId(config.channelId);
        }
    }

    public void cancelAllNotifications() {
        final NotificationManager manager = this.notificationManager;
        if (manager != null) {
            manager.cancelAll();
        }
    }

    public void cancelNotification(String tag, int id) {
        final NotificationManager manager = this.notificationManager;
        if (manager != null) {
            manager.cancel(tag, id);
        }
    }

    public void prepareChannel(ChannelConfig channelConfig) {
        // Recreates the channel with ignoredNotify false, so it gets the default sound, lights and
        // vibration.
        updateChannel(channelConfig, true, false);
    }

    /**
     * On Android 8.0 and later, rebuilds the channel so that the ignoredNotify setting takes
     * effect; the branch below deletes an existing channel first because re-registering a live id
     * keeps its old sound and vibration. Returns silently before 8.0 or without a manager.
     */
    public void updateChannel(ChannelConfig config, boolean ignoreCommonIgnoreNotify, boolean ignoredNotify) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        final NotificationManager manager = this.notificationManager;
        if (manager == null) {
            return;
        }

        String channelId = config.channelId;
        String channelName = config.channelName;
        NotificationChannel channel = manager.getNotificationChannel(channelId);
        // 已存在的渠道先删除再重建
        if (channel == null) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            applyChannelMute(ignoredNotify, mChannel);
            notificationManager.createNotificationChannel(mChannel);
        } else {
            notificationManager.deleteNotificationChannel(channelId);
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            applyChannelMute(ignoredNotify, mChannel);
            notificationManager.createNotificationChannel(mChannel);
        }

    }

    /**
     * true clears the sound, sets an empty vibration pattern and turns lights and vibration off.
     * false sets the system default notification sound with default attributes and turns lights
     * and vibration on; the pattern is empty in both cases.
     */
    private void applyChannelMute(boolean ignoredNotify, NotificationChannel channel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ignoredNotify) {
                channel.setSound(null, null);
                channel.setVibrationPattern(new long[]{});
            } else {
                channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                channel.setVibrationPattern(new long[]{});
            }

            boolean enable = !ignoredNotify;

            channel.enableLights(enable);
            channel.enableVibration(enable);
        }
    }

    private void applySoundToChannel(Uri mUri, NotificationChannel mChannel) {
        // A null URI leaves the channel's default sound untouched.
        if (mUri == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

            mChannel.setSound(mUri, attributes);
        }
    }

    /**
     * 根据类型获取提示音
     *
     * @return 提示soundUri
     */
    private Uri getSoundUri(Context context, String soundAlertKey) {
        // Returns null for any key other than the two sound keys, so no custom sound is used; a
        // null key throws, because equals is called on it. The URI is two StringDecoder strings
        // around the package name, followed by the integer raw resource id.
        Uri mUri = null;
        if (soundAlertKey.equals(iphoneSoundKey)) {
            mUri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + R.raw.notify_iphone);
        } else if (soundAlertKey.equals(goldSoundKey)) {
            mUri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + R.raw.notify_gold);
        }
        return mUri;
    }


    /**
     * True when the sampled text colour is 180 or more away from black. For example, white
     * (255,255,255) is about 441 away, giving true, while 0x333333 (51 per channel) is about 88
     * away, giving false.
     */
    private boolean isLightBackground(Context context) {
        int resultColor = getNotificationTextColor(context);
        boolean result = isColorSimilar(0xff000000, resultColor);
        return !result;
    }


    /**
     * Builds an empty notification only to obtain the system's default content layout:
     * createContentView on 7.0 and later, the contentView field before that. It inflates the
     * layout off-screen and reads the title's text colour, or searches the whole tree when there
     * is no title view. Exceptions reach the try in showCustomNotification.
     */
    private int getNotificationTextColor(Context context) {
        //获取 Notification 采样布局
        Notification.Builder builder = new Notification.Builder(context);
        Notification notification = builder.build();
        RemoteViews views = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            views = builder.createContentView();
        } else {
            views = notification.contentView;
        }

        int layoutId = views.getLayoutId();
        //获取 Notification 采样布局
        ViewGroup mReceiveFrameLayout = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);

        // 0 is returned when no colour is found; isColorSimilar forces its alpha to opaque, so it
        // counts as black.
        int color = 0;
        //获得 Notification Title的颜色
        if (mReceiveFrameLayout.findViewById(android.R.id.title) != null) {
            color = ((TextView) mReceiveFrameLayout.findViewById(android.R.id.title)).getCurrentTextColor();
        } else {
            color = findFirstTextColor(mReceiveFrameLayout);
        }


        return color;
    }

    /**
     * Breadth-first walk over the view tree with the list used as a queue. Each TextView whose
     * colour isn't pure white overwrites the result, so the last such TextView in breadth order
     * wins; the result is 0 when there is none.
     */
    private int findFirstTextColor(ViewGroup parentView) {
        LinkedList<ViewGroup> list = new LinkedList<>();

        list.add(parentView);

        int result = 0;

        while (list.size() > 0) {
            ViewGroup group = list.getFirst();

            for (int i = 0; i < group.getChildCount(); i++) {

                if (group.getChildAt(i) instanceof ViewGroup) {
                    ViewGroup child = (ViewGroup) group.getChildAt(i);
                    list.add(child);
                } else if (group.getChildAt(i) instanceof TextView) {
                    int colorInt = ((TextView) group.getChildAt(i)).getCurrentTextColor();
                    if (colorInt != Color.WHITE) {
                        result = colorInt;
                    }
                }
            }

            // Removes the head, which is the group just scanned, because getFirst returned it.
            list.remove(group);
        }

        return result;
    }

    /**
     * Alpha is forced to opaque so only RGB is compared, by Euclidean distance below 180. For
     * example, black against 0x666666 (102 per channel) is about 176.7, which counts as similar,
     * while against 0x6A6A6A (106) it is about 183.6, which does not.
     */
    private boolean isColorSimilar(int color1, int color2) {
        int color1rgb = color1 | 0xff000000;
        int color2rgb = color2 | 0xff000000;
        int diffRed = Color.red(color1rgb) - Color.red(color2rgb);
        int diffGreen = Color.green(color1rgb) - Color.green(color2rgb);
        int diffBlue = Color.blue(color1rgb) - Color.blue(color2rgb);
        double distance = Math.sqrt(diffRed * diffRed + diffGreen * diffGreen + diffBlue * diffBlue);
        return distance < 180.0D;
    }
}
