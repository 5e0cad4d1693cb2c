package unnamed;

import androidx.annotation.DimenRes;

/** Reads the app's dimension resources as pixel sizes. */
public class DimenResolver {

    public static int getPixelSize(@DimenRes int id) {
        return AppHelper.getApp().getResources().getDimensionPixelSize(id);
    }
}
