/*
 * Carries a result with code and message strings and a data object holding one order record,
 * reached by getData().getOrderinfo(). The record is flat, with twenty-one fields: strings for
 * money, date and text values, and ints for counts, codes and flags. Every field has a getter and
 * none has a setter.
 */
package bean;

public class Ordersnbean {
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
        private OrderinfoBean orderinfo;

        public OrderinfoBean getOrderinfo() {
            return orderinfo;
        }

        public static class OrderinfoBean {
            private String ordersn;
            private String created_at;
            private String job_name;
            /**
             * sex and people_num are ints, unlike the money fields, so they need no parsing.
             */
            private int sex;
            private int people_num;
            private String price;
            private String work_time;
            private String eat_time;
            private String startdate;
            private String datestring;
            private int days;
            /**
             * total_price and safe_fee are strings, so comparing or combining them needs parsing
             * first, e.g. new BigDecimal(getTotal_price()).
             */
            private String total_price;
            private String safe_fee;
            private int pay_way;
            /**
             * address and addresses are separate fields with separate getters, and this class does
             * not relate one to the other.
             */
            private String address;
            private String addresses;
            private String contact_name;
            private String phone;
            private String remark;
            /**
             * status and is_work are plain ints that read 0 when unset; no values are defined or
             * checked here.
             */
            private int status;
            private int is_work;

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

            public int getPeople_num() {
                return people_num;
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

            public String getStartdate() {
                return startdate;
            }

            public String getDatestring() {
                return datestring;
            }

            public int getDays() {
                return days;
            }

            public String getTotal_price() {
                return total_price;
            }

            public String getSafe_fee() {
                return safe_fee;
            }

            public int getPay_way() {
                return pay_way;
            }

            public String getAddress() {
                return address;
            }

            public String getAddresses() {
                return addresses;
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

            public int getStatus() {
                return status;
            }

            public int getIs_work() {
                return is_work;
            }
        }
    }
}
