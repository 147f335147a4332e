/*
 * Lets an employee view their profile and change the desired job. initView starts two signed
 * requests. One loads the job list into data, which the choice dialog shows in a grid. The other
 * loads the user record into orderinfo and fills the views. Avatar and ID-card rows open other
 * screens for a result, and onActivityResult writes what they return into the views; both rows are
 * blocked until orderinfo has loaded and once the user is verified. The complete button posts only
 * the chosen job_id and closes the screen on success. EventBus messages arrive as toasts while the
 * activity is registered between start and stop.
 */
package activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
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
import bean.MessageEvent;
import bean.Personalbean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.ApiSerice;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import utils.Codejudge;
import utils.Constant;
import utils.GsonTools;
import utils.HttpUtil;
import utils.Logger;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class ModifyEmployeeInfoActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatEditText et_company;
    private AppCompatEditText et_job;
    private CircleImageView ll_cv_myself;
    private AppCompatTextView  et_username;
    /**
     * Set from the choice dialog. It stays 0 when no job is picked and is posted as the text "0".
     */
    private int job_id;
    private AppCompatButton btn_complete;
    private  Personalbean jobType;
    private String token;
    /**
     * Filled by getNetData in server order. The dialog grid is built from it in the same order, so
     * a grid position indexes straight into this list.
     */
    private List<JobType.DataBean.ListBean> data = new ArrayList<>();
    private AppCompatTextView tv_job;
    private AppCompatTextView atv_id_code;
    private TextView et_ages;
    /**
     * Taken from the "mysuserinfo" extra; it only decides whether the arrow icon is shown.
     */
    private String verifyStatus;
    private AppCompatImageView act_right_jiantou;
    private LinearLayout ll_avatar;
    private LinearLayout  ll_usercode;
    private String et_username_trim;
    private TextView tv_sex;
    /**
     * Stays null until initUserinfo succeeds with a user object. The avatar and ID-card rows
     * return early while it is null.
     */
    private  Personalbean.DataBean.UserBean orderinfo;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            verifyStatus = intent.getStringExtra("mysuserinfo");
        }
        initViewId();
        setTitle("修改个人信息");
        setBack();
        // Paired with the unregister in onStop. onMessageEvent receives each MessageEvent on the main
        // thread.
        EventBus.getDefault().register(this);
        getNetData();
        // The token field must be set before initUserinfo, which reads it. getNetData reads the
        // preference itself, so it may run first.
        token = SharePrefUtil.getString(ModifyEmployeeInfoActivity.this, "parttoken", "");
        initUserinfo();
    }


    private void initViewId() {
        ll_cv_myself = (CircleImageView) findViewById(R.id.ll_cv_myself);
        et_username = (AppCompatTextView) findViewById(R.id.et_username);
        et_company = (AppCompatEditText) findViewById(R.id.et_company);
        et_job = (AppCompatEditText) findViewById(R.id.et_job);
        ll_usercode = (LinearLayout) findViewById(R.id.ll_usercode);
        btn_complete = (AppCompatButton)findViewById(R.id.btn_complete);
        atv_id_code = (AppCompatTextView) findViewById(R.id.atv_id_code);
        et_ages = (TextView) findViewById(R.id.et_age);
        LinearLayout  ll_career_objective = (LinearLayout) findViewById(R.id.ll_career_objective);
        ll_career_objective.setOnClickListener(this);
        tv_job = (AppCompatTextView) findViewById(R.id.tv_job);
        ll_avatar = (LinearLayout)findViewById(R.id.ll_avatar);
        ll_avatar.setOnClickListener(this);
        LinearLayout ll_valid_document = (LinearLayout) findViewById(R.id.ll_valid_document);
        btn_complete.setOnClickListener(this);
        btn_complete.setText("完成");
        ll_usercode.setOnClickListener(this);
        ll_valid_document.setOnClickListener(this);
        act_right_jiantou = (AppCompatImageView) findViewById(R.id.act_right_jiantou);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        // The arrow shows only when no verifyStatus value is held.
        if (TextUtils.isEmpty(verifyStatus)){
            act_right_jiantou.setVisibility(View.VISIBLE);

        }else {
            act_right_jiantou.setVisibility(View.GONE);
        }

    }


    @Override
    public int setContentView() {
        return R.layout.activity_setting_employee_info;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        showToast(messageEvent.getMessage());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                  if (check()) {
                      UpUserinfo();
                }
                break;
            case R.id.ll_career_objective:

                    showChoiceDialog();
                break;
            case R.id.ll_avatar:
                   // Nothing opens until the user record has loaded. A verify_status of 1 means
                   // the user is verified and only shows a toast.
                   if (orderinfo == null) {
                       return;
                   }
                   if (orderinfo.getVerify_status() == 1){
                       showToast("用户已认证");
                       return;
                   }
                String headimg = orderinfo.getReal_headimg();
                 // Passes the current server-side image path so the avatar screen can show it. Its
                 // result comes back under the Touxiang request code.
                 Intent intent = new Intent(this, ChangeImageView.class)
                         .putExtra("imagepath",headimg);
                 startActivityForResult(intent,Constant.Touxiang);
                break;
            case R.id.ll_usercode:
                   if (orderinfo == null) {
                       return;
                   }
                   if (orderinfo.getVerify_status() == 1){
                       showToast("用户已认证");
                       return;
                   }
                 // Sends the stored front and back ID-card images; the result returns under the
                 // SHengfengzheng request code.
                 startActivityForResult(new Intent(this,UsedCodeActivity.class)
                        .putExtra("id_card_front",orderinfo.getId_card_front())
                        .putExtra("id_card_behind",orderinfo.getId_card_behind()),Constant.SHengfengzheng);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null data Intent are checked, not resultCode. The new
        // avatar is shown only when "touxing" is "1".
        if (requestCode == Constant.Touxiang&&data!=null){
            String touxing = data.getStringExtra("touxing");
            String touxingpath = data.getStringExtra("touxingpath");
            if (touxing.equals("1")){
                Glide.with(this).load(touxingpath).into(ll_cv_myself);
            }
        }
        if (requestCode == Constant.SHengfengzheng&&data!=null){
                 String name = data.getStringExtra("name");
                 String idcode = data.getStringExtra("idcode");
                 // The ID number is passed through HttpUtil.getidcode before display, as showdata
                 // does for the stored number.
                 String s = HttpUtil.getidcode(idcode);
                 String age = data.getStringExtra("age");
                 String sex = data.getStringExtra("sex");
               et_username.setText(name);
               atv_id_code.setText(s);
               et_ages.setText(age);
               tv_sex.setText(sex);
                // An empty name means no usable ID data came back, so the profile is reloaded from
                // the server and the views are overwritten.
                if (TextUtils.isEmpty(name)) {
                    initUserinfo();
                }
        }

    }


    /**
     * Posts the signed token and timestamp to COMMON_SET_ROLE. Any response then opens
     * HomeActivity with identitytype "foundjob"; errors are only logged.
     */
    private void GetUserinfo() {
        String token = SharePrefUtil.getString(ModifyEmployeeInfoActivity.this, "parttoken", "");
        Map<String, String> params = new HashMap<>();
        Long timetamp = ParamsUtils.getTimetamp();
        String timestring = timetamp.toString();
        params.put("token", token);
        params.put("timestamp", timestring);
        String newparams = HttpUtil.getParams(params);

        OkHttpUtils
                .post()
                .tag(this)
                .url(ApiSerice.COMMON_SET_ROLE)
                .addParams("token", token)
                .addParams("timestamp", timestring)
                .addParams("sign", newparams)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i(" -- " + id);
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i(" -- " + response);
                startActivity(new Intent(ModifyEmployeeInfoActivity.this, HomeActivity.class).putExtra("identitytype", "foundjob"));

            }
        });
    }

    private boolean check() {
        // Returns true, so every tap on complete sends the update.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers only when not already registered, so an earlier registration from initView is
        // not repeated. This also re-registers when the activity restarts after onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters every time the activity stops; events posted while stopped are not received.
        EventBus.getDefault().unregister(this);
    }

    private void showChoiceDialog() {
        //创建对话框
        View view = LayoutInflater.from(ModifyEmployeeInfoActivity.this).inflate(R.layout.dialog, null);
        final Dialog dialog = new Dialog(ModifyEmployeeInfoActivity.this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        GridView gridview = (GridView) view.findViewById(R.id.gridview);
        int horizontalSpace = 30;
        int verticalSpace = 40;
        gridview.setHorizontalSpacing(horizontalSpace);
        gridview.setVerticalSpacing(verticalSpace);
        // Built from data when the dialog opens, so the grid is empty if the job list has not
        // loaded.
        List<Map<String, Object>> item = getData();
        // Maps each item's "itemName" value into the grid_name view of gridview_item.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, item, R.layout.gridview_item, new String[]{"itemName"}, new int[]{R.id.grid_name});
        gridview.setAdapter(simpleAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the grid position; because getData keeps the order of data, it picks the
                // matching job. For example, position 1 sets the second job's name and id.
                tv_job.setText(data.get(arg2).getName());
                job_id = data.get(arg2).getId();
                dialog.dismiss();
            }
        });

        //调整dialog背景大小
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        int paddingLeft = 40;
        int paddingTop = 40;
        int paddingRight = 40;
        int paddingBottom = 40;
        // Adds 40 px of padding on every side of the dialog's decor view.
        decorView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        android.view.WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog window spans the full screen width and is centred.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        int gravity = Gravity.CENTER;
        attributes.gravity = gravity;
        window.setAttributes(attributes);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void getNetData() {
        String token = SharePrefUtil.getString(ModifyEmployeeInfoActivity.this, "parttoken", "");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("timestamp", ParamsUtils.getTimetamp2());
        String newparams = HttpUtil.getParams(params);
        OkGo.<String>post(ApiSerice.COMMON_JOB_LIST)
                .params("token", token)
                .params("timestamp",params.get("timestamp"))
                .params("sign", newparams)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            JobType jobType = GsonTools.changeGsonToBean(body, JobType.class);
                            // The body is parsed twice: Gson reads the code, and org.json pulls
                            // data.list, whose entries Gson then maps one by one. A missing data
                            // object or list throws before the code check; the catch below only
                            // logs it, so data stays unchanged.
                            org.json.JSONObject jsonObject = new org.json.JSONObject(body);
                            org.json.JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray list = data.getJSONArray("list");
                            if (jobType.getCode().equals("200")) {
                                Gson gson = new Gson();
                                for (int i = 0; i < list.length(); i++) {
                                    String string = list.get(i).toString();
                                    JobType.DataBean.ListBean infoBean = gson.fromJson(string, JobType.DataBean.ListBean.class);
                                    // Entries are appended. getNetData is called once from
                                    // initView, so the list holds one copy of the server list.
                                    ModifyEmployeeInfoActivity.this.data.add(infoBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("itemName", data.get(i).getName());
            items.add(item);
        }
        return items;
    }




    private void initUserinfo() {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("timestamp", ParamsUtils.getTimetamp2());
        String newparams = HttpUtil.getParams(params);
        OkGo.<String>post(ApiSerice.EMPLOY_PERSONAL)
                .params("token", token)
                .params("timestamp", params.get("timestamp"))
                .params("sign", newparams)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                         // Keeps the whole response in the jobType field. The user object is shown
                         // only when the code is "200" and the user is non-null.
                         jobType = GsonTools.changeGsonToBean(body, Personalbean.class);
                        if (jobType.getCode().equals("200")) {
                            orderinfo = jobType.getData().getUser();
                            if (orderinfo != null) showdata(orderinfo);
                        } else {
                            showToast(jobType.getMsg());
                            // For a non-200 code, the server message is shown and the code goes to
                            // Codejudge.
                            Codejudge.getInstance().codenumber(jobType.getCode(), ModifyEmployeeInfoActivity.this);
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void showdata(Personalbean.DataBean.UserBean orderinfo) {
        et_username.setText(orderinfo.getReal_name());
        tv_job.setText(orderinfo.getJob());
        int age = orderinfo.getAge();
        // An age of 0 is shown as blank instead of "0".
        if (age == 0){
            et_ages.setText("");
        }else {

            et_ages.setText(String.valueOf(age));
        }
        atv_id_code.setText(HttpUtil.getidcode(orderinfo.getId_num()));
        // Concatenating with "" turns the sex value into text whatever its type.
        tv_sex.setText(orderinfo.getSex()+"");
        // The server gives a relative path, so it is prefixed with BASE_Imagepath before loading.
        Glide.with(this).load(ApiSerice.BASE_Imagepath+orderinfo.getReal_headimg()).into(ll_cv_myself);
    }

    /**
     * job_id (0 keeps the saved job) is put both in the sign map and in the posted params. The sign only holds if both
     * carry the same keys and values.
     */
    private void UpUserinfo() {//job_id token  timestamp  sign
        Map<String, String> params = new HashMap<>();
        params.put("job_id", job_id + "");
        params.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        params.put("timestamp", timestamp);
        String newparams = HttpUtil.getParams(params);
        // Only job_id is sent with token and timestamp. Name, ID number, age and sex shown from
        // the ID-card screen are not part of this request.
        OkGo.<String>post(ApiSerice.UPDATE_PERSONAL)
                .params("job_id", job_id + "")
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", newparams)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            Personalbean personalbean = GsonTools.changeGsonToBean(body, Personalbean.class);
                            // A "200" code shows the success string and closes the screen. Other
                            // codes show the message and go to Codejudge, and parse errors are
                            // only logged.
                            if (personalbean.getCode().equals("200")) {
                                showToast(R.string.modifysuccess);
                                finish();
                            } else {
                                showToast(personalbean.getMsg());
                                Codejudge.getInstance().codenumber(personalbean.getCode(), ModifyEmployeeInfoActivity.this);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Any transport failure shows a generic network-error toast after the
                        // library's own handling.
                        showToast("网络错误，请稍后重试");
                    }
                });
    }


}
