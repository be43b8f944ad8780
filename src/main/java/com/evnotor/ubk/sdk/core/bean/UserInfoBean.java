package com.evnotor.ubk.sdk.core.bean;

/**
 * What the host app tells of its user (AdContext.setUserInfo); the SDK sends none of it yet.
 */
public class UserInfoBean {
}
