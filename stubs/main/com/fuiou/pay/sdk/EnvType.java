package com.fuiou.pay.sdk;

/**
 * Stand-in for the Fuiou pay SDK (com.fuiou.pay.sdk), which no registry serves: the environment
 * the payments go to. Only the value the app sets.
 */
public enum EnvType {
    PRO
}
