/*
 * Shows the resume the server returns for the stored token. On start it posts the token with a
 * timestamp and sign to the resume-detail endpoint and, on code "200", writes job name, sex, age,
 * education, pay, phone and address into text views. Work-experience entries go into a list shared
 * with PreviewAdapter, which the vertical RecyclerView renders. The "education" intent extra
 * decides whether ll_twobutton stays visible.
 */
package activity;

import adapter.PreviewAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseActivity;

import bean.PreviewBean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.RecyclerViewItemClickListener;

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class PreviewActivity extends BaseActivity implements RecyclerViewItemClickListener {
    private CircleImageView iv_resume_pic;
    private AppCompatTextView job_name;
    private AppCompatTextView atv_sex_age_education;
    private AppCompatTextView atv_position1;
    private AppCompatTextView atv_moeny_mouth;
    private AppCompatTextView atv_ophone;
    private AppCompatTextView atv_address;
    private String token;
    private RecyclerView rv_work_miaoshi;

    /**
     * Owned by this activity and passed to PreviewAdapter at construction; showData appends to it
     * and then notifies the adapter.
     */
    private List<PreviewBean.DataBean.ResumeBean.WorkExperienceBean> work_experience = new ArrayList<PreviewBean.DataBean.ResumeBean.WorkExperienceBean>();
    private RecyclerView recyclerView;
    private PreviewAdapter adapter;


    private LinearLayout ll_twobutton;
    /**
     * Raw "education" extra; showData only compares it with "1".
     */
    private String educationids;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        token = SharePrefUtil.getString(this, "parttoken", "");

        Intent intent=getIntent();



        setTitle("简历详情");
        setBack();

        if(intent!=null){
            educationids=intent.getStringExtra("education");
        }

        // Views are looked up before the request is sent, so showData in the callback finds them
        // ready.
        initViewId();
        initData();

    }


    private void initData() {
        Map<String, String> stringStringMap = new HashMap<String, String>();
        stringStringMap.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        stringStringMap.put("timestamp", timestamp);
        // The same timestamp string goes into the sign map and into the posted fields, so the two
        // match.
        String sign = HttpUtil.getParams(stringStringMap);

        OkGo.<String>post(ApiSerice.RESUME_DETAIL)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            PreviewBean previewbean = GsonTools.changeGsonToBean(body, PreviewBean.class);
                            // Any other code shows the server's msg and passes the code to
                            // Codejudge with this activity; a parse failure is only logged.
                            if (previewbean.getCode().equals("200")) {
                                showData(previewbean);
                            } else {
                                showToast(previewbean.getMsg());
                                Codejudge codejudge=Codejudge.getInstance();
                                codejudge.codenumber(previewbean.getCode(),PreviewActivity.this);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void initViewId() {
        iv_resume_pic = (CircleImageView) findViewById(R.id.circleImageView);
        job_name = (AppCompatTextView) findViewById(R.id.job_name);
        atv_sex_age_education = (AppCompatTextView) findViewById(R.id.atv_sex_age_education);
        atv_position1 = (AppCompatTextView) findViewById(R.id.atv_position1);
        atv_moeny_mouth = (AppCompatTextView) findViewById(R.id.atv_moeny_mouth);
        atv_ophone = (AppCompatTextView) findViewById(R.id.atv_ophone);
        atv_address = (AppCompatTextView) findViewById(R.id.atv_address);

        //快捷初始化view
        recyclerView = (RecyclerView) findViewById(R.id.rv_work_recycleer);
        // Keeps up to 10 recycled item views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new PreviewAdapter(this, work_experience);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);


        ll_twobutton=(LinearLayout)findViewById(R.id.ll_twobutton);


    }

    private void showData(PreviewBean previewbean) {
        job_name.setText(previewbean.getData().getResume().getJob_name());
        int sex = previewbean.getData().getResume().getSex();
        int age = previewbean.getData().getResume().getAge();
        int education = previewbean.getData().getResume().getEducation();
        String atvsexage;
        // Only sex 1 shows 男; every other value, 0 included, shows 女.
        if (sex == 1) {
            atvsexage = "男";
        } else {
            atvsexage = "女";
        }

        // Joined with tabs: sex 1, age 25 and education 3 give 男, two tabs, 25, one tab, then
        // whatever HttpUtil.geteducation returns for "3".
        atv_sex_age_education.setText(atvsexage + "\t\t" + age + "\t" + HttpUtil.geteducation("" + education));
        // The pay value is turned into a string and mapped to display text by
        // HttpUtil.getpaymoeny.
        atv_moeny_mouth.setText(HttpUtil.getpaymoeny("" + previewbean.getData().getResume().getPay_money()));
        atv_ophone.setText(previewbean.getData().getResume().getPhone());
        atv_address.setText(previewbean.getData().getResume().getAddress());

        //职位名称等
        List<PreviewBean.DataBean.ResumeBean.WorkExperienceBean> work_exper = previewbean.getData().getResume().getWork_experience();
        atv_position1.setText(previewbean.getData().getResume().getJob_name());
        // An empty list leaves the adapter untouched; otherwise the entries are appended to the
        // shared list, handed again through setSrc with 1, and the whole list is redrawn.
        if (work_exper.size() > 0) {
            this.work_experience.addAll(work_exper);
            adapter.setSrc(this.work_experience,1);
            adapter.notifyDataSetChanged();
        }

        // The two-button row is hidden only when the extra is exactly "1"; any other value leaves
        // it visible.
        if(educationids.equals("1")){
            ll_twobutton.setVisibility(View.GONE);
        }
    }


    @Override
    public int setContentView() {
        return R.layout.activity_preview;
    }


    @Override
    public void onItemClick(View view, int postion) {
    }


}
