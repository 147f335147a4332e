/*
 * Runs the screen where a recruiter completes their profile: avatar, identity name and ID number,
 * business licence, company and job title. Avatar, identity and licence each come from a child
 * screen opened in onClick, and onActivityResult writes the result back into the views and into
 * the avatar flag. The complete button runs check and then UpUserinfo, which signs the company,
 * job, token and timestamp and posts them. On a "200" reply, a caller that passed type "1" gets
 * result code 1120, a caller that passed no type is sent to Home, and the screen then closes.
 */
package activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import base.BaseActivity;

import bean.Personalbean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import config.ApiSerice;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import utils.Codejudge;
import utils.Constant;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * 设置个人信息
 */

public class SettingUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView civ_imageview;
    private AppCompatTextView et_username;
    /**
     * Filled only by check, from the name text, which only setData or the identity result can set.
     */
    private String et_username_trim;
    private AppCompatEditText et_company;
    private AppCompatEditText et_job;
    private LinearLayout ll_usercode;
    private AppCompatButton btn_complete;
    private AppCompatTextView atv_id_code;//身份号码
    private AppCompatTextView atv_yingyecode;//营业执照
    private String message;

    private String messagetwo;
    private String shengfenzhi;

    //判断是否用户头像为设置成功
    private boolean flag = false;
    /**
     * "1" marks an edit of an existing profile (prefill, avatar counted as set, result 1120); null
     * marks a first-time fill that ends on Home.
     */
    private String type;
    private String userimage;
    private String job_name;
    private String real_name;
    /**
     * Taken from the identity result; nothing here sends it.
     */
    private String age;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("个人信息");
        initViewID();
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            userimage = intent.getStringExtra("userimage");
            shengfenzhi = intent.getStringExtra("shengfenzhi");
            job_name = intent.getStringExtra("job_name");
            real_name = intent.getStringExtra("real_name");
        }
        //type为空时弹出完善信息的提示框
        if (TextUtils.isEmpty(type)) {
            initDialog();
        }
    }

    private void initDialog() {
        QuxiaoDialog2("2", "", "为了更好的为您服务，请先完善您的个人信息，谢谢配合!", "立即认证",
                "以后再说");
    }

    public void QuxiaoDialog2(String left, String title, String content,
                              String leftbutton, String rightbutton) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_phoneresument, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        AppCompatTextView btn_know = (AppCompatTextView) view
                .findViewById(R.id.btn_know);
        btn_know.setBackgroundColor(getResources().getColor(R.color.red_0));
        AppCompatTextView atv_content = (AppCompatTextView) view
                .findViewById(R.id.atv_content);
        btn_know.setBackgroundColor(getResources().getColor(R.color.white));
        AppCompatTextView atv_cancal = (AppCompatTextView) view
                .findViewById(R.id.atv_cancal);

        atv_content.setText(content);
        btn_know.setText(leftbutton);
        atv_cancal.setText(rightbutton);

        // 点击事件
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The right ("以后再说") button skips the form: it opens Home as a recruiter and finishes this
        // screen so Back does not return to it.
        atv_cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(SettingUserInfoActivity.this, HomeActivity.class).putExtra("identitytype", "recruit"));
                finish();
            }
        });
        Window window = dialog.getWindow();
        // With the width set to MATCH_PARENT below, this 80 px padding on every side keeps the
        // dialog off the screen edges.
        window.getDecorView().setPadding(80, 80, 80, 80);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private void initViewID() {
        LinearLayout ll_pic = findViewById(R.id.ll_pic);
        et_username = findViewById(R.id.et_username);
        et_company = findViewById(R.id.et_company);
        civ_imageview = findViewById(R.id.civ_imageview);
        et_job = findViewById(R.id.et_job);
        ll_usercode = findViewById(R.id.ll_usercode);
        btn_complete = findViewById(R.id.btn_complete);
        atv_id_code = findViewById(R.id.atv_id_code);
        LinearLayout ll_valid_document = findViewById(R.id.ll_valid_document);

        ll_pic.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        ll_usercode.setOnClickListener(this);
        ll_valid_document.setOnClickListener(this);
        atv_yingyecode = findViewById(R.id.atv_yingyecode);

        setData();
    }

    private void setData() {
        if (type != null) {
            if (type.equals("1")) {
                flag = true;
                et_username.setText(real_name);
                et_job.setText(job_name);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Avatar result: "touxing" equal to "1" means the avatar was set, so the flag is raised
        // and the returned path is shown with Glide; any other value leaves the flag as it was.
        if (requestCode == Constant.Touxiang && data != null) {
            String touxing = data.getStringExtra("touxing");
            String touxingpath = data.getStringExtra("touxingpath");
            if (touxing.equals("1")) {
                flag = true;
                Glide.with(this).load(touxingpath).into(civ_imageview);
            }
        }
        // Identity result: the returned name fills the name view, and check reads that view as
        // proof that an ID was given. The ID number is shown in the form produced by
        // HttpUtil.getidcode.
        if (requestCode == Constant.SHengfengzheng && data != null) {

            String name = data.getStringExtra("name");
            String idcode = data.getStringExtra("idcode");
            String s = HttpUtil.getidcode(idcode);
            age = data.getStringExtra("age");
            et_username.setText(name);
            atv_id_code.setText(s);

        }
        //营业执照的请求码
        if (requestCode == 1120 && data != null) {
            String yesorno = data.getStringExtra("yesorno");
            if (yesorno.equals("1")) {
                atv_yingyecode.setText("营业执照已上传");
            }
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_setting_user_info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Upload runs only when check passes, so avatar, name, company and job must all be
            // present first.
            case R.id.btn_complete://确定上传
                if (check()) {
                    UpUserinfo();
                }
                break;
            case R.id.ll_pic://更换头像
                Intent intent = new Intent(this, ChangeImageView.class);
                startActivityForResult(intent, Constant.Touxiang);
                break;
            // The extra tells UsedCodeActivity which screen opened it; the reply comes back under
            // Constant.SHengfengzheng.
            case R.id.ll_usercode://填写身份证号
                Intent intents = new Intent(this, UsedCodeActivity.class);
                intents.putExtra("UsedCodeActivity", "UsedCodeActivity");
                startActivityForResult(intents, Constant.SHengfengzheng);
                break;
            case R.id.ll_valid_document://营业执照
                Intent intent1 = new Intent(this, CompanyCodeActivity.class);
                startActivityForResult(intent1, 1120);
                break;
        }

    }


    /**
     * 招聘人员完善个人信息
     */
    private void UpUserinfo() {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        // Company and job are read again at send time, so edits made after check are still sent.
        String et_company_trim = et_company.getText().toString().trim();
        String et_job_trim = et_job.getText().toString().trim();
        if (TextUtils.isEmpty(et_company_trim)) {
            showToast("请填写公司名称");
        } else if (TextUtils.isEmpty(et_job_trim)) {
            showToast("请填写职位名称");
        } else {
            // This map is only used to build the sign. It must hold the same keys and values as
            // the request below, so a new parameter has to be added both here and in the params
            // chain.
            Map<String, String> paramValues = new HashMap<>();
            paramValues.put("company_name", et_company_trim);
            paramValues.put("job_name", et_job_trim);
            paramValues.put("token", token);
            // A single timestamp value goes into both the sign and the request, so the two match.
            String timestamp = ParamsUtils.getTimetamp2();
            paramValues.put("timestamp", timestamp);
            String sign = HttpUtil.getParams(paramValues);

            OkGo.<String>post(ApiSerice.RECURIT_UPDATE_PERSONAL)
                    .params("company_name", et_company_trim)
                    .params("job_name", et_job_trim)
                    .params("token", token)
                    .params("timestamp", timestamp)
                    .params("sign", sign)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                String body = response.body();
                                Personalbean personalbean = GsonTools.changeGsonToBean(body, Personalbean.class);
                                // The server's code is compared as the string "200"; any other
                                // code shows the server message and is passed to Codejudge.
                                if (personalbean.getCode().equals("200")) {
                                    showToast(R.string.modifysuccess);
                                    if (type != null) {
                                        if (type.equals("1")) {
                                            Intent intent = new Intent();
                                            // Only callers that opened this screen with type "1"
                                            // get result code 1120. The first profile (no type) goes on
                                            // to Home.
                                            setResult(1120, intent);
                                        }
                                    }
                                    if (type == null) startActivity(new Intent(SettingUserInfoActivity.this, HomeActivity.class).putExtra("identitytype", "recruit"));
                                    finish();
                                } else {
                                    showToast(personalbean.getMsg());
                                    // Codejudge receives the failing code together with this
                                    // activity to handle it.
                                    Codejudge.getInstance().codenumber(personalbean.getCode(), SettingUserInfoActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // A network error goes only to the default handler, so no toast is
                            // shown.
                            super.onError(response);
                        }
                    });
        }
    }


    private boolean check() {
        // Stays false unless every test below passes.
        boolean booleans = false;
        et_username_trim = et_username.getText().toString().trim();
        String et_company_trim = et_company.getText().toString().trim();
        String et_job_trim = et_job.getText().toString().trim();
        // The tests run in this order and stop at the first failure, so only one toast shows.
        // Example: flag true, name empty, company filled gives "请上传身份证", and the company and job
        // are not looked at.
        if (!flag) {
            showToast("请用户头像");
        } else if (TextUtils.isEmpty(et_username_trim)) {
            showToast("请上传身份证");
        } else if (TextUtils.isEmpty(et_company_trim)) {
            showToast("请填写公司");
        } else if (TextUtils.isEmpty(et_job_trim)) {
            showToast("请填写职位");
        } else {
            booleans = true;
        }
        return booleans;
    }

    @Override
    protected void onStop() {
        // Only calls super; nothing is saved or released when the screen stops.
        super.onStop();
    }

}
