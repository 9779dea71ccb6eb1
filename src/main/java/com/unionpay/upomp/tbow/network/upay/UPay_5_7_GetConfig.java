/*
 * Config request carrying the order id and the stored ConfigVersion. On success it exposes the
 * returned serial number and config file for the caller to store.
 */
package com.unionpay.upomp.tbow.network.upay;

import com.unionpay.upomp.tbow.network.MyUPayObject;
import com.unionpay.upomp.tbow.utils.UPay_Config;

/**
 * Asks for the configuration. The server hands out a plug-in serial number to a plug-in without one,
 * and the configuration file (Base64) when the plug-in's version is not the current one.
 */
public class UPay_5_7_GetConfig extends MyUPayObject {
    public String pluginSerialNo_config;
    public String configFile;

    public UPay_5_7_GetConfig(String orderId) {
        super("GetConfig");
        request.put("orderId", orderId);
        request.put("configVersion", UPay_Config.ConfigVersion);
    }

    @Override
    protected void readResponse() {
        // Left null when the answer carries no serial number, so callers can tell whether a new
        // one was issued.
        if (value("pluginSerialNo").length() > 0) {
            pluginSerialNo_config = value("pluginSerialNo");
        }
        // An empty string, not null, when no file is sent.
        configFile = value("configFile");
    }
}
