/*
 * Holds mutable display state for one ad: interaction flags, the host ViewGroup, index, tag,
 * title, sizes, visibility, a callback and a JSON extras object. Accessors read or write their
 * field directly, with no validation or synchronization. Only extras has logic: addFlag creates it
 * lazily, mergeExtras combines into it and clearExtras drops it.
 */
package unnamed;

import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class AdViewState {
    private boolean clicked;
    private boolean fullScreen;
    private boolean loading = false;
    private boolean rewarded = false;
    private boolean skipped = false;

    private ViewGroup container;

    private int index;
    private String tag;
    private String title;
    /**
     * setSizes stores the caller's array reference and getSizes returns it, so later changes to
     * that array show through here.
     */
    private int[] sizes;
    private boolean visible;
    private AdCallback callback;
    private JSONObject extras;


    public boolean isClicked() {
        return clicked;
    }

    public AdCallback getCallback() {
        return callback;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setSizes(int[] sizes) {
        this.sizes = sizes;
    }

    public int[] getSizes() {
        return sizes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    /**
     * After clearing, the next mergeExtras adopts its argument as-is and the next addFlag starts a
     * new empty object.
     */
    public void clearExtras() {
        extras = null;
    }


    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public String getTag() {
        return tag;
    }


    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    /**
     * With no extras yet, the passed object itself becomes extras, so writes through either
     * reference affect both; passing null then leaves extras null. Otherwise both objects go to
     * DeviceInfoCollector.copyJson, the stored one last, and the stored reference is kept.
     */
    public void mergeExtras(JSONObject extras) {
        if (this.extras == null) {
            this.extras = extras;
        } else {
            DeviceInfoCollector.copyJson(extras, this.extras);
        }
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Creates extras on first use so the put has a target. The boolean goes under one fixed key,
     * so repeated calls overwrite the same entry rather than adding more. A JSONException is
     * printed and swallowed, leaving extras as it was.
     */
    public void addFlag() {
        if (extras == null) {
            extras = new JSONObject();
        }
        try {
            extras.put(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public boolean isVisible() {
        return visible;
    }
}
