/*
 * Collects invoice details and submits them to ADD_BILL. When it starts, it asks LIST_BILL for the
 * usable invoice amount, shows it in the money field, wires the views and registers with EventBus.
 * Posted Invoicebean events replace the `invoice` field; updataInvoiceMessage reads its company
 * address, phone, bank, account and remark when the user submits. The electronic and paper toggles
 * set invoicetype to "1" or "2". That value decides whether the email row or the address row is
 * shown, which one check requires, and what is sent as bill_type. A "200" submit reply finishes
 * the activity.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseActivity;

import bean.Invoicebean;
import bean.Invoicelistbean;
import bean.Ordersnbean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import dialog.InvoidDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class InvoiceActivity extends BaseActivity {
    private AppCompatTextView tv_invoice_record;
    private AppCompatTextView tv_electronic_invoice;
    private AppCompatEditText aet_invoice_start;
    private AppCompatEditText aet_shibie_nunber;
    private AppCompatTextView atv_money_invoice;
    private AppCompatEditText aet_invoice_content;
    private AppCompatEditText et_email;
    private AppCompatEditText et_address;
    private AppCompatTextView tv_paper_invoice;
    private LinearLayout ll_invoice_one;
    private LinearLayout ll_invoice_two;
    private AppCompatButton btn_confirm;
    private LinearLayout mmormMessage;
    private LinearLayout ll_address;
    private AppCompatEditText et_address1;
    private LinearLayout ll_email;
    private AppCompatTextView tv_electronic_invoice1;
    private AppCompatTextView tv_paper_invoice1;
    /**
     * Starts as an empty Invoicebean, so a submit made before any event still reads its getters.
     * Each posted event replaces it as a whole, and the latest one wins.
     */
    private Invoicebean invoice = new Invoicebean();
    /**
     * Set in initData and reused by updataInvoiceMessage, so initData has to run before any
     * submit.
     */
    private String token;
    private String moneynumber;

    @Override
    public int setContentView() {
        return R.layout.activity_invoice;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Intent intent = getIntent();
        if(intent !=null){
            moneynumber = intent.getStringExtra("moneynumber");
        }
        // The money view is looked up before initData starts the request, because the async
        // callback writes the usable amount into it.
        atv_money_invoice = ((AppCompatTextView)findViewById(R.id.atv_money_invoice));
        initData();
        initViewId();
        setBack();
        setTitle("开发票");
        // Paired with the unregister in onDestroy. While registered, posted Invoicebean events
        // reach onMessageEvent.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        // The token is empty when the "parttoken" preference is missing. The request is still sent
        // with it.
        token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        // The sign covers the token and timestamp from this map. The timestamp is read back from
        // the map below so the posted value matches the signed one.
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.LIST_BILL)//
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Invoicelistbean info = GsonTools.changeGsonToBean(body, Invoicelistbean.class);
                        // On "200" the usable amount comes back as an int and is shown through
                        // setinitData. Any other code shows the server message and goes to
                        // Codejudge.
                        if (info.getCode().equals("200")) {
                            int useable_bill_money = info.getData().getUseable_bill_money();
                            setinitData(useable_bill_money);
                        } else {
                            showToast(info.getMsg());
                            Codejudge.getInstance().codenumber(info.getCode(),InvoiceActivity.this);
                        }
                    }

                });

    }
    /**
     * MAIN thread mode delivers the event on the UI thread, so this assignment never races with
     * the submit handler reading `invoice`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Invoicebean messageEvent) {
        invoice = messageEvent;
    }

    private void initViewId() {
        tv_invoice_record = (AppCompatTextView)findViewById(R.id.tv_invoice_record);
        aet_invoice_start = (AppCompatEditText)findViewById(R.id.aet_Invoice_start);
        aet_shibie_nunber = (AppCompatEditText)findViewById(R.id.aet_shibie_nunber);
        aet_invoice_content = (AppCompatEditText)findViewById(R.id.aet_invoice_content);
        et_email = (AppCompatEditText)findViewById(R.id.et_email);
        et_address = (AppCompatEditText)findViewById(R.id.et_address);
        ll_invoice_one = (LinearLayout)findViewById(R.id.ll_invoice_one);
        ll_invoice_two = (LinearLayout)findViewById(R.id.ll_Invoice_two);
        ll_address = (LinearLayout)findViewById(R.id.ll_address);
        ll_email = (LinearLayout)findViewById(R.id.ll_email);
        btn_confirm = (AppCompatButton)findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataInvoiceMessage();
            }
        });
        tv_electronic_invoice = (AppCompatTextView)findViewById(R.id.tv_electronic_invoice);
        tv_paper_invoice = (AppCompatTextView)findViewById(R.id.tv_paper_invoice);
        tv_electronic_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to electronic shows the email row, hides the address row, highlights
                // this option and sets type "1". check then requires a valid email.
                ll_email.setVisibility(View.VISIBLE);
                ll_address.setVisibility(View.GONE);
                tv_electronic_invoice.setTextColor(getResources().getColor(R.color.orangeStyle));
                tv_paper_invoice.setTextColor(getResources().getColor(R.color.blackStyle));
                invoicetype = "1";
            }
        });
        tv_paper_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to paper sets type "2", shows the address row, hides email and
                // highlights this option. It also opens the InvoidDialog, whose confirm and cancel
                // handlers do nothing.
                invoicetype ="2";
                ll_address.setVisibility(View.VISIBLE);
                ll_email.setVisibility(View.GONE);
                tv_paper_invoice.setTextColor(getResources().getColor(R.color.orangeStyle));
                tv_electronic_invoice.setTextColor(getResources().getColor(R.color.blackStyle));
                showDiglog();
            }
        });


       mmormMessage = (LinearLayout) findViewById(R.id.MmormMessage);
        mmormMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current `invoice` as the "invoicebean" extra. For putExtra to accept
                // it, Invoicebean has to be Serializable or Parcelable.
                startActivity(new Intent(InvoiceActivity.this, MoreMessageActivity.class).putExtra("invoicebean", invoice));
            }
        });

        tv_invoice_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InvoiceActivity.this, InvoiceListActivity.class));
            }
        });
    }

    private void setinitData(int useable_bill_money) {
        // Converts the int to text, so 150 becomes "150". This text is what updataInvoiceMessage
        // later submits as "money".
        atv_money_invoice.setText(useable_bill_money+"");
    }

    private void showDiglog() {
        InvoidDialog.Builder builder = new InvoidDialog.Builder(this);
        builder.setIAlertDialogListener(new InvoidDialog.IAlertDialogListener() {
            @Override
            public void onConfirm() {
            }
            @Override
            public void onCancle() {

            }
        });
        builder.create().show();
    }

    /**
     * Defaults to "1", matching the electronic option, so the email rules apply until paper is
     * tapped.
     */
    String invoicetype = "1";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register in initView, so events stop reaching this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void updataInvoiceMessage() {
        String aet_invoice_start_trim = aet_invoice_start.getText().toString().trim();
        String aet_shibie_nunber_trim = aet_shibie_nunber.getText().toString().trim();
        // The amount is read back from the text view, not from a field. If LIST_BILL has not
        // filled it yet, it is empty and check stops with the fill-amount toast.
        String atv_money_invoice_trim = atv_money_invoice.getText().toString().trim();
        String aet_invoice_content_trim = aet_invoice_content.getText().toString().trim();
        String et_email_trim = et_email.getText().toString().trim();
        if (check(aet_invoice_start_trim, aet_shibie_nunber_trim, atv_money_invoice_trim, aet_invoice_content_trim, et_email_trim)) {
            // This map feeds the sign, so its keys and values mirror the posted params one for
            // one. A param added to or changed in the post must also be added to or changed in the
            // map.
            Map<String, String> paramValues = new HashMap<>();
            paramValues.put("name", aet_invoice_start_trim);
            paramValues.put("code", aet_shibie_nunber_trim);
            paramValues.put("money", atv_money_invoice_trim);
            paramValues.put("content", aet_invoice_content_trim);
            paramValues.put("email", et_email_trim);
            paramValues.put("company_address", invoice.getCompanyaddress());
            paramValues.put("company_phone", invoice.getCompanyphone());
            paramValues.put("bank_type", invoice.getCompanybank());
            paramValues.put("company_account", invoice.getCompanycode());
            paramValues.put("bill_type", invoicetype);
            // The address is sent for both invoice types, but check requires it only for paper.
            paramValues.put("address",et_address.getText().toString().trim());
            paramValues.put("remark", invoice.getSay());
            paramValues.put("token",token);
            // This timestamp is read back from the map in the post below, so the signed value and
            // the sent value are the same.
            paramValues.put("timestamp",ParamsUtils.getTimetamp2());
            String sign = HttpUtil.getParams(paramValues);
            OkGo.<String>post(ApiSerice.ADD_BILL)//
                    .params("name", aet_invoice_start_trim)
                    .params("code", aet_shibie_nunber_trim)
                    .params("money", atv_money_invoice_trim)
                    .params("content", aet_invoice_content_trim)
                    .params("email", et_email_trim)
                    .params("company_address", invoice.getCompanyaddress())
                    .params("company_phone", invoice.getCompanyphone())
                    .params("bank_type", invoice.getCompanybank())
                    .params("company_account", invoice.getCompanycode())
                    .params("bill_type", invoicetype)
                    .params("address",et_address.getText().toString().trim())
                    .params("remark", invoice.getSay())
                    .params("token",token)
                    .params("timestamp",paramValues.get("timestamp"))
                    .params("sign",sign)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            Ordersnbean info = GsonTools.changeGsonToBean(body, Ordersnbean.class);
                            // Only a "200" reply closes the screen after the confirmation toast.
                            // Any other code keeps the form open, shows the server message and
                            // passes the code to Codejudge.
                            if (info.getCode().equals("200")) {
                                showToast("数据信息提交请等待");
                                finish();
                            } else {
                                showToast(info.getMsg());
                              Codejudge.getInstance().codenumber(info.getCode(),InvoiceActivity.this);

                            }
                        }
                        @Override
                        public void onError(Response<String> response) {
                            // A transport failure leaves the form as it was and shows a
                            // network-retry toast.
                            super.onError(response);
                            showToast("提交失败，请检查网络后重试");
                        }
                    });

        }
    }

    /**
     * The checks run in a fixed order, and only the first failure shows its toast. It returns true
     * only when every check passes. For example, paper type with title, number, amount and content
     * filled but no address skips both email checks and fails on the address.
     */
    private boolean check(String aet_invoice_start_trim, String aet_shibie_nunber_trim, String atv_money_invoice_trim, String aet_invoice_content_trim, String et_email_trim) {
        boolean checkcontent = false;
        String address = et_address.getText().toString().trim();
        boolean checkEmail = HttpUtil.checkEmail(et_email_trim);
        // The email format is checked first, and only for the electronic invoice: a paper invoice
        // hides the email row.
        if (invoicetype.equals("1") && !checkEmail) {
            showToast("电子邮箱格式不正确");
        } else if (TextUtils.isEmpty(aet_invoice_start_trim)) {
            showToast("请填写发票抬头");

        } else if (TextUtils.isEmpty(aet_shibie_nunber_trim)) {
            showToast("请填写纳税人识别号");
        } else if (TextUtils.isEmpty(atv_money_invoice_trim)) {
            showToast("请填写金额");
        } else if (TextUtils.isEmpty(aet_invoice_content_trim)) {
            showToast("请填写发票内容");
        }else if(invoicetype.equals("1")&&TextUtils.isEmpty(et_email_trim)){
            showToast("请填写电子邮箱");
        } else if (invoicetype.equals("2")&&TextUtils.isEmpty(address)) {
            showToast("请填写邮件地址");
        } else {
            checkcontent = true;
        }
        return checkcontent;
    }

}
