package unnamed

object StringConstants3 {
    @JvmField val textConstant1 : String = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField val textConstant2 : String = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField val textConstant3 : String = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField val textConstant4 : String = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField val textConstant5 : String = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField val textConstant6 : String = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField val textConstant7 : String = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField val textConstant8 : String = StringCipher.decode(byteArrayOf(), byteArrayOf())
}
