/*
 * Integer codes for product categories, grouped in nested classes. Each group has a one-digit MAIN
 * code and a BASE equal to that code times 100. Subtype codes are BASE plus an offset, so integer
 * division by 100 gives back the MAIN code. For example, FUND_BOND = 700 + 2 = 702, and 702 / 100
 * = 7 = FUND_MAIN.
 */
package com.garvazo.utils;

/**
 * 产品类别
 */
public class GxqPrdType {
    private static final String TAG = "GxqPrdType";

    public static class P2pType {
        /**
         * Offsets here are not contiguous: no constant takes 3, 4 or 11 to 20, and P2P_GOLD is 400
         * + 21 = 421.
         */
        public static final int P2P_BASE = 400;
        public static final int P2P_MAIN = 4;
        public static final int P2P_GYP = P2P_BASE + 1;
        public static final int P2P_RRFQ = P2P_BASE + 2;
        public static final int P2P_FNB = P2P_BASE + 5;
        public static final int P2P_BL = P2P_BASE + 6;
        public static final int P2P_HLB = P2P_BASE + 7;
        public static final int P2P_FNB2 = P2P_BASE + 8;
        public static final int P2P_ZDB = P2P_BASE + 9;
        public static final int P2P_CREDITOR = P2P_BASE + 10;
        public static final int P2P_GOLD = P2P_BASE + 21;
    }

    public static class TTFund {
        public static final int TT_BASE = 600;
        public static final int TT_MAIN = 6;
        /**
         * The only subtype in this group, 600 + 1 = 601.
         */
        public static final int TT_FUND_MONETARY = TT_BASE + 1; // 货基
    }

    public static class FundType {
        public static final int FUND_BASE = 700;
        public static final int FUND_MAIN = 7;
        public static final int FUND_MONETARY = FUND_BASE + 1; // 货币基金
        public static final int FUND_BOND = FUND_BASE + 2;// 债券
        public static final int FUND_STOCK = FUND_BASE + 3;// 股票
        public static final int FUND_MIXED = FUND_BASE + 4;// 混合
        public static final int FUND_INDEX = FUND_BASE + 5;// 指数
        public static final int FUND_ACCOUNT = FUND_BASE + 6;// 账户类
        public static final int FUND_QDII = FUND_BASE + 7;
        public static final int FUND_28 = FUND_BASE + 8;
        public static final int FUND_T_PLUS_0 = FUND_BASE + 9;// T+0
        public static final int FUND_BALANCE = FUND_BASE + 10;// 均衡配置
        /**
         * Shares its label with FUND_BALANCE but has a different value, 711 against 710.
         */
        public static final int FUND_BALANCE_2 = FUND_BASE + 11;// 均衡配置
        public static final int FUND_SMART_VOTE = FUND_BASE + 12;// 智能定投
    }
}
