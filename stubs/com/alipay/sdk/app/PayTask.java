// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask. Alipay is not to be had here, so a payment answers
// unpaid: result status 6001 (the payer left without paying). Only a test's own call to setPaidForTest makes it
// answer 9000 (paid) for the order given.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paidForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** Answers in Alipay's form: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        if (orderInfo == null || orderInfo.isEmpty()) {
            return "resultStatus={4001};memo={order data is empty};result={}";
        }
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={Alipay is not available};result={}";
    }
}
