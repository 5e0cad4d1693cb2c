package com.syvetor.basis.componentprovider;

import unnamed.CacheRecord;

/** Hands out the cached user profile record (user id, encryption key, time recorded); null while none is cached. */
public interface IRecordProvider {
    CacheRecord getCacheRecord();
}
