/*
 * Holds one row of gxq_fund_table as a plain bean; greenDAO maps each field to the column named in
 * its annotation, and FundEntityDao fills it either through the full constructor or through the
 * setters. id is the key, and the two int fields can never be null.
 */
package com.garvazo.utils.database.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * 基金列表（由 gxqFund/Fund.csv 导入）的一行：代码、简称、全称、产品类型、模板、基金类型和简称的拼音
 */
@Entity(nameInDb = "gxq_fund_table")
public class FundEntity {

    /**
     * Primary key: writing a second entity with the same id through insert fails on the
     * constraint, while insertOrReplace replaces the row.
     */
    @Id
    @Property(nameInDb = "id")
    private String id;

    @Property(nameInDb = "name")
    private String name;

    @Property(nameInDb = "shortName")
    private String shortName;

    /**
     * Primitive int, stored NOT NULL; a missing value is 0 rather than null.
     */
    @Property(nameInDb = "type")
    private int type;

    @Property(nameInDb = "tpl")
    private int tpl;

    @Property(nameInDb = "fundTypeCn")
    private String fundTypeCn;

    @Property(nameInDb = "china")
    private String china;

    @Property(nameInDb = "code")
    private String code;

    /**
     * Argument order follows the column order 0 to 7, which FundEntityDao.readEntity relies on.
     */
    public FundEntity(String id, String name, String shortName, int type, int tpl,
            String fundTypeCn, String china, String code) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.type = type;
        this.tpl = tpl;
        this.fundTypeCn = fundTypeCn;
        this.china = china;
        this.code = code;
    }

    /**
     * Leaves the strings null and type and tpl at 0.
     */
    public FundEntity() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return this.shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTpl() {
        return this.tpl;
    }

    public void setTpl(int tpl) {
        this.tpl = tpl;
    }

    public String getFundTypeCn() {
        return this.fundTypeCn;
    }

    public void setFundTypeCn(String fundTypeCn) {
        this.fundTypeCn = fundTypeCn;
    }

    public String getChina() {
        return this.china;
    }

    public void setChina(String china) {
        this.china = china;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
