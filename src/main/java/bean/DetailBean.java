/*
 * Holds a response with a code, a message and a data object with just a contact phone and an
 * address.
 */
package bean;

public class DetailBean {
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
        /**
         * Both values are strings and are null until set.
         */
        private String contact_phone;
        private String address;

        public String getContact_phone() {
            return contact_phone;
        }

        public String getAddress() {
            return address;
        }
    }
}
