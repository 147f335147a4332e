package utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Toast;

import bean.Pricebean;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import valtarix.PartTimeApplication;

/**
 * Request signing, input checks and the label tables of the screens.
 */
public class HttpUtil {

    /** Salaries, index = pay_money code (EducationActivity type 3). */
    private static final String[] PAY_MONEY = {"面议", "3000元/月以下", "3000-5000元/月", "5000-7000元/月",
            "7000-10000元/月", "10000-12000元/月", "12000-15000元/月", "15000-20000元/月", "20000元/月以上"};
    /** Education, index = education code (EducationActivity type 1). */
    private static final String[] EDUCATION = {"不限", "初中及以下", "高中", "中专", "大专", "本科", "硕士", "博士", "其他"};
    /** Work years, index = work_years code (EducationActivity type 4). */
    private static final String[] WORK_YEARS = {"不限", "1年以下", "1-3年", "3-5年", "5年以上"};
    /** Welfare, index = welfare id (MoneyMoreActivity); 0 is unused. */
    private static final String[] WELFARE = {"", "五险一金", "提供住宿", "工作餐", "休息日"};
    private static final String[] SEX = {"不限", "男", "女"};

    /**
     * The request sign over the posted fields: keys sorted, "k=v" joined with "&", the salt
     * Constant.yanzhi appended, then MD5 as lowercase hex. A null value counts as "".
     */
    public static String getParams(Map<String, String> paramValues) {
        StringBuilder sb = new StringBuilder();
        if (paramValues != null) {
            for (Map.Entry<String, String> e : new TreeMap<>(paramValues).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
            }
        }
        sb.append(Constant.yanzhi);
        return md5(sb.toString());
    }

    /**
     * The sign of a request whose only signed field is the phone.
     */
    public static String getSign(String phone) {
        Map<String, String> map = new TreeMap<>();
        map.put("phone", phone);
        return getParams(map);
    }

    static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device model, sent as phone_type at login.
     */
    public static String getphonetype() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1. Shows no message.
     */
    public static boolean validatePhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * Like validatePhone, but shows why a number is refused.
     */
    public static boolean check(String phone) {
        if (TextUtils.isEmpty(phone)) {
            toast("手机号不能为空");
            return false;
        }
        if (!validatePhone(phone)) {
            toast("手机号不正确");
            return false;
        }
        return true;
    }

    /**
     * 6 to 16 letters or digits; shows why a password is refused.
     */
    public static boolean checkpassword(String password) {
        if (TextUtils.isEmpty(password)) {
            toast("密码不能为空");
            return false;
        }
        if (!password.matches("[A-Za-z0-9]{6,16}")) {
            toast("密码为6-16位字母或数字");
            return false;
        }
        return true;
    }

    public static boolean checkEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+");
    }

    /**
     * A withdrawal amount: a whole number of hundreds, at least 100.
     */
    public static boolean getmoeny(String amount) {
        return amount != null && amount.matches("[1-9]\\d*00");
    }

    /**
     * Whether the end month is not before the start month; both as the picker shows them,
     * " yyyy-MM" (spaces are ignored). With no readable start there is nothing to compare, so
     * any readable end passes; an unreadable end fails.
     */
    public static Boolean TimeCompare(String start, String end) {
        Date endDate = parseMonth(end);
        if (endDate == null) {
            return false;
        }
        Date startDate = parseMonth(start);
        return startDate == null || !endDate.before(startDate);
    }

    private static Date parseMonth(String text) {
        if (text == null || !text.trim().matches("\\d{4}-\\d{1,2}")) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM").parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String geteducation(String code) {
        return label(EDUCATION, code);
    }

    public static String getpaymoeny(String code) {
        return label(PAY_MONEY, code);
    }

    public static String getfuli(String code) {
        return label(WELFARE, code);
    }

    public static String getWorkyear(int code) {
        return label(WORK_YEARS, String.valueOf(code));
    }

    public static String getsex(int code) {
        return label(SEX, String.valueOf(code));
    }

    /**
     * The label at a code of a table; "" for a code outside it (or not a number).
     */
    private static String label(String[] table, String code) {
        if (code == null) {
            return "";
        }
        try {
            int i = Integer.parseInt(code.trim());
            return i >= 0 && i < table.length ? table[i] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * An ID number with all but the first 4 and last 4 characters masked.
     */
    public static String getidcode(String idcode) {
        return mask(idcode, 4, 4);
    }

    /**
     * A phone number as "138****5678".
     */
    public static String getshihuaPhone(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private static String mask(String text, int head, int tail) {
        if (text == null) {
            return "";
        }
        if (text.length() <= head + tail) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }

    /**
     * The salary ranges of the price filter; the id is the pay_money code sent to the server.
     */
    public static List<Pricebean> getmoenyData() {
        List<Pricebean> list = new ArrayList<>();
        for (int i = 0; i < PAY_MONEY.length; i++) {
            list.add(new Pricebean(i, PAY_MONEY[i]));
        }
        return list;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the system page of this app's notification settings.
     */
    public static void gotoPermissionSetting() {
        Context context = PartTimeApplication.getInstance();
        if (context == null) {
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The notice after signing up for an order, with a "不再提示" box: ticked, it is saved under
     * is_check_recru_htt and the caller no longer shows the notice.
     */
    public static void showChoiceDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final CheckBox checkBox = new CheckBox(activity);
        checkBox.setText("不再提示");
        FrameLayout box = new FrameLayout(activity);
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad / 2, pad, 0);
        box.addView(checkBox);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("报名成功，请保持电话畅通，等待雇主确认。")
                .setView(box)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharePrefUtil.saveBoolean(activity, "is_check_recru_htt", checkBox.isChecked());
                    }
                })
                .create();
        dialog.show();
    }

    private static void toast(String msg) {
        Context context = PartTimeApplication.getInstance();
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
