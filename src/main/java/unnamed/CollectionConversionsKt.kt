package unnamed

fun <T> Array<out T>.asCollection():Collection<T>{
    return if(FeatureFlags.enabled){
        i1lIl()
    } else ArrayAdapters.asList(this)
}

fun <T> Iterable<T>.toCollection():Collection<T> {
    if(this is Set) return this
    else if(this is Collection){
        return if(isLargeArrayList()) iiIlIlIi() else this
    }
    else if(FeatureFlags.enabled) return iiIlIlIi()
    else return i1i1I1()
}

private fun <T> Collection<T>.isLargeArrayList() = FeatureFlags.enabled && size > 2 && this is ArrayList

fun <T> Iterable<T>.toCollectionWith(source:Iterable<T>):Collection<T> {
    if(this is Set) return this
    else if(this is Collection){
        return if(source is Collection<*> && source.size < 2) this
        else if(isLargeArrayList()) iiIlIlIi() else this
    }
    else if(FeatureFlags.enabled) return iiIlIlIi()
    else return i1i1I1()
}

fun <T> TypedSequence<T>.toCollectionFromSequence():Collection<T> {
    return if(FeatureFlags.enabled) lllliliii() else IlI111IiiI()
}
