/*
 * Carries a result with a code string, a message string and a data object of three strings and
 * three ints, each exposed only through a getter.
 */
package bean;

public class LoginBean {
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
        private String token;
        /**
         * These int fields default to 0 when never assigned, so a 0 from their getters cannot be
         * told apart from an unset value.
         */
        private int role_type;
        private int is_new_user;
        private int verify_status;
        private String headimg;
        private String bind_phone;

        public String getToken() {
            return token;
        }

        public int getRole_type() {
            return role_type;
        }

        public int getIs_new_user() {
            return is_new_user;
        }

        public int getVerify_status() {
            return verify_status;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getBind_phone() {
            return bind_phone;
        }
    }
}
