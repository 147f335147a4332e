/*
 * Holds only a response code and a message, both strings.
 */
package bean;

public class BaoContentbean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
