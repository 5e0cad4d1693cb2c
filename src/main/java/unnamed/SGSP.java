package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用默认 SharedPreferences 的单例封装
 */
public class SGSP {

    private static volatile SGSP instance;
    private final SharedPreferences preferences;

    private SGSP() {
        preferences = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getApp());
    }

    public static SGSP getInstance() {
        if (instance == null) {
            synchronized (SGSP.class) {
                if (instance == null) {
                    instance = new SGSP();
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
