package unnamed;

import android.content.Context;

/**
 * 未接入的广告源：只保留名称，不做初始化
 */
public class EmptyAdConfig extends AbstractLoader {

    private final String name;

    public EmptyAdConfig(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void load(Context context, AdConfig4 config) {
    }
}
