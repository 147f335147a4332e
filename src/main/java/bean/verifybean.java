package bean;

public class verifybean {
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
        private String verify_status;

        public String getVerify_status() {
            return verify_status;
        }
    }
}
