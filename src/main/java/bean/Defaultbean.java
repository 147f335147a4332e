/*
 * Holds a response with one company contact record: the company and contact names, a phone, an
 * email, two address strings and an int city id.
 */
package bean;

public class Defaultbean {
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
        private String company_name;
        private String contact_name;
        /**
         * The phone is a string, so its formatting is kept as given.
         */
        private String contact_phone;
        private String email;
        /**
         * full_address and address are separate strings, and neither is derived from the other
         * here.
         */
        private String full_address;
        private String address;
        /**
         * city_id is an int and reads 0 until set.
         */
        private int city_id;

        public String getCompany_name() {
            return company_name;
        }

        public String getContact_name() {
            return contact_name;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public String getEmail() {
            return email;
        }

        public String getFull_address() {
            return full_address;
        }

        public String getAddress() {
            return address;
        }

        public int getCity_id() {
            return city_id;
        }
    }
}
