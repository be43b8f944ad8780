/*
 * Maps integer error codes to the Chinese messages shown to users, and reports whether a code has
 * its own message. isContainError is built on getErrorMessage: any code without a case falls into
 * the default branch, and that branch's text starts with a fixed prefix that isContainError looks
 * for.
 */
package com.garvazo.utils;

import android.text.TextUtils;

public class GxqErrorUtils {
	
	/**
	 * Returns true only for codes that have their own case. For example, 3002 yields its password
	 * message, so the result is true; 12345 yields the prefix followed by "12345", so the result
	 * is false. This relies on no listed message containing the prefix, because such a code would
	 * then read as unknown.
	 */
	public static boolean isContainError(int errorcode)
	{
		String msg = getErrorMessage(errorcode);
		return !TextUtils.isEmpty(msg) && !msg.contains("错误码：");
	}
	
	/**
	 * Never returns null or an empty string: every code reaches either a case or the default
	 * branch.
	 */
	public static String getErrorMessage(int errorcode)
	{
		String errorMsg = "";
		switch(errorcode)
		{
		// Codes 0 and -123 share the same network-failure text, and 10048 and 10049 share the same
		// rate-limit text, so the text alone cannot tell such codes apart.
		case 0:
			errorMsg = "网络异常，拉取数据失败";//网络异常 协议无返回值 
			break;
		case 1004:
			errorMsg = "验证码错误";//验证码错误
			break;
		case 3001:
			errorMsg = "用户名不存在";//用户名不存在
			break;
		case 3002:
			errorMsg = "密码错误";//密码错误
			break;
		case 3003:
			errorMsg = "请正确输入原密码";//输入原密码
			break;
		case 3004:
			errorMsg = "原密码和新密码不能一致，请重新输入";//原密码和新密码不能一致
			break;
		case 4004:
			errorMsg = "不支持该号码段";//不支持该号码段
			break;
		case 4005:
			errorMsg = "密码过于简单，请增加密码复杂度提高安全性";//密码过于简单
			break;
		case -123:
			errorMsg = "网络异常，拉取数据失败";//网络异常 协议无返回值 
			break;
		case 2006://非法操作
			errorMsg = "非法操作";//非法操作
			break;
		case 4001: //手机号码格式不正确
			errorMsg = "手机号码格式不正确";//手机号码格式不正确
			break;
		case 10048://您的操作频率过高，请稍后重试
			errorMsg = "您的操作频率过高，请稍后重试";
			break;
		case 10049://您的操作频率过高，请稍后重试
			errorMsg = "您的操作频率过高，请稍后重试";
			break;
		case 9161:
			errorMsg = "数据库异常";
			break;
		case 9101:
			errorMsg = "用户异常";
			break;
		case 9102:
			errorMsg = "用户不存在";
			break;
		case 9103:
			errorMsg = "用户状态错误";
			break;
		case 9104:
			errorMsg = "用户已存在";
			break;
		case 9105:
			errorMsg = "用户身份证与姓名不匹配";
			break;
		case 9111:
			errorMsg = "订单异常";
			break;
		case 9112:
			errorMsg = "订单已存在";
			break;
		case 9113:
			errorMsg = "订单不存在";
			break;
		case 9114:
			errorMsg = "订单已失效";
			break;
		case 9115:
			errorMsg = "订单状态错误";
			break;
		case 9116:
			errorMsg = "订单匹配错误";
			break;
		case 9117:
			errorMsg = "订单未结束";
			break;
		case 9121:
			errorMsg = "计划异常";
			break;
		case 9122:
			errorMsg = "计划不存在";
			break;
		case 9123:
			errorMsg = "计划状态错误";
			break;
		case 9124:
			errorMsg = "计划已售完";
			break;
		case 9131:
			errorMsg = "支付异常";
			break;
		case 9132:
			errorMsg = "支付超时";
			break;
		case 9133:
			errorMsg = "支付已确认过";
			break;
		case 9141:
			errorMsg = "产品异常";
			break;
		case 9142:
			errorMsg = "产品不存在";
			break;
		case 9143:
			errorMsg = "产品状态错误";
			break;
		case 9151:
			errorMsg = "合同异常";
			break;
		case 9152:
			errorMsg = "合同不存在";
			break;
		case 9153:
			errorMsg = "合同状态错误";
			break;
		case 9154:
			errorMsg = "合同文件读写错误";
			break;
		case 9155:
			errorMsg = "合同文件模板错误";
			break;
		case 9171:
			errorMsg = "商户异常";
			break;
		case 9172:
			errorMsg = "商户不存在";
			break;
		case 9173:
			errorMsg = "商户状态错误";
			break;
		case 9174:
			errorMsg = "商户信息不匹配";
			break;
		case 9175:
			errorMsg = "商户操作非法";
			break;
		case 9181:
			errorMsg = "债权异常";
			break;
		case 9182:
			errorMsg = "债权不存在";
			break;
		case 9183:
			errorMsg = "债权状态错误";
			break;
		case 9191:
			errorMsg = "银行信息异常";
			break;
		case 9192:
			errorMsg = "银行不存在";
			break;
		case 9193:
			errorMsg = "银行已存在";
			break;
		case 9194:
			errorMsg = "银行状态错误";
			break;
		case 9195:
			errorMsg = "银行不匹配";
			break;
		case 9201:
			errorMsg = "债权人异常";
			break;
		case 9202:
			errorMsg = "债权人不存在";
			break;
		case 9203:
			errorMsg = "债权人状态错误";
			break;
		case 9221:
			errorMsg = "银行账户异常";
			break;
		case 9222:
			errorMsg = "银行账户未绑定";
			break;
		case 10009:
			errorMsg = "您今天语音验证码使用次数已经用完，请明天再试";
			break;
		case 7001:
			errorMsg = "活动已下线或过期";
			break;
		case 7002:
			errorMsg = "库存或者额度不足";
			break;
		case 7003:
			errorMsg = "雪币不足";
			break;
		case 7004:
			errorMsg = "兑换话费系统正在升级中...";
			break;
		case 9997:
			errorMsg = "银行卡存在未赎回金额";
			break;
		// Unknown codes get the prefix plus the number, for example 777 gives the prefix followed
		// by "777". isContainError matches this exact prefix, so changing it here means changing
		// it there too.
		default:
			errorMsg = "错误码：" + errorcode;
			break;
		}
		return errorMsg;
	}

}
