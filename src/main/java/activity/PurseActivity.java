/*
 * Wallet screen that shows the user's balance and credit and opens the detail, recharge and
 * withdrawal screens. initView reads the stored token and the identitytype extra, binds five
 * clickable text views, and calls initUserinfo. initUserinfo picks the personal-info endpoint by
 * identitytype, posts a signed token/timestamp request, and passes the user record of a "200"
 * reply to showdata. The same fetch runs again in onRestart and onResume, so the figures refresh
 * whenever the screen comes back into view.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import base.BaseActivity;

import bean.Personalbean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import config.ApiSerice;

import java.util.HashMap;
import java.util.Map;

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class PurseActivity extends BaseActivity implements View.OnClickListener {

    private Personalbean jobType;
    private AppCompatTextView appCompatTextView2, appCompatTextView4;
    private AppCompatTextView tv_balance_recharge, tv_tixian, atv_pull_part_money;
    /**
     * Must be "foundjob" or "recruit" to choose an endpoint in initUserinfo; it is also forwarded
     * unchanged to the Recharge screen.
     */
    private String identitytype;
    /**
     * Read once in initView; the refetches from onRestart and onResume reuse this value.
     */
    private String token;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        token = SharePrefUtil.getString(PurseActivity.this, "parttoken", "");
        setBack();
        setTitle("我的钱包");
        Intent intent = getIntent();
        if (intent != null) {
            identitytype = getIntent().getStringExtra("identitytype");
        }

        initViewid();
        initUserinfo();
    }

    private void initViewid() {
        appCompatTextView2 = (AppCompatTextView) findViewById(R.id.appCompatTextView2);
        appCompatTextView4 = (AppCompatTextView) findViewById(R.id.appCompatTextView4);
        tv_balance_recharge = (AppCompatTextView) findViewById(R.id.tv_balance_recharge);
        tv_tixian = (AppCompatTextView) findViewById(R.id.tv_tixian);
        atv_pull_part_money = (AppCompatTextView) findViewById(R.id.atv_pull_part_money);
        appCompatTextView2.setOnClickListener(this);
        appCompatTextView4.setOnClickListener(this);
        tv_balance_recharge.setOnClickListener(this);
        tv_tixian.setOnClickListener(this);
        atv_pull_part_money.setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_purse;
    }

    @Override
    public void onClick(View v) {
        // Both detail entries open DetailedActivity and differ only in the detailtype extra, "1"
        // or "2"; the balance recharge and pull-money entries also pass detailtype "2".
        switch (v.getId()) {
            case R.id.appCompatTextView2:
                startActivity(new Intent(this, DetailedActivity.class).putExtra("detailtype", "1"));
                break;
            case R.id.appCompatTextView4:
                startActivity(new Intent(this, DetailedActivity.class).putExtra("detailtype", "2"));
                break;
            case R.id.tv_balance_recharge:
                //余额充值
                startActivity(new Intent(this, RechargeActivity.class).putExtra("detailtype", "2"));
                break;
            case R.id.tv_tixian:
                //提现
                startActivity(new Intent(this, Putforward.class));

                break;
            case R.id.atv_pull_part_money:
                Intent intent = new Intent(this, Recharge.class);
                intent.putExtra("detailtype", "2");
                intent.putExtra("identitytype", identitytype);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void initUserinfo() {

        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        // Sign covers exactly the token and timestamp that are sent below.
        String Sign = HttpUtil.getParams(paramValues);
        String path = "";
        // Any other or missing identitytype leaves path empty, and the request is still posted
        // with that path.
        if (null != identitytype && identitytype.equals("foundjob")) {
            path = ApiSerice.EMPLOY_PERSONAL;
        } else if (null != identitytype && identitytype.equals("recruit")) {
            path = ApiSerice.RECRUIT_PERSONAL;
        }

        PostRequest<String> stringPostRequest = OkGo.<String>post(path)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", Sign);

        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                final String body = response.body();
                jobType = GsonTools.changeGsonToBean(body, Personalbean.class);
                // Non-200 codes show the server message and also hand the code and this activity
                // to Codejudge.
                if (jobType.getCode().equals("200")) {
                    Personalbean.DataBean.UserBean orderinfo = jobType.getData().getUser();
                    // A reply without a user record leaves the previously shown figures unchanged.
                    if (orderinfo != null) {
                        showdata(orderinfo);
                    }
                } else {
                    showToast(jobType.getMsg());
                    Codejudge.getInstance().codenumber(jobType.getCode(), PurseActivity.this);
                }
            }
        });
    }


    /**
     * Looks the balance and credit views up on each call rather than caching them. The amount is
     * turned into text by concatenating it with an empty string, while the credit is set directly.
     */
    private void showdata(Personalbean.DataBean.UserBean orderinfo) {
        AppCompatTextView appCompatTextView3 = (AppCompatTextView) findViewById(R.id.appCompatTextView3);
        //余额
        appCompatTextView3.setText(orderinfo.getAmount() + "");
        //工票
        AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.appCompatTextView);
        appCompatTextView.setText(orderinfo.getCredit());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches so that a balance changed on a screen opened from here shows on return.
        initUserinfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initUserinfo();
    }
}
