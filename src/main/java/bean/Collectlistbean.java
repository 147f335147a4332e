/*
 * Holds a response whose rows sit two levels down, at data, then list, then data. Each row carries
 * an id, an order number, an interview status, a contact name and a nested order info object. A
 * reader walks getData().getList().getData() and then getOrderinfo() for each row, and any step
 * can be null when that part was never set.
 */
package bean;

import java.util.List;

public class Collectlistbean {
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
         * Returns null until set; the same holds at each later step, ending with getOrderinfo.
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
                private int id;
                private String ordersn;
                /**
                 * is_new is an int rather than a boolean, so callers compare it with a number.
                 */
                private int is_new;
                private String interview_status;
                /**
                 * This contact_name belongs to the row itself; OrderinfoBean keeps a separate one.
                 */
                private String contact_name;
                private OrderinfoBean orderinfo;

                public int getId() {
                    return id;
                }

                public String getOrdersn() {
                    return ordersn;
                }

                public int getIs_new() {
                    return is_new;
                }

                public String getInterview_status() {
                    return interview_status;
                }

                public String getContact_name() {
                    return contact_name;
                }

                public OrderinfoBean getOrderinfo() {
                    return orderinfo;
                }

                public static class OrderinfoBean {
                    private String job_name;
                    /**
                     * money and workyears are strings, so any arithmetic on them needs parsing
                     * first.
                     */
                    private String money;
                    /**
                     * status and education are ints that read 0 until set, so a 0 can't tell an
                     * unset value from a real 0.
                     */
                    private int status;
                    private String headimg;
                    private String city;
                    private String workyears;
                    private String company_name;
                    private String contact_name;
                    private int education;

                    public String getJob_name() {
                        return job_name;
                    }

                    public String getMoney() {
                        return money;
                    }

                    public int getStatus() {
                        return status;
                    }

                    public String getHeadimg() {
                        return headimg;
                    }

                    public String getCity() {
                        return city;
                    }

                    public String getWorkyears() {
                        return workyears;
                    }

                    public String getCompany_name() {
                        return company_name;
                    }

                    public String getContact_name() {
                        return contact_name;
                    }

                    public int getEducation() {
                        return education;
                    }
                }
            }
        }
    }
}
