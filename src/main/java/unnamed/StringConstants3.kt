package unnamed

object StringConstants3 {
    @JvmField val textConstant1 : String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val textConstant2 : String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val textConstant3 : String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val textConstant4 : String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val textConstant5 : String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val textConstant6 : String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val textConstant7 : String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField val textConstant8 : String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
}
