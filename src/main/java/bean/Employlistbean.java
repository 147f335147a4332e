/*
 * Holds a response whose rows sit at data, then list, then data. Each row has an order number, a
 * job name, a price, area and city names, a username, a job and a head image, all as strings.
 */
package bean;

import java.util.List;

public class Employlistbean {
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

        /**
         * Returns null until set, and so can each level below it, so a reader checks every step of
         * the chain.
         */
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
                private String job_name;
                /**
                 * price is a string, so it must be parsed before any arithmetic.
                 */
                private String price;
                private String area_name;
                private String city_name;
                private String username;
                /**
                 * job is a separate field from job_name, and this class does not tie the two
                 * together.
                 */
                private String job;
                private String headimg;

                public String getOrdersn() {
                    return ordersn;
                }

                public String getJob_name() {
                    return job_name;
                }

                public String getPrice() {
                    return price;
                }

                public String getArea_name() {
                    return area_name;
                }

                public String getCity_name() {
                    return city_name;
                }

                public String getUsername() {
                    return username;
                }

                public String getJob() {
                    return job;
                }

                public String getHeadimg() {
                    return headimg;
                }
            }
        }
    }
}
