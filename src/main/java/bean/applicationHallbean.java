/*
 * Models a list of person entries at data, then list, then data. Each entry holds an id, name,
 * avatar, sex, age, education, job name and pay text.
 */
package bean;

import java.util.List;

public class applicationHallbean {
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
     * Has the same three-level shape as the other list beans, so a null at any level must stop the
     * walk.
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

            /**
             * All fields are read-only. sex, age and education arrive as raw ints, and a missing
             * key reads as 0, which a display cannot tell apart from a real 0.
             */
            public static class DataBean {
                private int id;
                private String username;
                private String headimg;
                private int sex;
                private int age;
                private int education;
                private String job_name;
                /**
                 * money is text, so it is shown as sent.
                 */
                private String money;

                public int getId() {
                    return id;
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

                public String getJob_name() {
                    return job_name;
                }

                public String getMoney() {
                    return money;
                }
            }
        }
    }
}
