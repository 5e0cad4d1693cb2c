/*
 * Gathers the program's named constants into nested interfaces, each holding only int codes or
 * only String values returned by StringDecoder.decrypt. The int members are compile-time constants
 * that the compiler copies into every class using them, while the String members and SEPARATOR are
 * computed when their enclosing interface is initialized. Each nested interface initializes
 * separately, on the first read of one of its non-constant fields, so reading one group's String
 * runs only that group's decrypt calls, in declaration order. No methods or mutable state are
 * declared.
 */
package unnamed;

import java.io.File;

/**
 * Interface fields are implicitly public, static and final, so every member below is read as
 * Constants6.Group.NAME; a class implementing this interface also sees CONSTANT_1, CONSTANT_2,
 * SEPARATOR and the nested interfaces without qualification.
 */
public interface Constants6 {
  /**
   * These Strings come from method calls, so they are not compile-time constants: the first access
   * to any of them initializes Analytics and runs all four decrypt calls, and if one throws, the
   * JVM raises ExceptionInInitializerError and later accesses fail with NoClassDefFoundError.
   */
  interface Analytics {
    String CONSTANT_1 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_2 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_3 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_4 = StringDecoder.decrypt(new byte[]{}, new byte[]{});
  }

  /**
   * The six values cover 1 through 6 once each, though not in numeric order; because callers hold
   * inlined copies, a changed value takes effect only in classes that are recompiled.
   */
  interface AdConfig {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 3;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 5;

    int CONSTANT_5 = 2;

    int CONSTANT_6 = 6;
  }

  /**
   * As with Analytics, reading any of these three runs all three decrypt calls once, at
   * initialization of this interface.
   */
  interface AdSequenceCounter {
    String CONSTANT_1 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_2 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_3 = StringDecoder.decrypt(new byte[]{}, new byte[]{});
  }

  interface AdStatus {
    int CONSTANT_1 = 1;
  }

  /**
   * These two Strings and SEPARATOR belong to Constants6 itself and are initialized together on
   * first access to any of them, not when a nested interface is used.
   */
  String CONSTANT_1 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

  String CONSTANT_2 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

  /**
   * File.separator follows the running platform, for example "/" on Unix-like systems and "\" on
   * Windows; it is not a compile-time constant, so this value is read at run time rather than
   * copied into callers.
   */
  String SEPARATOR = File.separator;

  interface Group1 {
    String CONSTANT_1 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_2 = StringDecoder.decrypt(new byte[]{}, new byte[]{});
  }

  interface Group2 {
    String CONSTANT_1 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_2 = StringDecoder.decrypt(new byte[]{}, new byte[]{});
  }

  interface Group3 {
    int CONSTANT_1 = 1;

    int CONSTANT_2 = 2;
  }

  interface Group4 {
    int CONSTANT_1 = 3;

    int CONSTANT_2 = 1;

    int CONSTANT_3 = 2;
  }

  interface Group5 {
    int CONSTANT_1 = 1;
  }

  interface Group6 {
    int CONSTANT_1 = 3;

    int CONSTANT_2 = 1;

    int CONSTANT_3 = 2;
  }

  /**
   * Values 1 to 6 and 9 appear, while 7 and 8 do not, so code that walks a contiguous range of
   * this group's values would miss 9.
   */
  interface Group7 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 3;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 5;

    int CONSTANT_5 = 9;

    int CONSTANT_6 = 2;

    int CONSTANT_7 = 6;
  }

  /**
   * The values here are 1, 2, 3, 4, 8 and 12, with no entry for 5 to 7 or 9 to 11.
   */
  interface Group8 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 3;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 8;

    int CONSTANT_5 = 2;

    int CONSTANT_6 = 12;
  }

  interface Group9 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 3;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 5;

    int CONSTANT_5 = 12;

    int CONSTANT_6 = 2;

    int CONSTANT_7 = 6;
  }

  interface Group10 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 3;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 9;

    int CONSTANT_5 = 8;

    int CONSTANT_6 = 2;

    int CONSTANT_7 = 10;
  }

  interface Group11 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 1;

    int CONSTANT_3 = 2;
  }

  interface Group12 {
    int CONSTANT_1 = 8;

    int CONSTANT_2 = 4;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 9;

    int CONSTANT_5 = 2;

    int CONSTANT_6 = 12;
  }

  interface Group13 {
    int CONSTANT_1 = 2;

    int CONSTANT_2 = 5;

    int CONSTANT_3 = 1;

    /**
     * The only negative code in the file; the annotation makes the compiler warn where it is used
     * but leaves the value fully usable.
     */
    @Deprecated
    int CONSTANT_4 = -1;
  }

  interface Group14 {
    int CONSTANT_1 = 5;

    int CONSTANT_2 = 4;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 8;

    int CONSTANT_5 = 12;

    int CONSTANT_6 = 2;

    int CONSTANT_7 = 9;
  }

  interface Group15 {
    int CONSTANT_1 = 8;

    int CONSTANT_2 = 1;

    int CONSTANT_3 = 6;
  }

  interface Group16 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 1;

    int CONSTANT_3 = 2;
  }

  interface Group17 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 3;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 5;

    int CONSTANT_5 = 7;

    int CONSTANT_6 = 2;

    int CONSTANT_7 = 6;
  }

  interface Group20 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 3;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 2;
  }

  /**
   * The only group that uses 0, paired here with 1.
   */
  interface Group21 {
    int CONSTANT_1 = 0;

    int CONSTANT_2 = 1;
  }

  interface Group23 {
    int CONSTANT_1 = 1;
  }

  interface Group24 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 3;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 2;
  }

  interface Group25 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 3;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 5;

    int CONSTANT_5 = 2;
  }

  interface Group26 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 3;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 2;
  }

  interface Group28 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 3;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 2;
  }

  /**
   * Ten distinct values from 1 to 11, with 8 the only one missing.
   */
  interface Group29 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 3;

    int CONSTANT_3 = 9;

    int CONSTANT_4 = 1;

    int CONSTANT_5 = 5;

    int CONSTANT_6 = 7;

    int CONSTANT_7 = 2;

    int CONSTANT_8 = 6;

    int CONSTANT_9 = 11;

    int CONSTANT_10 = 10;
  }

  interface Group30 {
    int CONSTANT_1 = 3;

    int CONSTANT_2 = 1;

    int CONSTANT_3 = 2;
  }

  interface Group31 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 3;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 5;

    int CONSTANT_5 = 6;

    int CONSTANT_6 = 2;

    int CONSTANT_7 = 7;
  }

  interface Group32 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 3;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 5;

    int CONSTANT_5 = 2;

    int CONSTANT_6 = 6;
  }

  interface Group33 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 3;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 5;

    int CONSTANT_5 = 2;

    int CONSTANT_6 = 6;
  }

  interface Group34 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 3;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 5;

    int CONSTANT_5 = 2;

    int CONSTANT_6 = 6;
  }

  interface Group35 {
    int CONSTANT_1 = 3;

    int CONSTANT_2 = 1;

    int CONSTANT_3 = 2;
  }

  interface Group36 {
    int CONSTANT_1 = 1;

    int CONSTANT_2 = 2;
  }

  interface Group37 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 3;

    int CONSTANT_3 = 1;

    int CONSTANT_4 = 5;

    int CONSTANT_5 = 2;
  }

  /**
   * Every value from 1 to 11 appears, and 5 is held by both the deprecated CONSTANT_7 and
   * CONSTANT_10, so a stored 5 compares equal to either name; the deprecated members keep their
   * values 3, 7 and 5.
   */
  interface Group38 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 10;

    int CONSTANT_3 = 11;

    @Deprecated
    int CONSTANT_4 = 3;

    @Deprecated
    int CONSTANT_5 = 7;

    int CONSTANT_6 = 1;

    @Deprecated
    int CONSTANT_7 = 5;

    int CONSTANT_8 = 6;

    int CONSTANT_9 = 2;

    /**
     * Sharing 5 with CONSTANT_7 means the two cannot both be case labels in one switch statement,
     * since duplicate case labels are a compile-time error.
     */
    int CONSTANT_10 = 5;

    int CONSTANT_11 = 9;

    int CONSTANT_12 = 8;
  }

  /**
   * Fourteen values from 2 to 15, each used once, so 1 does not occur here as it does in most
   * groups; the deprecated members hold 9 and 7.
   */
  interface Group39 {
    int CONSTANT_1 = 4;

    int CONSTANT_2 = 15;

    int CONSTANT_3 = 12;

    int CONSTANT_4 = 13;

    @Deprecated
    int CONSTANT_5 = 9;

    int CONSTANT_6 = 8;

    int CONSTANT_7 = 2;

    int CONSTANT_8 = 5;

    @Deprecated
    int CONSTANT_9 = 7;

    int CONSTANT_10 = 14;

    int CONSTANT_11 = 3;

    int CONSTANT_12 = 6;

    int CONSTANT_13 = 11;

    int CONSTANT_14 = 10;
  }

  /**
   * Eighteen distinct values between 1 and 27, with 3, 9, 10, 11, 13, 14, 18, 19 and 24 absent, so
   * these codes cannot index a dense array without wasted slots.
   */
  interface Group40 {
    int CONSTANT_1 = 5;

    int CONSTANT_2 = 26;

    int CONSTANT_3 = 21;

    int CONSTANT_4 = 25;

    int CONSTANT_5 = 16;

    int CONSTANT_6 = 17;

    int CONSTANT_7 = 4;

    int CONSTANT_8 = 8;

    int CONSTANT_9 = 27;

    int CONSTANT_10 = 1;

    int CONSTANT_11 = 6;

    int CONSTANT_12 = 23;

    int CONSTANT_13 = 22;

    int CONSTANT_14 = 20;

    int CONSTANT_15 = 2;

    int CONSTANT_16 = 7;

    int CONSTANT_17 = 15;

    int CONSTANT_18 = 12;
  }

  /**
   * Twelve distinct values from 3 to 23; 1, 2, 4 and 14 through 21 do not occur.
   */
  interface Group41 {
    int CONSTANT_1 = 7;

    int CONSTANT_2 = 13;

    int CONSTANT_3 = 23;

    int CONSTANT_4 = 6;

    int CONSTANT_5 = 10;

    int CONSTANT_6 = 3;

    int CONSTANT_7 = 8;

    int CONSTANT_8 = 9;

    int CONSTANT_9 = 5;

    int CONSTANT_10 = 22;

    int CONSTANT_11 = 12;

    int CONSTANT_12 = 11;
  }

  /**
   * First access to any of these 24 Strings runs all 24 decrypt calls together, and the deprecated
   * CONSTANT_3 is still computed during that initialization even when nothing reads it.
   */
  interface Group42 {
    String CONSTANT_1 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_2 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    @Deprecated
    String CONSTANT_3 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_4 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_5 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_6 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_7 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_8 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_9 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_10 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_11 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_12 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_13 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_14 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_15 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_16 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_17 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_18 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_19 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_20 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_21 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_22 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_23 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_24 = StringDecoder.decrypt(new byte[]{}, new byte[]{});
  }

  /**
   * Each small String group initializes on its own, so reading here does not trigger the decrypt
   * calls of Group42 or Group45.
   */
  interface Group43 {
    String CONSTANT_1 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_2 = StringDecoder.decrypt(new byte[]{}, new byte[]{});
  }

  interface Group44 {
    String CONSTANT_1 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_2 = StringDecoder.decrypt(new byte[]{}, new byte[]{});
  }

  /**
   * Eighteen decrypt calls run in declaration order when this interface is first read; an
   * exception in any of them leaves the whole interface unusable for the rest of the run.
   */
  interface Group45 {
    String CONSTANT_1 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_2 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_3 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_4 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_5 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_6 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_7 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_8 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_9 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_10 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_11 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_12 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_13 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_14 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_15 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_16 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_17 = StringDecoder.decrypt(new byte[]{}, new byte[]{});

    String CONSTANT_18 = StringDecoder.decrypt(new byte[]{}, new byte[]{});
  }
}
