/*
 * Carries an error code and its message as an unchecked exception thrown by the handlers; of and
 * missing take the text from text, whose default gives the server-error message for unlisted
 * codes.
 */
package server;

/**
 * Stand-in backend: an error answer, sent as {"code":code,"msg":msg} with the codes that the app's
 * utils/Codejudge.codenumber knows.
 */
public class ApiError extends RuntimeException {

    public static final String MISSING_PARAMS = "010001";
    public static final String WRONG_CODE = "010002";
    public static final String CODE_EXPIRED = "010003";
    public static final String WRONG_PASSWORD = "010004";
    public static final String NOT_REGISTERED = "020001";
    public static final String ALREADY_REGISTERED = "020002";
    public static final String NO_CREDIT = "020004";
    public static final String NO_BALANCE = "020005";
    public static final String CARD_TWICE = "020007";
    public static final String NOT_VERIFIED = "020008";
    public static final String NO_TOKEN = "060001";
    public static final String NO_DATA = "000003";
    public static final String SERVER_ERROR = "999999";

    public final String code;

    public ApiError(String code, String msg) {
        super(msg);
        this.code = code;
    }

    /** The error with the text that Codejudge shows for its code. */
    public static ApiError of(String code) {
        return new ApiError(code, text(code));
    }

    public static ApiError missing(String param) {
        return new ApiError(MISSING_PARAMS, text(MISSING_PARAMS) + "：" + param);
    }

    static String text(String code) {
        switch (code) {
            case MISSING_PARAMS: return "缺少传入的参数或传入参数格式错误";
            case WRONG_CODE: return "验证码错误";
            case CODE_EXPIRED: return "验证码过期";
            case WRONG_PASSWORD: return "密码错误";
            case NOT_REGISTERED: return "账号未注册";
            case ALREADY_REGISTERED: return "已注册账号无法重复注册";
            case NO_CREDIT: return "账号零工币不足";
            case NO_BALANCE: return "账号余额不足";
            case CARD_TWICE: return "银行卡不能重复添加";
            case NOT_VERIFIED: return "账号未认证";
            case NO_TOKEN: return "token不存在";
            case NO_DATA: return "暂无数据";
            default: return "服务器异常";
        }
    }
}
