/*
 * Decides whether the running app counts as one of several distribution channels, build flavors or
 * device makers. Most checks read the current channel from ChannelHelper2.getChannel and compare
 * it by equals against fixed strings: a list built once when the class loads, five groups of eight
 * values each, and three public constants. Flavor checks read BuildConfig.flavor instead, and the
 * manufacturer check reads Build.MANUFACTURER. isSupportedChannel and isFullMatch combine the
 * single checks, and the only state is the static fields set during class initialization, so the
 * methods can be called in any order.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道判断
 */
public class DeviceChannelChecker {
    /**
     * The three constants are computed once during class initialization and are then compared by
     * the single-channel checks below; getChannelList also returns targetChannel.
     */
    public static final String targetChannel = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String expectedChannel = StringDecoder.decode(new byte[] {}, new byte[] {});
    public static final String alternateChannel = StringDecoder.decode(new byte[] {},
            new byte[] {});
    /**
     * Filled only by the static block below, so its contents are fixed once the class has loaded;
     * isSupportedChannel tests it first with contains, which compares by equals.
     */
    private static final List<String> knownChannels = new ArrayList<>();

    static {
        // Twelve add calls run in order; an ArrayList keeps duplicates, which would not change the
        // contains result.
        knownChannels.add(StringDecoder.decode(new byte[] {}, new byte[] {}));
        knownChannels.add(StringDecoder.decode(new byte[] {}, new byte[] {}));
        knownChannels.add(StringDecoder.decode(new byte[] {}, new byte[] {}));
        knownChannels.add(StringDecoder.decode(new byte[] {}, new byte[] {}));
        knownChannels.add(StringDecoder.decode(new byte[] {}, new byte[] {}));
        knownChannels.add(StringDecoder.decode(new byte[] {}, new byte[] {}));
        knownChannels.add(StringDecoder.decode(new byte[] {}, new byte[] {}));
        knownChannels.add(StringDecoder.decode(new byte[] {}, new byte[] {}));
        knownChannels.add(StringDecoder.decode(new byte[] {}, new byte[] {}));
        knownChannels.add(StringDecoder.decode(new byte[] {}, new byte[] {}));
        knownChannels.add(StringDecoder.decode(new byte[] {}, new byte[] {}));
        knownChannels.add(StringDecoder.decode(new byte[] {}, new byte[] {}));
    }

    /**
     * Compares the current channel with one fixed value; equals is called on the helper's result,
     * so that result must not be null here.
     */
    public static boolean isSingleMatch(Context context){
        String channel = ChannelHelper2.getChannel(context);
        boolean result = channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}));
        if (result){
            StringDecoder.decode(new byte[] {}, new byte[] {});
            String msg = StringDecoder.decode(new byte[] {},
                    new byte[] {}) + channel;
        }
        return result;
    }

    /**
     * 当前渠道是否在已知渠道列表或任一渠道分组内
     */
    public static boolean isSupportedChannel(Context context){
        // The channel is read once here, but each group check below reads it again through the
        // helper.
        String channel = ChannelHelper2.getChannel(context);
        // Fast path: a channel in the list returns true without running any group check.
        if (knownChannels.contains(channel)){
            return true;
        }
        // Groups are tried in order one to five, and the first match returns true. For example, a
        // channel found only in group three runs the list lookup and groups one and two, each
        // false, before returning true. Only when all five fail is false returned.
        if (isKnownVendorOne(context)) {
            return true;
        }
        if (isKnownVendorTwo(context)) {
            return true;
        }
        if (isKnownVendorThree(context)){
            return true;
        }
        if (isKnownVendorFour(context)){
            return true;
        }
        if (isKnownVendorFive(context)){
            return true;
        }
        return false;
    }

    /**
     * Delegates to the provider held by the ComponentManager singleton; no channel or flavor is
     * involved.
     */
    public static boolean isComponentEnabled() {
        return ComponentManager.Companion.getInstance().getProvider().isEnabled();
    }

    /**
     * 品牌、配置开关、渠道分组与厂商同时满足
     */
    public static boolean isFullMatch(Context context) {
        // Read once and reused in the final check.
        boolean configEnabled = SwitchSettings.getInstance().isEnabled();
        StringDecoder.decode(new byte[] {}, new byte[] {});
        String msg = StringDecoder.decode(new byte[] {},
                new byte[] {}) + isBrandMatch() + StringDecoder.decode(new byte[] {},
                new byte[] {}) + configEnabled + StringDecoder.decode(new byte[] {}, new byte[] {})
                + isKnownVendorTwo(context) + StringDecoder.decode(new byte[] {}, new byte[] {}) + isManufacturerMatch();
        // The && chain is evaluated left to right in the order brand, switch, group two,
        // manufacturer, and it gives false as soon as one fails. For example, with a non-matching
        // flavor the switch value and the channel cannot change the result.
        return isBrandMatch() && configEnabled && isKnownVendorTwo(context) && isManufacturerMatch();
    }

    /**
     * Matches the current channel against a group of eight fixed values and is true if any of them
     * equals it. The next four methods repeat this pattern with other values; equals is called on
     * the channel, so a null channel is not expected.
     */
    public static boolean isKnownVendorOne(Context context) {
        String channel = ChannelHelper2.getChannel(context);
        boolean matched = false;
        if(channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))){
            matched = true;
            StringDecoder.decode(new byte[] {}, new byte[] {});
            String msg = StringDecoder.decode(new byte[] {}, new byte[] {}) + channel;
        }
        return matched;
    }

    /**
     * Second group; besides isSupportedChannel, isFullMatch also requires a match here.
     */
    public static boolean isKnownVendorTwo(Context context) {
        String channel = ChannelHelper2.getChannel(context);
        boolean matched = false;
        if(channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                || channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                || channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                || channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                || channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                || channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))){
            matched = true;
            StringDecoder.decode(new byte[] {}, new byte[] {});
            String msg = StringDecoder.decode(new byte[] {}, new byte[] {}) + channel;
        }
        return matched;
    }


    /**
     * Third group of eight values; within this class it is consulted only through
     * isSupportedChannel.
     */
    public static boolean isKnownVendorThree(Context context) {
        String channel = ChannelHelper2.getChannel(context);
        boolean matched = false;
        if(channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))){
            matched = true;
            StringDecoder.decode(new byte[] {}, new byte[] {});
            String msg = StringDecoder.decode(new byte[] {}, new byte[] {}) + channel;
        }
        return matched;
    }

    /**
     * Fourth group, checked by isSupportedChannel after the third.
     */
    public static boolean isKnownVendorFour(Context context) {
        String channel = ChannelHelper2.getChannel(context);
        boolean matched = false;
        if(channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                || channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                || channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                || channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                || channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))){
            matched = true;
            StringDecoder.decode(new byte[] {}, new byte[] {});
            String msg = StringDecoder.decode(new byte[] {}, new byte[] {}) + channel;
        }
        return matched;
    }

    /**
     * Fifth and last group; if it also fails, isSupportedChannel returns false.
     */
    public static boolean isKnownVendorFive(Context context) {
        String channel = ChannelHelper2.getChannel(context);
        boolean matched = false;
        if(channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                || channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                || channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                || channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                || channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))
                ||channel.equals(StringDecoder.decode(new byte[] {}, new byte[] {}))){
            matched = true;
            StringDecoder.decode(new byte[] {}, new byte[] {});
            String msg = StringDecoder.decode(new byte[] {}, new byte[] {}) + channel;
        }
        return matched;
    }

    /**
     * 当前渠道是否为 targetChannel
     *
     * @param context 上下文
     * @return 结果
     */
    public static boolean isTargetChannel(Context context) {
        String channel = ChannelHelper2.getChannel(context);
        // Here equals is invoked on the channel, so this check needs a non-null channel, whereas
        // the two checks below put the constant first and return false for null.
        return channel.equals(targetChannel);
    }

    /**
     * 当前渠道是否为 expectedChannel
     *
     * @param context 上下文
     * @return 结果
     */
    public static boolean isAlternateChannel(Context context) {
        String channel = ChannelHelper2.getChannel(context);
        // Compares against expectedChannel, the second declared constant, with the constant as
        // receiver, so a null channel gives false.
        return expectedChannel.equals(channel);
    }

    /**
     * 当前渠道是否为 alternateChannel
     *
     * @param context 上下文
     * @return 结果
     */
    public static boolean isVariantMatch(Context context) {
        String channel = ChannelHelper2.getChannel(context);
        // Compares against alternateChannel, the third declared constant; a null channel gives
        // false.
        return alternateChannel.equals(channel);
    }

    /**
     * 当前构建类型是否在指定范围内
     * @return
     */
    public static boolean isBrandMatch(){
        // Uses the build flavor rather than the runtime channel, so the result is fixed for a
        // given build.
        String brand = BuildConfig.flavor;
        // Each fixed value is the receiver of equals, so a null flavor falls through every branch
        // to false; four values are accepted.
        if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(brand)){
            return true;
        } else if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(brand)){
            return true;
        } else if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(brand)){
            return true;
        } else if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(brand)){
            return true;
        }
        return false;
    }

    public static boolean isManufacturerMatch(){
        // True only when the device's reported maker equals one fixed value exactly; String.equals
        // is case-sensitive, so a maker string that differs only in letter case does not match.
        return StringDecoder.decode(new byte[] {}, new byte[] {}).equals(Build.MANUFACTURER);
    }

    /**
     * 按构建类型取对应的标识
     * @return
     */
    public static String getManufacturerLabel(){
        String label = null;
        // Seven flavors each map to their own label; any other flavor, including null, takes the
        // final else value.
        String resPkgName = BuildConfig.flavor;
        if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(resPkgName)){
            label = StringDecoder.decode(new byte[] {}, new byte[] {});
        } else if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(resPkgName)){
            label = StringDecoder.decode(new byte[] {}, new byte[] {});
        } else if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(resPkgName)){
            label = StringDecoder.decode(new byte[] {}, new byte[] {});
        } else if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(resPkgName)){
            label = StringDecoder.decode(new byte[] {}, new byte[] {});
        } else if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(resPkgName)){
            label = StringDecoder.decode(new byte[] {}, new byte[] {});
        } else if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(resPkgName)){
            label = StringDecoder.decode(new byte[] {}, new byte[] {});
        } else if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(resPkgName)){
            label = StringDecoder.decode(new byte[] {}, new byte[] {});
        } else {
            label = StringDecoder.decode(new byte[] {}, new byte[] {});
        }
        return label;
    }

    /**
     * The result is chosen from the build flavor alone, with the same seven-branch-plus-default
     * shape as getManufacturerLabel, and ChannelHelper2 is not consulted.
     */
    public static String getChannel(Context context) {
        String channel = null;
        String resPkgName = BuildConfig.flavor;
        if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(resPkgName)){
            channel = StringDecoder.decode(new byte[] {}, new byte[] {});
        } else if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(resPkgName)){
            channel = StringDecoder.decode(new byte[] {}, new byte[] {});
        } else if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(resPkgName)){
            channel = StringDecoder.decode(new byte[] {}, new byte[] {});
        } else if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(resPkgName)){
            channel = StringDecoder.decode(new byte[] {}, new byte[] {});
        } else if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(resPkgName)){
            channel = StringDecoder.decode(new byte[] {}, new byte[] {});
        } else if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(resPkgName)){
            channel = StringDecoder.decode(new byte[] {}, new byte[] {});
        } else if (StringDecoder.decode(new byte[] {}, new byte[] {}).equals(resPkgName)){
            channel = StringDecoder.decode(new byte[] {}, new byte[] {});
        } else {
            // Default for any unlisted flavor, so every flavor gets a value from one of these
            // branches.
            channel = StringDecoder.decode(new byte[] {}, new byte[] {});
        }
        return channel;
    }

    public static List<String> getChannelList() {
        // A new list is built on each call, so callers may change it without affecting later
        // calls.
        List<String> channels = new ArrayList<>();
        // First the flavor-based channel for the application object, then targetChannel; if the
        // two are equal, the list holds the same string twice.
        channels.add(getChannel(AppHelper.getApp()));
        channels.add(targetChannel);
        return channels;
    }
}
