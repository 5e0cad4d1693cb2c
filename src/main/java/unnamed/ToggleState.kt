/*
 * Thirteen mutable boolean flags, all false by default, with data-class equality and copy.
 */
package unnamed

data class ToggleState(
    var first: Boolean = false,
    var second: Boolean = false,
    var third: Boolean = false,
    var fourth: Boolean = false,
    var fifth: Boolean = false,
    var sixth: Boolean = false,
    var seventh: Boolean = false,
    var eighth: Boolean = false,
    var ninth: Boolean = false,
    var tenth: Boolean = false,
    var eleventh: Boolean = false,
    var twelfth: Boolean = false,
    var thirteenth: Boolean = false
) {
    /**
     * Sets only these four flags, and leaves the others unchanged.
     */
    fun enableDefaults() {
        first = true
        fifth = true
        sixth = true
        seventh = true
    }
}
