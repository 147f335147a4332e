/*
 * Shows the details of one cancelled order, chosen by the "tpye" and "Ordersn" extras of the
 * launching Intent. For type "4" with a network connection, initView starts UpdataContext. That
 * method signs a request, fetches the order and passes its orderinfo to showdata, which fills the
 * text views and keeps order_join. The button handlers read order_join and send status changes
 * through Cancelregistration, whose success reloads the details with UpdataContext. Type "5" loads
 * nothing, and the views are bound in initViewId within the same initView call that starts the
 * request.
 */
package activity.activity_order;

import activity.StatementActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import bean.Orderdetail;
import bean.registbean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import dialog.StatementDialog;

import java.util.HashMap;
import java.util.Map;

import utils.CommonUtils;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class NoOrder extends BaseActivity implements View.OnClickListener {

    private AppCompatTextView tv_order_number;
    private AppCompatTextView tv_order_time;
    private AppCompatTextView tv_people_number;
    private AppCompatTextView tv_work_time;
    private AppCompatTextView tv_work_date;
    private AppCompatTextView tv_dining_time;
    private AppCompatTextView tv_work_address;
    private AppCompatTextView tv_contact;
    private AppCompatTextView tv_contact_number;
    private AppCompatTextView tv_remark;
    private AppCompatTextView tv_job;
    private AppCompatTextView tv_gender;
    private AppCompatTextView tv_pay_method;
    private AppCompatButton btn_sign_up;
    private AppCompatButton btn_sign_up2;
    private AppCompatTextView tv_amount;
    private AppCompatTextView atv_work_days;
    private AppCompatTextView tv_price;
    private AppCompatTextView atv_haiyong_time;
    /**
     * Screen mode from the "tpye" extra. "4" is the value that loads the details and drives the
     * btn_sign_up path.
     */
    private String type;
    private String ordersn;
    private TextView tv_successnumber;
    /**
     * Set only by showdata. Both button paths read its id or paid value, so they depend on a
     * completed detail load.
     */
    private Orderdetail.DataBean.OrderinfoBean.OrderJoinBean order_join;
    private Boolean flag = true;
    private LinearLayout ll_quern_order;
    private LinearLayout ll_quern_order1;
    private LinearLayout ll_two_button;
    private int user_id;
    /**
     * Starts true and is not changed in this class, so btn_sign_up for type 4 takes the dialog
     * branch.
     */
    private Boolean is_work_flag=true;

    @Override
    public void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("已撤单-订单详情");
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("tpye");
            ordersn = intent.getStringExtra("Ordersn");
        }
        // Case "5" leaves every field empty. Case "4" asks the server for the details.
        switch (type){
            case "5":
                break;
            case "4":
                // Without a connection no request is made, and the screen keeps its empty layout.
                if (CommonUtils.isNetworkConnected(this)) {
                    UpdataContext();
                }

                break;
        }

        initViewId();
    }

    /**
     * 绑定ID
     */
    private void initViewId() {
        tv_order_number = (AppCompatTextView) findViewById(R.id.tv_order_number);
        tv_order_time = (AppCompatTextView) findViewById(R.id.tv_order_time);

        tv_job = (AppCompatTextView) findViewById(R.id.tv_job);
        tv_gender = (AppCompatTextView) findViewById(R.id.tv_gender);
        tv_people_number = (AppCompatTextView) findViewById(R.id.tv_people_number);
        tv_work_date = (AppCompatTextView) findViewById(R.id.tv_work_date);
        tv_price = (AppCompatTextView) findViewById(R.id.tv_price);
        tv_work_time = (AppCompatTextView) findViewById(R.id.tv_work_time);
        tv_dining_time = (AppCompatTextView) findViewById(R.id.tv_dining_time);
        tv_amount = (AppCompatTextView) findViewById(R.id.tv_amount);

        tv_pay_method = (AppCompatTextView) findViewById(R.id.tv_pay_method);
        tv_work_address = (AppCompatTextView) findViewById(R.id.tv_work_address);
        tv_contact = (AppCompatTextView) findViewById(R.id.tv_contact);
        tv_contact_number = (AppCompatTextView) findViewById(R.id.tv_contact_number);
        tv_remark = (AppCompatTextView) findViewById(R.id.tv_remark);
        btn_sign_up = (AppCompatButton) findViewById(R.id.btn_sign_up);
        btn_sign_up.setOnClickListener(this);
        ll_quern_order = (LinearLayout) findViewById(R.id.ll_quern_order);
        btn_sign_up2 = (AppCompatButton) findViewById(R.id.btn_sign_up2);
        ll_two_button = (LinearLayout) findViewById(R.id.ll_two_button);

        atv_work_days = (AppCompatTextView) findViewById(R.id.atv_work_days);
        atv_haiyong_time = (AppCompatTextView) findViewById(R.id.atv_haiyong_time);
        LinearLayout ll_xiaodan_time = (LinearLayout) findViewById(R.id.ll_xiaodan_time);
        // Hides ll_xiaodan_time on every launch, whatever the type.
        ll_xiaodan_time.setVisibility(View.GONE);
    }

    /**
     * 显示订单详情数据
     * @param info 订单信息
     */
    private void showdata(final Orderdetail.DataBean.OrderinfoBean info) {
        tv_order_number.setText(info.getOrdersn());
        tv_order_time.setText(info.getCreated_at());
        tv_job.setText(info.getJob_name());
        // Sex values 0, 1 and 2 map to the three labels. Any other value leaves the gender text
        // empty.
        int sex = info.getSex();
        String sexs="";
        switch (sex)
            {
                case 0:
                    sexs = "不限";
                    break;
                case 1:
                    sexs = "男";
                    break;
                case 2:
                    sexs = "女";
                    break;
            }

        tv_gender.setText(sexs);
        tv_work_time.setText(info.getWork_time());
        tv_dining_time.setText(info.getEat_time());
        tv_amount.setText(info.getWork_price() + "元");
        tv_work_address.setText(info.getAddress());
        tv_contact.setText(info.getContact_name());
        tv_contact_number.setText(info.getPhone());
        // Kept for onClick and showDiaglog, which send its id as join_id.
        order_join = info.getOrder_join();
        tv_remark.setText(info.getRemark());

        // For type "4", enables btn_sign_up and hides the two-button row.
        if (type.equals("4")) {
            ll_quern_order1 = (LinearLayout) findViewById(R.id.ll_quern_order);
            btn_sign_up.setEnabled(true);
            info.getOrder_join().getIs_work();
        }

        if (type.equals("4")) {
                ll_two_button.setVisibility(View.GONE);
        }
        // A pay_way of 0 shows the offline label. Any other value shows the online label.
        if (info.getPay_way()==0){
            tv_pay_method.setText("线下");
        }else {
            tv_pay_method.setText("线上");
        }

        // Shows the date string followed by the day count in parentheses; 3 days gives text ending
        // in "(3)".
        atv_work_days.setText(info.getDatestring()+"("+info.getDays()+")");
        tv_price.setText(info.getPrice()+"元/小时");
        // An eat_time of "0" hides both the dining value and atv_haiyong_time, with INVISIBLE
        // keeping their space in the layout. Otherwise the value is rewritten with the hour
        // suffix, replacing the plain text set earlier.
        if (info.getEat_time().equals("0")){
            tv_dining_time.setVisibility(View.INVISIBLE);
            atv_haiyong_time.setVisibility(View.INVISIBLE);
        }else{
        tv_dining_time.setText(info.getEat_time()+"小时");
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_withdrawa3_new;
    }

    @Override
    public void onClick(View v) {
        // btn_sign_up acts only for type "4". It opens the dialog while is_work_flag is true and
        // otherwise starts StatementActivity.
        switch (v.getId()) {
            case R.id.btn_sign_up:
                if (type.equals("4")) {
                    if (is_work_flag) {
                        //showdialog
                        showDiaglog();

                    } else {
                        startActivity(new Intent(this, StatementActivity.class));
                    }
                }
                break;
            case R.id.btn_sign_up2:
                flag = false;
                // Sends status 2 only when the join's paid value is 2; any other paid value does
                // nothing.
                if (order_join.getPaid() == 2) {
                    Cancelregistration("" + order_join.getId(), "2", flag);
                }
                break;
        }
    }

    private void showDiaglog() {

        // The StatementDialog listener sends status 3 for the current join id on confirm and does
        // nothing on cancel.
        StatementDialog.Builder builder = new StatementDialog.Builder(this);
        builder.setIAlertDialogListener(new StatementDialog.IAlertDialogListener() {
            @Override
            public void onConfirm() {
                flag = false;
                Cancelregistration("" + order_join.getId(), "3", flag);
            }


            @Override
            public void onCancle() {

            }
        });

    }

    /**
     * 获取订单详情
     */
    private void UpdataContext() {
        // The sign covers ordersn, timestamp and token. The same timestamp variable feeds the form
        // field, so the signed value and the sent value match.
        String token = SharePrefUtil.getString(NoOrder.this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", ordersn);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        paramValues.put("token", token);
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.EMPLOY_DETAIL).params("ordersn", ordersn)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            Orderdetail result = GsonTools.changeGsonToBean(body, Orderdetail.class);
                            // Only a "200" code with a non-null orderinfo updates the screen. Any
                            // other code shows the server's message in a toast.
                            if (result.getCode().equals("200")) {
                                Orderdetail.DataBean.OrderinfoBean orderinfo = result.getData().getOrderinfo();
                                if (orderinfo != null) {
                                    showdata(orderinfo);
                                }
                            } else {
                                showToast(result.getMsg());
                            }
                        } catch (Exception e) {
                            // Parse failures are logged and reported with a generic toast, and the
                            // fields keep their previous values.
                            e.printStackTrace();
                            showToast("加载失败");
                        }
                    }
                });
    }

    /**
     * 提交取消的信息
     */
    private void Cancelregistration(String ordersn, String status, final Boolean flag) {
        String token = SharePrefUtil.getString(NoOrder.this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("join_id", ordersn);
        paramValues.put("status", status);
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        // Same signing scheme as UpdataContext, here over join_id, status, token and timestamp.
        String params = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.EMPLOY_UPDATE_STATUS).params("join_id", ordersn)
                .params("status", status)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            registbean result = GsonTools.changeGsonToBean(body, registbean.class);
                            if (result.getCode().equals("200")) {

                                // On success, clears the button text, keeps the button enabled and
                                // fetches the details again so the screen shows the new status.
                                btn_sign_up.setText("");
                                btn_sign_up.setEnabled(true);
                                UpdataContext();
                            } else {
                                showToast(result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("提交失败");
                        }
                    }
                });
    }



}
