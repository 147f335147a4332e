package testsupport;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Tests only: the Alipay stand-in answering that the user paid ("9000"). Use with
 * {@code @Config(shadows = AlipayPaid.class, instrumentedPackages = "com.alipay.sdk")}.
 */
@Implements(PayTask.class)
public class AlipayPaid {

    @Implementation
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
        result.put("memo", "");
        return result;
    }
}
