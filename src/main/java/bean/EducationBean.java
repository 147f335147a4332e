/*
 * Holds a response with a list of entries, each with an int id, a name and an another_name string.
 */
package bean;

import java.io.Serializable;
import java.util.List;

public class EducationBean {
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

        /**
         * Returns null until the list is set.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * It is Serializable with a fixed version id, so an entry can be put in a Bundle or an
         * Intent extra.
         */
        public static class ListBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private int id;
            private String name;
            /**
             * another_name has a getter but no setter, unlike id and name.
             */
            private String another_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAnother_name() {
                return another_name;
            }
        }
    }
}
