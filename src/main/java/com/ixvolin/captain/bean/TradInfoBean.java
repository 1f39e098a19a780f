/*
 * Nests trade entries and amount objects under one client record. Both inner classes are
 * non-static, so creating one with new needs an enclosing TradInfoBean. Each amount keeps its
 * amount, currency, cent and factor as separate strings.
 */
package com.ixvolin.captain.bean;

import java.util.List;

public class TradInfoBean {
    public String clientNo;
    public List<TradesInfo> tradesInfo;
    public String replayTradeCount;
    public ReplayAmt totalReplayAmt;

    public class TradesInfo{

        public String tradeNo;
        public String currentPeriod;
        public ReplayAmt periodAmt;
        public ReplayAmt totalReplayAmt;


    }
    public class ReplayAmt{

        public String amount;
        public String currency;
        public String cent;

        public String centFactor;

    }
}
