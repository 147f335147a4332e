/*
 * Models an interview detail response: data holds one interview, whose own fields describe the
 * interview and whose orderinfo carries a reduced set of order fields with their responsibilities.
 * Everything is read-only through getters, and a missing key leaves a field at 0 or null.
 */
package bean;

import java.util.List;

public class WorkTypeDetailbean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InterviewBean interview;

        public InterviewBean getInterview() {
            return interview;
        }

        public static class InterviewBean {
            /**
             * interview_status is text, unlike the int status fields elsewhere in this package, so
             * callers compare it as a string.
             */
            private String interview_status;
            private String interview_name;
            private String interview_phone;
            private String interview_address;
            /**
             * The date stays the raw string from the response; no parsing or time zone handling
             * happens here.
             */
            private String interview_date;
            /**
             * Null when the interview carries no orderinfo object, so getOrderinfo needs a null
             * check before use.
             */
            private OrderinfoBean orderinfo;

            public String getInterview_status() {
                return interview_status;
            }

            public String getInterview_name() {
                return interview_name;
            }

            public String getInterview_phone() {
                return interview_phone;
            }

            public String getInterview_address() {
                return interview_address;
            }

            public String getInterview_date() {
                return interview_date;
            }

            public OrderinfoBean getOrderinfo() {
                return orderinfo;
            }

            /**
             * Has fewer keys than WorkTypeDetail's OrderBean: it lacks the order number, ids,
             * pay_money, email, address and the text forms of education and work years, so those
             * cannot be read from this response.
             */
            public static class OrderinfoBean {
                private String job_name;
                private int sex;
                private int education;
                private int work_years;
                /**
                 * money is the only pay field here, and it is text.
                 */
                private String money;
                private int people_num;
                private String welfare;
                private String company_name;
                private String headimg;
                private String contact_name;
                private String phone;
                private String full_address;
                private List<ResponsibilityArrBean> responsibility_arr;

                public String getJob_name() {
                    return job_name;
                }

                public int getSex() {
                    return sex;
                }

                public int getEducation() {
                    return education;
                }

                public int getWork_years() {
                    return work_years;
                }

                public String getMoney() {
                    return money;
                }

                public int getPeople_num() {
                    return people_num;
                }

                public String getWelfare() {
                    return welfare;
                }

                public String getCompany_name() {
                    return company_name;
                }

                public String getHeadimg() {
                    return headimg;
                }

                public String getContact_name() {
                    return contact_name;
                }

                public String getPhone() {
                    return phone;
                }

                public String getFull_address() {
                    return full_address;
                }

                public List<ResponsibilityArrBean> getResponsibility_arr() {
                    return responsibility_arr;
                }

                /**
                 * Read-only counterpart of the entry type in WorkTypeDetail, without job_id; the
                 * two are distinct classes and cannot be used in place of each other.
                 */
                public static class ResponsibilityArrBean {
                    private int id;
                    private String content;
                    private String created_at;

                    public int getId() {
                        return id;
                    }

                    public String getContent() {
                        return content;
                    }

                    /**
                     * created_at is returned as the raw string.
                     */
                    public String getCreated_at() {
                        return created_at;
                    }
                }
            }
        }
    }
}
