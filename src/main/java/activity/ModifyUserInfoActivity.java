/*
 * Shows and edits the signed-in user's profile. initView reads the token and calls initUserinfo,
 * which posts it to the personal-info endpoint and fills the form through showdata. The picture,
 * ID card and licence rows open other screens with startActivityForResult, and onActivityResult
 * writes their results back into the form by request code. The complete button sends only company
 * and job name to the update endpoint, and when the screen was launched with type "1" it returns
 * result code 1120 before finishing. The activity is registered with EventBus from initView or
 * onStart until onStop.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseActivity;

import bean.MessageEvent;
import bean.Personalbean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.ApiSerice;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.Codejudge;
import utils.Constant;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * 修改用户信息
 *  一进入列表就查询用户信息
 */

public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatTextView et_username;
    private AppCompatEditText et_company;
    private AppCompatEditText et_job;
    private AppCompatButton btn_complete;
    private String verifyStatus;
    private String token;
    /**
     * Only the value "1" makes UpUserinfo set a result before finishing.
     */
    private String type;
    private String et_username_trim;
    private AppCompatTextView atv_id_code;
    private LinearLayout ll_usercode;
    private CircleImageView civ_imageview;
    private AppCompatTextView atv_yingyecode;
    private AppCompatImageView act_right_jiantou;
    /**
     * Holds the whole parsed reply from initUserinfo.
     */
    private Personalbean jobType;
    /**
     * User part of that reply; null until a 200 reply with user data arrives.
     */
    private Personalbean.DataBean.UserBean orderinfo;
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registered here and again in onStart; the isRegistered guard there stops the second call
        // from registering twice.
        EventBus.getDefault().register(this);
        // Found here rather than in initViewID because its text is set just below; initViewID
        // later attaches the click listener to this same reference.
        btn_complete = (AppCompatButton) findViewById(R.id.btn_complete);
        Intent intent = getIntent();
        if(intent!=null){
            verifyStatus=intent.getStringExtra("mysuserinfo");
            type = intent.getStringExtra("type");
            btn_complete.setText("完成");
        }
        token = SharePrefUtil.getString(this,"parttoken","");
        setBack();
        setTitle("修改个人信息");
        // Views must be looked up before initUserinfo, whose callback writes into them through
        // showdata.
        initViewID();
        initUserinfo();
    }

    /**
     * Signs token plus timestamp. The timestamp is read back from the map so that the sent value
     * matches the signed one. The request is tagged with this activity so onDestroy can cancel it.
     */
    private void initUserinfo() {
        Map<String,String> paramValues = new HashMap<>();
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(paramValues);
        OkHttpUtils.post().tag(this).url(ApiSerice.RECRUIT_PERSONAL).addParams("token", token)
                .addParams("timestamp", paramValues.get("timestamp"))
                .addParams("sign", sign).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Parsing and view updates run inside this try, so a malformed body or missing
                // fields leave the form as it was, with no message.
                try {
                    String body = response.toString();
                    jobType = GsonTools.changeGsonToBean(body, Personalbean.class);
                    if(jobType.getCode().equals("200")){
                         // onClick reads orderinfo, so the picture, ID and licence rows do
                         // nothing until it is loaded.
                         orderinfo = jobType.getData().getUser();
                        if(orderinfo!=null){
                            showdata(orderinfo);
                        }
                    }else{
                        showToast(jobType.getMsg());
                        Codejudge.getInstance().codenumber(jobType.getCode(), ModifyUserInfoActivity.this);
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Fills the form from the loaded user. The arrow is shown only when no ID number is stored,
     * and the licence label changes only when a company picture path is present.
     */
    private void showdata(Personalbean.DataBean.UserBean orderinfo) {
        et_username.setText(orderinfo.getReal_name());
        et_company.setText(orderinfo.getCompany());
        et_job.setText(orderinfo.getJob_name());
        String id_num = orderinfo.getId_num();
        if (TextUtils.isEmpty(id_num)) {
            act_right_jiantou.setVisibility(View.VISIBLE);
        } else {
            act_right_jiantou.setVisibility(View.GONE);
        }
        String company_pic = orderinfo.getCompany_pic().trim();
        // With an empty path, the label keeps its layout text.
        if (!TextUtils.isEmpty(company_pic)) {
            atv_yingyecode.setText("营业执照已上传");
        }
        // The ID number is shown through HttpUtil.getidcode, the same formatting applied after the
        // ID card screen returns.
        atv_id_code.setText(HttpUtil.getidcode(id_num));
        // The head image path is relative to the image host.
        Glide.with(this).load(ApiSerice.BASE_Imagepath+orderinfo.getReal_headimg()).into(civ_imageview);
    }

    /**
     * ll_pic and ll_valid_document are kept as locals because only their click listeners are
     * needed.
     */
    private void initViewID() {
        LinearLayout ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
        et_username = (AppCompatTextView) findViewById(R.id.et_username);
        et_company = (AppCompatEditText) findViewById(R.id.et_company);
        et_job = (AppCompatEditText) findViewById(R.id.et_job);
        ll_usercode = (LinearLayout) findViewById(R.id.ll_usercode);
        atv_id_code = (AppCompatTextView) findViewById(R.id.atv_id_code);
        civ_imageview = (CircleImageView) findViewById(R.id.civ_imageview);
        atv_yingyecode = (AppCompatTextView) findViewById(R.id.atv_yingyecode);
        LinearLayout ll_valid_document = (LinearLayout) findViewById(R.id.ll_valid_document);
        ll_pic.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        ll_usercode.setOnClickListener(this);
        ll_valid_document.setOnClickListener(this);
        act_right_jiantou = (AppCompatImageView) findViewById(R.id.act_right_jiantou);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop unregisters, so returning to the screen must register again; the check skips the
        // first onStart, right after initView has registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //创建一个接收消息的方法
    /**
    * 事件接受消息
    * ThreadMode.MAIN
    * ,表示订阅者将在UI线程中调用。
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Events are only logged; the form is not changed by them.
        Log.d("sampleuser", "onEventMainThread收到了消息：" + event.getMessage());
    }
    @Override
    public int setContentView() {
        return R.layout.activity_setting_user_info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                UpUserinfo();
                break;
            case R.id.ll_pic://设置头像
                if (orderinfo == null) {
                    return;
                }
                // A verify status of 1 blocks changing the picture and the ID card; the licence
                // row below has no such check.
                if(1==orderinfo.getVerify_status()){
                    showToast("用户已认证");
                }else{
                    String headimg = orderinfo.getReal_headimg();
                    Intent intent = new Intent(this, ChangeImageView.class).putExtra("imagepath", headimg);
                    // The request code Constant.Touxiang is matched in onActivityResult to show
                    // the new picture.
                    startActivityForResult(intent, Constant.Touxiang);
                }
                break;
            case R.id.ll_usercode:
                if (orderinfo == null) {
                    return;
                }
                if(1==orderinfo.getVerify_status()){
                    showToast("用户已认证");
                }else{
                    // Passes the stored front and back ID card images to UsedCodeActivity; the
                    // reply comes back under Constant.SHengfengzheng.
                    startActivityForResult(new Intent(this, UsedCodeActivity.class)
                            .putExtra("id_card_front", orderinfo.getId_card_front())
                            .putExtra("id_card_behind", orderinfo.getId_card_behind()), Constant.SHengfengzheng);
                }
                break;
            case R.id.ll_valid_document:
                if (orderinfo == null) {
                    return;
                }
                Intent intent = new Intent(this, CompanyCodeActivity.class)
                        .putExtra("company_pic",orderinfo.getCompany_pic());
                // 1120 is used as the request code here, and UpUserinfo also uses it as a result
                // code.
                startActivityForResult(intent, 1120);//营业执照
                break;
        }

    }

    /**
     * Checks company and then job, toasting only the first empty field. Name, picture and ID are
     * not part of this request.
     */
    private void UpUserinfo() {
        String et_company_trim = et_company.getText().toString().trim();
        String et_job_trim = et_job.getText().toString().trim();
        if (TextUtils.isEmpty(et_company_trim)) {
            showToast("请填写公司名称");
        } else if (TextUtils.isEmpty(et_job_trim)) {
            showToast("请填写职位名称");
        } else {
            Map<String,String> paramValues = new HashMap<>();
            paramValues.put("company_name", et_company_trim);
            paramValues.put("job_name", et_job_trim);
            paramValues.put("token", token);
            // As in initUserinfo, the signed timestamp is taken from the map so the sent value
            // matches it.
            paramValues.put("timestamp", ParamsUtils.getTimetamp2());
            String sign = HttpUtil.getParams(paramValues);
            OkGo.<String>post(ApiSerice.RECURIT_UPDATE_PERSONAL)
                    .params("company_name", et_company_trim)
                    .params("job_name", et_job_trim)
                    .params("token", token)
                    .params("timestamp", paramValues.get("timestamp"))
                    .params("sign", sign)
                    .execute(new com.lzy.okgo.callback.StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                    String body = response.body();
                                    Personalbean personalbean = GsonTools.changeGsonToBean(body, Personalbean.class);
                                    if(personalbean.getCode().equals("200")){
                                        showToast(R.string.modifysuccess);
                                        // Only type "1" sets result 1120 with an empty intent;
                                        // otherwise finish runs without setResult, so the caller
                                        // receives RESULT_CANCELED.
                                        if(type!=null&&type.equals("1")){
                                            Intent intent = new Intent();
                                            setResult(1120,intent);
                                        }
                                        finish();
                                    }else{
                                        showToast(personalbean.getMsg());
                                        Codejudge.getInstance().codenumber(personalbean.getCode(), ModifyUserInfoActivity.this);
                                    }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }
    }

    /**
     * Checks name, company and job in that order, toasting for the first empty one, and returns
     * true only when all three are filled; it also stores the trimmed name in et_username_trim.
     */
    private boolean check() {
        boolean valid = false;
        et_username_trim = et_username.getText().toString().trim();
        String et_company_trim = et_company.getText().toString().trim();
        String et_job_trim = et_job.getText().toString().trim();
        if (TextUtils.isEmpty(et_username_trim)) {
            showToast("请填写姓名");
        } else if (TextUtils.isEmpty(et_company_trim)) {
            showToast("请填写公司");
        } else if (TextUtils.isEmpty(et_job_trim)) {
            showToast("请填写职位");
        } else {
            valid = true;
        }
        return valid;
    }
    //activity 的监听方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is never examined; each branch acts only on the request code and a non-null
        // data intent.
        super.onActivityResult(requestCode, resultCode, data);
//        头像
        if (requestCode == Constant.Touxiang) {
            if (data != null) {
                String touxingpath = data.getStringExtra("touxingpath");
                // The returned path is loaded as given, without the image host prefix used in
                // showdata.
                Glide.with(this).load(touxingpath).into(civ_imageview);
            }
        }
        if (requestCode == Constant.SHengfengzheng) {
            if (data != null) {
                String name = data.getStringExtra("name");
                String idcode = data.getStringExtra("idcode");
                String idCodeText = HttpUtil.getidcode(idcode);
                et_username.setText(name);
                atv_id_code.setText(idCodeText);
                // An empty returned name leaves the field blank, so the profile is fetched again
                // to restore it from the server.
                if(TextUtils.isEmpty(name)){
                    initUserinfo();
                }
            }
        }


        if (requestCode == 1120) {
            if (data != null) {
                String yesorno = data.getStringExtra("yesorno");
                // Only "1" updates the licence label; any other value leaves the label unchanged.
                if(yesorno.equals("1")){
                    atv_yingyecode.setText("营业执照已上传");
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // Unregisters to pair with the registration made in initView or onStart.
        super.onStop();
        //记得解除注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the tagged OkHttpUtils requests from initUserinfo; the OkGo update request in
        // UpUserinfo carries no tag and is not affected.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
