/*
 * Shows the invoice totals and the list of past invoices from LIST_BILL. It extends plain
 * Activity, not BaseActivity, so it sets its own layout and wires its own header: a title, a back
 * arrow that finishes, and a feedback link to AddPicActivity. onCreate binds the views before
 * initData starts the request, because the callback writes into them. On a "200" reply setinitData
 * fills the total and used amounts and binds the list to a RecyclerView. Any other code goes to
 * Codejudge with no toast.
 */
package activity;

import adapter.InvoiceAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import bean.Invoicelistbean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class InvoiceListActivity extends Activity {

    private AppCompatTextView tv_total_amount;
    private AppCompatTextView tv_open_credit;
    private RecyclerView recycler_view;
    private AppCompatTextView tv_header_title;
    private LinearLayout ll_invoice_list;
    private AppCompatImageView iv_back;
    private AppCompatTextView tv_feedback_question;
    /**
     * Read from the "parttoken" preference in initData; it is an empty string when nothing is
     * stored.
     */
    private String token;
    private InvoiceAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_record);
        initViewid();
        initData();
    }

    private void initData() {
        token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        // The timestamp is kept in a local so the same value is both signed and posted.
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("token", token);
        paramValues.put("timestamp", timestamp);
        // The sign is computed over the token and timestamp only, matching the two data params
        // sent with it.
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.LIST_BILL)//
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Invoicelistbean info = GsonTools.changeGsonToBean(body, Invoicelistbean.class);
                        // Only code "200" fills the screen. Otherwise the views keep their layout
                        // defaults.
                        if (info.getCode().equals("200")) {
                            setinitData(info);
                        } else {
                            Codejudge.getInstance().codenumber(info.getCode(), InvoiceListActivity.this);
                        }
                    }

                });

    }

    private void initViewid() {
        tv_total_amount = (AppCompatTextView) findViewById(R.id.tv_total_amount);
        tv_open_credit = (AppCompatTextView) findViewById(R.id.tv_open_credit);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        tv_header_title = (AppCompatTextView) findViewById(R.id.tv_header_title);
        ll_invoice_list = (LinearLayout) findViewById(R.id.ll_invoice_list);
        tv_feedback_question = (AppCompatTextView) findViewById(R.id.tv_feedback_question);
        iv_back = (AppCompatImageView) findViewById(R.id.iv_back);
        // Sets the header title, since this activity doesn't use BaseActivity's setTitle.
        tv_header_title.setText("开发票");
        tv_header_title.setTextSize(20);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_feedback_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InvoiceListActivity.this, AddPicActivity.class));
            }
        });
    }

    private void setinitData(Invoicelistbean info) {
        tv_total_amount.setText(info.getData().getTotal_bill_money());
        // The used amount is turned into text by string concatenation before setText.
        tv_open_credit.setText(info.getData().getUsed_bill_money() + "");
        List<Invoicelistbean.DataBean.ListBean> list = info.getData().getList();
        // The recycled-view pool keeps up to 10 spare holders of view type 0.
        recycler_view.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recycler_view.setHasFixedSize(true);
        // Vertical scrolling is turned off in the layout manager, so the RecyclerView does not
        // scroll the rows itself.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(manager);
        // Each successful load builds a new adapter over the response list and attaches it.
        adapter = new InvoiceAdapter(this, list);
        recycler_view.setAdapter(adapter);

    }
}
