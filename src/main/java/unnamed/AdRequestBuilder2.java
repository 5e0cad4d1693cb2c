package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * What the host asks of the ad provider (IAdProvider.createAd): the ad position, where to show it and who hears its
 * events.
 */
public class AdRequestBuilder2 {

    private Context context;
    private String positionId;
    private ViewGroup container;
    private String tag;
    private String title;
    private String duration;
    private AdListenerAdapter adListener;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** The activity to show in, given as the request's context. */
    public void setActivity(Activity activity) {
        this.context = activity;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The reward timer's duration, in seconds as text. */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public AdListenerAdapter getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListenerAdapter adListener) {
        this.adListener = adListener;
    }
}
