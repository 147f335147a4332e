/*
 * Form for filing an appeal on an order. It takes join_id and ordersn from the launching intent
 * and the saved "parttoken" token. On commit it checks that a title and content are filled, then
 * posts them with a timestamp and sign. The screen closes only on a "200" reply; other codes show
 * the server message, and any exception while reading the reply shows a retry toast.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;

import base.BaseActivity;

import bean.registbean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import java.util.HashMap;
import java.util.Map;

import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class AppealActivity extends BaseActivity implements View.OnClickListener{
    private AppCompatEditText et_title,et_content;
    private AppCompatButton btn_commit;
    private String join_id;
    private String ordersn;
    private String token;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle(R.string.appeal);

        Intent intent = getIntent();
        if (intent!=null){
            // Either extra is null when the intent lacks it.
            join_id = intent.getStringExtra("join_id");
            ordersn = intent.getStringExtra("ordersn");
        }
         // The token is read once here and reused for every commit from this screen.
         token = SharePrefUtil.getString(this, "parttoken", "");
        initViewId();

    }

    private void initViewId() {
        et_title=(AppCompatEditText)findViewById(R.id.et_title);
        et_content=(AppCompatEditText)findViewById(R.id.et_content);
        btn_commit=(AppCompatButton)findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_appeal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_commit:
                String et_title_trim = et_title.getText().toString().trim();
                String et_content1 = et_content.getText().toString().trim();
                // The title is checked first, and each failed check returns at once, so a tap
                // shows at most one toast.
                if (TextUtils.isEmpty(et_title_trim)){
                    showToast(R.string.plaseappeal);
                    return;
                }
                if (TextUtils.isEmpty(et_content1)){
                    showToast(R.string.plasecontent);
                    return;
                }
                // The map carries every posted param except sign under the same keys, because
                // HttpUtil.getParams derives the sign from it; "argument" holds the title text.
                Map<String,String> paramValues=new HashMap<>();
                paramValues.put("join_id",join_id);
                paramValues.put("ordersn",ordersn);
                paramValues.put("argument",et_title_trim);
                // A single timestamp serves both the sign map and the request, so the two match.
                String timestamp = ParamsUtils.getTimetamp2();
                paramValues.put("timestamp", timestamp);
                paramValues.put("token",token);
                paramValues.put("content",et_content1);
                String sign=HttpUtil.getParams(paramValues);

                 OkGo.<String>post(ApiSerice.APPEAL_OPINION)
                        .params("join_id",join_id)
                        .params("ordersn",ordersn)
                        .params("argument",et_title_trim)
                        .params("content",et_content1)
                        .params("token",token)
                        .params("timestamp", timestamp)
                        .params("sign",sign)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body=response.body();
                                // The try also covers a reply that fails to parse or has no code;
                                // it lands in the catch and shows the retry toast instead of
                                // ending the callback with an exception.
                                try {
                                    registbean info = GsonTools.changeGsonToBean(body, registbean.class);
                                    if (info.getCode().equals("200")) {
                                        // On success the screen closes without a toast.
                                        finish();
                                    }else{
                                        showToast(info.getMsg());
                                    }
                                }catch ( Exception e){
                                    showToast("申诉失败，请重试");
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }
}
