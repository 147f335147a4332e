/*
 * Carries a result with code and message strings and a data object whose order_join part holds a
 * list of entries. Each entry is a flat record of identity strings, count and status ints, and a
 * money string. An entry is reached by getData().getOrder_join().getData().get(i). Every getter
 * returns its field as stored, so a null at any level ends the chain with a NullPointerException
 * unless it is checked.
 */
package bean;

import java.util.List;

public class OrderContentBean {
    private String code;
    private String msg;
    private DataBeanX data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * The top-level data type is DataBeanX; the inner DataBean is the element type of the
     * order_join list.
     */
    public static class DataBeanX {
        private OrderJoinBean order_join;

        public OrderJoinBean getOrder_join() {
            return order_join;
        }

        public static class OrderJoinBean {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                private int id;
                private int join_id;
                private String ordersn;
                private String name;
                private int sex;
                private int age;
                /**
                 * The phone value is kept as a string, so leading zeros or a plus sign are
                 * preserved.
                 */
                private String phone;
                private String join_star;
                /**
                 * The four counts are plain ints and nothing here ties them together, so
                 * finish_count plus deny_count need not equal create_count.
                 */
                private int chengjiao_count;
                private int finish_count;
                private int deny_count;
                private int create_count;
                private int status;
                private int paid;
                private int is_work;
                private int is_assess;
                /**
                 * money is a string while the counts are ints, so totals need parsing first, e.g.
                 * new BigDecimal(getMoney()).
                 */
                private String money;

                public int getId() {
                    return id;
                }

                public int getJoin_id() {
                    return join_id;
                }

                public String getOrdersn() {
                    return ordersn;
                }

                public String getName() {
                    return name;
                }

                public int getSex() {
                    return sex;
                }

                public int getAge() {
                    return age;
                }

                public String getPhone() {
                    return phone;
                }

                public String getJoin_star() {
                    return join_star;
                }

                public int getChengjiao_count() {
                    return chengjiao_count;
                }

                public int getFinish_count() {
                    return finish_count;
                }

                public int getDeny_count() {
                    return deny_count;
                }

                public int getCreate_count() {
                    return create_count;
                }

                public int getStatus() {
                    return status;
                }

                public int getPaid() {
                    return paid;
                }

                public int getIs_work() {
                    return is_work;
                }

                public int getIs_assess() {
                    return is_assess;
                }

                public String getMoney() {
                    return money;
                }
            }
        }
    }
}
