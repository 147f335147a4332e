/*
 * Form screen for adding or editing one work-experience entry and saving it to the server.
 * initView reads the "addwork" extra: "1" leaves the form empty, while "2" loads a serialized
 * entry and fills the form through initData, which also copies the job ids and the entry id used
 * on save. The two date fields share one year-month picker, and the flag field tells it which
 * field gets the result. The job field opens EducationActivity for a result under request code
 * 1113. The right title button runs check and then Upworkexper, which posts the fields with a
 * timestamp and sign and closes the screen on a "200" reply.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import base.BaseActivity;

import bean.EducationBean;
import bean.Ordersnbean;
import bean.WorkexperBean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import daltavia.uipickview.OptionsPickerView;
import daltavia.uipickview.TimePickerView;
import daltavia.uipickview.view.WheelTimeType;

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class AddWokeExcept extends BaseActivity implements View.OnClickListener{
    private AppCompatEditText aet_company_name,aet_work_name,aet_work_coontent;
    private AppCompatTextView  atv_start_time,atv_end_time,atv_worky_type;
    private String addwork;
    private  OptionsPickerView opPickView;
    private TimePickerView pvTime;
    /**
     * Job id sent as job_id; it stays 0 until a job is picked or an entry is loaded.
     */
    private int id;
    /**
     * One less than id, passed to the job picker as "changeid"; for a job id of 5 the picker
     * receives "4".
     */
    private int ids;
    private EducationBean.DataBean.ListBean  education;
    private  WorkexperBean.DataBeanX.ListBean.DataBean dataBean;
    /**
     * Sent as work_experience_id; it keeps "0" for a new entry and takes the loaded entry's id
     * when editing.
     */
    String experience_id="0";
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("添加工作经历");
        setRightText("保存");
        Intent intent = getIntent();
       addwork = intent.getStringExtra("addwork");
        initViewId();
        // addwork has to be present in the intent; a value other than "1" or "2" leaves an empty
        // form under the title set above.
        if (addwork.equals("1")) {
            setTitle("添加工作经历");
        } else if (addwork.equals("2")) {
            setTitle("修改工作经历");
            dataBean = (WorkexperBean.DataBeanX.ListBean.DataBean) intent.getSerializableExtra("dataBean");
            // initData reads dataBean and the bound views, so it has to run after the cast above
            // and after initViewId.
            initData();
        }

    }

    public  void initViewId(){
        aet_company_name = (AppCompatEditText)findViewById(R.id.aet_company_name);
        atv_start_time = (AppCompatTextView)findViewById(R.id.atv_start_time);
         atv_end_time=(AppCompatTextView)findViewById(R.id.atv_end_time);
         atv_worky_type=(AppCompatTextView)findViewById(R.id.atv_worky_type);
         aet_work_name=(AppCompatEditText)findViewById(R.id.aet_work_name);
         aet_work_coontent=(AppCompatEditText)findViewById(R.id.aet_work_Coontent);
        atv_worky_type.setOnClickListener(this);
        atv_end_time.setOnClickListener(this);
        atv_start_time.setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_addworke;
    }
    @Override
    protected void doRightButtonEvent() {
        super.doRightButtonEvent();
        // Nothing is sent while any field is blank; check has already shown the matching toast.
        if (check()){
            Upworkexper();
        }
    }
    /**
     * Returns true only when all six fields are filled, checked in form order, with a toast for
     * the first empty one only; the company name is the one value tested without trimming.
     */
    private  boolean check(){
        boolean result=false;
        String aet_company=aet_company_name.getText().toString();
        String atv_start=atv_start_time.getText().toString().trim();
        String atv_end=atv_end_time.getText().toString().trim();
        String atv_worky=atv_worky_type.getText().toString().trim();
        String aet_work_name_trime=aet_work_name.getText().toString().trim();
        String work_coontent=aet_work_coontent.getText().toString().trim();
        if (TextUtils.isEmpty(aet_company)){
             showToast("请输入公司名称");
        }else if (TextUtils.isEmpty(atv_start)){
            showToast("请选择开始工作时间");
        }else if (TextUtils.isEmpty(atv_end)){
            showToast("请选择结束工作时间");
        }else if (TextUtils.isEmpty(atv_worky)){
            showToast("请选择工作岗位");
        }else if (TextUtils.isEmpty(aet_work_name_trime)){
            showToast("请选择输入职位名称");
        }
        else if (TextUtils.isEmpty(work_coontent)){
            showToast("请描述工作类容");
        }else{
           result=true;
        }
        return  result;
    }

    @Override
    public void onClick(View v) {
        // The picker is shown before flag is set, because the selection callback reads flag only
        // when the user confirms, and by then it holds 1 for start or 2 for end.
        switch (v.getId()){
            case R.id.atv_end_time:
                 DataChange("结束时间");
                 flag=2;
                break;
            case R.id.atv_start_time:
                 DataChange("开始时间");
                 flag=1;
                break;
            case R.id.atv_worky_type:
                Intent intent2 = new Intent(this, EducationActivity.class);
                intent2.putExtra("changeid",String.valueOf(ids));
                intent2.putExtra("educationtype","2");
                // The chosen job comes back in onActivityResult under request code 1113.
                startActivityForResult(intent2, 1113);
                break;
        }
    }
    public void  DataChange(String name){
        pvTime = new TimePickerView(this,WheelTimeType.YEAR_MONTH);
        pvTime.setTitle(name);
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The pattern starts with a space, so a picked month appears as a space, a
                // four-digit year, a dash and a two-digit month; the trims in check and
                // Upworkexper remove that space before sending.
                SimpleDateFormat format=new SimpleDateFormat(" yyyy-MM");
                    if (flag==1) {
                        atv_start_time.setText(format.format(date));
                    }else if (flag==2){
                        // The end month is kept only when HttpUtil.TimeCompare returns true for
                        // the current start text and the new end text; otherwise the end field
                        // keeps its old value and a retry toast appears.
                        String string = atv_start_time.getText().toString();
                        String format1 = format.format(date);
                        Boolean aBoolean=HttpUtil.TimeCompare(string,format1);
                        if (aBoolean){
                            atv_end_time.setText(format.format(date));
                        }else{
                            showToast("请重新选择日期");
                        }
                    }
            }
        });
        pvTime.show();
    }


    /**
     * Target of the next picker result: 1 for the start field, 2 for the end field, with start as
     * the default.
     */
    private int flag=1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1113){
            // A null result intent leaves the previous job selection as it was.
            if (data!=null){
                education = (EducationBean.DataBean.ListBean) data.getSerializableExtra("education_work");
                // Keeps ids one below id, the same relation initData sets up for a loaded entry.
                ids=education.getId()-1;
                id=education.getId();//岗位id
                atv_worky_type.setText(education.getName());
            }
        }

    }
    public  void  Upworkexper(){
        final String token = SharePrefUtil.getString(AddWokeExcept.this, "parttoken", "");
        String aet_company=aet_company_name.getText().toString();
        String atv_start=atv_start_time.getText().toString().trim();
        String atv_end=atv_end_time.getText().toString().trim();
        String atv_worky=atv_worky_type.getText().toString().trim();
        String aet_work_name_trime=aet_work_name.getText().toString().trim();//职位名称
        String work_coontent=aet_work_coontent.getText().toString().trim();
        // The map holds the same keys and values as the posted params apart from sign, and
        // HttpUtil.getParams builds the sign from it, so any field added to the request belongs in
        // both.
        Map<String,String> paramValues=new HashMap<>();
        paramValues.put("company_name",aet_company);
        paramValues.put("startdate",atv_start);
        paramValues.put("enddate",atv_end);
        paramValues.put("job_id",id+"");
        paramValues.put("job_name",aet_work_name_trime);
        paramValues.put("content",work_coontent);
        paramValues.put("token",token);
        paramValues.put("work_experience_id",experience_id);
        // One timestamp value goes into both the sign map and the request, so the two match.
        String timestamp=ParamsUtils.getTimetamp2();
        paramValues.put("timestamp",timestamp);
        String sign=HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.SAVE_WORK_EXPERIENCE)
                .params("company_name",aet_company)
                .params("startdate",atv_start)
                .params("enddate",atv_end)
                .params("job_id",id+"")
                .params("job_name",aet_work_name_trime)
                .params("content",work_coontent)
                .params("token",token)
                .params("work_experience_id",experience_id)//experience_id保存为0时为添加
                .params("timestamp",timestamp)
                .params("sign",sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Ordersnbean info = GsonTools.changeGsonToBean(body, Ordersnbean.class);
                        // The code is compared as a string, and only "200" counts as saved and
                        // closes the screen; any other code shows the server message and is handed
                        // to Codejudge with this activity.
                        if (info.getCode().equals("200")) {
                            showToast("保存成功");
                            finish();
                        } else {
                            showToast(info.getMsg());
                            Codejudge.getInstance().codenumber(info.getCode(), AddWokeExcept.this);
                        }
                    }
                });
    }
    /**
     * The job field shows the job title, while id and ids come from the job id, so a save keeps
     * the loaded job unless a new one is picked.
     */
    private void initData(){
        aet_company_name.setText(dataBean.getCompany_name());
        atv_start_time.setText(dataBean.getStartdate());
        atv_end_time.setText(dataBean.getEnddate());
        aet_work_coontent.setText(dataBean.getContent());
        aet_work_name.setText(dataBean.getJob_name());
        atv_worky_type.setText(dataBean.getJob_title());
        id=dataBean.getJob_id();
        ids=dataBean.getJob_id()-1;
        experience_id=dataBean.getId()+"";}
}
