/*
 * Collects an employer's profile before activation. Startup shows a prompt dialog and fetches the
 * job list into data. The avatar and ID screens report back through onActivityResult, which fills
 * the form and sets flag when the avatar upload succeeded. The job dialog stores the chosen
 * job_id. btn_complete runs check and then UpUserinfo, which posts a signed update and opens
 * HomeActivity on code "200". flag and job_id are the state carried between these steps. The job
 * dialog lists only what getNetData has appended so far, so it is empty if opened before the
 * response arrives.
 */
package activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import base.BaseActivity;

import bean.JobType;
import bean.Personalbean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.ApiSerice;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Constant;
import utils.GsonTools;
import utils.HttpUtil;
import utils.Logger;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * Function:   设置用工者个人信息激活
 */

public class SettingEmployeeInfoActivity extends BaseActivity implements View.OnClickListener {


    private AppCompatButton btn_complete;
    private AppCompatTextView tv_job;
    private AppCompatEditText et_company;
    private AppCompatEditText et_job;
    private TextView et_age;
    private TextView tv_sex;
    /**
     * Filled only by getNetData's callback. showChoiceDialog indexes it by grid position, so its
     * order must match the list built by getData.
     */
    private List<JobType.DataBean.ListBean> data = new ArrayList<>();
    /**
     * Holds 0 until a grid item has been chosen.
     */
    private int job_id;
    private AppCompatTextView atv_id_code;
    private LinearLayout ll_usercode;
    private AppCompatTextView et_username;
    private String et_username_trim;
    private CircleImageView ll_cv_myself;
    private LinearLayout ll_avatar;
    /**
     * Set true only when ChangeImageView returns "touxing" equal to "1". Both check and UpUserinfo
     * refuse to proceed while it is false.
     */
    Boolean flag = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // initViewId ends by showing the prompt dialog, so the prompt appears before the job list
        // request is sent.
        initViewId();
        setTitle("个人信息");
        setBack();
        // Asynchronous: data is filled later, on the network callback.
        getNetData();
    }

    /**
     * 初始化布局控件
     */
    private void initViewId() {
        ll_cv_myself = (CircleImageView) findViewById(R.id.ll_cv_myself);
        et_username = (AppCompatTextView) findViewById(R.id.et_username);
        et_company = (AppCompatEditText) findViewById(R.id.et_company);
        atv_id_code = (AppCompatTextView) findViewById(R.id.atv_id_code);
        ll_usercode = (LinearLayout) findViewById(R.id.ll_usercode);
        btn_complete = (AppCompatButton) findViewById(R.id.btn_complete);
        LinearLayout ll_career_objective = (LinearLayout) findViewById(R.id.ll_career_objective);
        ll_career_objective.setOnClickListener(this);
        tv_job = (AppCompatTextView) findViewById(R.id.tv_job);
        ll_avatar = (LinearLayout) findViewById(R.id.ll_avatar);
        ll_avatar.setOnClickListener(this);
        et_age = (TextView) findViewById(R.id.et_age);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        LinearLayout ll_valid_document = (LinearLayout) findViewById(R.id.ll_valid_document);
        btn_complete.setOnClickListener(this);
        ll_usercode.setOnClickListener(this);
        ll_valid_document.setOnClickListener(this);

        initDialog();
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        // The left button only dismisses the prompt and keeps the user on this form. The right
        // button leaves for HomeActivity without completing the profile.
        QuxiaoDialog2("2", "", "为了更好的为您服务，请先完善您的个人信息，谢谢配合!", "立即认证", "以后再说");
    }

    public void QuxiaoDialog2(String left, String title, String content, String leftbutton, String rightbutton) {
        // The dialog is shown before its texts are set; setText on the visible views updates them
        // in place.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_phoneresument, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();


        AppCompatTextView btn_know = (AppCompatTextView) view.findViewById(R.id.btn_know);
        AppCompatTextView atv_content = (AppCompatTextView) view.findViewById(R.id.atv_content);
        AppCompatTextView atv_cancal = (AppCompatTextView) view.findViewById(R.id.atv_cancal);
        atv_content.setText(content);
        btn_know.setText(leftbutton);
        atv_cancal.setText(rightbutton);


        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        atv_cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Uses the same "identitytype" = "foundjob" extra as the success path in
                // UpUserinfo. finish removes this form from the back stack.
                startActivity(new Intent(SettingEmployeeInfoActivity.this, HomeActivity.class).putExtra("identitytype", "foundjob"));
                finish();
            }
        });

        Window window = dialog.getWindow();
        // setPadding takes pixels. Combined with MATCH_PARENT width, this gives a full-width
        // dialog with an 80-pixel inset on each side.
        window.getDecorView().setPadding(80, 80, 80, 80);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_setting_employee_info;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_usercode:
                Intent intents = new Intent(this, UsedCodeActivity.class);
                intents.putExtra("UsedCodeActivity", "UsedCodeActivity");
                // The request code decides which branch of onActivityResult handles the returned
                // data.
                startActivityForResult(intents, Constant.SHengfengzheng);
                break;
            case R.id.ll_avatar:
                Intent intent1 = new Intent(this, ChangeImageView.class);
                startActivityForResult(intent1, Constant.Touxiang);
                break;
            case R.id.btn_complete:
                if (check()) {
                    UpUserinfo();
                }
                break;
            case R.id.ll_career_objective:
                //职位选择
                showChoiceDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned intent is handled. The picked image is shown
        // even when the upload result is not "1", but flag only changes on "1".
        if (requestCode == Constant.Touxiang && data != null) {
            String touxing = data.getStringExtra("touxing");
            String touxingpath = data.getStringExtra("touxingpath");
            Glide.with(this).load(touxingpath).into(ll_cv_myself);
            if (touxing.equals("1")) {
                //上传头像成功
                flag = true;
            }

        }
        if (requestCode == Constant.SHengfengzheng && data != null) {
            String name = data.getStringExtra("name");
            String age = data.getStringExtra("age");
            String atv_id_code = data.getStringExtra("idcode");
            String sex = data.getStringExtra("sex");
            tv_sex.setText(sex);
            // Only the value returned by HttpUtil.getidcode is displayed; the raw idcode stays in
            // this local.
            String s = HttpUtil.getidcode(atv_id_code);
            et_username.setText(name);
            et_age.setText(age);
            // "this." is required because the local atv_id_code shadows the field.
            this.atv_id_code.setText(s);
        }

    }

    /**
     * Repeats the avatar check because it is public to the click path only through check(). It
     * sends the picked job_id (0 when none was picked) and role_type "1". The sign covers exactly the four posted fields,
     * and sign itself is not in the map.
     */
    private void UpUserinfo() {
        if (!flag) {
            showToast("请上传图像");

        } else {
            // Falls back to an empty token when none has been stored.
            String token = SharePrefUtil.getString(this, "parttoken", "");

            Map<String, String> paramValues = new HashMap<String, String>();
            Long timetamp = ParamsUtils.getTimetamp();
            String timestring = timetamp.toString();
            paramValues.put("job_id", job_id + "");
            paramValues.put("token", token);
            paramValues.put("timestamp", timestring);
            paramValues.put("role_type", "1");
            //生成签名，随参数一起提交
            String sign = HttpUtil.getParams(paramValues);

            // tag(this) ties the request to this activity so OkHttpUtils can cancel it by tag.
            OkHttpUtils.post().tag(this)
                    .url(ApiSerice.UPDATE_PERSONAL)
                    .addParams("job_id", job_id + "")
                    .addParams("token", token)
                    .addParams("role_type", "1")
                    .addParams("timestamp", timestring)
                    .addParams("sign", sign)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.i(" -- " + id);
                    showToast("网络错误，请稍后重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    Logger.i(" -- " + response);
                    try {
                        String body = response.toString();
                        //解析json
                        Personalbean personalbean = GsonTools.changeGsonToBean(body, Personalbean.class);
                        // Any code other than "200" leaves the form open with no message. A parse
                        // failure instead closes the form without opening HomeActivity.
                        if (personalbean.getCode().equals("200")) {
                            startActivity(new Intent(SettingEmployeeInfoActivity.this, HomeActivity.class).putExtra("identitytype", "foundjob"));
                            finish();
                        }
                    } catch (Exception e) {
                        finish();
                    }
                }
            });


        }
    }

    private boolean check() {
        boolean result = false;
        // The name is filled only from the ID screen's result, so an empty name means that step
        // has not been done. The avatar is tested first, so only the first failing condition shows
        // its toast.
        et_username_trim = et_username.getText().toString().trim();
        tv_job.getText().toString().trim();
        if (!flag) {
            showToast("请上传用户头像");

        } else if (TextUtils.isEmpty(et_username_trim)) {
            showToast("请上传身份证");
        } else {
            result = true;

        }

        return result;


    }

    /**
     * 显示dialog对话框
     */
    private void showChoiceDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        gridview.setHorizontalSpacing(30);
        // Spacing values are in pixels.
        gridview.setVerticalSpacing(40);

        // This local list shadows the field. That is why the click handler reaches the field
        // through SettingEmployeeInfoActivity.this.data.
        List<Map<String, Object>> data = getData();
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, data, R.layout.gridview_item,
                new String[]{"itemName"},
                new int[]{R.id.grid_name});
        gridview.setAdapter(simpleAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the clicked position. getData builds its rows in the same order as the
                // field, so position 2 (the third cell) maps to data.get(2) for both the name and
                // the id.
                tv_job.setText(SettingEmployeeInfoActivity.this.data.get(arg2).getName());
                job_id = SettingEmployeeInfoActivity.this.data.get(arg2).getId();
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(40, 40, 40, 40);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        window.setAttributes(params);
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    /**
     * Signs the token and a string timestamp and posts both with the sign. Each ListBean is
     * appended to data without clearing it first, so running this twice would duplicate entries.
     */
    public void getNetData() {
        //生成签名，随参数一起提交
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String params = HttpUtil.getParams(paramValues);

        PostRequest<String> user_quantity = OkGo.<String>post(ApiSerice.COMMON_JOB_LIST)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", params);
        user_quantity.execute(new com.lzy.okgo.callback.StringCallback() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    //解析json
                    JobType jobType = GsonTools.changeGsonToBean(body, JobType.class);
                    // The body is parsed twice: Gson reads the code, and org.json walks
                    // "data"."list". Each array element is then re-parsed by Gson into a ListBean.
                    // A body lacking "data" or "list" throws here, before the code check, and is
                    // only logged.
                    JSONObject jsonObject1 = new JSONObject(body);
                    JSONObject jsonObject = jsonObject1.getJSONObject("data");
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    if (jobType.getCode().equals("200")) {

                        Gson gson = new Gson();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            String inter = jsonArray.get(i).toString();
                            JobType.DataBean.ListBean infobean = gson.fromJson(inter, JobType.DataBean.ListBean.class);
                            data.add(infobean);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wraps each job name under the key "itemName", which the SimpleAdapter binds to
     * R.id.grid_name. It returns an empty list while no jobs have loaded.
     */
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < this.data.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("itemName", this.data.get(i).getName());
            data.add(map);
        }
        return data;
    }


}
