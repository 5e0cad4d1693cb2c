package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.yao.guang.pack.bean.PrivacyConfigBean;

public class PrivacyConfigLoader {

    public static void cachePrivacyCategory(String category) {
        if (PrivacyPolicyManager.getInstance().isPolicyDenied()) return;

        if (TextUtils.isEmpty(category)) return;
        ThreadHelper.runOnWorkerPool(() -> {
            String json = ResourceUtils.readAssets2String(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (json != null) {
                try {
                    for (PrivacyConfigBean bean : JSON.parseArray(json, PrivacyConfigBean.class)) {
                        if (bean != null && category.equals(bean.categoryIn)) {
                            String content = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), bean.categoryOut, bean.content);
                            ProcessStorage.getStore(StringDecoder.decode(new byte[]{}, new byte[]{})).encode(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
