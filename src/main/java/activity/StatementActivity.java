/*
 * Collects an appeal, a reason title and a description, for one joined order and submits it.
 * initView reads join_id and ordersn from the intent and wires the commit button to initUpdate.
 * initUpdate refuses empty trimmed fields, then posts a signed request with those fields plus
 * token and timestamp. A "200" answer closes the screen; any other answer shows the server message
 * and passes the code to Codejudge.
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

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class StatementActivity extends BaseActivity {
    private AppCompatEditText et_title;
    private AppCompatEditText et_content;
    private AppCompatButton btn_commit;
    private String token;
    private String join_id;
    private String ordersn;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Intent intent = getIntent();
        token = SharePrefUtil.getString(this, "parttoken", "");
        if (intent != null) {
            join_id = intent.getStringExtra("join_id");
            ordersn = intent.getStringExtra("ordersn");
        }
        et_title = (AppCompatEditText) findViewById(R.id.et_title);
        et_content = (AppCompatEditText) findViewById(R.id.et_content);
        btn_commit = (AppCompatButton) findViewById(R.id.btn_commit);
        setTitle("申诉");
        setBack();
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initUpdate();
            }
        });
    }

    private void initUpdate() {
        String et_title_trim = et_title.getText().toString().trim();
        String et_content_trim = et_content.getText().toString().trim();
        // Both checks use trimmed text, so input made only of spaces counts as empty. The title is
        // checked first, and only one toast is shown per tap.
        if (TextUtils.isEmpty(et_title_trim)) {
            showToast("请填写申诉理由");
            return;
        }
        if (TextUtils.isEmpty(et_content_trim)) {
            showToast("请填写理由描述");
            return;
        }
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", ordersn);
        // The timestamp is taken once, so the value that is signed and the value that is sent are
        // the same.
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        paramValues.put("argument", et_title_trim);
        paramValues.put("content", et_content_trim);
        paramValues.put("join_id", join_id);
        paramValues.put("token", token);
        // Every posted field except sign itself goes into the signed map: join_id, ordersn,
        // argument, content, token and timestamp.
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.ORDER_OPINION)
                .params("join_id", join_id)
                .params("ordersn", ordersn)
                .params("argument", et_title_trim)
                .params("content", et_content_trim)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                        // On success the screen closes right after the toast. On any other code,
                        // Codejudge receives the code together with this activity.
                        if (jobType.getCode().equals("200")) {
                            showToast("提交成功");
                            finish();
                        } else {
                            showToast(jobType.getMsg());
                            Codejudge.getInstance().codenumber(jobType.getCode(), StatementActivity.this);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    @Override
    public int setContentView() {
        return R.layout.activity_appeal;
    }
}
