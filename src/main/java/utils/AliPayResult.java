package utils;

import java.util.Map;

/**
 * The map that Alipay's PayTask.payV2 returns; "9000" in resultStatus means paid.
 */
public class AliPayResult {
    private String resultStatus = "";

    /**
     * A missing status reads as "" (the callers switch on it).
     */
    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult != null && rawResult.get("resultStatus") != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
