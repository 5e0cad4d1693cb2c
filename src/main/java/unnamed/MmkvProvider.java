package unnamed;

import com.tencent.mmkv.MMKV;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * MMKV 存储的提供者：初始化 MMKV，按名称给出各存储实例
 */
public class MmkvProvider {

    private static volatile MmkvProvider instance;

    /** 已给出过的存储名，clear 时逐个清空 */
    private final Set<String> storeNames = new LinkedHashSet<>();

    private MmkvProvider() {
    }

    public static MmkvProvider getInstance() {
        if (instance == null) {
            synchronized (MmkvProvider.class) {
                if (instance == null) {
                    instance = new MmkvProvider();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化 MMKV（根目录在应用的 files 目录下）
     */
    public void init() {
        MMKV.initialize(AppContextHolder.getApp());
    }

    /**
     * 按名称取存储，未初始化或创建失败时返回 null
     */
    public MMKV getMmkv(String name) {
        try {
            MMKV store = MMKV.mmkvWithID(name);
            synchronized (storeNames) {
                storeNames.add(name);
            }
            return store;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 清空所有给出过的存储
     */
    public void clear() {
        synchronized (storeNames) {
            for (String name : storeNames) {
                MMKV store = getMmkv(name);
                if (store != null) {
                    store.clearAll();
                }
            }
        }
    }
}
