/*
 * Holds a response with a code, a message and a data object whose only value is an activity id
 * string.
 */
package bean;

public class ActivityBean {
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
        private String activity_id;

        public String getActivity_id() {
            return activity_id;
        }
    }
}
