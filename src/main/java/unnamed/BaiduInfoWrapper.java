/*
 * Adapts one feed item into both a list entity for a multi-type adapter and the InfoData
 * interface, forwarding nearly every getter straight to the wrapped data object. Only getItemType
 * has logic of its own: it inspects the underlying native record to pick one of three row layouts.
 * The click and impression methods pass the view to the wrapped data so it can report the event,
 * and the click path also records it through the analytics auto-track helper.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yao.guang.content.baidu.BaiduInfoData;
import com.yao.guang.content.base.ContentType;
import com.yao.guang.content.base.info.InfoData;
import com.yao.guang.content.base.info.InfoType;

import java.util.List;

public class BaiduInfoWrapper implements MultiItemEntity, InfoData {

    /**
     * Layout keys returned by getItemType; an adapter registering row layouts has to use these
     * same values.
     */
    public static final int TYPE_THREE_IMAGES = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_ONE_IMAGE = 2;

    /**
     * Never null-checked, so a null passed to the constructor fails on the first getter or
     * tracking call.
     */
    private final BaiduInfoData data;

    public BaiduInfoWrapper(BaiduInfoData data) {
        this.data = data;
    }

    public String getAppPrivacyUrl() {
        return data.getAppPrivacyUrl();
    }

    public List<String> getSmallImages() {
        return data.getSmallImages();
    }

    public InfoType getInfoType() {
        return data.getInfoType();
    }

    public boolean isAppDownload() {
        return data.isAppDownload();
    }

    public String getTitle() {
        return data.getTitle();
    }

    public String getHotTitle() {
        return data.getHotTitle();
    }

    public String getUpdateTime() {
        return data.getUpdateTime();
    }

    @Override
    public int getItemType() {
        // Checks run in a fixed order: the video test wins over image counts, then three or more
        // images wins over exactly one.
        IBasicCPUData mNative = data.getmNative();
        String type = mNative.getType();
        List<String> imageUrls = mNative.getImageUrls();     // 大图
        List<String> smallImageUrls = mNative.getSmallImageUrls();//小图
        // A type equal to the first decoded value is a video outright; the second only counts when
        // the item also has a non-empty video URL. A null type from the native record throws here.
        if (type.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || (type.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) && !TextUtils.isEmpty(mNative.getVUrl()))) {
            return TYPE_VIDEO;
        } else if ((smallImageUrls != null && smallImageUrls.size() >= 3) || (imageUrls != null && imageUrls.size() >= 3)) {
            return TYPE_THREE_IMAGES;
        } else if ((smallImageUrls != null && smallImageUrls.size() == 1) || (imageUrls != null && imageUrls.size() == 1)) {
            return TYPE_ONE_IMAGE;
        }
        // Two images, or no images at all, fall through to the three-image layout as the default.
        return TYPE_THREE_IMAGES;
    }

    public List<String> getImages() {
        return data.getImages();
    }

    public String getAppPermissionUrl() {
        return data.getAppPermissionUrl();
    }

    public int getCommentCount() {
        return data.getCommentCount();
    }

    public int getVideoDuration() {
        return data.getVideoDuration();
    }

    /**
     * Delegates to the wrapped object's getType, not to a getter of the same name.
     */
    public ContentType getContentType() {
        return data.getType();
    }

    public String getAppBrandName() {
        return data.getAppBrandName();
    }

    public String getAppPublisher() {
        return data.getAppPublisher();
    }

    public String getLabel() {
        return data.getLabel();
    }

    public String getAuthor() {
        return data.getAuthor();
    }

    public int getVideoPlayCount() {
        return data.getVideoPlayCount();
    }

    public BaiduInfoData getBaiduInfoData() {
        return this.data;
    }

    public String getAppPackageName() {
        return data.getAppPackageName();
    }

    @SensorsDataInstrumented
    public void trackClick(View view) {
        // The wrapped data handles the click before the analytics helper records it; the
        // annotation marks the method for that instrumentation.
        data.onClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public String getAppVersion() {
        return data.getAppVersion();
    }

    public String getHotImage() {
        return data.getHotImage();
    }

    public void trackImpression(View view) {
        data.onImpression(view);
    }

    public long getHotCount() {
        return data.getHotCount();
    }

    public String getVideoThumbImage() {
        return data.getVideoThumbImage();
    }
}
