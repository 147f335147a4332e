/*
 * Carries a payment breakdown of real_price, safe_fee and total_price, all as strings. Nothing
 * here checks that the total matches the parts, so any arithmetic needs parsing first.
 */
package bean;

public class pay_detailbean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String real_price;
        private String safe_fee;
        private String total_price;

        public String getReal_price() {
            return real_price;
        }

        public String getSafe_fee() {
            return safe_fee;
        }

        public String getTotal_price() {
            return total_price;
        }
    }
}
