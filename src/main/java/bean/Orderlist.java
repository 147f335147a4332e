/*
 * Carries a result with code and message strings and a data object wrapping a list of entries,
 * reached by getData().getList().getData().get(i). Only the entry type implements Serializable, so
 * single entries can pass through Java serialization while the surrounding result cannot.
 */
package bean;

import java.io.Serializable;
import java.util.List;

public class Orderlist {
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

            /**
             * This class is static and its fields are only Strings and ints, so serializing it
             * writes no hidden outer reference and no instance of any other class.
             */
            public static class DataBean implements Serializable {
                private String ordersn;
                private String created_at;
                private String job_name;
                private int people_num;
                private String price;
                private String total_price;
                /**
                 * datestring and startdate are both kept as strings with no parsing here; days is
                 * an int and is not derived from either.
                 */
                private String datestring;
                private String startdate;
                private int days;
                private String work_time;
                /**
                 * is_work defaults to 0 when unset, and getIs_work cannot distinguish that from an
                 * assigned 0.
                 */
                private int is_work;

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

                public String getDatestring() {
                    return datestring;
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

                public int getIs_work() {
                    return is_work;
                }
            }
        }
    }
}
