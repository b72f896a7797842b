package com.fuiou.pay.sdk;

/**
 * Stand-in for the Fuiou pay SDK (com.fuiou.pay.sdk), which no registry serves: the result of a
 * payment.
 */
public interface FUPayCallBack {
    void payResultCallBack(boolean isSuc, String msg, String code);
}
