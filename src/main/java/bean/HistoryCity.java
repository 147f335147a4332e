/*
 * Holds a response with a list of cities, each with an int id, a name, a level and an upid, all
 * readable through getters.
 */
package bean;

import java.util.List;

public class HistoryCity {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Unlike City_son's CityBean, this row has getters for level and upid but no setters, and
         * it is not Serializable.
         */
        public static class ListBean {
            private int id;
            private String name;
            private int level;
            private int upid;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getLevel() {
                return level;
            }

            public int getUpid() {
                return upid;
            }
        }
    }
}
