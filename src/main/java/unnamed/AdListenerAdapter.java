package unnamed;

/**
 * 广告回调的空实现（AdLoadCallback），另带展示失败的回调。
 */
public class AdListenerAdapter extends AdLoadCallback {

    /** 广告展示失败（带状态码与原因） */
    public void onAdShowFailed(StatusResponse statusResponse) {
    }
}
