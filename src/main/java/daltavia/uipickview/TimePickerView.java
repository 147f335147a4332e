/*
 * Builds a bottom-sheet dialog in code, with no layout file: a bar of 取消, the title and 确定 above a
 * padded row that WheelTime fills with wheels. The constructor lays out the views, sets the wheels
 * to the current moment and pins the window to the bottom at full width, and show then slides the
 * content in. 确定 reads WheelTime.getTime, passes it to the OnTimeSelectListener if one is set, and
 * closes the dialog; 取消 only closes it. setTitle and setCyclic pass straight through to the title
 * view and the wheels.
 */
package daltavia.uipickview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import daltavia.uipickview.utils.PickerViewAnimateUtil;
import daltavia.uipickview.view.WheelTime;
import daltavia.uipickview.view.WheelTimeType;

/**
 * A time picker that slides up from the bottom: 取消, the title and 确定 above the wheels that the
 * WheelTimeType shows. It opens on the current time; 确定 hands the chosen time to the listener
 * and closes it.
 */
public class TimePickerView extends Dialog {

    /**
     * Called with the wheels' time when 确定 is pressed, just before the dialog closes.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * The interview picker's answer: the time and what was left in its contact, phone, address
     * and job fields (the job id is empty when no job was chosen).
     */
    public interface OnTimeSelectListener2 {
        void onTimeSelect2(Date date, String name, String phone, String address, String jobId);
    }

    private final LinearLayout contentView;
    private final TextView tvTitle;
    private final WheelTime wheelTime;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, WheelTimeType type) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pixel sizes below are dp values times this density, cut to int, so 44dp at density 3
        // gives a 132px bar.
        float density = context.getResources().getDisplayMetrics().density;

        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        int barHeight = (int) (44 * density);
        contentView.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        TextView btnCancel = barButton(context, "取消", Color.parseColor("#666666"));
        topBar.addView(btnCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setSingleLine();
        // Width 0 with weight 1 gives the title all the bar space left between the two buttons, so
        // a long title is cut to one line instead of pushing 确定 off.
        topBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView btnSubmit = barButton(context, "确定", Color.parseColor("#FF8A00"));
        topBar.addView(btnSubmit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout timePicker = new LinearLayout(context);
        int padding = (int) (10 * density);
        timePicker.setPadding(padding, padding, padding, padding);
        contentView.addView(timePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // WheelTime adds its five wheels into timePicker and hides the ones the type leaves out.
        wheelTime = new WheelTime(timePicker, type);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, which is what setPicker expects.
        wheelTime.setPicker(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, 确定 simply closes like 取消.
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(wheelTime.getTime());
                }
                dismiss();
            }
        });

        // The window is adjusted after setContentView; a transparent background and zero decor
        // padding let the white content reach the screen edges.
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            // Full width and content height, together with bottom gravity, make the dialog a sheet
            // along the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView barButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    @Override
    public void setTitle(CharSequence title) {
        // tvTitle is still null if setTitle is called before the constructor assigns it, and the
        // call is ignored then.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void show() {
        super.show();
        // The animation starts after super.show, once the content is attached; a result of -1
        // means there is no resource, and the sheet appears without sliding.
        int animation = PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true);
        if (animation != -1) {
            contentView.startAnimation(AnimationUtils.loadAnimation(getContext(), animation));
        }
    }
}
