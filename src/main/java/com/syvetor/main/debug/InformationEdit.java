package com.syvetor.main.debug;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yao.guang.debugtools.model.DebugModel;
import com.yao.guang.debugtools.model.subitem.DebugModelItem;
import com.yao.guang.debugtools.model.subitem.DebugModelItemEditFac;

import unnamed.ActivityNavigator;
import unnamed.MediaStoreSettings;

/**
 * Debug values of the main module that the app reads back: the reward price a debug build grants locally.
 */
public class InformationEdit {

    private static final String REWARD_PRICE_KEY = "debug_reward_price";

    /** The reward price typed in the debug panel, "" when none. */
    public static String getRewardPrice() {
        return MediaStoreSettings.getInstance().getString(REWARD_PRICE_KEY, "");
    }

    public static void setRewardPrice(String price) {
        MediaStoreSettings.getInstance().putString(REWARD_PRICE_KEY, price);
    }

    /** The edit row of the reward price: empty clears it, otherwise it must be a number. */
    public static DebugModelItem createItem(Activity activity) {
        return new DebugModelItemEditFac().create(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
            @Override
            public String defaultValue() {
                return getRewardPrice();
            }

            @Override
            public boolean onChangeValue(Context context, String content) {
                if (!TextUtils.isEmpty(content)) {
                    try {
                        Double.parseDouble(content);
                    } catch (NumberFormatException e) {
                        ActivityNavigator.showMessage(context, e.getMessage());
                        return false;
                    }
                }
                setRewardPrice(content);
                return true;
            }

            @Override
            public String showTitle() {
                return "Reward price";
            }
        });
    }

    public static DebugModel create(Activity activity) {
        return DebugModel.newDebugModel(activity, "Information edit").appendItem(createItem(activity));
    }
}
