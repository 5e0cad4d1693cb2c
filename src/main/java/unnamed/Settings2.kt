/*
 * Exposes four decoded key fields and a prefix, each computed once when Settings2 is first used.
 */
package unnamed

object Settings2 {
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

    /**
     * Java reads this through getPrefix(). The channel name is fetched once with the debug flag at
     * initialization, so later flag changes leave the prefix unchanged.
     */
    val prefix: String = DeviceInfoHelper2.getChannelName(DebugConfig.isDebug()) +
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf(),
            )

}
