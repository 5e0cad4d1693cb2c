/*
 * Assembles the app's page links. Most builders join the prefix returned by
 * DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) with a path constant and optional
 * arguments, URL-encode that target, and append it to a decoded wrapper prefix, so the whole
 * target travels as one encoded value. The path constants are decoded once when the class loads
 * and are then only read. Some builders embed the target twice: once encoded on its own, and once
 * together with its wrapper and encoded again. Others return a raw unencoded path, or pass a
 * finished link to WebPageLauncher or to an ARouter route instead of returning it. The environment
 * flag is queried afresh on every call rather than cached.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Every member is static, so the class is used without an instance and holds no mutable state.
 */
public class UrlBuilder {

    /* [ 链接基础配置 ] */
    public static final String PATH_ENTRY = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Private path segments used by the builders below. Each constant is produced by one
     * StringDecoder.decode call during class initialisation and is reused by every later call.
     */
    private static final String PATH_LAUNCH = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_PROFILE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_GUIDE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_WALLET = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_ORDERS = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_COUPONS = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_SHARE_ITEM = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_MESSAGES = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_RECORDS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_PRODUCT = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_BASE = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_REPORT = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_ACCOUNT = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_LOCATION = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_SETTINGS = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_RECHARGE = StringDecoder.decode(new byte[]{}, new byte[]{});

    // [ 页面 key ]
    public static final String PATH_INVITE = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Public page keys that other classes can also read. Builders concatenate them directly after
     * the environment prefix and add no separator, so any separator has to come from the constant
     * itself.
     */
    public static final String PATH_FEEDBACK = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_FAVORITES = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_HISTORY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_ORDER_LIST = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_ADDRESS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_CART = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_TASKS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_RANKING = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_ARTICLE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_COMMENTS = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_VIP = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_WITHDRAW = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_BILL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_SEARCH = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_CATEGORY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_NOTICE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_SHARE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_EXTERNAL = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_SERVICE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PATH_SIGN_IN = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_MESSAGE_CENTER = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_ORDER_DETAIL = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_NOTIFICATIONS = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_PREVIEW = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PATH_PAYMENT = StringDecoder.decode(new byte[]{}, new byte[]{});

    // [ URL 构建方法 ]

    public static String buildTokenUrl() {
        // The access token is fetched from AdSdk on each call, not stored. It sits between two
        // decoded pieces, and that whole string is encoded as one value after the decoded prefix.
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(StringDecoder.decode(new byte[]{}, new byte[]{}) + AdSdk.getAccessToken()
                + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static String buildProductUrl(int productId) {
        // The id goes after a decoded separator before encoding. For productId 123 the encoded
        // target ends with that separator followed by "123".
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_PRODUCT
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + productId);
    }

    public static String buildServiceUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_SERVICE);
    }

    public static String buildAccountUrl() {
        // The access token is appended straight after PATH_ACCOUNT with no separator, then encoded
        // along with the prefix and path.
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_ACCOUNT
                + AdSdk.getAccessToken());
    }

    public static String buildOrderListUrl(String status) {
        // The status is concatenated as given, so a null status becomes the text "null" inside the
        // encoded target.
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_ORDER_LIST
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + status);
    }

    public static String buildHomeUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment())
                + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Builds a share link whose target carries an optional code.
     */
    public static String buildEncodedShareUrl(String code) {
        String channelName;
        // TextUtils.isEmpty treats both null and "" as empty, so buildDefaultShareUrl's null call
        // takes this branch and the code suffix and its separator are left out.
        if (TextUtils.isEmpty(code)) {
            channelName = URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_SHARE);
        } else {
            channelName = URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_SHARE
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
        }
        // The decoded format template decides where the encoded channel target lands in the raw
        // link. It receives exactly one argument.
        String rawUrl = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), channelName);
        // The raw link is encoded a second time and added after a decoded prefix, so its escapes
        // are escaped again. For example, a '%' from the first encoding becomes "%25".
        String encodedUrl = StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(rawUrl);
        // The result is the raw link followed by its re-encoded copy, so the target appears twice.
        return rawUrl + encodedUrl;
    }

    public static String buildProfileUrl() {
        String wrapper = StringDecoder.decode(new byte[]{}, new byte[]{});
        String target = DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_PROFILE;
        // Logs the exact string that is returned on the next line. The encoding is computed twice,
        // once for the log and once for the result.
        Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + wrapper + URLEncoder.encode(target));
        return wrapper + URLEncoder.encode(target);
    }

    public static String buildAddressUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_ADDRESS);
    }

    /**
     * The keyword follows PATH_SEARCH with no separator and is encoded together with it. Spaces
     * therefore become '+', and '&' or '=' inside a keyword become percent escapes instead of
     * splitting parameters.
     */
    public static String buildSearchUrl(String keyword) {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_SEARCH + keyword);
    }

    public static String buildExternalUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_EXTERNAL);
    }

    // Picks one of two labels depending on which server host is configured
    public static String getServerLabel() {
        // Uses equals on the getChannelName result, so a null channel name would throw. When that
        // result matches the decoded constant, the first decoded label is returned; otherwise the
        // second is.
        return DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment())
                .equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                ? StringDecoder.decode(new byte[]{}, new byte[]{})
                : StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static String buildOrdersUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_ORDERS);
    }

    public static String buildHistoryUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_HISTORY);
    }

    public static String buildPreviewPath(String suffix) {
        // Unlike most builders, this returns the plain, unencoded path with the suffix attached
        // and no wrapper, so callers must encode it themselves if it goes into a query.
        return DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_PREVIEW + suffix;
    }

    public static String buildRecordDetailUrl(int recordId) {
        String wrapper = StringDecoder.decode(new byte[]{}, new byte[]{});
        // The record id goes after a decoded separator. For recordId 7 the target ends with that
        // separator and "7".
        String target = DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_RECORDS
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + recordId;
        // The wrapper and target are encoded together here, so this copy is one level more nested
        // than the copy built on the next line.
        String encodedMixed = StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(wrapper + target);
        // The output holds the wrapper, the encoded target, and then a decoded prefix followed by
        // the encoded wrapper-plus-target.
        return wrapper + URLEncoder.encode(target) + encodedMixed;
    }

    public static String buildSharedItemUrl(String prefix, int itemId) {
        // The caller's prefix is inserted raw, after one decoded piece and before two more, and it
        // is not encoded. Only the channel target with PATH_SHARE_ITEM and the item id is passed
        // through URLEncoder.
        return new StringBuffer(StringDecoder.decode(new byte[]{}, new byte[]{})).append(prefix)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment())
                        + PATH_SHARE_ITEM + itemId)).toString();
    }

    // [ 外部路由 ]
    public static void openRouteWithString(String keyword) {
        // Starts navigation to the decoded ARouter path with three boolean extras (true, false,
        // true) and the keyword as a string extra. Extras are attached before navigation() runs.
        ARouter.getInstance()
                .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), keyword)
                .navigation();
    }

    public static void openHomePage() {
        // Opens the environment prefix plus a decoded suffix through WebPageLauncher, passing null
        // as the second argument. Nothing is returned to the caller.
        WebPageLauncher.open(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment())
                + StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static String buildMessagesUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_MESSAGES);
    }

    public static String buildFavoritesUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_FAVORITES);
    }

    public static String buildTasksUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_TASKS);
    }

    public static String buildVipUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_VIP);
    }

    public static String buildInviteUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_INVITE);
    }

    /**
     * The bill id follows PATH_BILL directly, with no separator added here.
     */
    public static String buildBillUrl(int billId) {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_BILL + billId);
    }

    public static String buildArticleUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_ARTICLE);
    }

    public static String buildPaymentUrl(String first, String second, long value) {
        // Uri.encode differs from URLEncoder: it turns spaces into "%20" rather than '+'.
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + Uri.encode(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}),
                DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()),
                PATH_PAYMENT, first, second, Long.valueOf(value)));
    }

    public static String buildMessageUrl() {
        String wrapper = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Builds the same double-embedded shape as buildRecordDetailUrl, but the target is the
        // channel prefix plus PATH_MESSAGE_CENTER with no id.
        String target = DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_MESSAGE_CENTER;
        String encodedMixed = StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(wrapper + target);
        return wrapper + URLEncoder.encode(target) + encodedMixed;
    }

    /**
     * Builds the comments link for one id with an on/off flag.
     */
    public static String buildCommentsUrl(int id, boolean enabled) {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_COMMENTS
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + id + StringDecoder.decode(new byte[]{}, new byte[]{}) + (enabled ? 1 : 0));
    }

    public static boolean isExternalUrl(String url) {
        // Plain substring test against PATH_EXTERNAL, so a match anywhere in the string counts. A
        // null url throws NullPointerException.
        return url.contains(PATH_EXTERNAL);
    }

    public static String buildWalletUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_WALLET);
    }

    /**
     * Int variant of the location link; each value is preceded by its own decoded separator.
     */
    public static String buildLocationUrl(String keyword, int first, int second, boolean enabled) {
        return new StringBuffer(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(URLEncoder.encode(new StringBuffer(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()))
                        .append(PATH_LOCATION)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(keyword)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(first)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(second)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(enabled).toString())).toString();
    }

    public static String buildWithdrawUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_WITHDRAW);
    }

    public static String buildEnvironmentUrl() {
        String wrapper = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Chooses between two fixed decoded targets by the environment flag alone; getChannelName
        // is not used on this path.
        if (DebugConfig.getEnvironment()) {
            return wrapper + URLEncoder.encode(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return wrapper + URLEncoder.encode(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static String getEnvironmentPath() {
        // Same environment test as buildEnvironmentUrl, but it returns one of two decoded strings
        // without any wrapper or encoding.
        if (DebugConfig.getEnvironment()) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static String buildCartUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_CART);
    }

    public static String buildFeedbackUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_FEEDBACK);
    }

    public static String buildArticleUrl(String articleId) {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_ARTICLE
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + articleId);
    }

    public static String buildRechargeUrl(double amount) {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_RECHARGE + amount);
    }

    public static String buildSettingsUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_SETTINGS);
    }

    public static String buildRecordShareUrl(int recordId) {
        String wrapper = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Body matches buildRecordDetailUrl step for step, so both methods produce the same string
        // for the same recordId.
        String target = DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_RECORDS
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + recordId;
        String encodedMixed = StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(wrapper + target);
        return wrapper + URLEncoder.encode(target) + encodedMixed;
    }

    public static String buildBasePath() {
        // Shared by buildEncodedBasePath, so the base path is formed in one place.
        return DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_BASE;
    }

    public static String buildCategoryUrl(String category) {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_CATEGORY + category);
    }

    public static void openDefaultPage() {
        WebPageLauncher.open(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment())
                + StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    /**
     * Starts navigation to a decoded ARouter path with two int extras, productId and orderId, in
     * that order.
     */
    public static void openRouteWithInts(int productId, int orderId) {
        ARouter.getInstance()
                .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withInt(StringDecoder.decode(new byte[]{}, new byte[]{}), productId)
                .withInt(StringDecoder.decode(new byte[]{}, new byte[]{}), orderId)
                .navigation();
    }

    public static String buildOrderListUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_ORDER_LIST);
    }

    public static String buildOrderDetailUrl(String orderId, String type) {
        // The type comes before the order id, each after its own decoded separator. The parameter
        // order of the method is the reverse of their order in the URL.
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_ORDER_DETAIL
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + type
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + orderId);
    }

    public static String buildEncodedReportUrl() {
        String wrapper = StringDecoder.decode(new byte[]{}, new byte[]{});
        String encoded;
        try {
            // Unlike the other builders, this one calls the two-argument URLEncoder.encode, with a
            // decoded charset name.
            encoded = URLEncoder.encode(
                    DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_REPORT,
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        } catch (UnsupportedEncodingException e) {
            // If that charset name is not supported, the exception is caught and its stack trace
            // printed. encoded becomes null, and the concatenation below then appends the text
            // "null" after the wrapper.
            e.printStackTrace();
            encoded = null;
        }
        return wrapper + encoded;
    }

    public static void openStartPage() {
        WebPageLauncher.open(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment())
                + StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    /**
     * Double variant of the location link. StringBuffer.append(double) uses Double.toString, so a
     * very small value such as 0.0001 appears as "1.0E-4" before encoding.
     */
    public static String buildLocationUrl(String keyword, double latitude, double longitude, boolean enabled) {
        return new StringBuffer(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(URLEncoder.encode(new StringBuffer(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()))
                        .append(PATH_LOCATION)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(keyword)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(latitude)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(longitude)
                        .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(enabled).toString())).toString();
    }

    public static String buildNotificationsUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_NOTIFICATIONS);
    }

    public static String buildCouponsUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_COUPONS);
    }

    public static String buildEncodedBasePath() {
        // Encodes the full base path from buildBasePath as a single value after a decoded prefix.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(buildBasePath());
    }

    public static String buildRankingUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_RANKING);
    }

    public static String buildSignInUrl() {
        String wrapper = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Builds the same double-embedded shape as buildMessageUrl, with PATH_SIGN_IN as the
        // target path.
        String target = DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_SIGN_IN;
        String encodedMixed = StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(wrapper + target);
        return wrapper + URLEncoder.encode(target) + encodedMixed;
    }

    public static String buildWalletEntryUrl() {
        // Encodes the same channel prefix plus PATH_WALLET as buildWalletUrl. The only difference
        // is its own separately decoded prefix.
        return StringDecoder.decode(new byte[]{}, new byte[]{})
                + URLEncoder.encode(DeviceInfoHelper2.getChannelName(DebugConfig.getEnvironment()) + PATH_WALLET);
    }

    public static String buildDefaultShareUrl() {
        // Passing null sends buildEncodedShareUrl down its empty-code branch, so the share target
        // has no code suffix.
        return buildEncodedShareUrl(null);
    }
}
