/*
 * Holds a response with one growup record: an int experience, three int counts named create_count,
 * deny_count and weiyue_count, and a float star.
 */
package bean;

public class Growupbean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private GrowupBean growup;

        public GrowupBean getGrowup() {
            return growup;
        }

        public static class GrowupBean {
            /**
             * The int fields read 0 until set.
             */
            private int experience;
            private int create_count;
            private int deny_count;
            private int weiyue_count;
            /**
             * star is the only float here, so it can hold a fractional value such as 4.5.
             */
            private float star;

            public int getExperience() {
                return experience;
            }

            public int getCreate_count() {
                return create_count;
            }

            public int getDeny_count() {
                return deny_count;
            }

            public int getWeiyue_count() {
                return weiyue_count;
            }

            public float getStar() {
                return star;
            }
        }
    }
}
