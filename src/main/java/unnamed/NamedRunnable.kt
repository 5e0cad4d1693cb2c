/*
 * A do-nothing Runnable identified by its name, equal only to an instance of the exact same class
 * that has the same name.
 */
package unnamed

open class NamedRunnable(val name: String) : Runnable {

    override fun run() {

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as NamedRunnable
        if (name != other.name) return false
        return true
    }

    override fun hashCode() = name.hashCode()

}
