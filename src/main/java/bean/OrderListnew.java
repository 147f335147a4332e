/*
 * Carries a result with code and message strings and a data object that wraps a list of entries,
 * each holding strings and ints plus one nested join record. An entry is reached with
 * getData().getList().getData().get(i), and its join record with getOrder_join() on that entry.
 * The join record is the only part with a setter, so it holds the only state here that a caller
 * can change after the object is filled.
 */
package bean;

import java.util.List;

public class OrderListnew {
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

    public static class DataBeanX {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                private String ordersn;
                private String created_at;
                private String job_name;
                private int people_num;
                /**
                 * price and total_price are strings, and no arithmetic in this class links them to
                 * people_num or days.
                 */
                private String price;
                private String total_price;
                private String startdate;
                private int days;
                private String work_time;
                /**
                 * Each entry holds at most one join record, not a list, and getOrder_join returns
                 * null when it is absent.
                 */
                private OrderJoinBean order_join;

                public String getOrdersn() {
                    return ordersn;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public String getJob_name() {
                    return job_name;
                }

                public int getPeople_num() {
                    return people_num;
                }

                public String getPrice() {
                    return price;
                }

                public String getTotal_price() {
                    return total_price;
                }

                public String getStartdate() {
                    return startdate;
                }

                public int getDays() {
                    return days;
                }

                public String getWork_time() {
                    return work_time;
                }

                public OrderJoinBean getOrder_join() {
                    return order_join;
                }

                public static class OrderJoinBean {
                    private int id;
                    private int status;
                    private int paid;
                    private int is_agree;

                    public int getId() {
                        return id;
                    }

                    public int getStatus() {
                        return status;
                    }

                    public int getPaid() {
                        return paid;
                    }

                    public int getIs_agree() {
                        return is_agree;
                    }

                    /**
                     * Overwrites is_agree in place, so every holder of the same entry object sees
                     * the new value on its next getIs_agree call.
                     */
                    public void setIs_agree(int is_agree) {
                        this.is_agree = is_agree;
                    }
                }
            }
        }
    }
}
