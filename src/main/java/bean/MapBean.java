/*
 * Carries code and message strings plus a data object holding a single nested record of id and
 * name, reached via getData().getCity().
 */
package bean;

public class MapBean {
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
         * This is a single object, not a list, so getCity returns null rather than an empty
         * collection when it is absent.
         */
        private CityBean city;

        public CityBean getCity() {
            return city;
        }

        public static class CityBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
