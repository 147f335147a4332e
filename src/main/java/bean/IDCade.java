/*
 * Holds a response with one person record: a username, an age string, an id_card string and an int
 * sex.
 */
package bean;

public class IDCade {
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
        private String username;
        /**
         * age is a string, so any numeric use needs parsing.
         */
        private String age;
        private String id_card;
        /**
         * sex is an int and reads 0 until set.
         */
        private int sex;

        public String getUsername() {
            return username;
        }

        public String getAge() {
            return age;
        }

        public String getId_card() {
            return id_card;
        }

        public int getSex() {
            return sex;
        }
    }
}
