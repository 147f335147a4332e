/*
 * Holds a parsed resume response as an envelope of code, msg and data, with data wrapping one
 * resume object. Every class here has getters only, so the values are filled reflectively from
 * JSON. An absent key leaves an int at 0 and an object, String or list at null.
 */
package bean;

import java.util.List;

public class RsumeBean {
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

        /**
         * The numeric fields stay raw ints, and their meanings are not resolved here.
         */
        public static class ResumeBean {
            private int job_id;
            private int education;
            private int pay_money;
            private int city_id;
            private String address;
            private String full_address;
            private int status;
            private List<WorkExperienceBean> work_experience;

            public int getJob_id() {
                return job_id;
            }

            public int getEducation() {
                return education;
            }

            public int getPay_money() {
                return pay_money;
            }

            public int getCity_id() {
                return city_id;
            }

            public String getAddress() {
                return address;
            }

            public String getFull_address() {
                return full_address;
            }

            public int getStatus() {
                return status;
            }

            public List<WorkExperienceBean> getWork_experience() {
                return work_experience;
            }

            /**
             * Has no fields, so each parsed entry keeps only its place in the list, and
             * getWork_experience is useful for its size alone.
             */
            public static class WorkExperienceBean {
            }
        }
    }
}
