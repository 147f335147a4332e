/*
 * Carries a result with code and message strings and a data object, DataBeanX, that wraps a
 * ListBean, which in turn holds the list of entries. Each entry is a flat record of ids, profile
 * strings and ints. An entry sits three getters deep; for example, the first is
 * getData().getList().getData().get(0). Every getter returns its field as stored, so any level can
 * be null, and callers walking the chain need a check at each step.
 */
package bean;

import java.util.List;

public class MylaborCollerBean {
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
     * DataBeanX is the top-level data holder, while the nested DataBean further down is the list
     * item type, so the two names are not interchangeable.
     */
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
                private int id;
                private int resume_id;
                private String ordersn;
                private String username;
                private String headimg;
                private int sex;
                private int age;
                private int education;
                private String education_name;
                private String job_name;
                private int pay_money;
                private int is_new;
                /**
                 * interview_status is a String while is_new is an int, so compare it with equals,
                 * not ==.
                 */
                private String interview_status;
                private String interview_time;
                /**
                 * created_at and interview_time are kept as raw strings; no parsing to a date
                 * happens in this class.
                 */
                private String created_at;

                public int getId() {
                    return id;
                }

                public int getResume_id() {
                    return resume_id;
                }

                public String getOrdersn() {
                    return ordersn;
                }

                public String getUsername() {
                    return username;
                }

                public String getHeadimg() {
                    return headimg;
                }

                public int getSex() {
                    return sex;
                }

                public int getAge() {
                    return age;
                }

                public int getEducation() {
                    return education;
                }

                public String getEducation_name() {
                    return education_name;
                }

                public String getJob_name() {
                    return job_name;
                }

                public int getPay_money() {
                    return pay_money;
                }

                public int getIs_new() {
                    return is_new;
                }

                public String getInterview_status() {
                    return interview_status;
                }

                public String getInterview_time() {
                    return interview_time;
                }

                public String getCreated_at() {
                    return created_at;
                }
            }
        }
    }
}
