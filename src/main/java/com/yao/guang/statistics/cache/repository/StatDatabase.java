package com.yao.guang.statistics.cache.repository;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import unnamed.StatDao;
import unnamed.StatDaoImpl;

/**
 * 统计库：存放待上报的 {@link Stat}
 */
@Database(entities = {Stat.class}, version = 1, exportSchema = false)
public abstract class StatDatabase extends RoomDatabase {

    private volatile StatDao statDao;

    /** 统计事件的 DAO（Room 生成的 {@link StatDaoImpl}） */
    public StatDao statDao() {
        if (statDao == null) {
            synchronized (this) {
                if (statDao == null) {
                    statDao = new StatDaoImpl(this);
                }
            }
        }
        return statDao;
    }
}
