package unnamed;

/**
 * 广告源注册项：广告源名称、其初始化类（AbstractLoader 子类）与加载器类，以及要求的最低版本
 */
public class AdConfigEntry {

    /** 广告源名称 */
    public String sourceName;
    /** 广告源初始化类 */
    public Class<?> configClass;
    /** 广告源加载器类 */
    public Class<?> loaderClass;
    /** 要求的最低版本号 */
    public int targetCode;
    /** 要求的最低版本名 */
    public String targetName;
}
