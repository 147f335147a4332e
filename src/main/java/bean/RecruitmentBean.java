/*
 * Carries a result with code and message strings and a data object holding an int and a ListBean
 * that wraps the list of entries; an entry is reached by getData().getList().getData().get(i).
 */
package bean;

import java.util.List;

public class RecruitmentBean {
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
        /**
         * This value sits beside the list in the top-level data object, so
         * getData().getIs_create_resume() reads it whether or not the list is null.
         */
        private int is_create_resume;
        private ListBean list;

        public int getIs_create_resume() {
            return is_create_resume;
        }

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
                private String city;
                /**
                 * money is a string while education and work_years are ints, so only money needs
                 * parsing before arithmetic.
                 */
                private String money;
                private String headimg;
                private int education;
                /**
                 * education and education_name are kept separately, and this class does not derive
                 * the name from the int.
                 */
                private String education_name;
                private int work_years;

                public String getOrdersn() {
                    return ordersn;
                }

                public String getJob_name() {
                    return job_name;
                }

                public String getCity() {
                    return city;
                }

                public String getMoney() {
                    return money;
                }

                public String getHeadimg() {
                    return headimg;
                }

                public int getEducation() {
                    return education;
                }

                public String getEducation_name() {
                    return education_name;
                }

                public int getWork_years() {
                    return work_years;
                }
            }
        }
    }
}
