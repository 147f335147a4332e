/*
 * Holds a response with a list of log entries found at data, then log_list, then data. Each entry
 * has an int type, money and after_money amounts, a detail text and a created_at time, and every
 * value except the type is a string.
 */
package bean;

import java.util.List;

public class DetaileBean {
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
        private LogListBean log_list;

        public LogListBean getLog_list() {
            return log_list;
        }

        public static class LogListBean {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                private int type;
                /**
                 * money and after_money are strings, so any sum or comparison has to parse them
                 * first.
                 */
                private String money;
                private String detail;
                private String after_money;
                /**
                 * created_at is a string, and no date parsing happens in this class.
                 */
                private String created_at;

                public int getType() {
                    return type;
                }

                public String getMoney() {
                    return money;
                }

                public String getDetail() {
                    return detail;
                }

                public String getAfter_money() {
                    return after_money;
                }

                public String getCreated_at() {
                    return created_at;
                }
            }
        }
    }
}
