package unnamed;

public final class BuildConfig {
  public static final String applicationId = StringDecoder.decrypt(new byte[]{}, new byte[]{});

  public static final String buildType = StringDecoder.decrypt(new byte[]{}, new byte[]{});

  public static final String flavor = StringDecoder.decrypt(new byte[]{}, new byte[]{});

  public static final boolean debug = false;

  public static final int versionCode = 3020000;
}
