package com.yao.guang.statistics.cache.repository;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 一条待上报的统计事件：存在统计库里，上报成功后删除
 */
@Entity
public class Stat {

    @PrimaryKey(autoGenerate = true)
    public int id;

    /** 记下事件时的会话 */
    public String sessionId;

    public String eventName;

    /** 事件属性（JSON 文本） */
    public String content;

    /** 记下事件的时刻 */
    public long statCacheTime;

    public boolean uploadEnable;

    public boolean uploadSuccess;

    @Override
    public String toString() {
        return "Stat{id=" + id + ", sessionId=" + sessionId + ", eventName=" + eventName + ", content=" + content
                + ", statCacheTime=" + statCacheTime + ", uploadEnable=" + uploadEnable
                + ", uploadSuccess=" + uploadSuccess + '}';
    }
}
