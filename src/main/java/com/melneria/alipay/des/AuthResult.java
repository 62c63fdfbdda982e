/*
 * Reads the Alipay authorisation reply. The parent keeps the raw map, and this constructor scans
 * the "&"-separated result string for the result_code and auth_code values.
 */
package com.melneria.alipay.des;

import android.text.TextUtils;

import java.util.Map;

//支付宝授权返回的结果,result里是&分隔的key=value
public class AuthResult extends PayResult {
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        super(rawResult);
        if (TextUtils.isEmpty(getResult())) {
            // An empty or null result leaves both codes null.
            return;
        }
        for (String pair : getResult().split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) {
                continue;
            }
            // The value is everything after the first '=', so a value that itself contains '='
            // keeps it.
            String value = pair.substring(i + 1);
            if (removeBrackets) {
                //去掉值两头的引号或大括号
                value = value.replaceAll("^[\"{]|[\"}]$", "");
            }
            // Pieces with other keys are ignored. If a key repeats, the later piece wins.
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            }
        }
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
