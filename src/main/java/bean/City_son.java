/*
 * Holds a response with a list of cities, each with an id, a name, a level and an upid.
 */
package bean;

import java.io.Serializable;
import java.util.List;

public class City_son {
    private String code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CityBean> city;

        /**
         * Returns null until the list is set, which is not the same as an empty list.
         */
        public List<CityBean> getCity() {
            return city;
        }

        /**
         * It is Serializable with a fixed version id, so a city can be passed in a Bundle or an
         * Intent extra.
         */
        public static class CityBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private int id;
            private String name;
            private int level;
            private int upid;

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

            /**
             * level and upid can be set but have no getters in this class.
             */
            public void setLevel(int level) {
                this.level = level;
            }

            public void setUpid(int upid) {
                this.upid = upid;
            }
        }
    }
}
