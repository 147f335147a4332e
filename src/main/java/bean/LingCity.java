/*
 * Carries a result with a code string, a message string and a data object holding a list of
 * CityBean entries, each with an id, a name and a level. Unlike most entries here, these have
 * setters, so callers can build or change an entry directly.
 */
package bean;

import java.util.List;

public class LingCity {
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
        private List<CityBean> city;

        public List<CityBean> getCity() {
            return city;
        }

        public static class CityBean {
            private int id;
            private String name;
            private int level;

            public int getId() {
                return id;
            }

            /**
             * The setters let an entry be filled by hand, e.g. new CityBean() followed by setId(3)
             * and setName(...), without going through the enclosing result.
             */
            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setLevel(int level) {
                this.level = level;
            }
        }
    }
}
