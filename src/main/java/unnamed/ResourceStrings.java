/*
 * Holds twenty-two decoded string constants, one for each field. Interface fields are implicitly
 * public, static and final. These values come from a method call rather than a literal, so they
 * are not compile-time constants. As a result, every one of them is decoded, in declaration order,
 * when the interface is first initialized. Classes reach them as ResourceStrings.constantStringNN,
 * or by the bare name when they implement the interface.
 */
package unnamed;

public interface ResourceStrings {
    /**
     * Reading any one of these fields triggers initialization, which decodes all twenty-two.
     */
    String constantString01 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString02 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString03 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString04 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString05 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString06 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString07 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString08 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString09 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString10 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString11 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString12 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString13 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString14 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString15 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString16 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString17 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString18 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString19 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString20 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString21 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constantString22 = StringDecoder.decode(new byte[]{}, new byte[]{});
}
