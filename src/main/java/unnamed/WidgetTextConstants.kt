/*
 * Holds ten text values as static fields for Java callers. All ten are decoded together, once,
 * when the object is first used.
 */
package unnamed

object WidgetTextConstants {
        /**
         * Each field takes StringDecoder.decode's result for its own byte pair and keeps that
         * value unchanged for the life of the process.
         */
        @JvmField
        val textConstant1 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val textConstant2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val textConstant3 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val textConstant4 = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val textConstant5 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val textConstant6 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val textConstant7 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val textConstant8 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val textConstant9 = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val textConstant10 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
}
