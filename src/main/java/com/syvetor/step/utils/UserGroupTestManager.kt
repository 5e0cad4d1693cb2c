/*
 * A lazily created singleton keeps about twenty nullable string settings, each read from
 * AppPrefsCache on first access and written back when a non-null value is assigned. Most stored
 * strings are treated as lists of key/value pairs: extractValue and extractPairValue return the
 * value of the first pair whose key TokenUtils.containsCurrentSegment accepts. The has* methods
 * run that same check on the whole raw string. Derived getters repeat the extraction on every
 * read, and some return an empty string on Vivo ROMs. parseSegment then cuts a substring out of
 * tertiaryValue.
 */
package com.syvetor.step.utils

import com.blankj.utilcode.util.RomUtils
import unnamed.AppPrefsCache
import unnamed.StringDecoder
import unnamed.TokenUtils

/**
 * 用户分组测试管理类
 * 用于判断用户是否属于测试分组，并管理分组缓存
 */
class UserGroupTestManager private constructor() {

    companion object {
        /**
         * By default `by lazy` is synchronized, so concurrent first calls to getInstance still
         * produce one shared instance for the process.
         */
        private val userGroupTestManager by lazy { UserGroupTestManager() }

        /**
         * 获取单例实例
         */
        fun getInstance(): UserGroupTestManager {
            return userGroupTestManager
        }
    }

    /**
     * Each property here works as a read-through cache. The backing field starts null and is
     * filled from AppPrefsCache on the first get. While the stored preference is null, every get
     * asks AppPrefsCache again.
     */
    var primaryToken: String? = null
        get() {
            // The null test is the only cache check. Once a non-null value is loaded, later gets
            // return the field and do not see outside changes to the preference.
            if (field == null) {
                field = AppPrefsCache.getChangeWallpaperFlowV2()
            }
            return field
        }
        set(value) {
            field = value
            // Assigning null clears only the in-memory field and is not persisted, so the next get
            // reloads the old stored value from AppPrefsCache.
            if (value != null) {
                AppPrefsCache.setChangeWallpaperFlowV2(value)
            }
        }

    var secondaryToken: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getRedpackImgsA()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // message joins decoded text with the new value. Only the plain value is passed to
                // setRedpackImgsA.
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value
                AppPrefsCache.setRedpackImgsA(value)
            }
        }

    var tertiaryToken: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getWallpaperRedpackImgs()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // As in secondaryToken, the value is persisted unchanged to
                // setWallpaperRedpackImgs, and message stays local.
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value
                AppPrefsCache.setWallpaperRedpackImgs(value)
            }
        }

    var groupName: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getValueF()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                AppPrefsCache.setValueF(value)
            }
        }

    var accountId: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getRedpackImgsC()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // The same pattern as the other token setters applies: setRedpackImgsC receives
                // value itself.
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value
                AppPrefsCache.setRedpackImgsC(value)
            }
        }

    var sessionKey: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getShortcutF()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                AppPrefsCache.setShortcutF(value)
            }
        }

    /**
     * profileId is read only through userIndexValue. On Vivo that getter returns before touching
     * this property, so the preference is not loaded there.
     */
    var profileId: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getValueB()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                AppPrefsCache.setValueB(value)
            }
        }

    var regionCode: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getShortcutG()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                AppPrefsCache.setShortcutG(value)
            }
        }

    var deviceKey: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getEnableWallpaper()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                AppPrefsCache.setEnableWallpaper(value)
            }
        }

    var channelId: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getShortcutC()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                AppPrefsCache.setShortcutC(value)
            }
        }
    var userTag: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getValueA()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                AppPrefsCache.setValueA(value)
            }
        }
    var userGroup: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getValueC()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                AppPrefsCache.setValueC(value)
            }
        }


    var clientToken: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getChangeWallpaperFlow()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                AppPrefsCache.setChangeWallpaperFlow(value)
            }
        }

    var branchName: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getRedpackImgsB()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // The stored value goes to setRedpackImgsB unchanged. This raw string is what
                // branchValue parses.
                val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value
                AppPrefsCache.setRedpackImgsB(value)
            }
        }

    var buildTag: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getShortcutB()

            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                AppPrefsCache.setShortcutB(value)
            }
        }

    var teamName: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getValueD()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                AppPrefsCache.setValueD(value)
            }
        }

    var orgCode: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getShortcutH()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                AppPrefsCache.setShortcutH(value)
            }
        }

    var roleName: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getShortcutA()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                AppPrefsCache.setShortcutA(value)
            }
        }

    var levelName: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getShortcutE()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                AppPrefsCache.setShortcutE(value)
            }
        }

    var statusCode: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getShortcutD()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                AppPrefsCache.setShortcutD(value)
            }
        }

    /**
     * userIndex and teamName are parsed by extractPairValue. The other pair-list properties go
     * through extractValue.
     */
    var userIndex: String? = null
        get() {
            if (field == null) {
                field = AppPrefsCache.getValueE()
            }
            return field
        }
        set(value) {
            field = value
            if (value != null) {
                AppPrefsCache.setValueE(value)
            }
        }

    /**
     * 从字符串中解析键值对，返回首个命中的键对应的值
     */
    private fun extractValue(input: String?): String {
        // Null or empty input returns "" at once, without calling TokenUtils.
        if (input == null || input.length <= 0) {
            return ""
        }
        try {
            // The input is split into groups, and each group into parts. A group counts only if it
            // yields exactly two parts: for example, a group with three parts is skipped, not
            // partly used. The first pair whose key passes hasGroupValue wins, so later duplicates
            // of a matching key are ignored.
            val groups = input.split(*arrayOf<String>())
            for (group in groups) {
                val parts = group.split(*arrayOf<String>())
                if (parts.size == 2) {
                    val value = parts[0]

                    if (value.hasGroupValue()) {
                        return parts[1]
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception during splitting or matching is printed, and the method falls through
            // to the "" result.
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 判断值是否匹配
     */
    private fun String?.hasGroupValue(): Boolean {
        // The receiver may be null, and it is passed straight to
        // TokenUtils.containsCurrentSegment. The null outcome therefore depends on that method.
        return TokenUtils.containsCurrentSegment(this)
    }

    /**
     * 从字符串中解析键值对，返回首个命中的键对应的值
     */
    private fun extractPairValue(input: String?): String {
        // The logic matches extractValue step for step: same empty-input result, same two-part
        // rule, first match wins, and exceptions give "".
        if (input == null || input.length <= 0) {
            return ""
        }
        try {
            val groups = input.split(*arrayOf<String>())
            for (group in groups) {
                val parts = group.split(*arrayOf<String>())
                if (parts.size == 2) {
                    val value = parts[0]

                    if (value.hasGroupValue()) {
                        return parts[1]
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * These checks apply containsCurrentSegment to the whole stored string, not to extracted keys.
     * Reading the property may trigger the lazy AppPrefsCache load.
     */
    fun hasPrimaryToken(): Boolean = primaryToken.hasGroupValue()

    fun hasClientToken(): Boolean = clientToken.hasGroupValue()

    fun hasSessionKey(): Boolean = sessionKey.hasGroupValue()

    fun hasChannelId(): Boolean = channelId.hasGroupValue()

    fun hasDeviceKey(): Boolean = deviceKey.hasGroupValue()

    fun hasRegionCode(): Boolean = regionCode.hasGroupValue()

    fun hasGroupName(): Boolean = groupName.hasGroupValue()

    fun hasOrgCode(): Boolean = orgCode.hasGroupValue()

    fun hasRoleName(): Boolean = roleName.hasGroupValue()

    fun hasLevelName(): Boolean = levelName.hasGroupValue()

    fun hasBuildTag(): Boolean = buildTag.hasGroupValue()

    fun hasStatusCode(): Boolean = statusCode.hasGroupValue()

    /**
     * This is not cached: every access re-reads userIndex and parses it again.
     */
    val tertiaryPairValue: String
        get() = extractPairValue(userIndex)

    val secondaryPairValue: String
        get() = extractPairValue(teamName)

    /**
     * RomUtils.isVivo() is checked first, so on Vivo the result is "" and profileId is never read
     * or parsed.
     */
    val userIndexValue: String
        get() = if (RomUtils.isVivo()) "" else extractValue(profileId)

    /**
     * The result is the text from one position after the first marker's index up to, but not
     * including, the second marker's index. For example, with the first marker at index 3 and the
     * second at 8, characters 4 to 7 are returned. Only the first marker's presence is checked. A
     * missing second marker (index -1) or an end before the start throws inside the try, and "" is
     * returned.
     */
    val parseSegment: String
        get() {
            var value = ""
            // tertiaryValue is recomputed here, so each read of parseSegment also re-parses
            // tertiaryToken.
            val statusCodeValue = tertiaryValue
            try {
                if (statusCodeValue.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                    value = statusCodeValue.substring(
                        statusCodeValue.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf())) + 1,
                        statusCodeValue.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    )
                }
            } catch (e: Exception) {
                //ignore
            }
            return value
        }

    /**
     * On Vivo this is "" without reading userTag. Elsewhere it is the first matching pair value
     * from userTag.
     */
    val userTagValue: String
        get() = if (RomUtils.isVivo()) "" else extractValue(userTag)

    /**
     * This follows the same Vivo rule as userTagValue, applied to userGroup.
     */
    val userGroupValue: String
        get() = if (RomUtils.isVivo()) "" else extractValue(userGroup)

    /**
     * The result is the first matching pair value from branchName, on every ROM. A null or empty
     * branchName gives "".
     */
    val branchValue: String
        get() = extractValue(branchName)

    /**
     * This parses secondaryToken on every access. A parse failure gives "" rather than an
     * exception.
     */
    val secondaryValue: String
        get() = extractValue(secondaryToken)

    /**
     * This parses accountId the same way, with no ROM check.
     */
    val accountValue: String
        get() = extractValue(accountId)

    /**
     * This parses tertiaryToken. It is the input for parseSegment, so an empty result here makes
     * parseSegment return "".
     */
    val tertiaryValue: String
        get() = extractValue(tertiaryToken)
}
