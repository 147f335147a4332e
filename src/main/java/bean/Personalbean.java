/*
 * Carries a result with code and message strings and a data object holding one user record,
 * reached through getData().getUser(). Only that user record implements Serializable, so it can be
 * handed on alone through Java serialization, while the enclosing result and data objects cannot.
 * The record keeps most values as strings, including sex, credit, amount and bill_count; only age
 * and verify_status are ints.
 */
package bean;

import java.io.Serializable;

public class Personalbean {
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
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        /**
         * As a static nested class with only String and int fields, it serializes without pulling
         * in its enclosing objects.
         */
        public static class UserBean implements Serializable {
            private String real_name;
            /**
             * sex is a String here, so compare it with equals; a numeric check such as == 1 will
             * not compile.
             */
            private String sex;
            private int age;
            private String phone;
            private String headimg;
            /**
             * headimg and real_headimg are two distinct strings, and neither falls back to the
             * other here.
             */
            private String real_headimg;
            private String job;
            private String job_name;
            private String company;
            private String company_pic;
            private String id_num;
            private String id_card_front;
            private String id_card_behind;
            private int verify_status;
            /**
             * credit, amount and bill_count are strings, so convert them before arithmetic, e.g.
             * Integer.parseInt(getBill_count()), which throws NumberFormatException on non-digit
             * text.
             */
            private String credit;
            private String amount;
            private String bill_count;
            private String invite_code;

            public String getReal_name() {
                return real_name;
            }

            public String getSex() {
                return sex;
            }

            public int getAge() {
                return age;
            }

            public String getPhone() {
                return phone;
            }

            public String getHeadimg() {
                return headimg;
            }

            public String getReal_headimg() {
                return real_headimg;
            }

            public String getJob() {
                return job;
            }

            public String getJob_name() {
                return job_name;
            }

            public String getCompany() {
                return company;
            }

            public String getCompany_pic() {
                return company_pic;
            }

            public String getId_num() {
                return id_num;
            }

            public String getId_card_front() {
                return id_card_front;
            }

            public String getId_card_behind() {
                return id_card_behind;
            }

            public int getVerify_status() {
                return verify_status;
            }

            public String getCredit() {
                return credit;
            }

            public String getAmount() {
                return amount;
            }

            public String getBill_count() {
                return bill_count;
            }

            public String getInvite_code() {
                return invite_code;
            }
        }
    }
}
