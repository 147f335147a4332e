// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask. This is billing: it contacts nothing and always
// answers unpaid, as if the user left the Alipay flow ("6001"). Only code among the tests may answer
// otherwise (a Robolectric shadow in src/test).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Blocking in the real SDK; here it returns at once: resultStatus "6001" (用户中途取消), an empty
     * result, and the memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
