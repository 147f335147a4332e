/*
 * Models a work experience list whose entries sit three levels down, at data, then list, then
 * data. A caller walks getData().getList().getData() and must guard each step against null.
 */
package bean;

import java.io.Serializable;
import java.util.List;

public class WorkexperBean {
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
     * Named DataBeanX so it does not clash with the innermost DataBean.
     */
    public static class DataBeanX {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        /**
         * The list key holds an object rather than an array; the array is that object's data
         * field.
         */
        public static class ListBean {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            /**
             * Only this entry class is Serializable, so a single experience can travel in an
             * Intent or Bundle, while the wrapping classes cannot.
             */
            public static class DataBean implements Serializable {
                private int id;
                private String company_name;
                private int job_id;
                private String job_title;
                private String job_name;
                /**
                 * Start and end dates stay raw strings; no ordering or validation is done.
                 */
                private String startdate;
                private String enddate;
                private String content;

                public int getId() {
                    return id;
                }

                public String getCompany_name() {
                    return company_name;
                }

                public int getJob_id() {
                    return job_id;
                }

                public String getJob_title() {
                    return job_title;
                }

                public String getJob_name() {
                    return job_name;
                }

                public String getStartdate() {
                    return startdate;
                }

                public String getEnddate() {
                    return enddate;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
