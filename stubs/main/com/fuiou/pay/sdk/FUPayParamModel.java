package com.fuiou.pay.sdk;

/**
 * Stand-in for the Fuiou pay SDK (com.fuiou.pay.sdk), which no registry serves: the order a
 * payment is started for (the fields the app fills).
 */
public class FUPayParamModel {
    public String mchntCd;
    public String orderDate;
    public long orderAmt;
    public String orderId;
    public String backNotifyUrl;
    public String goodsName;
    public String goodsDetail;
    public String orderTmStart;
    public String orderTmEnd;
    public String userId;
    public String topTitleName;
    public String subMchntCd;
    public int supportBankCardType;
    public boolean isBankH5PayEnable;
    public boolean isHideQueryDialog;
    public String miniprogramType;
    public String order_token;
}
