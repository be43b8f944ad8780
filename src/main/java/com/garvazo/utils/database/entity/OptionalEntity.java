/*
 * Plain bean for one row of gxq_optional_fund, keyed by the fund code rather than by the user, so
 * a code has at most one row whatever its uid.
 */
package com.garvazo.utils.database.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * 自选基金：一个基金代码一行，记录收藏它的用户、收藏时间（秒）和状态（1 已收藏，0 已取消）
 */
@Entity(nameInDb = "gxq_optional_fund")
public class OptionalEntity {

    @Property(nameInDb = "uid")
    private String uid;

    @Id
    @Property(nameInDb = "code")
    private String code;

    /**
     * Named date in Java but stored in the inputTime column.
     */
    @Property(nameInDb = "inputTime")
    private long date;

    @Property(nameInDb = "status")
    private int status;

    /**
     * Argument order matches the columns uid, code, inputTime, status as OptionalEntityDao reads
     * them.
     */
    public OptionalEntity(String uid, String code, long date, int status) {
        this.uid = uid;
        this.code = code;
        this.date = date;
        this.status = status;
    }

    /**
     * Leaves uid and code null, date and status at 0.
     */
    public OptionalEntity() {
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
