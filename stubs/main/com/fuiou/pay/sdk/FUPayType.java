package com.fuiou.pay.sdk;

/**
 * Stand-in for the Fuiou pay SDK (com.fuiou.pay.sdk), which no registry serves: the pay channels
 * the app starts.
 */
public enum FUPayType {
    ALIPAYJL,
    WX_MINI_PROGRAM
}
