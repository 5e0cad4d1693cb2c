package unnamed;

public final class BuildConfig {
  public static final String applicationId = StringCipher.decrypt(new byte[]{}, new byte[]{});

  public static final String buildType = StringCipher.decrypt(new byte[]{}, new byte[]{});

  public static final String flavor = StringCipher.decrypt(new byte[]{}, new byte[]{});

  public static final boolean debug = false;

  public static final int versionCode = 3020000;
}
