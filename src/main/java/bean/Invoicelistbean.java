/*
 * Holds a response with three bill money totals and a list of entries. Each entry has money, a
 * created_at time, a code, content, an email, an int status and a remark.
 */
package bean;

import java.util.List;

public class Invoicelistbean {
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
        private String total_bill_money;
        private String used_bill_money;
        /**
         * useable_bill_money is an int while the total and used amounts are strings, so combining
         * them means parsing the strings first.
         */
        private int useable_bill_money;
        private List<ListBean> list;

        public String getTotal_bill_money() {
            return total_bill_money;
        }

        public String getUsed_bill_money() {
            return used_bill_money;
        }

        public int getUseable_bill_money() {
            return useable_bill_money;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String money;
            private String created_at;
            /**
             * This code field belongs to an entry and is separate from the response's own code.
             */
            private String code;
            private String content;
            private String email;
            /**
             * status is an int and reads 0 until set.
             */
            private int status;
            private String remark;

            public String getMoney() {
                return money;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getCode() {
                return code;
            }

            public String getContent() {
                return content;
            }

            public String getEmail() {
                return email;
            }

            public int getStatus() {
                return status;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
