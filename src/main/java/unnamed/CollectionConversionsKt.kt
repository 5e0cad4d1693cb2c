package unnamed

fun <T> Array<out T>.asCollection():Collection<T>{
    return if(FeatureFlags.enabled){
        toHashSet()
    } else asList()
}

fun <T> Iterable<T>.toCollection():Collection<T> {
    if(this is Set) return this
    else if(this is Collection){
        return if(isLargeArrayList()) toHashSet() else this
    }
    else if(FeatureFlags.enabled) return toHashSet()
    else return toList()
}

private fun <T> Collection<T>.isLargeArrayList() = FeatureFlags.enabled && size > 2 && this is ArrayList

fun <T> Iterable<T>.toCollectionWith(source:Iterable<T>):Collection<T> {
    if(this is Set) return this
    else if(this is Collection){
        return if(source is Collection<*> && source.size < 2) this
        else if(isLargeArrayList()) toHashSet() else this
    }
    else if(FeatureFlags.enabled) return toHashSet()
    else return toList()
}

fun <T> Sequence<T>.toCollectionFromSequence():Collection<T> {
    return if(FeatureFlags.enabled) toHashSet() else toList()
}
