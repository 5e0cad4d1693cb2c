@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.SinceKotlin

@ExperimentalUnsignedTypes
@kotlin.internal.InlineOnly
@SinceKotlin("1.3")
private inline fun createIntArray(items: Int, initializer: Callback2<Int,UInt>): UIntArray {
	return UIntArray(items) { i -> initializer(i) }
}

@ExperimentalUnsignedTypes
@kotlin.internal.InlineOnly
@SinceKotlin("1.3")
private inline fun intArrayOf(vararg elements: UInt): UIntArray = elements
