/*
 * Models an order list whose entries sit at data, then list, then data. Each entry gives an
 * order's number, job, pay, images, education, location, company, contact and status.
 */
package bean;

import java.util.List;

public class Workorderlistbean {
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
     * Named DataBeanX so it does not clash with the entry class DataBean.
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
                private String ordersn;
                private String job_name;
                private String money;
                /**
                 * headimg and real_headimg are separate keys and neither falls back to the other
                 * here, so an image loader must choose which to use and handle a null.
                 */
                private String headimg;
                private String real_headimg;
                /**
                 * education is the raw number and education_name the text; both are kept without
                 * conversion.
                 */
                private int education;
                private String education_name;
                private String workyears;
                private String city_name;
                private String company_name;
                private String contact_name;
                /**
                 * status is the only field with a setter, so an entry's state can be changed in
                 * place after parsing while every other field stays as parsed. The change lives
                 * only in this object.
                 */
                private int status;

                public String getOrdersn() {
                    return ordersn;
                }

                public String getJob_name() {
                    return job_name;
                }

                public String getMoney() {
                    return money;
                }

                public String getHeadimg() {
                    return headimg;
                }

                public String getReal_headimg() {
                    return real_headimg;
                }

                public int getEducation() {
                    return education;
                }

                public String getEducation_name() {
                    return education_name;
                }

                public String getWorkyears() {
                    return workyears;
                }

                public String getCity_name() {
                    return city_name;
                }

                public String getCompany_name() {
                    return company_name;
                }

                public String getContact_name() {
                    return contact_name;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }
        }
    }
}
