/*
 * Binds a native ad's fields into an inflated banner layout whose views subclasses supply, then
 * hands that layout to the ad for rendering and click wiring. The constructor inflates
 * getLayoutId() and installs an AdImageHolder as listener when an icon image view exists.
 * applyTextMap and the setters store fallback texts and shake and style options, which
 * setNativeDate later reads. setNativeDate fills each non-null view, notifies the listener, adds a
 * shake layer if enabled and tags the container. It then calls setRenderCallback, renderAd and
 * checkAndRender on the ad, in that order.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yao.guang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class NativeBannerHolder implements AdView {
    public ViewGroup bannerContainer;
    public boolean clickable;
    public boolean interactive;
    public AdEventListener2 eventListener;
    public boolean expanded;
    public static final boolean FLAG_ENABLED = true;
    /**
     * Holds the application context rather than the inflating context, so keeping it does not hold
     * on to an activity.
     */
    private Context appContext;
    /**
     * Read in setNativeDate, so it must be set before binding for a shake layer to appear.
     */
    private boolean shakeEnabled;
    /**
     * setNativeDate compares this with 51 to pick the overlay shake layer when no shake container
     * exists.
     */
    private int styleType;
    /**
     * Fallback texts filled by applyTextMap; adTitle is preferred over adBody when both are set.
     */
    private String adTitle;
    private String adBody;
    public static final boolean DEBUG_MODE = false;

    public NativeBannerHolder(Context context, ViewGroup parent) {
        appContext = context.getApplicationContext();
        // getLayoutId is overridable and runs during base construction, so a subclass override
        // executes before that subclass's own fields are assigned and must not depend on them.
        // Passing attachToRoot false inflates against the parent's layout params without adding
        // the view to it.
        bannerContainer = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        // Runs after inflation so that getIconImageView can find its view inside bannerContainer.
        setupImageHolder();
    }

    private void addShakeLayer() {
        AppLogger.logDebug(null, StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        final ViewGroup container = getBannerContainer();
        // Waits for a layout pass so the container has a measured size and a position to copy.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first callback, so the overlay is added only once despite
                // later layout passes.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Requires the container to have a ViewGroup parent by now; the overlay is added
                // beside the container, not inside it.
                ViewGroup inflateParent = (ViewGroup) container.getParent();
                View root = LayoutInflater.from(container.getContext()).inflate(R.layout.yg_sdk_layout_shake_layer, inflateParent, false);
                // Sized to the container's measured box and then moved to its x and y. For
                // example, a 320x100 banner at (0, 200) gets a 320x100 overlay placed at (0, 200).
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(container.getMeasuredWidth(), container.getMeasuredHeight());
                inflateParent.addView(root, params);
                root.setX(container.getX());
                root.setY(container.getY());
            }
        });
    }

    /**
     * Title text comes from getAdSource; a null or empty value falls back to getDefaultText.
     */
    private String resolveTitle(BaseNativeAd<?> ad) {
        String title = ad.getAdSource();
        return TextUtils.isEmpty(title) ? getDefaultText() : title;
    }

    private String resolveDescription(BaseNativeAd<?> ad) {
        String desc = ad.getDeepLink();
        return TextUtils.isEmpty(desc) ? getDefaultText() : desc;
    }

    /**
     * Prefers adTitle, then adBody; returns null when applyTextMap never supplied either value.
     */
    private String getDefaultText() {
        return !TextUtils.isEmpty(adTitle) ? adTitle : adBody;
    }

    public void addIfNotNull(List<View> list, View view) {
        if (view != null) {
            list.add(view);
        }
    }

    public void setShakeEnabled(boolean shakeEnabled) {
        this.shakeEnabled = shakeEnabled;
    }

    @Override
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public AdEventListener2 getEventListener() {
        return eventListener;
    }

    public void setEventListener(AdEventListener2 eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    /**
     * Order is source, container, ad image, body, title, action; null views are skipped.
     */
    public List<View> getClickViews() {
        List<View> clickViews = new ArrayList<>();
        addIfNotNull(clickViews, getSourceView());
        addIfNotNull(clickViews, getBannerContainer());
        addIfNotNull(clickViews, getAdImageView());
        addIfNotNull(clickViews, getBodyView());
        addIfNotNull(clickViews, getTitleView());
        addIfNotNull(clickViews, getActionView());
        return clickViews;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * A null or empty map keeps the previous texts. Otherwise both texts are overwritten, and a
     * missing key gives null.
     */
    public void applyTextMap(Map<String, String> textMap) {
        if (textMap != null && textMap.size() > 0) {
            adTitle = textMap.get(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            adBody = textMap.get(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
            AppLogger.logDebug(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ) + adTitle + StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ) + adBody);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewGroup> T getAdContainer() {
        return (T) bannerContainer;
    }

    /**
     * Replaces any listener already set, and a later setEventListener call replaces the holder in
     * turn.
     */
    public void setupImageHolder() {
        final ImageView imageView = getIconImageView();
        if (imageView != null) {
            setEventListener(new AdImageHolder(imageView));
        }
    }

    @Override
    public void setNativeDate(BaseNativeAd<?> ad) {
        AppLogger.logInfo(null, StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        // A null ad stops here after logging and leaves all views unchanged.
        if (ad == null) return;
        TextView bodyView = getBodyView();
        if (bodyView != null) {
            bodyView.setText(resolveDescription(ad));
        }
        TextView descriptionView = getDescriptionView();
        if (descriptionView != null) {
            // Shows the download URL in the description view; an empty URL hides the view with
            // GONE so it takes no space.
            String url = ad.getDownloadUrl();
            if (TextUtils.isEmpty(url)) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(url);
            }
        }
        // A nonzero resource id takes precedence. Otherwise getTitle is loaded as an image URL,
        // and when neither is available the icon is hidden.
        if (ad.getAdIconRes() != 0) {
            ImageView iconView = getIconView();
            if (iconView != null) {
                iconView.setImageResource(ad.getAdIconRes());
            }
            ViewVisibility.show(iconView);
        } else {
            if (!TextUtils.isEmpty(ad.getTitle())) {
                ImageView iconView = getIconView();
                if (iconView != null) {
                    ImageLoader.getInstance().displayImage(ad.getTitle(), iconView, ImageLoaderInitializer.getOptions());
                }
                ViewVisibility.show(iconView);
            } else {
                ViewVisibility.hide(getIconView());
            }
        }
        TextView sourceView = getSourceView();
        if (sourceView != null) {
            sourceView.setText(ad.getSourceName());
        }
        TextView titleView = getTitleView();
        if (titleView != null) {
            titleView.setText(resolveTitle(ad));
        }
        // Copied to a local so the null check and the call use the same reference.
        AdEventListener2 listener = this.eventListener;
        if (listener != null) {
            listener.onAdBind(ad);
        }
        // A style-supplied shake container gets the layer inflated into it. Without one, only
        // style 51 gets the positioned overlay, and other styles get no shake layer.
        if (shakeEnabled) {
            ViewGroup shakeContainer = getShakeContainer();
            if (shakeContainer != null) {
                LayoutInflater.from(shakeContainer.getContext()).inflate(R.layout.yg_sdk_layout_shake_layer, shakeContainer, true);
            } else if (styleType == 51) {
                addShakeLayer();
            }
        }
        ImageView adImageView = getAdImageView();
        if (adImageView != null) {
            // The image URL comes from getEcpm and falls back to the first impression URL; for
            // example, an empty getEcpm with impression list [a, b] loads a.
            String imageUrl = ad.getEcpm();
            if (TextUtils.isEmpty(imageUrl)) {
                List<String> impressionUrls = ad.getImpressionUrls();
                if (impressionUrls != null && impressionUrls.size() > 0) {
                    imageUrl = impressionUrls.get(0);
                }
            }
            if (imageUrl != null) {
                adImageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imageUrl, adImageView, ImageLoaderInitializer.getOptions());
            } else {
                // INVISIBLE rather than GONE, so the layout keeps the image's space.
                adImageView.setVisibility(View.INVISIBLE);
            }
        }
        // Must be non-null, because setTag is called on it directly.
        ViewGroup container = getBannerContainer();
        // These tags let code that holds only the view recover the layout id and this holder.
        container.setTag(R.id.tag_layout_id, getLayoutId());
        container.setTag(R.id.tag_native_render, this);
        List<View> clickViews = getClickViews();
        ViewGroup adContainer = getAdContainer();
        // Registered before renderAd and checkAndRender, which receive the container, the ad
        // container and the click views built above.
        ad.setRenderCallback(this);
        ad.renderAd(container, adContainer);
        ad.checkAndRender(container, clickViews);
    }

    /** 各样式的布局与其中的视图，由子类给出 */
    public abstract int getLayoutId();

    /**
     * Must not return null, since setNativeDate tags the result without a check.
     */
    public abstract ViewGroup getBannerContainer();

    public abstract ImageView getIconView();

    public abstract TextView getTitleView();

    public abstract View getActionView();

    /** 图片持有者放图的视图、正文、来源名：样式没有时为 null */
    public ImageView getIconImageView() {
        return null;
    }

    public TextView getBodyView() {
        return null;
    }

    public TextView getSourceView() {
        return null;
    }

    /**
     * Returning null makes setNativeDate use the overlay path, and only for style 51.
     */
    @Nullable
    public ViewGroup getShakeContainer() {
        return null;
    }

    public TextView getDescriptionView() {
        return null;
    }

    @Override
    public ImageView getAdImageView() {
        return null;
    }
}
