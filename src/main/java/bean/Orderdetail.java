/*
 * Carries a result with code and message strings and a data object holding one order record,
 * orderinfo, which in turn holds one join record. The order record is a flat set of strings and
 * ints, with money and date values kept as strings, and the join record adds ids and several int
 * status values. Reach them with getData().getOrderinfo() and then getOrder_join(). Each step
 * returns its field as stored, so either can be null. There are no setters, so nothing in this
 * file changes a value once it is assigned.
 */
package bean;

public class Orderdetail {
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
        /**
         * This is a single record rather than a list, so getOrderinfo yields null, not an empty
         * value, when the order is missing.
         */
        private OrderinfoBean orderinfo;

        public OrderinfoBean getOrderinfo() {
            return orderinfo;
        }

        public static class OrderinfoBean {
            private String ordersn;
            private String created_at;
            private String job_name;
            private int sex;
            /**
             * price, work_price and total_price are all strings, so any sum or comparison among
             * them needs parsing first, e.g. new BigDecimal(getPrice()).
             */
            private String price;
            private String work_time;
            private String eat_time;
            private String work_price;
            private String total_price;
            /**
             * pay_way is a bare int; this class attaches no meaning to its values and returns 0
             * when it is unset.
             */
            private int pay_way;
            /**
             * datestring and days sit side by side with no derivation between them here; days is
             * an int and datestring is free text.
             */
            private String datestring;
            private int days;
            private String address;
            private String contact_name;
            private String phone;
            private String remark;
            private OrderJoinBean order_join;

            public String getOrdersn() {
                return ordersn;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getJob_name() {
                return job_name;
            }

            public int getSex() {
                return sex;
            }

            public String getPrice() {
                return price;
            }

            public String getWork_time() {
                return work_time;
            }

            public String getEat_time() {
                return eat_time;
            }

            public String getWork_price() {
                return work_price;
            }

            public String getTotal_price() {
                return total_price;
            }

            public int getPay_way() {
                return pay_way;
            }

            public String getDatestring() {
                return datestring;
            }

            public int getDays() {
                return days;
            }

            public String getAddress() {
                return address;
            }

            public String getContact_name() {
                return contact_name;
            }

            public String getPhone() {
                return phone;
            }

            public String getRemark() {
                return remark;
            }

            public OrderJoinBean getOrder_join() {
                return order_join;
            }

            /**
             * The join record keeps its own ordersn beside the parent's, and nothing here checks
             * that the two match.
             */
            public static class OrderJoinBean {
                private int id;
                private String ordersn;
                private int user_id;
                /**
                 * status and the is_ flags are separate ints and none constrains another, so, for
                 * example, paid and is_work may both be 0.
                 */
                private int status;
                private int is_agree;
                private int paid;
                private int is_work;
                private int is_overtime;
                private int is_join_assess;

                public int getId() {
                    return id;
                }

                public String getOrdersn() {
                    return ordersn;
                }

                public int getUser_id() {
                    return user_id;
                }

                public int getStatus() {
                    return status;
                }

                public int getIs_agree() {
                    return is_agree;
                }

                public int getPaid() {
                    return paid;
                }

                public int getIs_work() {
                    return is_work;
                }

                public int getIs_overtime() {
                    return is_overtime;
                }

                public int getIs_join_assess() {
                    return is_join_assess;
                }
            }
        }
    }
}
