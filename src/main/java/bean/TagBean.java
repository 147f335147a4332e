/*
 * Maps a response whose data holds a list of id and name pairs. data, list or a pair's fields stay
 * null or 0 when the response omits them, so callers check before iterating.
 */
package bean;

import java.util.List;

public class TagBean {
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

        public static class ListBean {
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
