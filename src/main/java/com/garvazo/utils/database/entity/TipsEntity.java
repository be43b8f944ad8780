/*
 * Plain bean for one row of gxq_tips; greenDAO maps each field to the column named in its
 * annotation.
 */
package com.garvazo.utils.database.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * 小红点消息：按 key 存一条，记录用户、小红点、提示文字和收到的时间
 */
@Entity(nameInDb = "gxq_tips")
public class TipsEntity {

    /**
     * Primary key, so each key has at most one row.
     */
    @Id
    @Property(nameInDb = "key")
    private String key;

    @Property(nameInDb = "uid")
    private String uid;

    @Property(nameInDb = "dot")
    private String dot;

    @Property(nameInDb = "tip")
    private String tip;

    /**
     * Primitive long, so it is 0 when never set rather than null.
     */
    @Property(nameInDb = "date")
    private long date;

    /**
     * Sets every field at once, in the column order key, uid, dot, tip, date.
     */
    public TipsEntity(String key, String uid, String dot, String tip, long date) {
        this.key = key;
        this.uid = uid;
        this.dot = dot;
        this.tip = tip;
        this.date = date;
    }

    /**
     * Leaves the strings null and date at 0.
     */
    public TipsEntity() {
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDot() {
        return this.dot;
    }

    public void setDot(String dot) {
        this.dot = dot;
    }

    public String getTip() {
        return this.tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
