/*
 * Plain mutable holder for one settings entry, with defaults for every field.
 */
package unnamed

class SettingsItem {
    var enabled: Boolean = true
    var count: Int = 1
    var name: String = ""
    var label: String? = ""
    var hint: String? = ""
    var note: String? = ""
    var tag: String? = ""
}
