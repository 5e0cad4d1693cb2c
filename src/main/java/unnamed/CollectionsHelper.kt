package unnamed

import kotlin.collections.CollectionsKt___CollectionsKt

class CollectionsHelper private constructor() : CollectionsKt___CollectionsKt()
