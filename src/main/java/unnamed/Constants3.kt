/*
 * Holds key values, each built once by passing two byte arrays to StringDecoder.decode, plus two
 * integer status codes. keyString00 sits on Constants3 itself. keyString01 through keyString31 sit
 * in the nested StringKeys object, which is its own class and runs its decode calls only when one
 * of its members is first touched. The status codes are compile-time constants, so reading them
 * starts neither object's initialization.
 */
package unnamed

/**
 * Constants3 is initialized on first access. If StringDecoder.decode throws there, the JVM reports
 * ExceptionInInitializerError, and later accesses to the class fail with NoClassDefFoundError.
 */
object Constants3 {
    @JvmField
    val keyString00 = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf(),
    )

    /**
     * These are plain integers grouped under a nested object, and nothing here gives them a
     * meaning.
     */
    object StatusCodes {
        // Because of const, each use compiles to the literal 2, so changing the value requires
        // recompiling the code that reads it.
        const val TWO = 2

        const val ONE = 1
    }

    /**
     * Touching any one of these 31 fields runs all 31 decode calls in declaration order, because
     * they share one static initializer. A single failing call makes every field in StringKeys
     * unreachable.
     */
    object StringKeys {
        /**
         * Every entry follows the same pattern: a static field set once from decode with its own
         * pair of arrays. A new key is added by copying this block.
         */
        @JvmField
        val keyString01 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString02 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString03 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString04 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString05 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString06 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString07 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString08 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString09 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString10 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString11 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString12 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString13 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString14 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString15 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString16 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString17 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString18 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString19 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString20 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString21 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString22 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString23 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString24 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString25 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString26 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString27 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString28 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString29 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString30 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )

        @JvmField
        val keyString31 = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf(),
        )
    }

}
