/*
 * Carries a result with code and message strings plus a data object whose list holds entries of
 * two strings and an int amount; an entry is read via getData().getList().get(i).
 */
package bean;

import java.util.List;

public class MainBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String ordersn;
            private String job_name;
            /**
             * This int field holds whole numbers only and reads 0 when unset.
             */
            private int pay_money;

            public String getOrdersn() {
                return ordersn;
            }

            public String getJob_name() {
                return job_name;
            }

            public int getPay_money() {
                return pay_money;
            }
        }
    }
}
