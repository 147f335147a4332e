/*
 * Carries a result with code and message strings and a data object holding one record, reached by
 * getData().getResume(). The record mixes flat strings and ints with a list of work entries, each
 * made of five strings and read via getWork_experience().get(i). Every getter returns its field as
 * stored, so the record and the list can be null. There are no setters, so this class never
 * changes a value once it is assigned.
 */
package bean;

import java.util.List;

public class PreviewBean {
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
        private ResumeBean resume;

        public ResumeBean getResume() {
            return resume;
        }

        public static class ResumeBean {
            private String ordersn;
            private String username;
            private String headimg;
            /**
             * sex, age and education are ints that read 0 when unset, so a 0 cannot be told apart
             * from a missing value.
             */
            private int sex;
            private int age;
            private int education;
            private String job_name;
            /**
             * pay_money is an int and holds whole numbers only.
             */
            private int pay_money;
            private String phone;
            /**
             * address and full_address are separate strings, and nothing here builds one from the
             * other.
             */
            private String address;
            private String full_address;
            /**
             * is_collect and is_interview are int flags while interview_status is a String, so
             * they need different comparisons: == for the ints and equals for the string.
             */
            private int is_collect;
            private int is_interview;
            private String interview_status;
            private String interview_name;
            private String interview_job_name;
            private String interview_address;
            private String interview_date;
            /**
             * The list may be null or empty, so check both before calling get(0), which throws
             * IndexOutOfBoundsException on an empty list.
             */
            private List<WorkExperienceBean> work_experience;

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

            public String getJob_name() {
                return job_name;
            }

            public int getPay_money() {
                return pay_money;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }

            public String getFull_address() {
                return full_address;
            }

            public int getIs_collect() {
                return is_collect;
            }

            public int getIs_interview() {
                return is_interview;
            }

            public String getInterview_status() {
                return interview_status;
            }

            public String getInterview_name() {
                return interview_name;
            }

            public String getInterview_job_name() {
                return interview_job_name;
            }

            public String getInterview_address() {
                return interview_address;
            }

            public String getInterview_date() {
                return interview_date;
            }

            public List<WorkExperienceBean> getWork_experience() {
                return work_experience;
            }

            public static class WorkExperienceBean {
                private String company_name;
                private String job_name;
                /**
                 * startdate and enddate are raw strings; no order between them is parsed or
                 * checked here.
                 */
                private String startdate;
                private String enddate;
                private String content;

                public String getCompany_name() {
                    return company_name;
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
