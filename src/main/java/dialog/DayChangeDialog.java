/*
 * Presents a multi-date picker in a dialog built on CalendarView. Tapping a day adds or removes
 * its year-month-day string in a shared list, and the arrow images page the calendar and update
 * the title. The confirm button dismisses the dialog and passes a deduplicated, date-ascending
 * copy of that list to the AlertDialogUser callback. The constructor does all the wiring, so
 * show() is the only call needed before the user interacts; onCancel reports false with the raw
 * list.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.part.R;
import com.othershe.calendarview.CalendarView;
import com.othershe.calendarview.DateBean;
import com.othershe.calendarview.listener.OnMonthItemChooseListener;
import com.othershe.calendarview.listener.OnPagerChangeListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import utils.CommonUtils;

public class DayChangeDialog implements View.OnClickListener {

    private Context mContext;
    private Dialog mDialog;
    private View mDialogView;
    private TextView tv_years;
    private final ImageView lv_right;
    private final ImageView lv_left_time;
    private TextView mTxtDate;
    private CalendarView calendarView;
    /**
     * Holds every date picked since construction as unpadded "y-m-d" strings, such as "2017-11-5".
     * It may hold the same date more than once. Nothing here clears it, so picks remain for the
     * life of this instance.
     */
    private List<String> daychange = new ArrayList<>();
    private TextView chooseDate;
    private boolean checked;
    private final Button bt_confirm;
    AlertDialogUser usr;

    public interface AlertDialogUser{
        //回调函数，ok用来传递确认或者取消，info用来传递选中的日期
        void onResult(boolean ok,List<String> info);
    }

    public DayChangeDialog(Context context, AlertDialogUser usr){
        mContext = context;
        this.usr = usr;
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialogView = View.inflate(mContext, R.layout.activity_multi_choose, null);
        final TextView title = (TextView)mDialogView.findViewById(R.id.title);
        lv_right = (ImageView) mDialogView.findViewById(R.id.lv_right_time);
        lv_left_time = (ImageView) mDialogView.findViewById(R.id.lv_left_time);
        // This local StringBuilder shares the field's name, which is why the listener below
        // reaches the list through DayChangeDialog.this.
        final StringBuilder daychange = new StringBuilder();
        calendarView = (CalendarView) mDialogView.findViewById(R.id.calendar);
        calendarView.init();
        title.setText("2017年11月");
        //获取当前日期
        DateBean date=calendarView.getDateInit();
        // getSolar() is read as year, month and day at indices 0 to 2, the same order used for the
        // stored strings below.
        title.setText(date.getSolar()[0] +"年"+ date.getSolar()[1]+"月"+ date.getSolar()[2]+"日");
        String s = date.getSolar()[0] +"." +date.getSolar()[1]+"."+ date.getSolar()[2]+".";
        calendarView.setOnMonthItemChooseListener(new OnMonthItemChooseListener() {
            @Override
            public void onMonthItemChoose(View view, DateBean date, boolean isChoose) {
                // Builds the key without zero padding; DateCompare can still parse it because
                // SimpleDateFormat accepts unpadded numbers between the dash separators.
                String d=date.getSolar()[0] + "-" + date.getSolar()[1] + "-" + date.getSolar()[2];
                if(isChoose){
                    DayChangeDialog.this.daychange.add(d);
                }else{
                    // Unchoosing removes entries that equal the rebuilt string, so this format
                    // must stay identical to the one used when adding.
                    if(DayChangeDialog.this.daychange.size()>0){
                        for(int i=0;i<DayChangeDialog.this.daychange.size();i++){
                            if(DayChangeDialog.this.daychange.get(i).equals(d)){
                                DayChangeDialog.this.daychange.remove(i);
                            }
                        }
                    }
                }
            }
        });
        //切换月份时触发该监听并获得相应日期信息
        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                title.setText(date[0] + "年" + date[1] + "月" + date[2] + "日");
            }
        });
         bt_confirm = (Button) mDialogView.findViewById(R.id.bt_confirm);
        mDialog.setContentView(mDialogView);
        mDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: if the first value from getScreenSize is 1080, the window width is 864 pixels;
        // the int cast drops any fraction.
        lp.width = (int) (CommonUtils.getScreenSize(context)[0]*0.8); // 宽度已屏幕80%
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        tv_years = (TextView) mDialogView.findViewById(R.id.tv_year);
        mTxtDate = (TextView) mDialogView.findViewById(R.id.txt_date);
        //切换月份和确定按钮的点击监听
        lv_right.setOnClickListener(this);
        lv_left_time.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the three views registered at the end of the constructor are the
        // ones that route clicks here.
        switch (v.getId()) {
            case R.id.bt_confirm: // 点击确定按钮
                onOk(mDialogView);
                break;
            //下一月份
            case R.id.lv_right_time:
                calendarView.nextMonth();
                break;
            //上一月份
            case R.id.lv_left_time:
                calendarView.lastMonth();
                break;
            default:
                break;
        }
    }

    // 对话框点击确定返回调用的函数：去重并按日期升序排序
    public void onOk(View view) {
            // Dismissing comes before the callback check, so the dialog closes even when no
            // AlertDialogUser was given.
            dismiss();
            if (usr != null) {
                List<String> listdata=new ArrayList<>();
                // The first pass keeps only the first occurrence of each string, in selection
                // order.
                for(int i=0;i<daychange.size();i++){
                    if(!listdata.contains(daychange.get(i))){
                        listdata.add(daychange.get(i));
                    }
                }
                    // Insertion sort by DateCompare: each entry shifts left past every earlier
                    // entry holding a later date. Example: for ["2017-11-9","2017-11-3"] at i=1,
                    // temp is "2017-11-3" and DateCompare gives -6, so "2017-11-9" moves to index
                    // 1 and temp lands at index 0. Strings that fail to parse compare as 0 and
                    // stay where they are.
                    for (int i = 1; i < listdata.size(); i++)
                    {
                        String temp = listdata.get(i);
                        int j = i - 1;
                        while (j >= 0  && DateCompare(temp, listdata.get(j) ) < 0)
                        {
                            listdata.set(j + 1 , listdata.get(j));
                            j--;

                        }
                        listdata.set(j + 1 , temp);
                }

                // ok is always true on this path. The list is newly built, so the receiver cannot
                // change daychange through it.
                usr.onResult(true, listdata);
        }
    }
    /**
     * 日期格式为yyyy-MM-dd，返回date1与date2相差的天数，解析失败返回0*/
    public static long DateCompare(String date1,String date2){
        // Starts at 0, so a ParseException for either string yields 0, which the sort treats as
        // equal dates.
        long time = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The result is positive when date1 is later; for example, "2017-11-10" against
            // "2017-11-3" gives 7.
            Date one_date = simpleDateFormat.parse(date1);
            Date two_date = simpleDateFormat.parse(date2);
            // The gap is rounded to the nearest whole day, so a daylight-saving hour does not give 0.
            time = Math.round((one_date.getTime() - two_date.getTime()) / (24.0*60*60*1000));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    // 显示对话框
    public void show() {
        mDialog.show();
    }

    //关闭对话框
    public void dismiss(){
        mDialog.dismiss();
    }
    // 对话框点击取消返回调用的函数
    public void onCancel(View view) {
        dismiss();
        // 设置一个取消的回调函数
        if (usr != null) {
            // Unlike onOk, this passes the field itself, unsorted and possibly with duplicates, so
            // the receiver shares the live list.
            usr.onResult(false, this.daychange);
        }
    }

}
