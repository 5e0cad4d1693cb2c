/*
 * Gathers 28 static string constants, each produced by one StringDecoder.decode call when the
 * class is initialized.
 */
package unnamed;

/**
 * 经 StringDecoder 解码得到的字符串常量。
 */
public class StringConstants6 {
    /**
     * Because the values come from a method call, they are not compile-time constants, so callers
     * read them at run time. The first access to any of them runs all 28 decodes in declaration
     * order. If a decode throws, class initialization fails and the class becomes unusable.
     */
    public static final String constantText01 = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String constantText02 = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String constantText03 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String constantText04 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String constantText05 = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String constantText06 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String constantText07 = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String constantText08 = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String constantText09 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String constantText10 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String constantText11 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String constantText12 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String constantText13 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String constantText14 = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String constantText15 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String constantText16 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String constantText17 = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String constantText18 = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String constantText19 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String constantText20 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String constantText21 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String constantText22 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String constantText23 = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String constantText24 = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String constantText25 = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String constantText26 = StringDecoder.decode(new byte[]{},
            new byte[]{});

    public static final String constantText27 = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String constantText28 = StringDecoder.decode(new byte[]{},
            new byte[]{});

}
