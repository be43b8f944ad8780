/*
 * Defines a fixed set of event identifier strings as public static final String constants, grouped
 * by screen or feature into public static nested classes of U. Nothing here computes anything or
 * holds mutable state: callers read a constant such as U.UM_FUND.V3_fund_EVENT_01_016 and pass its
 * string on. Each constant is initialized from a literal, so javac copies the string into every
 * class that references it, and a changed value takes effect there only after those classes are
 * recompiled. In most constants the string equals the field name. Some values differ from their
 * names in letter case or repeat another constant's value, and two groups repeat whole runs from
 * other groups. Since String comparison is case-sensitive, the literal value, not the field name,
 * decides which event a reference denotes.
 */
package com.garvazo.utils;

/***
 *  以前页面有些是通过ID来定义的。 新版本容易混淆为ID，这里转换下
 */
public class U {
    /***
     * 意见反馈
     */
    public static class UM_OTHER {
        /***
         * 我要吐槽
         */
        public static final String V3_OTHER_EVENT_01_00 = "V3_OTHER_EVENT_01_00";
        /***
         * 客户端提交反馈数量
         */
        public static final String V3_OTHER_EVENT_01_01 = "V3_OTHER_EVENT_01_01";
        /***
         * 新版本更新提示
         */
        public static final String V3_OTHER_EVENT_02_00 = "V3_OTHER_EVENT_02_00";
        /***
         * 服务器推荐版本小于本地版本
         */
        public static final String V3_OTHER_EVENT_02_01 = "V3_OTHER_EVENT_02_01";
        /***
         * 客户端更新
         */
        public static final String V3_OTHER_EVENT_02_02 = "V3_OTHER_EVENT_02_02";
        /***
         *注册协议
         */
        public static final String V3_OTHER_EVENT_03 = "V3_OTHER_EVENT_03";
        /***
         *关于
         */
        public static final String V3_OTHER_EVENT_04 = "V3_OTHER_EVENT_04";
        /***
         *欢迎页面
         */
        public static final String V3_OTHER_EVENT_05 = "V3_OTHER_EVENT_05";
        /***
         *启动次数
         */
        public static final String V3_OTHER_EVENT_09 = "V3_OTHER_EVENT_09";
        /***
         * 自动登录
         */
        public static final String V3_OTHER_EVENT_10 = "V3_OTHER_EVENT_10";
        /***
         * 检查更新
         */
        public static final String V3_OTHER_EVENT_11 = "V3_OTHER_EVENT_11";

        /**
         * 设置
         */
        public static final String V5_OTHER_EVENT_SAFE_01 = "V5_OTHER_EVENT_SAFE_01";
        /**
         * 关于
         */
        public static final String V5_OTHER_EVENT_SAFE_01_01 = "V5_OTHER_EVENT_SAFE_01_01";
        /**
         * 版本更新
         */
        public static final String V5_OTHER_EVENT_SAFE_01_02 = "V5_OTHER_EVENT_SAFE_01_02";
        /***
         * 客服热线
         */
        public static final String V5_OTHER_EVENT_SAFE_02_01 = "V5_OTHER_EVENT_SAFE_02_01";
        /***
         * 反馈
         */
        public static final String V5_OTHER_EVENT_SAFE_02_02 = "V5_OTHER_EVENT_SAFE_02_02";
        /***
         * 每日金句
         */
        public static final String V5_OTHER_EVENT_SAFE_02_03 = "V5_OTHER_EVENT_SAFE_02_03";
        /***
         * 交易账号
         */
        public static final String V5_OTHER_EVENT_SAFE_03_01 = "V5_OTHER_EVENT_SAFE_03_01";
        /***
         * 交易密码
         */
        public static final String V5_OTHER_EVENT_SAFE_03_02 = "V5_OTHER_EVENT_SAFE_03_02";
        /***
         * h5详情
         */
        public static final String V5_OTHER_EVENT_SAFE_03_03 = "V5_OTHER_EVENT_SAFE_03_03";
        /***
         * 中邮
         */
        public static final String V5_OTHER_EVENT_SAFE_03_04 = "V5_OTHER_EVENT_SAFE_03_04";
        /***
         * 华夏
         */
        public static final String V5_OTHER_EVENT_SAFE_03_05 = "V5_OTHER_EVENT_SAFE_03_05";
        /***
         * 易方达
         */
        public static final String V5_OTHER_EVENT_SAFE_03_06 = "V5_OTHER_EVENT_SAFE_03_06";
        /***
         * 中欧
         */
        public static final String V5_OTHER_EVENT_SAFE_03_07 = "V5_OTHER_EVENT_SAFE_03_07";
        /***
         * 国泰
         */
        public static final String V5_OTHER_EVENT_SAFE_03_08 = "V5_OTHER_EVENT_SAFE_03_08";
        /***
         * 广发
         */
        public static final String V5_OTHER_EVENT_SAFE_03_09 = "V5_OTHER_EVENT_SAFE_03_09";
        /***
         * 上投摩根
         */
        public static final String V5_OTHER_EVENT_SAFE_03_10 = "V5_OTHER_EVENT_SAFE_03_10";
        /***
         * 汇添富
         */
        public static final String V5_OTHER_EVENT_SAFE_03_11 = "V5_OTHER_EVENT_SAFE_03_11";
        /***
         * 博时
         */
        public static final String V5_OTHER_EVENT_SAFE_03_12 = "V5_OTHER_EVENT_SAFE_03_12";
        /***
         * 信达澳银
         */
        public static final String V5_OTHER_EVENT_SAFE_03_13 = "V5_OTHER_EVENT_SAFE_03_13";
        /***
         * 嘉实
         */
        public static final String V5_OTHER_EVENT_SAFE_03_14 = "V5_OTHER_EVENT_SAFE_03_14";
        /***
         * 海富通
         */
        public static final String V5_OTHER_EVENT_SAFE_03_15 = "V5_OTHER_EVENT_SAFE_03_15";
        /***
         * 南方
         */
        public static final String V5_OTHER_EVENT_SAFE_03_16 = "V5_OTHER_EVENT_SAFE_03_16";
        /***
         * 银华
         */
        public static final String V5_OTHER_EVENT_SAFE_03_17 = "V5_OTHER_EVENT_SAFE_03_17";
        /***
         * 华安
         */
        public static final String V5_OTHER_EVENT_SAFE_03_18 = "V5_OTHER_EVENT_SAFE_03_18";
        /***
         * 宝盈
         */
        public static final String V5_OTHER_EVENT_SAFE_03_19 = "V5_OTHER_EVENT_SAFE_03_19";
        /***
         * 富国
         */
        public static final String V5_OTHER_EVENT_SAFE_03_20 = "V5_OTHER_EVENT_SAFE_03_20";
        /***
         * 华宝兴业
         */
        public static final String V5_OTHER_EVENT_SAFE_03_21 = "V5_OTHER_EVENT_SAFE_03_21";
        /***
         * 用户协议
         */
        public static final String V5_OTHER_EVENT_SAFE_04_01 = "V5_OTHER_EVENT_SAFE_04_01";
        /***
         * 微信
         */
        public static final String V5_OTHER_EVENT_SAFE_04_02 = "V5_OTHER_EVENT_SAFE_04_02";
        /***
         * 朋友圈
         */
        public static final String V5_OTHER_EVENT_SAFE_04_03 = "V5_OTHER_EVENT_SAFE_04_03";
        /***
         * qq
         */
        public static final String V5_OTHER_EVENT_SAFE_04_04 = "V5_OTHER_EVENT_SAFE_04_04";
        /***
         * 微信登录
         */
        public static final String V5_OTHER_EVENT_SAFE_04_05 = "V5_OTHER_EVENT_SAFE_04_05";
        /***
         * qq登录
         */
        public static final String V5_OTHER_EVENT_SAFE_04_06 = "V5_OTHER_EVENT_SAFE_04_06";
        /***
         * 稳健
         */
        public static final String V5_OTHER_EVENT_SAFE_05_01 = "V5_OTHER_EVENT_SAFE_05_01";
        /***
         * 适中
         */
        public static final String V5_OTHER_EVENT_SAFE_05_02 = "V5_OTHER_EVENT_SAFE_05_02";
        /***
         * 进取
         */
        public static final String V5_OTHER_EVENT_SAFE_05_03 = "V5_OTHER_EVENT_SAFE_05_03";
        /***
         * 激进
         */
        public static final String V5_OTHER_EVENT_SAFE_05_04 = "V5_OTHER_EVENT_SAFE_05_04";
        /***
         * 短期
         */
        public static final String V5_OTHER_EVENT_SAFE_06_01 = "V5_OTHER_EVENT_SAFE_06_01";
        /***
         * 遁短期
         */
        public static final String V5_OTHER_EVENT_SAFE_06_02 = "V5_OTHER_EVENT_SAFE_06_02";
        /***
         * 长期
         */
        public static final String V5_OTHER_EVENT_SAFE_06_03 = "V5_OTHER_EVENT_SAFE_06_03";

    }

    /***
     * 欢迎页面、注册、登录
     */
    public static class UM_REGIST_LOGIN {
        /***
         * 闪屏页显示
         */
        public static final String V3_T5_EVENT_01 = "V3_T5_EVENT_01";
        /***
         * 页面数量(启动APP计数)
         */
        public static final String V3_T5_EVENT_01_002 = "V3_T5_EVENT_01_002";
        /***
         * 欢迎页
         */
        public static final String V3_T5_EVENT_01_003 = "V3_T5_EVENT_01_003";
        /***
         * 安全设置
         */
        public static final String V3_T5_EVENT_01_004 = "V3_T5_EVENT_01_004";
        /***
         * 交易密码设置提醒
         */
        public static final String V3_T5_EVENT_01_005 = "V3_T5_EVENT_01_005";
        /***
         * "立即注册"点击
         */
        public static final String V3_T5_EVENT_02 = "V3_T5_EVENT_02";
        /***
         * 注册数量
         */
        public static final String V3_T5_EVENT_02_001 = "V3_T5_EVENT_02_001";
        /***
         * "已有账号登陆"按钮被点击
         */
        public static final String V3_T5_EVENT_03 = "V3_T5_EVENT_03";
        /***
         * "登录"按钮被点击
         */
        public static final String V3_T5_EVENT_03_001 = "V3_T5_EVENT_03_001";
        /***
         * "登录"按钮被点击  使用微信登录
         */
        public static final String V3_T5_EVENT_03_002 = "V3_T5_EVENT_03_002";
        /***
         * 使用微信登录 调起微信登录页面
         */
        public static final String V3_T5_EVENT_03_003 = "V3_T5_EVENT_03_003";
        /***
         * 忘记密码
         */
        public static final String V3_T5_EVENT_03_004 = "V3_T5_EVENT_03_004";
        /***
         * 注册成功
         */
        public static final String V3_T5_EVENT_04 = "V3_T5_EVENT_04";
        /***
         * 注册数量
         */
        public static final String V3_T5_EVENT_04_001 = "V3_T5_EVENT_04_001";
        /***
         * 3秒后进入主框架
         */
        public static final String V3_T5_EVENT_04_002 = "V3_T5_EVENT_04_002";
        /***
         * 重置密码成功
         */
        public static final String V3_T5_EVENT_05 = "V3_T5_EVENT_05";
        /***
         * 重置登录密码
         */
        public static final String V3_T5_EVENT_05_001 = "V3_T5_EVENT_05_001";
        /***
         * 重置交易密码
         */
        public static final String V3_T5_EVENT_05_002 = "V3_T5_EVENT_05_002";

        /**
         * 闪屏页
         */
        public static final String V5_ACTIVATE_01 = "V5_ACTIVATE_01";

        /**
         * 注册
         */
        public static final String V5_REGISTER_01 = "V5_REGISTER_01";
    }

    /***
     * 基金交易
     */
    public static class UM_FUND {

        /***
         * 持仓
         */
        public static final String V3_fund_EVENT_01 = "V3_fund_EVENT_01";
        /***
         * 全部基金显示
         */
        public static final String V3_fund_EVENT_01_001 = "V3_fund_EVENT_01_001";
        /***
         * 列表点击
         */
        public static final String V3_fund_EVENT_01_002 = "V3_fund_EVENT_01_002";
        /***
         * 进入买入页面
         */
        public static final String V3_fund_EVENT_01_003 = "V3_fund_EVENT_01_003";
        /***
         *  买入确认页
         */
        public static final String V3_fund_EVENT_01_004 = "V3_fund_EVENT_01_004";
        /***
         * 买入提交
         */
        public static final String V3_fund_EVENT_01_005 = "V3_fund_EVENT_01_005";
        /***
         * 进入卖出页
         */
        public static final String V3_fund_EVENT_01_006 = "V3_fund_EVENT_01_006";
        /***
         * 卖出提交
         */
        public static final String V3_fund_EVENT_01_007 = "V3_fund_EVENT_01_007";
        /***
         * 详情跳转买入
         */
        public static final String V3_fund_EVENT_01_008 = "V3_fund_EVENT_01_008";
        /***
         * 详情跳转卖出
         */
        public static final String V3_fund_EVENT_01_009 = "V3_fund_EVENT_01_009";
        /***
         * 查看交易记录
         */
        public static final String V3_fund_EVENT_01_010 = "V3_fund_EVENT_01_010";
        /***
         * 买入确认
         */
        public static final String V3_fund_EVENT_01_011 = "V3_fund_EVENT_01_011";
        /***
         * 卖出确认
         */
        public static final String V3_fund_EVENT_01_012 = "V3_fund_EVENT_01_012";
        /***
         * 赎回
         */
        public static final String V3_fund_EVENT_01_013 = "V3_fund_EVENT_01_013";
        /***
         * 定投
         */
        public static final String V3_fund_EVENT_01_014 = "V3_fund_EVENT_01_014";
        /***
         * 撤单
         */
        public static final String V3_fund_EVENT_01_015 = "V3_fund_EVENT_01_015";
        /**
         * Unlike its neighbours, this constant and the two below carry no description. The value
         * repeats the field name exactly and continues the V3_fund_EVENT_01_ sequence after
         * 01_015. Renaming the field leaves the string value unchanged unless the literal is
         * edited as well.
         */
        public static final String V3_fund_EVENT_01_016 = "V3_fund_EVENT_01_016";
        /**
         * Next in the same V3_fund_EVENT_01_ run, after 016. The value copies the name literally,
         * so code matching on the string must use this exact zero-padded three-digit form:
         * "V3_fund_EVENT_01_17" is not equal to it.
         */
        public static final String V3_fund_EVENT_01_017 = "V3_fund_EVENT_01_017";
        /**
         * Last of the undocumented trio. No other constant in U holds this string, so it
         * identifies a distinct event. As a compile-time constant its literal is inlined into
         * referencing classes, so they keep the old value until they are recompiled.
         */
        public static final String V3_fund_EVENT_01_018 = "V3_fund_EVENT_01_018";

        /***
         * 撤单
         */
         public static final String V5_fund_EVENT_01_01 = "V5_fund_EVENT_01_01";
        /***
         * 撤单
         */
        public static final String V5_fund_EVENT_01_02 = "V5_fund_EVENT_01_02";
        /***
         * 转换
         */
        public static final String V5_fund_EVENT_01_03 = "V5_fund_EVENT_01_03";
        /***
         * 分红方式
         */
        public static final String V5_fund_EVENT_01_04 = "V5_fund_EVENT_01_04";
        /***
         * 金额
         */
        public static final String V5_fund_EVENT_01_020 = "V5_fund_EVENT_01_020";
        /***
         * 份额
         */
        public static final String V5_fund_EVENT_01_021 = "V5_fund_EVENT_01_021";
        /***
         * 金额变化
         */
        public static final String V5_fund_EVENT_01_019 = "V5_fund_EVENT_01_019";
        /***
         * 份额变化
         */
        public static final String V5_fund_EVENT_01_022 = "V5_fund_EVENT_01_022";
        /***
         * 买入 卖出 定投
         */
        public static final String V5_fund_EVENT_01 = "V5_fund_EVENT_01";
        /***
         * 搜索
         */
        public static final String V5_fund_EVENT_04 = "V5_fund_EVENT_04";
        /***
         * 交易记录
         */
        public static final String V5_fund_EVENT_05 = "V5_fund_EVENT_05";
        /***
         *全部
         */
        public static final String V5_fund_EVENT_05_02 = "V5_fund_EVENT_05_02";
        /***
         *买入
         */
        public static final String V5_fund_EVENT_05_03 = "V5_fund_EVENT_05_03";
        /***
         *卖出
         */
        public static final String V5_fund_EVENT_05_04 = "V5_fund_EVENT_05_04";
        /***
         *买入
         */
        public static final String V5_fund_EVENT_05_01 = "V5_fund_EVENT_05_01";
        /***
         * 定投
         */
        public static final String V5_fund_EVENT_06_01 = "V5_fund_EVENT_06_01";
        /***
         * 赎回
         */
        public static final String V5_fund_EVENT_06_02 = "V5_fund_EVENT_06_02";
        /***
         * 定投
         */
        public static final String V5_fund_EVENT_06_03 = "V5_fund_EVENT_06_03";
        /**
         * The string here is "V5_fund_EVENT_06_03", not a copy of this field's own name.
         * V5_fund_EVENT_06_03 just above and V5_fund_EVENT_Exchange_01_01 below hold the same
         * string. Equal string literals are interned to one object, so the three compare equal
         * under both equals and ==, and anything keyed on the value cannot tell them apart.
         */
        public static final String V5_fund_EVENT_Exchange_01 = "V5_fund_EVENT_06_03";
        /**
         * Also holds "V5_fund_EVENT_06_03". The name extends V5_fund_EVENT_Exchange_01 with _01,
         * but the value shows none of that nesting. Editing either Exchange literal separates it
         * from V5_fund_EVENT_06_03 and from U.UM_7.V5_fund_EVENT_06_03, which currently share the
         * string.
         */
        public static final String V5_fund_EVENT_Exchange_01_01 = "V5_fund_EVENT_06_03";
        /**
         * Both name and value use lowercase "event", unlike the uppercase EVENT in the other
         * V5_fund constants. String.equals is case-sensitive, so "V5_fund_event_08_01" never
         * matches "V5_fund_EVENT_08_01". No other constant in U repeats this value.
         */
        public static final String V5_fund_event_08_01 = "V5_fund_event_08_01";
        /***
         * 持仓列表
         */
        public static final String V3_fund_EVENT_02 = "V3_fund_EVENT_02";
        /***
         * 首页买入点击
         */
        public static final String V3_fund_EVENT_02_001 = "V3_fund_EVENT_02_001";
        /***
         * 首页卖出点击
         */
        public static final String V3_fund_EVENT_02_002 = "V3_fund_EVENT_02_002";
        /***
         * 首页定投点击
         */
        public static final String V3_fund_EVENT_02_003 = "V3_fund_EVENT_02_003";
        /**
         * Sits between V3_fund_EVENT_02_003 and V3_fund_EVENT_02_006 with no description of its
         * own. The value is the field name verbatim, so the strings of the V3_fund_EVENT_02_ run
         * form an unbroken series from 001 through 009.
         */
        public static final String V3_fund_EVENT_02_004 = "V3_fund_EVENT_02_004";
        /**
         * Second undocumented member of that run, just before 02_006. Like the others it is a
         * literal constant inlined into callers at compile time. It keeps the three-digit
         * zero-padded suffix used throughout the V3_fund_EVENT_02_ group.
         */
        public static final String V3_fund_EVENT_02_005 = "V3_fund_EVENT_02_005";
        /***
         * 首页详情点击
         */
        public static final String V3_fund_EVENT_02_006 = "V3_fund_EVENT_02_006";
        /***
         * 进入买入页
         */
        public static final String V3_fund_EVENT_02_007 = "V3_fund_EVENT_02_007";
        /***
         * 进入卖出页
         */
        public static final String V3_fund_EVENT_02_008 = "V3_fund_EVENT_02_008";
        /***
         * 进入定投页
         */
        public static final String V3_fund_EVENT_02_009 = "V3_fund_EVENT_02_009";
        /***
         * 交易处 买入按钮
         */
        public static final String V3_fund_EVENT_03 = "V3_fund_EVENT_03";
        /***
         *基金列表
         */
        public static final String V3_fund_EVENT_03_001 = "V3_fund_EVENT_03_001";
        /***
         *搜索
         */
        public static final String V3_fund_EVENT_03_002 = "V3_fund_EVENT_03_002";
        /***
         *进入买入页
         */
        public static final String V3_fund_EVENT_03_003 = "V3_fund_EVENT_03_003";
        /***
         *进入买入确认页
         */
        public static final String V3_fund_EVENT_03_004 = "V3_fund_EVENT_03_004";
        /***
         *进入买入结果页
         */
        public static final String V3_fund_EVENT_03_005 = "V3_fund_EVENT_03_005";
        /***
         *进入交易密码设置页
         */
        public static final String V3_fund_EVENT_03_006 = "V3_fund_EVENT_03_006";
        /***
         *点击交易密码设置提交
         */
        public static final String V3_fund_EVENT_03_007 = "V3_fund_EVENT_03_007";
        /***
         *点击交易密码设置提交成功
         */
        public static final String V3_fund_EVENT_03_008 = "V3_fund_EVENT_03_008";
        /***
         *点击交易密码设置提交失败
         */
        public static final String V3_fund_EVENT_03_009 = "V3_fund_EVENT_03_009";
        /***
         *中途交易密码输入跳转
         */
        public static final String V4_fund_EVENT_03_010 = "V4_fund_EVENT_03_010";
        /***
         *买入确认输入密码后点击
         */
        public static final String V4_fund_EVENT_03_011 = "V4_fund_EVENT_03_011";
        /***
         * 在交易处点击卖出按钮
         */
        public static final String V3_fund_EVENT_04 = "V3_fund_EVENT_04";
        /***
         *基金列表
         */
        public static final String V3_fund_EVENT_04_001 = "V3_fund_EVENT_04_001";
        /***
         *搜索
         */
        public static final String V3_fund_EVENT_04_002 = "V3_fund_EVENT_04_002";
        /***
         *进入卖出页
         */
        public static final String V3_fund_EVENT_04_003 = "V3_fund_EVENT_04_003";
        /***
         *进入卖出确认页
         */
        public static final String V3_fund_EVENT_04_004 = "V3_fund_EVENT_04_004";
        /***
         *赎回处点击
         */
        public static final String V3_fund_EVENT_04_005 = "V3_fund_EVENT_04_005";
        /***
         *赎回确认输入交易密码后点击
         */
        public static final String V3_fund_EVENT_04_006 = "V3_fund_EVENT_04_006";
        /***
         *赎回确认输入交易密码后根据返回值进入赎回跳转页面
         */
        public static final String V3_fund_EVENT_04_007 = "V3_fund_EVENT_04_007";
        /***
         * 查询历史交易
         */
        public static final String V3_fund_EVENT_06_001 = "V3_fund_EVENT_06_001";
        /***
         *查询确定点击
         */
        public static final String V3_fund_EVENT_06_002 = "V3_fund_EVENT_06_002";
        /***
         *进入锁定换汇页面
         */
        public static final String V3_fund_EVENT_06_003 = "V3_fund_EVENT_06_003";
        /***
         *点点击锁定换汇提交
         */
        public static final String V3_fund_EVENT_06_004 = "V3_fund_EVENT_06_004";
        /***
         *锁定换汇提交成功
         */
        public static final String V3_fund_EVENT_06_005 = "V3_fund_EVENT_06_005";
        /***
         *定投
         */
        public static final String V3_fund_EVENT_07_001 = "V3_fund_EVENT_07_001";
        /***
         *定投
         */
        public static final String V3_fund_EVENT_07_002 = "V3_fund_EVENT_07_002";

    }

    /***
     * 发现_新鲜事
     */
    public static class UM_DISCOVER {
        /***
         * 新鲜事 基金列表
         */
        public static final String V4_T4_DISCOVER_06 = "V4_T4_DISCOVER_06";
        /***
         * 新鲜事 策略二次点击
         */
        public static final String V4_T4_DISCOVER_01 = "V4_T4_DISCOVER_01";
        /***
         * 新鲜事 博文一次点击
         */
        public static final String V4_T4_DISCOVER_02 = "V4_T4_DISCOVER_02";
        /***
         * 新鲜事 话题一次点击
         */
        public static final String V4_T4_DISCOVER_03 = "V4_T4_DISCOVER_03";
        /***
         * 新鲜事 话题二次点击
         */
        public static final String V4_T4_DISCOVER_04 = "V4_T4_DISCOVER_04";
        /***
         * 新鲜事 话题三次点击
         */
        public static final String V4_T4_DISCOVER_05 = "V4_T4_DISCOVER_05";
        /***
         * 新鲜事 搜索点击
         */
        public static final String V4_T4_DISCOVER_07_02 = "V4_T4_DISCOVER_07_02";
        /***
         * 新鲜事 搜索热门点击
         */
        public static final String V4_T4_DISCOVER_07_02_01 = "V4_T4_DISCOVER_07_02_01";
        /***
         * 新鲜事 搜索历史点击
         */
        public static final String V4_T4_DISCOVER_07_02_02 = "V4_T4_DISCOVER_07_02_02";
        /***
         * 新鲜事 搜索历史清空
         */
        public static final String V4_T4_DISCOVER_07_02_04 = "V4_T4_DISCOVER_07_02_04";
        /***
         * 新鲜事 面对面话题点击
         */
        public static final String V4_T4_DISCOVER_07_02_05 = "V4_T4_DISCOVER_07_02_05";
        /***
         * 新鲜事 面对面用户点击
         */
        public static final String V4_T4_DISCOVER_07_02_06 = "V4_T4_DISCOVER_07_02_06";
        /***
         * 新鲜事 面对面搜索结果点击
         */
        public static final String V4_T4_DISCOVER_07_02_07 = "V4_T4_DISCOVER_07_02_07";
        /***
         * 新鲜事 取消搜索面对面点击
         */
        public static final String V4_T4_DISCOVER_07_02_08 = "V4_T4_DISCOVER_07_02_08";
        /***
         * 新鲜事 搜索热门基金网贷点击
         */
        public static final String V4_T4_DISCOVER_07_02_09 = "V4_T4_DISCOVER_07_02_09";
        /***
         * 新鲜事 搜索历史基金网贷点击
         */
        public static final String V4_T4_DISCOVER_07_02_10 = "V4_T4_DISCOVER_07_02_10";
        /***
         * 新鲜事 搜索基金点击
         */
        public static final String V4_T4_DISCOVER_07_02_11 = "V4_T4_DISCOVER_07_02_11";
        /***
         * 新鲜事 搜索基金结果点击
         */
        public static final String V4_T4_DISCOVER_07_02_12 = "V4_T4_DISCOVER_07_02_12";
        /***
         * 新鲜事 话题搜索
         */
        public static final String V4_T4_DISCOVER_07_03 = "V4_T4_DISCOVER_07_03";
        /***
         * 新鲜事 拍摄
         */
        public static final String V4_T4_DISCOVER_08 = "V4_T4_DISCOVER_08";
        /***
         * 新鲜事 拍摄发送
         */
        public static final String V4_T4_DISCOVER_08_01 = "V4_T4_DISCOVER_08_01";
        /***
         * 新鲜事 我的发布一次点击
         */
        public static final String V4_T4_DISCOVER_10 = "V4_T4_DISCOVER_10";
        /***
         * 新鲜事 我的发布-链接二次点击
         */
        public static final String V4_T4_DISCOVER_10_01 = "V4_T4_DISCOVER_10_01";
        /***
         * 新鲜事 我的发布-策略二次点击
         */
        public static final String V4_T4_DISCOVER_10_02 = "V4_T4_DISCOVER_10_02";
        /***
         * 新鲜事 我的发布-策略三次点击
         */
        public static final String V4_T4_DISCOVER_10_02_01 = "V4_T4_DISCOVER_10_02_01";
        /***
         * 新鲜事 我受赞一次点击
         */
        public static final String V4_T4_DISCOVER_11 = "V4_T4_DISCOVER_11";
        /***
         *新鲜事 我受赞-链接二次点击
         */
        public static final String V4_T4_DISCOVER_11_01 = "V4_T4_DISCOVER_11_01";
        /***
         *新鲜事 我收评论-评论点击
         */
        public static final String V4_T4_DISCOVER_11_02 = "V4_T4_DISCOVER_11_02";
        /***
         *新鲜事 个人主页
         */
        public static final String V4_T4_DISCOVER_13 = "V4_T4_DISCOVER_13";
        /***
         *  我的红点
         */
        public static final String V5_T4_DISCOVER_12 = "V5_T4_DISCOVER_12";
        /***
         *  我的更新
         */
        public static final String V5_T4_DISCOVER_12_01 = "V5_T4_DISCOVER_12_01";
        /***
         *  我的引用
         */
        public static final String V5_T4_DISCOVER_12_02 = "V5_T4_DISCOVER_12_02";
    }

    /***
     * 投资计划
     */
    public static class UM_MONEY {
        /***
         * 定时定额投资计划状态更新
         */
        public static final String V5_T1_EVENT_01 = "V5_T1_EVENT_01";
        /***
         * 前往中邮
         */
        public static final String V5_T3_discover_01 = "V5_T3_discover_01";
        /***
         * 基金定时定额计划
         */
        public static final String V5_T1_ASSETS_03 = "V5_T1_ASSETS_03";
        /***
         *中邮开启基金定投
         */
        public static final String V5_T1_ASSETS_03_001 = "V5_T1_ASSETS_03_001";
        /***
         * 中邮查看交易记录
         */
        public static final String V5_T1_ASSETS_03_01 = "V5_T1_ASSETS_03_01";
        /***
         * 中邮查看工作日说明
         */
        public static final String V5_T1_ASSETS_03_01_001 = "V5_T1_ASSETS_03_01_001";
        /***
         * 中邮联系客服
         */
        public static final String V5_T1_ASSETS_03_01_002 = "V5_T1_ASSETS_03_01_002";
        /***
         * 中邮返回我的资产
         */
        public static final String V5_T1_ASSETS_03_01_003 = "V5_T1_ASSETS_03_01_003";
        /***
         * 投资计划切换
         */
        public static final String V5_T1_ASSETS_03_01_004 = "V5_T1_ASSETS_03_01_004";
        /***
         * 中邮编辑变化
         */
        public static final String V5_T1_ASSETS_03_01_005 = "V5_T1_ASSETS_03_01_005";
        /***
         * 中邮暂停期数
         */
        public static final String V5_T1_ASSETS_03_01_006 = "V5_T1_ASSETS_03_01_006";
        /***
         * 中邮编辑投资额
         */
        public static final String V5_T1_ASSETS_03_01_007 = "V5_T1_ASSETS_03_01_007";
        /***
         * 中邮暂停投资
         */
        public static final String V5_T1_ASSETS_03_01_008 = "V5_T1_ASSETS_03_01_008";
        /***
         * 中邮恢复投资
         */
        public static final String V5_T1_ASSETS_03_01_009 = "V5_T1_ASSETS_03_01_009";
        /***
         * 中邮提交更改
         */
        public static final String V5_T1_ASSETS_03_01_010 = "V5_T1_ASSETS_03_01_010";
        /***
         * 约定式投资计划
         */
        public static final String V5_T1_ASSETS_02 = "V5_T1_ASSETS_02";
        /***
         * 点击开启约定式投资计划-3个
         */
        public static final String V5_T1_ASSETS_02_001 = "V5_T1_ASSETS_02_001";
        /**
         * Follows V5_T1_ASSETS_02_001, whose comment counts three items. This constant and the
         * next complete the run of three suffixes, 001, 002 and 003, under V5_T1_ASSETS_02_, and
         * each value equals its name.
         */
        public static final String V5_T1_ASSETS_02_002 = "V5_T1_ASSETS_02_002";
        /**
         * Third of that run. Suffixes under V5_T1_ASSETS_02_ come in two widths: 02_001 to 02_003
         * here, and 02_01, 02_02 and 02_03 elsewhere in this class. Since the values repeat the
         * names, "V5_T1_ASSETS_02_003" and "V5_T1_ASSETS_02_03" are distinct strings.
         */
        public static final String V5_T1_ASSETS_02_003 = "V5_T1_ASSETS_02_003";
        /***
         * 点击查看交易记录
         */
        public static final String V5_T1_ASSETS_02_01 = "V5_T1_ASSETS_02_01";
        /***
         * 点击联系客服
         */
        public static final String V5_T1_ASSETS_02_01_001 = "V5_T1_ASSETS_02_01_001";
        /***
         * 跳转到一二级表现
         */
        public static final String V5_T1_ASSETS_02_01_002 = "V5_T1_ASSETS_02_01_002";
        /***
         * 定期定额投资计划
         */
        public static final String V5_T1_ASSETS_02_01_003 = "V5_T1_ASSETS_02_01_003";
        /***
         * 点击其他投资计划切换
         */
        public static final String V5_T1_ASSETS_02_01_004 = "V5_T1_ASSETS_02_01_004";
        /***
         * 点击设置成功
         */
        public static final String V5_T1_ASSETS_02_01_005 = "V5_T1_ASSETS_02_01_005";
        /***
         * 跳转到日历页面
         */
        public static final String V5_T1_ASSETS_02_01_006 = "V5_T1_ASSETS_02_01_006";
        /***
         * 跳转到开户页面
         */
        public static final String V5_T1_ASSETS_02_01_007 = "V5_T1_ASSETS_02_01_007";
        /***
         * 确认取消设置
         */
        public static final String V5_T1_ASSETS_02_01_008 = "V5_T1_ASSETS_02_01_008";
        /***
         * 点击投资金钱数额
         */
        public static final String V5_T1_ASSETS_02_02 = "V5_T1_ASSETS_02_02";
        /***
         * 底层spinner出现
         */
        public static final String V5_T1_ASSETS_02_02_001 = "V5_T1_ASSETS_02_02_001";
        /***
         * 操作弹框
         */
        public static final String V5_T1_ASSETS_02_02_002 = "V5_T1_ASSETS_02_02_002";
        /***
         * 确定
         */
        public static final String V5_T1_ASSETS_02_02_003 = "V5_T1_ASSETS_02_02_003";
        /***
         * 每周取消设定数字
         */
        public static final String V5_T1_ASSETS_02_02_004 = "V5_T1_ASSETS_02_02_004";
        /***
         * 每周设定数字
         */
        public static final String V5_T1_ASSETS_02_02_005 = "V5_T1_ASSETS_02_02_005";
        /***
         * 每月取消设定数字
         */
        public static final String V5_T1_ASSETS_02_02_006 = "V5_T1_ASSETS_02_02_006";
        /***
         * 每月设定数字
         */
        public static final String V5_T1_ASSETS_02_02_007 = "V5_T1_ASSETS_02_02_007";
        /***
         * 每周点击投资期数
         */
        public static final String V5_T1_ASSETS_02_02_008 = "V5_T1_ASSETS_02_02_008";
        /***
         * 每周弹窗出现
         */
        public static final String V5_T1_ASSETS_02_02_009 = "V5_T1_ASSETS_02_02_009";
        /***
         * 每月弹窗
         */
        public static final String V5_T1_ASSETS_02_02_010 = "V5_T1_ASSETS_02_02_010";
        /***
         * 投资详情
         */
        public static final String V5_T1_ASSETS_02_03 = "V5_T1_ASSETS_02_03";
        /***
         * 编辑投资额
         */
        public static final String V5_T1_ASSETS_02_03_001 = "V5_T1_ASSETS_02_03_001";
        /***
         * 编辑投资额加
         */
        public static final String V5_T1_ASSETS_02_03_002 = "V5_T1_ASSETS_02_03_002";
        /***
         * 编辑投资额减
         */
        public static final String V5_T1_ASSETS_02_03_003 = "V5_T1_ASSETS_02_03_003";
        /***
         * appbar 伸缩
         */
        public static final String V5_T1_ASSETS_02_03_004 = "V5_T1_ASSETS_02_03_004";
        /***
         * 确认取消更改投资额
         */
        public static final String V5_T1_ASSETS_02_03_005 = "V5_T1_ASSETS_02_03_005";
        /***
         * 确认更改投资额
         */
        public static final String V5_T1_ASSETS_02_03_006 = "V5_T1_ASSETS_02_03_006";
        /***
         * 一二级持仓
         */
        public static final String V3_T3_EVENT_00 = "V3_T3_EVENT_00";
        /***
         * 智能投顾
         */
        public static final String V3_T3_EVENT_03_004 = "V3_T3_EVENT_03_004";
        /***
         * 我的积分
         */
        public static final String V3_T3_EVENT_07 = "V3_T3_EVENT_07";
        /***
         * 积分规则说明
         */
        public static final String V3_T3_EVENT_07_00 = "V3_T3_EVENT_07_00";
        /***
         * 已绑定用户任务触发点击
         */
        public static final String V3_T3_EVENT_07_04_01 = "V3_T3_EVENT_07_04_01";
        /***
         * 活跃任务点击
         */
        public static final String V3_T3_EVENT_07_04_03 = "V3_T3_EVENT_07_04_03";
        /***
         * 未绑定用户任务触发点击
         */
        public static final String V3_T3_EVENT_07_04_04 = "V3_T3_EVENT_07_04_04";
        /***
         * 分享好友注册
         */
        public static final String V3_T3_EVENT_07_04_05 = "V3_T3_EVENT_07_04_05";
        /***
         * 积分排序的触发点击
         */
        public static final String V3_T3_EVENT_07_05_01 = "V3_T3_EVENT_07_05_01";
        /***
         * 封号穿山甲
         */
        public static final String V3_T3_EVENT_07_05_02 = "V3_T3_EVENT_07_05_02";
        /***
         * 广告过度类
         */
        public static final String V3_T3_EVENT_07_05_03 = "V3_T3_EVENT_07_05_03";
        /***
         * 其他问题
         */
        public static final String V3_T3_EVENT_07_05_04 = "V3_T3_EVENT_07_05_04";
        /***
         * 积分明细触发
         */
        public static final String V3_T3_EVENT_07_05_05 = "V3_T3_EVENT_07_05_05";
        /***
         * 我的记录一次点击
         */
        public static final String V3_T3_EVENT_10 = "V3_T3_EVENT_10";
        /***
         * 一次点击-推荐用户列表
         */
        public static final String V3_T3_EVENT_10_01 = "V3_T3_EVENT_10_01";
        /***
         * 一次点击-推荐基金列表
         */
        public static final String V3_T3_EVENT_10_02 = "V3_T3_EVENT_10_02";
        /***
         *基金详情充值跳转
         */
        public static final String V3_T3_EVENT_16_02 = "V3_T3_EVENT_16_02";
        /***
         * 基金详情充值跳转充值提交
         */
        public static final String V3_T3_EVENT_16_02_001 = "V3_T3_EVENT_16_02_001";
        /***
         *   用户主页打赏
         */
        public static final String V3_T3_EVENT_16_03 = "V3_T3_EVENT_16_03";
        /***
         *   打赏点击提交
         */
        public static final String V3_T3_EVENT_16_03_001 = "V3_T3_EVENT_16_03_001";
        /***
         *  打赏取消
         */
        public static final String V3_T3_EVENT_16_03_002 = "V3_T3_EVENT_16_03_002";
        /***
         *打赏返回交易密码
         */
        public static final String V3_T3_EVENT_16_03_003 = "V3_T3_EVENT_16_03_003";
        /***
         *打赏  钱包-充值跳转
         */
        public static final String V3_T3_EVENT_16_03_004 = "V3_T3_EVENT_16_03_004";
        /***
         *打赏充值提交
         */
        public static final String V3_T3_EVENT_16_03_005 = "V3_T3_EVENT_16_03_005";
        /***
         *钱包打赏充值
         */
        public static final String V3_T3_EVENT_16_03_006 = "V3_T3_EVENT_16_03_006";
        /***
         *打赏充值提交成功
         */
        public static final String V3_T3_EVENT_16_03_007 = "V3_T3_EVENT_16_03_007";
        /***
         *第一次打赏增加成本1元
         */
        public static final String V3_T3_EVENT_16_03_008 = "V3_T3_EVENT_16_03_008";
        /***
         *小白成交明细记录
         */
        public static final String V3_T3_EVENT_16_03_009 = "V3_T3_EVENT_16_03_009";
        /***
         *钱包打赏短信获取
         */
        public static final String V3_T3_EVENT_16_03_010 = "V3_T3_EVENT_16_03_010";
        /***
         *   钱包我推荐的-筛选点击
         */
        public static final String V3_T3_EVENT_16_04 = "V3_T3_EVENT_16_04";
        /***
         *  钱包我推荐的-筛选选中报名
         */
        public static final String V3_T3_EVENT_16_04_001 = "V3_T3_EVENT_16_04_001";
        /***
         *   奖励说明
         */
        public static final String V3_T3_EVENT_18_01 = "V3_T3_EVENT_18_01";
        /***
         *   奖励说明一次点击
         */
        public static final String V3_T3_EVENT_18_01_001 = "V3_T3_EVENT_18_01_001";
        /***
         *   奖励说明工具栏点击
         */
        public static final String V3_T3_EVENT_18_01_002 = "V3_T3_EVENT_18_01_002";
        /***
         *   奖励明细
         */
        public static final String V3_T3_EVENT_19_01 = "V3_T3_EVENT_19_01";
        /***
         *   铜牌激活
         */
        public static final String V4_T1_MONEY_01 = "V4_T1_MONEY_01";
        /***
         * 铜牌激活点击激活
         */
        public static final String V4_T1_MONEY_01_001 = "V4_T1_MONEY_01_001";
        /***
         *   铜牌激活点击查看更多激活码
         */
        public static final String V4_T1_MONEY_01_002 = "V4_T1_MONEY_01_002";
        /***
         *   铜牌激活激活一次点击
         */
        public static final String V4_T1_MONEY_01_003 = "V4_T1_MONEY_01_003";
        /***
         *   铜牌激活激活二次点点击
         */
        public static final String V4_T1_MONEY_01_004 = "V4_T1_MONEY_01_004";
        /***
         *铜牌激活转发一次点击
         */
        public static final String V4_T1_MONEY_01_005 = "V4_T1_MONEY_01_005";
        /***
         *  铜牌激活激活二次转发点击
         */
        public static final String V4_T1_MONEY_01_006 = "V4_T1_MONEY_01_006";
        /***
         * 铜牌激活说明点击
         */
        public static final String V4_T1_MONEY_01_007 = "V4_T1_MONEY_01_007";
        /***
         * 基金锁定列表 分享 复制代码
         */
        public static final String V4_T1_MONEY_02_001 = "V4_T1_MONEY_02_001";
        /***
         *基金锁定退款
         */
        public static final String V4_T1_MONEY_02_002 = "V4_T1_MONEY_02_002";
        /***
         *基金锁定退款确认
         */
        public static final String V4_T1_MONEY_02_003 = "V4_T1_MONEY_02_003";
        /***
         *基金锁定退款二次确认
         */
        public static final String V4_T1_MONEY_02_004 = "V4_T1_MONEY_02_004";
        /***
         *基金锁定一次点击
         */
        public static final String V4_T1_MONEY_02 = "V4_T1_MONEY_02";
        /***
         *  基金锁定操作二次点击
         */
        public static final String V4_T1_MONEY_03 = "V4_T1_MONEY_03";
        /***
         *  基金锁定操作二次点点击
         */
        public static final String V4_T1_MONEY_04 = "V4_T1_MONEY_04";
        /***
         * 广告点击
         */
        public static final String V4_T1_MONEY_04_001 = "V4_T1_MONEY_04_001";
        /***
         *挑战二次点击
         */
        public static final String V4_T1_MONEY_04_002 = "V4_T1_MONEY_04_002";
        /***
         *  社区经营一次点击
         */
        public static final String V4_T1_MONEY_05 = "V4_T1_MONEY_05";
        /***
         *签名点击
         */
        public static final String V4_T1_MONEY_05_001 = "V4_T1_MONEY_05_001";
        /**
         * Follows V4_T1_MONEY_05_001 and carries no description. Its value repeats the name and
         * completes the 05_001 and 05_002 pair under the V4_T1_MONEY_05 prefix, after which the
         * class moves on to V5_T1_MONEY_01.
         */
        public static final String V4_T1_MONEY_05_002 = "V4_T1_MONEY_05_002";
        /***
         *  领航者徽章点击
         */
        public static final String V5_T1_MONEY_01 = "V5_T1_MONEY_01";
        /***
         *  社区经营一次点击
         */
        public static final String V4_T1_MONEY_06_003 = "V4_T1_MONEY_06_003";
        /***
         *激活领航者徽章转发到微信
         */
        public static final String V4_T1_MONEY_07 = "V4_T1_MONEY_07";
        /***
         *领航者徽章分享
         */
        public static final String V4_T1_MONEY_07_001 = "V4_T1_MONEY_07_001";
        /***
         *领航者徽章退出
         */
        public static final String V4_T1_MONEY_07_002 = "V4_T1_MONEY_07_002";
        /***
         * 我是领航者
         */
        public static final String V4_T1_MONEY_07_003 = "V4_T1_MONEY_07_003";
        /***
         *社区徽章说明
         */
        public static final String V4_T1_MONEY_08_001 = "V4_T1_MONEY_08_001";
        /***
         *我的积分说明
         */
        public static final String V4_T1_MONEY_08_002 = "V4_T1_MONEY_08_002";
        /***
         *  我的导航切换
         */
        public static final String V4_T1_MONEY_09 = "V4_T1_MONEY_09";
        /***
         *  投资首页我的积分切换
         */
        public static final String V4_T1_MONEY_09_001 = "V4_T1_MONEY_09_001";
        /***
         *社区交流社区公约切换
         */
        public static final String V4_T1_MONEY_09_002 = "V4_T1_MONEY_09_002";
        /***
         *挖宝藏宝箱
         */
        public static final String V4_T1_MONEY_09_003 = "V4_T1_MONEY_09_003";
        /***
         *激活激活码切换
         */
        public static final String V4_T1_MONEY_09_004 = "V4_T1_MONEY_09_004";
        /***
         *  领航者徽章切换
         */
        public static final String V4_T1_MONEY_09_005 = "V4_T1_MONEY_09_005";
        /***
         * 我的特权切换
         */
        public static final String V4_T1_MONEY_09_006 = "V4_T1_MONEY_09_006";
        /***
         *贤者训诫
         */
        public static final String V4_T1_MONEY_09_007 = "V4_T1_MONEY_09_007";
        /***
         *挑战
         */
        public static final String V4_T1_MONEY_09_008 = "V4_T1_MONEY_09_008";
        /**
         * Starts a block of six undocumented constants, 09_009 through 09_014, continuing the
         * V4_T1_MONEY_09_ run after 09_008. Each value equals its field name, and no other
         * constant in U shares these six strings.
         */
        public static final String V4_T1_MONEY_09_009 = "V4_T1_MONEY_09_009";
        /**
         * Second of the block. The suffix is three digits wide, so this string differs from a
         * two-digit form such as "V4_T1_MONEY_09_10"; a match needs the exact padding.
         */
        public static final String V4_T1_MONEY_09_010 = "V4_T1_MONEY_09_010";
        /**
         * Third of the block. The field is static final with a literal initializer, so it is a
         * constant variable. Reading it needs no instance of U or UM_MONEY and does not trigger
         * class initialization, because the compiler substitutes the string directly.
         */
        public static final String V4_T1_MONEY_09_011 = "V4_T1_MONEY_09_011";
        /**
         * Fourth of the block. Its value is the name verbatim, so the ordering of strings under
         * V4_T1_MONEY_09_ matches declaration order from 09_001 to 09_014.
         */
        public static final String V4_T1_MONEY_09_012 = "V4_T1_MONEY_09_012";
        /**
         * Fifth of the block. Changing this literal changes only its own event string, since no
         * other constant in U has the same value.
         */
        public static final String V4_T1_MONEY_09_013 = "V4_T1_MONEY_09_013";
        /**
         * Last of the six and the highest suffix under V4_T1_MONEY_09_. The constants that follow
         * switch to the V5_T3_ANALYZE prefix.
         */
        public static final String V4_T1_MONEY_09_014 = "V4_T1_MONEY_09_014";
        /***
         *   坯子模式
         */
        public static final String V5_T3_ANALYZE_1 = "V5_T3_ANALYZE_1";
        /***
         *   坯子模式放大
         */
        public static final String V5_T3_ANALYZE_1_1 = "V5_T3_ANALYZE_1_1";
        /***
         *   坯子模式缩小
         */
        public static final String V5_T3_ANALYZE_1_2 = "V5_T3_ANALYZE_1_2";
        /***
         *   坯子模式选择文件
         */
        public static final String V5_T3_ANALYZE_2 = "V5_T3_ANALYZE_2";

        /***
         *   坯子模式选择文件
         */
        public static final String V5_T3_ANALYZE_3 = "V5_T3_ANALYZE_3";
        /***
         *   坯子模式点击查看GSR
         */
        public static final String V5_T3_ANALYZE_2_1 = "V5_T3_ANALYZE_2_1";
        /***
         *   坯子模式
         */
        public static final String V5_T3_ANALYZE_0 = "V5_T3_ANALYZE_0";
        /***
         *    定期定额投资计划
         */
        public static final String V4_T4_product_001 = "V4_T4_product_001";
    }

    /***
     * 账户管理 单独提取共有方法
     */
    public static class UM_5 {
        /**
         * 账户管理 筛选（本周）
         */
        public static final String V5_T3_JIZHI_01_01 = "V5_T3_JIZHI_01_01";
        /**
         * 账户管理 筛选（上周）
         */
        public static final String V5_T3_JIZHI_01_02 = "V5_T3_JIZHI_01_02";
        /**
         * 账户管理 筛选
         */
        public static final String V5_T3_JIZHI_01 = "V5_T3_JIZHI_01";

        /**
         * 账户一次点击
         */
        public static final String V5_T3_EVENT_01 = "V5_T3_EVENT_01";
        /**
         * 直接他处跳转
         */
        public static final String V5_T3_JIZHI_02_01 = "V5_T3_JIZHI_02_01";

        /**
         * 对单
         */
        public static final String V5_T3_JIZHI_02_02 = "V5_T3_JIZHI_02_02";
    }

    /***
     * 基金详情
     */
    public static class UM_SIDE {
        /***
         * 模拟基金详情
         */
        public static final String V3_T4_EVENT_12 = "V3_T4_EVENT_12";
        /***
         * 模拟基金买入
         */
        public static final String V3_T4_EVENT_12_001 = "V3_T4_EVENT_12_001";
        /***
         * 底部跳转
         */
        public static final String V3_T4_EVENT_12_002 = "V3_T4_EVENT_12_002";
        /***
         * 基金详情一次点击
         */
        public static final String V3_T4_EVENT_01 = "V3_T4_EVENT_01";
        /***
         * 概况
         */
        public static final String V3_T4_EVENT_01_01 = "V3_T4_EVENT_01_01";
        /***
         * 业绩&详情
         */
        public static final String V3_T4_EVENT_01_02 = "V3_T4_EVENT_01_02";
        /***
         * 持有成本
         */
        public static final String V3_T4_EVENT_01_03 = "V3_T4_EVENT_01_03";
        /***
         * 持仓
         */
        public static final String V3_T4_EVENT_01_04 = "V3_T4_EVENT_01_04";
        /***
         * 交易组合
         */
        public static final String V3_T4_EVENT_01_05 = "V3_T4_EVENT_01_05";
        /***
         * 基金公告
         */
        public static final String V3_T4_EVENT_01_06 = "V3_T4_EVENT_01_06";
        /***
         * 基金经理
         */
        public static final String V3_T4_EVENT_01_07 = "V3_T4_EVENT_01_07";
        /***
         * 规模变化
         */
        public static final String V3_T4_EVENT_01_08 = "V3_T4_EVENT_01_08";
        /***
         * 点击买入（入口）
         */
        public static final String V3_T4_EVENT_01_09 = "V3_T4_EVENT_01_09";
        /***
         * 点击卖出（入口）
         */
        public static final String V3_T4_EVENT_01_10 = "V3_T4_EVENT_01_10";
        /***
         * 相关观点
         */
        public static final String V3_T4_EVENT_01_16 = "V3_T4_EVENT_01_16";
        /***
         * 相关网贷
         */
        public static final String V3_T4_EVENT_01_17 = "V3_T4_EVENT_01_17";
        /***
         * 股票持仓
         */
        public static final String V3_T4_EVENT_01_18 = "V3_T4_EVENT_01_18";
    }

    /***
     * 新用户引导、搜索
     */
    public static class UM_9 {
        /**
         * Begins the undocumented V5_NEWUSER run. These values keep the uppercase spelling of
         * their names, unlike the search constants further down in the same class.
         */
        public static final String V5_NEWUSER_01 = "V5_NEWUSER_01";
        /**
         * Second V5_NEWUSER constant. The string equals the name, so a case-sensitive comparison
         * against "V5_NEWUSER_02" succeeds.
         */
        public static final String V5_NEWUSER_02 = "V5_NEWUSER_02";
        /**
         * Third V5_NEWUSER constant. V5_NEWUSER_03_01 below extends this name with _01, but the
         * two values are separate literals and compare unequal.
         */
        public static final String V5_NEWUSER_03 = "V5_NEWUSER_03";
        /**
         * The only V5_NEWUSER constant with a second-level suffix. It sits between 03 and 04, and
         * its value is simply the longer name, not derived from V5_NEWUSER_03.
         */
        public static final String V5_NEWUSER_03_01 = "V5_NEWUSER_03_01";
        /**
         * Last of the V5_NEWUSER run, which has five members: 01, 02, 03, 03_01 and 04.
         */
        public static final String V5_NEWUSER_04 = "V5_NEWUSER_04";
        /**
         * From here on the field names are uppercase, but the strings use lowercase "search",
         * "history", "result" and "top". The value "V5_search_history_01" is what gets compared,
         * so testing it against "V5_SEARCH_HISTORY_01" with String.equals returns false.
         */
        public static final String V5_SEARCH_HISTORY_01 = "V5_search_history_01";
        /**
         * Second history constant. As with 01, the value is the lowercase form
         * "V5_search_history_02", not the field name.
         */
        public static final String V5_SEARCH_HISTORY_02 = "V5_search_history_02";
        /**
         * First of the two result constants. Its string "V5_search_result_01" follows the same
         * lowercase pattern as the history pair.
         */
        public static final String V5_SEARCH_RESULT_01 = "V5_search_result_01";
        /**
         * Second result constant, with value "V5_search_result_02". Only the numeric suffix
         * separates it from the line above.
         */
        public static final String V5_SEARCH_RESULT_02 = "V5_search_result_02";
        /**
         * Starts a run of six top constants, 01 through 06. Each value is lowercase
         * "V5_search_top_" followed by the two-digit suffix.
         */
        public static final String V5_SEARCH_TOP_01 = "V5_search_top_01";
        /**
         * Second of the top run, value "V5_search_top_02".
         */
        public static final String V5_SEARCH_TOP_02 = "V5_search_top_02";
        /**
         * Third of the top run. Like its siblings, it is an interned literal, so equal strings
         * held elsewhere are the same object.
         */
        public static final String V5_SEARCH_TOP_03 = "V5_search_top_03";
        /**
         * Fourth of the top run, value "V5_search_top_04".
         */
        public static final String V5_SEARCH_TOP_04 = "V5_search_top_04";
        /**
         * Fifth of the top run, value "V5_search_top_05".
         */
        public static final String V5_SEARCH_TOP_05 = "V5_search_top_05";
        /**
         * Last of the six top constants and of this class. Its value is "V5_search_top_06".
         */
        public static final String V5_SEARCH_TOP_06 = "V5_search_top_06";
    }

    /***
     * 排行榜
     */
    public static class UM_8 {
        /**
         * The name uses uppercase RANKING, but the string is "V5_T2_ranking_01_00" with a
         * lowercase "ranking". Case-sensitive matching therefore needs the lowercase form.
         */
        public static final String V5_T2_RANKING_01_00 = "V5_T2_ranking_01_00";
        /**
         * Adds a middle level, 01_01, between the 01 prefix and the trailing _00. The value again
         * uses lowercase "ranking".
         */
        public static final String V5_T2_RANKING_01_01_00 = "V5_T2_ranking_01_01_00";
        /**
         * Same shape as the line above with middle level 02. All four constants in this class end
         * in _00.
         */
        public static final String V5_T2_RANKING_01_02_00 = "V5_T2_ranking_01_02_00";
        /**
         * Last ranking constant, with middle level 03. Its value is "V5_T2_ranking_01_03_00".
         */
        public static final String V5_T2_RANKING_01_03_00 = "V5_T2_ranking_01_03_00";
    }

    /***
     * 设置、钱包、基金交易
     */
    public static class UM_7 {
        /**
         * Continues the V3_T5_EVENT_03_ sequence, whose 001 to 004 members sit in UM_REGIST_LOGIN.
         * This 005 member appears only in UM_7, so it is not reached through UM_REGIST_LOGIN.
         */
        public static final String V3_T5_EVENT_03_005 = "V3_T5_EVENT_03_005";
        /**
         * Starts a run, through V5_OTHER_EVENT_SAFE_06_03, that repeats UM_OTHER field for field
         * with the same names and literal values. U.UM_7.V5_OTHER_EVENT_SAFE_01 and
         * U.UM_OTHER.V5_OTHER_EVENT_SAFE_01 are therefore equal and, as interned literals, the
         * same String object. Editing a value in one class alone makes the two references diverge.
         */
        public static final String V5_OTHER_EVENT_SAFE_01 = "V5_OTHER_EVENT_SAFE_01";
        /**
         * Mirrors UM_OTHER.V5_OTHER_EVENT_SAFE_01_01 with an identical string. Either reference
         * denotes the same event value.
         */
        public static final String V5_OTHER_EVENT_SAFE_01_01 = "V5_OTHER_EVENT_SAFE_01_01";
        /**
         * Mirrors UM_OTHER.V5_OTHER_EVENT_SAFE_01_02 and closes the 01 group, which has three
         * members here as in UM_OTHER: 01, 01_01 and 01_02.
         */
        public static final String V5_OTHER_EVENT_SAFE_01_02 = "V5_OTHER_EVENT_SAFE_01_02";
        /**
         * Opens the 02 group, which has three members, 02_01 to 02_03. There is no bare
         * V5_OTHER_EVENT_SAFE_02 constant in either class.
         */
        public static final String V5_OTHER_EVENT_SAFE_02_01 = "V5_OTHER_EVENT_SAFE_02_01";
        /**
         * Same string as UM_OTHER.V5_OTHER_EVENT_SAFE_02_02. A change must be made in both classes
         * to keep them equal.
         */
        public static final String V5_OTHER_EVENT_SAFE_02_02 = "V5_OTHER_EVENT_SAFE_02_02";
        /**
         * Closes the 02 group. Its value matches UM_OTHER.V5_OTHER_EVENT_SAFE_02_03.
         */
        public static final String V5_OTHER_EVENT_SAFE_02_03 = "V5_OTHER_EVENT_SAFE_02_03";
        /**
         * Opens the largest group, 03_01 through 03_21, repeated here in full with the same values
         * as UM_OTHER.
         */
        public static final String V5_OTHER_EVENT_SAFE_03_01 = "V5_OTHER_EVENT_SAFE_03_01";
        /**
         * Second of the 03 group, equal to UM_OTHER.V5_OTHER_EVENT_SAFE_03_02.
         */
        public static final String V5_OTHER_EVENT_SAFE_03_02 = "V5_OTHER_EVENT_SAFE_03_02";
        /**
         * Third of the 03 group, equal to UM_OTHER.V5_OTHER_EVENT_SAFE_03_03.
         */
        public static final String V5_OTHER_EVENT_SAFE_03_03 = "V5_OTHER_EVENT_SAFE_03_03";
        /**
         * From 03_04 to 03_21 the UM_OTHER counterparts form one continuous run of eighteen
         * constants. This class repeats all of them in the same order.
         */
        public static final String V5_OTHER_EVENT_SAFE_03_04 = "V5_OTHER_EVENT_SAFE_03_04";
        public static final String V5_OTHER_EVENT_SAFE_03_05 = "V5_OTHER_EVENT_SAFE_03_05";
        public static final String V5_OTHER_EVENT_SAFE_03_06 = "V5_OTHER_EVENT_SAFE_03_06";
        public static final String V5_OTHER_EVENT_SAFE_03_07 = "V5_OTHER_EVENT_SAFE_03_07";
        /**
         * Same string as UM_OTHER.V5_OTHER_EVENT_SAFE_03_08. Like every field here, it is inlined
         * into callers at compile time.
         */
        public static final String V5_OTHER_EVENT_SAFE_03_08 = "V5_OTHER_EVENT_SAFE_03_08";
        public static final String V5_OTHER_EVENT_SAFE_03_09 = "V5_OTHER_EVENT_SAFE_03_09";
        /**
         * The suffix reaches two significant digits here. Values in the 03 group stay two digits
         * wide throughout, from 03_01 to 03_21.
         */
        public static final String V5_OTHER_EVENT_SAFE_03_10 = "V5_OTHER_EVENT_SAFE_03_10";
        public static final String V5_OTHER_EVENT_SAFE_03_11 = "V5_OTHER_EVENT_SAFE_03_11";
        public static final String V5_OTHER_EVENT_SAFE_03_12 = "V5_OTHER_EVENT_SAFE_03_12";
        public static final String V5_OTHER_EVENT_SAFE_03_13 = "V5_OTHER_EVENT_SAFE_03_13";
        public static final String V5_OTHER_EVENT_SAFE_03_14 = "V5_OTHER_EVENT_SAFE_03_14";
        /**
         * Equal to UM_OTHER.V5_OTHER_EVENT_SAFE_03_15. Both resolve to the same interned string.
         */
        public static final String V5_OTHER_EVENT_SAFE_03_15 = "V5_OTHER_EVENT_SAFE_03_15";
        public static final String V5_OTHER_EVENT_SAFE_03_16 = "V5_OTHER_EVENT_SAFE_03_16";
        public static final String V5_OTHER_EVENT_SAFE_03_17 = "V5_OTHER_EVENT_SAFE_03_17";
        public static final String V5_OTHER_EVENT_SAFE_03_18 = "V5_OTHER_EVENT_SAFE_03_18";
        public static final String V5_OTHER_EVENT_SAFE_03_19 = "V5_OTHER_EVENT_SAFE_03_19";
        public static final String V5_OTHER_EVENT_SAFE_03_20 = "V5_OTHER_EVENT_SAFE_03_20";
        /**
         * Last of the 21 members of the 03 group, matching UM_OTHER.V5_OTHER_EVENT_SAFE_03_21.
         */
        public static final String V5_OTHER_EVENT_SAFE_03_21 = "V5_OTHER_EVENT_SAFE_03_21";
        /**
         * Opens the 04 group of six, 04_01 to 04_06, each equal to its UM_OTHER counterpart.
         */
        public static final String V5_OTHER_EVENT_SAFE_04_01 = "V5_OTHER_EVENT_SAFE_04_01";
        public static final String V5_OTHER_EVENT_SAFE_04_02 = "V5_OTHER_EVENT_SAFE_04_02";
        public static final String V5_OTHER_EVENT_SAFE_04_03 = "V5_OTHER_EVENT_SAFE_04_03";
        /**
         * Fourth of the 04 group, equal to UM_OTHER.V5_OTHER_EVENT_SAFE_04_04.
         */
        public static final String V5_OTHER_EVENT_SAFE_04_04 = "V5_OTHER_EVENT_SAFE_04_04";
        public static final String V5_OTHER_EVENT_SAFE_04_05 = "V5_OTHER_EVENT_SAFE_04_05";
        /**
         * Closes the 04 group. Its string matches UM_OTHER.V5_OTHER_EVENT_SAFE_04_06.
         */
        public static final String V5_OTHER_EVENT_SAFE_04_06 = "V5_OTHER_EVENT_SAFE_04_06";
        /**
         * Opens the 05 group of four, 05_01 to 05_04, duplicated from UM_OTHER with identical
         * values.
         */
        public static final String V5_OTHER_EVENT_SAFE_05_01 = "V5_OTHER_EVENT_SAFE_05_01";
        public static final String V5_OTHER_EVENT_SAFE_05_02 = "V5_OTHER_EVENT_SAFE_05_02";
        public static final String V5_OTHER_EVENT_SAFE_05_03 = "V5_OTHER_EVENT_SAFE_05_03";
        /**
         * Closes the 05 group, equal to UM_OTHER.V5_OTHER_EVENT_SAFE_05_04.
         */
        public static final String V5_OTHER_EVENT_SAFE_05_04 = "V5_OTHER_EVENT_SAFE_05_04";
        /**
         * Opens the 06 group of three, 06_01 to 06_03, the last run shared with UM_OTHER.
         */
        public static final String V5_OTHER_EVENT_SAFE_06_01 = "V5_OTHER_EVENT_SAFE_06_01";
        public static final String V5_OTHER_EVENT_SAFE_06_02 = "V5_OTHER_EVENT_SAFE_06_02";
        /**
         * Ends the copied UM_OTHER run. Across the two classes, each of these 39 strings is
         * declared twice.
         */
        public static final String V5_OTHER_EVENT_SAFE_06_03 = "V5_OTHER_EVENT_SAFE_06_03";
        /***
         *   基金一级点击充值
         */
        public static final String V5_T3_EVENT_03 = "V5_T3_EVENT_03";
        /***
         *   基金一级点击充值金额
         */
        public static final String V5_T3_EVENT_03_01 = "V5_T3_EVENT_03_01";
        /***
         *   基金一级点击充值充值
         */
        public static final String V5_T3_EVENT_03_02_01 = "V5_T3_EVENT_03_02_01";
        /***
         *   基金一级点击取现
         */
        public static final String V5_T3_EVENT_03_02_02 = "V5_T3_EVENT_03_02_02";
        /***
         *   基金一级点击查看记录金额
         */
        public static final String V5_T3_EVENT_03_02_03 = "V5_T3_EVENT_03_02_03";
        /***
         *   基金一级成交点击二次点击
         */
        public static final String V5_T3_EVENT_03_03 = "V5_T3_EVENT_03_03";
        /***
         *   基金一级成交二次点击充值充值
         */
        public static final String V5_T3_EVENT_04_02_01 = "V5_T3_EVENT_04_02_01";
        /***
         *   基金一级成交二次点击充值取现
         */
        public static final String V5_T3_EVENT_04_02_02 = "V5_T3_EVENT_04_02_02";
        /***
         *   基金一级成交二次点击充值查看记录金额
         */
        public static final String V5_T3_EVENT_04_02_03 = "V5_T3_EVENT_04_02_03";
        /***
         *   基金一级成交二次点击充值点击筛选图标
         */
        public static final String V5_T3_EVENT_04_02_04 = "V5_T3_EVENT_04_02_04";
        /***
         *   基金一级成交二次点击充值改变筛选条件全部
         */
        public static final String V5_T3_EVENT_04_02_05 = "V5_T3_EVENT_04_02_05";
        /***
         *   基金一级成交二次点击充值改变筛选条件充值
         */
        public static final String V5_T3_EVENT_04_02_06 = "V5_T3_EVENT_04_02_06";
        /***
         *   基金一级成交二次点击充值改变筛选条件体现
         */
        public static final String V5_T3_EVENT_04_02_07 = "V5_T3_EVENT_04_02_07";
        /**
         * Starts a run, through V5_fund_EVENT_06_03, that repeats some of UM_FUND's V5_fund
         * constants with identical strings. UM_FUND's 01_019 to 01_022 members, both Exchange
         * constants and V5_fund_event_08_01 have no counterpart here.
         */
        public static final String V5_fund_EVENT_01 = "V5_fund_EVENT_01";
        /**
         * Same string as UM_FUND.V5_fund_EVENT_01_01. Both classes must be edited together to keep
         * them equal.
         */
        public static final String V5_fund_EVENT_01_01 = "V5_fund_EVENT_01_01";
        public static final String V5_fund_EVENT_01_02 = "V5_fund_EVENT_01_02";
        /**
         * Equal to UM_FUND.V5_fund_EVENT_01_03. The 01 group here covers only 01_01 to 01_04.
         */
        public static final String V5_fund_EVENT_01_03 = "V5_fund_EVENT_01_03";
        public static final String V5_fund_EVENT_01_04 = "V5_fund_EVENT_01_04";
        /**
         * There is no V5_fund_EVENT_02 or V5_fund_EVENT_03 in either class, so the run jumps from
         * the 01 group to 04.
         */
        public static final String V5_fund_EVENT_04 = "V5_fund_EVENT_04";
        public static final String V5_fund_EVENT_05 = "V5_fund_EVENT_05";
        /**
         * UM_FUND declares 05_01 after 05_02 to 05_04, while this class lists 05_01 first.
         * Declaration order has no effect on constant values.
         */
        public static final String V5_fund_EVENT_05_01 = "V5_fund_EVENT_05_01";
        public static final String V5_fund_EVENT_05_02 = "V5_fund_EVENT_05_02";
        public static final String V5_fund_EVENT_05_03 = "V5_fund_EVENT_05_03";
        /**
         * Closes the 05 group of four, equal to UM_FUND.V5_fund_EVENT_05_04.
         */
        public static final String V5_fund_EVENT_05_04 = "V5_fund_EVENT_05_04";
        /**
         * Opens the 06 group, 06_01 to 06_03, each with the same string as in UM_FUND.
         */
        public static final String V5_fund_EVENT_06_01 = "V5_fund_EVENT_06_01";
        public static final String V5_fund_EVENT_06_02 = "V5_fund_EVENT_06_02";
        /**
         * Holds "V5_fund_EVENT_06_03", the same string as UM_FUND.V5_fund_EVENT_06_03 and both
         * UM_FUND Exchange constants. Four fields in U therefore resolve to one interned String
         * and cannot be told apart by value.
         */
        public static final String V5_fund_EVENT_06_03 = "V5_fund_EVENT_06_03";
    }
}
