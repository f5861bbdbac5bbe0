/*
 * Splits the raw payment text on semicolons and keeps the values of resultStatus and result; memo
 * and any other part are ignored.
 */
package com.renbevan.tcjk.ui.market.alipay;

import android.text.TextUtils;

/**
 * The answer of an Alipay payment, read from its text form
 * resultStatus={..};memo={..};result={..}. A status of 9000 means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // Empty or null input leaves both fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested first because it also starts with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    /** The text between the braces that follow "key=". */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        int end = part.lastIndexOf("}");
        if (!part.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        // Example: "resultStatus={9000}" gives "9000"; a part without the braces gives null.
        return part.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
