/*
 * WXPayBuilder collects the fields of a WeChat pay order, and its build() passes the builder
 * itself to WXPayUtils, so both share the same field values. Both send methods end in send(),
 * which registers the app id with the open SDK and fills a PayReq from the builder. They differ
 * only in the sign: one takes it from the builder, the other computes it with genSign from the
 * builder's fields and a key.
 */
package wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sends a WeChat app payment request, built from the fields of the server's unified order, to
 * the WeChat app through the open SDK.
 */
public class WXPayUtils {

    private final WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    /**
     * Sends the request with the sign the server made.
     */
    public void toWXPayNotSign(Context context) {
        send(context, builder.getAppId(), builder.getSign());
    }

    /**
     * Signs the request here with the merchant key, then sends it.
     */
    public void toWXPayAndSign(Context context, String appId, String key) {
        // A null or empty app id keeps the builder's value; otherwise the builder itself is
        // changed, so later sends through it use this id too.
        if (appId != null && appId.length() > 0) {
            builder.setAppId(appId);
        }
        send(context, builder.getAppId(), genSign(builder, key));
    }

    private void send(Context context, String appId, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // The app id is registered before sending, using the same value that goes into the
        // request.
        api.registerApp(appId);
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = builder.getPartnerId();
        request.prepayId = builder.getPrepayId();
        request.packageValue = builder.getPackageValue();
        request.nonceStr = builder.getNonceStr();
        request.timeStamp = builder.getTimeStamp();
        request.sign = sign;
        api.sendReq(request);
    }

    /**
     * WeChat's app-pay sign: the non-empty fields sorted by name as name=value joined with &,
     * then "&key=" and the merchant key, MD5 in upper-case hex.
     */
    static String genSign(WXPayBuilder builder, String key) {
        // TreeMap keeps the keys in name order, so the text always reads appid, noncestr, package,
        // partnerid, prepayid, timestamp.
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", builder.getAppId());
        fields.put("noncestr", builder.getNonceStr());
        fields.put("package", builder.getPackageValue());
        fields.put("partnerid", builder.getPartnerId());
        fields.put("prepayid", builder.getPrepayId());
        fields.put("timestamp", builder.getTimeStamp());
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Null or empty values are skipped. With appid a, noncestr n, package p, partnerid m,
            // prepayid x, an empty timestamp and key K, the text is
            // appid=a&noncestr=n&package=p&partnerid=m&prepayid=x&key=K.
            if (field.getValue() == null || field.getValue().length() == 0) {
                continue;
            }
            text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        // A null key is signed as an empty one, so the text ends in key=.
        text.append("key=").append(key == null ? "" : key);
        return md5(text.toString()).toUpperCase();
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes, so the result does not depend on the device's default
            // charset.
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0 to 255 before formatting: byte -1
                // gives ff and 5 gives 05, for 32 hex digits in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Holds the order fields; any of them may be null, and each setter returns the builder so
     * calls can be chained.
     */
    public static class WXPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public WXPayUtils build() {
            return new WXPayUtils(this);
        }

        public String getAppId() {
            return appId;
        }

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public WXPayBuilder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public String getSign() {
            return sign;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }
    }
}
