/*
 * Carries a version-check answer of version, download and update_type, all kept as text. Any
 * comparison of versions or choice between update types is left to the caller and works on
 * strings.
 */
package bean;

public class Versionbean {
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
        private String version;
        private String download;
        private String update_type;

        public String getVersion() {
            return version;
        }

        public String getDownload() {
            return download;
        }

        public String getUpdate_type() {
            return update_type;
        }
    }
}
