// Stand-in for the payment SDK's pay task (obfuscated name): no payment service is reached and
// every payment answers unpaid (resultStatus 6001, cancelled by the user). Only a test's own call
// to answerWith sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class b_2 {
    static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";
    private static String answer = UNPAID;

    public b_2(Activity activity) {
    }

    /** pay. */
    public String a(String orderInfo) {
        // orderInfo is ignored and nothing blocks, unlike the real pay call.
        return answer;
    }

    /** For tests: the answer every later payment gives; null restores unpaid. */
    public static void answerWith(String result) {
        answer = result == null ? UNPAID : result;
    }
}
