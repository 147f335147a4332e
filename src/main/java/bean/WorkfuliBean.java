/*
 * Models a list of id and content entries under data.list. The envelope is read-only, while the
 * entries are Serializable and settable.
 */
package bean;

import java.io.Serializable;
import java.util.List;

public class WorkfuliBean {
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
         * Entries have setters and are Serializable, so one can be handed to another screen
         * through a Bundle or edited in place; edits change only the parsed copy.
         */
        public static class ListBean implements Serializable {
            private int id;
            private String content;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
