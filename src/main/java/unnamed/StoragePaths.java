package unnamed;

import android.os.Environment;

/**
 * 存储路径
 */
public class StoragePaths {

    /** 外部存储的根目录 */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();

    /** 应用在外部存储中使用的公共目录（相对根目录） */
    public static final String BASE_DIR = Environment.DIRECTORY_PICTURES;
}
