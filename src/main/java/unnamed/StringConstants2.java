/*
 * Holds a set of strings, each produced by passing two byte arrays to StringDecoder.decode, plus a
 * group of seven int codes. There is one string field on the outer interface and 244 more spread
 * over ten nested interfaces. Each string initializer is a method call rather than a literal, so
 * none of these strings is a compile-time constant. A caller sees a value only after the interface
 * that declares it has been initialized. The JVM initializes each nested interface separately, the
 * first time one of its own fields is read. The int codes, by contrast, are constant variables
 * that javac copies into each caller.
 */
package unnamed;

/**
 * Fields declared in an interface are implicitly public, static and final. Each text field is
 * therefore assigned once, while its declaring interface is initialized, and other code can only
 * read it. Nested interfaces are implicitly static members. Initializing this outer interface does
 * not initialize any of them, and reading a field from one group does not run the decode calls of
 * another.
 */
public interface StringConstants2 {
    /**
     * This is the only string declared directly on the outer interface, and reading it runs just
     * this one decode call. Every nested group also declares a field named text01. Inside those
     * groups the simple name refers to the nested field, which shadows this one. Code there that
     * wants this value must write StringConstants2.text01.
     */
    String text01 = StringDecoder.decode((new byte[] {}), (new byte[] {}));

    /**
     * Four strings, decoded in declaration order from text01 to text04 the first time any field of
     * this group is read. Each array-creation expression allocates a new array every time it runs.
     * Every decode call therefore receives its own two array objects, and no two fields share an
     * argument instance.
     */
    interface ConstantsGroupA {
        String text01 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text02 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text03 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text04 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
    }

    /**
     * Eight strings. If decode throws an unchecked exception while this group is initialized, the
     * JVM wraps it in ExceptionInInitializerError, or rethrows it unchanged if it is already an
     * Error, and passes it to the reader that triggered initialization. The interface is then
     * marked erroneous. Fields after the failing one are never assigned, and every later read of
     * any field in this group throws NoClassDefFoundError.
     */
    interface ConstantsGroupB {
        String text01 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text02 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text03 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text04 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text05 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text06 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text07 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text08 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
    }

    /**
     * Three strings. The JVM holds an initialization lock for each interface. If several threads
     * read fields of this group at the same moment, the three decode calls run once, on one
     * thread, while the others wait. Once initialization completes, every thread that reads a
     * field sees the assigned final value.
     */
    interface ConstantsGroupC {
        String text01 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text02 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text03 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
    }

    /**
     * Five strings. If decode, while running for one of these fields, reads a field of this same
     * group, the JVM treats it as a recursive request from the initializing thread. It returns
     * without waiting. That read would see null for any field of this group not yet assigned,
     * including the one being decoded.
     */
    interface ConstantsGroupD {
        String text01 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text02 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text03 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text04 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text05 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
    }

    /**
     * Four strings. These fields are not constant expressions, so they cannot be used as case
     * labels in a switch or as annotation element values. Unlike string literals, they are not
     * guaranteed to be interned. Code comparing a string against them should use equals rather
     * than reference equality.
     */
    interface ConstantsGroupE {
        String text01 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text02 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text03 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text04 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
    }

    /**
     * Four strings. Callers load these values with a field read at run time instead of having them
     * copied in at compile time. Changing the byte arrays passed here takes effect for existing
     * callers without recompiling them. The int codes at the end behave the other way.
     */
    interface ConstantsGroupF {
        String text01 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text02 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text03 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text04 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
    }

    /**
     * The largest group, with 140 strings from text01 to text140. All of them are decoded in one
     * pass the first time any one of them is read. The first access therefore pays for all 140
     * decode calls even when the caller needs a single value. Every later read is a plain static
     * field load with no further decoding.
     */
    interface ConstantsGroupG {
        String text01 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text02 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text03 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text04 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text05 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text06 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text07 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text08 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text09 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text10 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text11 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text12 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text13 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text14 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text15 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text16 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text17 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text18 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text19 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text20 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text21 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text22 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text23 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text24 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text25 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text26 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text27 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text28 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text29 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text30 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text31 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text32 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text33 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text34 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text35 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text36 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text37 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text38 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text39 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text40 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text41 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text42 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text43 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text44 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text45 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text46 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text47 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text48 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text49 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text50 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text51 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text52 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text53 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text54 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text55 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text56 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text57 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text58 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text59 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text60 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text61 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text62 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text63 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text64 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text65 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text66 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text67 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text68 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text69 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text70 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text71 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text72 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text73 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text74 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text75 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text76 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text77 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text78 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text79 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text80 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text81 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text82 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text83 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text84 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text85 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text86 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text87 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text88 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text89 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text90 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text91 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text92 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text93 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text94 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text95 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text96 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text97 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text98 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text99 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        /**
         * From text100 on the names have three digits. A plain text sort of these names therefore
         * places text100 between text10 and text11. Declaration order, which is also the order in
         * which decode runs, follows the numbers.
         */
        String text100 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text101 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text102 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text103 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text104 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text105 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text106 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text107 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text108 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text109 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text110 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text111 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text112 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text113 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text114 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text115 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text116 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text117 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text118 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text119 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text120 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text121 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text122 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text123 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text124 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text125 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text126 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text127 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text128 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text129 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text130 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text131 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text132 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text133 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text134 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text135 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text136 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text137 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text138 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text139 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        /**
         * All initializers of one group compile into a single static initializer method, whose
         * bytecode may not exceed 65535 bytes. Each field adds a decode call and two array
         * creations to that method, plus the byte values placed in the arrays, so a group cannot
         * grow without bound.
         */
        String text140 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
    }

    /**
     * Twenty-seven strings, decoded as a unit when this group is first used. Its names repeat
     * those in the other groups, from text01 upward. A simple name alone is ambiguous to a reader,
     * so callers outside the group write the qualified form, such as ConstantsGroupH.text05.
     */
    interface ConstantsGroupH {
        String text01 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text02 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text03 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text04 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text05 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text06 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text07 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text08 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text09 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text10 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text11 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text12 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text13 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text14 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text15 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text16 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text17 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text18 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text19 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text20 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text21 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text22 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text23 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text24 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text25 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text26 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text27 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
    }

    /**
     * Sixteen strings, text01 to text16, initialized together in declaration order on first access
     * to any of them. Reading a field from another group, or from the outer interface, does not
     * trigger these calls.
     */
    interface ConstantsGroupI {
        String text01 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text02 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text03 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text04 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text05 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text06 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text07 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text08 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text09 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text10 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text11 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text12 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text13 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text14 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text15 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text16 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
    }

    /**
     * Twenty-five strings, text01 to text25. As in the other groups, a failure in any one decode
     * call leaves the whole group unusable for the rest of the run, not just the field whose call
     * failed.
     */
    interface ConstantsGroupJ {
        String text01 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text02 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text03 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text04 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text05 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text06 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text07 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text08 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text09 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text10 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text11 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text12 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text13 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text14 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text15 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text16 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text17 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text18 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text19 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text20 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text21 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text22 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text23 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text24 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
        String text25 = StringDecoder.decode((new byte[] {}), (new byte[] {}));
    }

    /**
     * Seven int codes holding the values 0 through 6, each value used once, declared out of
     * numeric order. Each is initialized with a literal, which makes it a constant variable. javac
     * copies the value into every place that uses it, so reading a code neither initializes this
     * interface nor runs any decode call. These codes can serve as switch case labels. Changing a
     * value here only affects a caller once that caller is recompiled.
     */
    interface IntCodes {
        /**
         * In every code the number in the name equals its value, so code3 holds 3 and code0 holds
         * 0. Each value is written out explicitly, so the order of the declarations has no effect
         * on any value.
         */
        int code3 = 3;
        int code2 = 2;
        int code0 = 0;
        int code4 = 4;
        int code6 = 6;
        int code1 = 1;
        int code5 = 5;
    }
}
