/*
 * Models a work order detail response: the envelope's data holds one order, whose fields mirror
 * the response keys in snake case, and whose responsibility_arr holds ResponsibilityArrBean
 * entries. Only the innermost entries can be changed after parsing; the order and the envelope
 * expose getters alone.
 */
package bean;

import java.util.List;

public class WorkTypeDetail {
    /**
     * code is kept as a String, so callers compare it as text rather than as a number.
     */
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
        private OrderBean order;

        public OrderBean getOrder() {
            return order;
        }

        public static class OrderBean {
            /**
             * The order number is text, so leading zeros or letters survive, and nothing here
             * treats it as a number.
             */
            private String ordersn;
            private int job_id;
            private String job_name;
            private int sex;
            /**
             * education and education_name arrive as separate fields and neither is derived from
             * the other, so a response that sends only the number leaves education_name null.
             */
            private int education;
            private String education_name;
            /**
             * The same pairing holds here: work_years is the number and workyears the text, each
             * filled only from its own key.
             */
            private int work_years;
            private String workyears;
            /**
             * pay_money is an int and money a String, and they are independent, so neither is
             * computed from the other.
             */
            private int pay_money;
            private String money;
            private int people_num;
            private String welfare;
            private String company_name;
            private String headimg;
            private String contact_name;
            private String phone;
            private String email;
            private int city_id;
            private String address;
            private String full_address;
            private String date;
            /**
             * The three is_ fields stay ints, and a missing key reads as 0.
             */
            private int is_collect;
            private int is_create_interview;
            private int is_create_resume;
            /**
             * Null when the response has no responsibility_arr key; an empty array gives an empty
             * list instead.
             */
            private List<ResponsibilityArrBean> responsibility_arr;

            public String getOrdersn() {
                return ordersn;
            }

            public int getJob_id() {
                return job_id;
            }

            public String getJob_name() {
                return job_name;
            }

            public int getSex() {
                return sex;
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

            public String getWorkyears() {
                return workyears;
            }

            public int getPay_money() {
                return pay_money;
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

            public String getEmail() {
                return email;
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

            public String getDate() {
                return date;
            }

            public int getIs_collect() {
                return is_collect;
            }

            public int getIs_create_interview() {
                return is_create_interview;
            }

            public int getIs_create_resume() {
                return is_create_resume;
            }

            public List<ResponsibilityArrBean> getResponsibility_arr() {
                return responsibility_arr;
            }

            /**
             * Shares its simple name with a class nested in WorkTypeDetailbean but is a separate
             * type, so entries cannot be passed between the two without copying.
             */
            public static class ResponsibilityArrBean {
                private int id;
                private int job_id;
                private String content;
                private String created_at;

                /**
                 * id, job_id and created_at can be set but cannot be read through this class;
                 * content is the only field with both a getter and a setter.
                 */
                public void setId(int id) {
                    this.id = id;
                }

                public void setJob_id(int job_id) {
                    this.job_id = job_id;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setCreated_at(String created_at) {
                    this.created_at = created_at;
                }
            }
        }
    }
}
