/*
 * Shows the user's growth stats: experience, a progress bar, order counts and a star rating.
 * onCreate reads growuptype from the intent, which picks one of two growth endpoints in updata and
 * changes one label when it is "2". The signed request is tagged with the activity so onDestroy
 * can cancel it, and a "200" reply goes to initData, which fills the views. The avatar comes from
 * the "headimg" preference, not from the intent.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import bean.Growupbean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class GrowupActivity extends Activity {
    private AppCompatImageView iv_back;
    private AppCompatRatingBar rb_evaluate;
    private AppCompatTextView tv_experience_number;
    private TextView tv_next_number;
    private TextView baoming;
    private TextView chengjiao;
    private AppCompatTextView atv_number_chexiao;
    private AppCompatTextView act_wangcheng;
    private ProgressBar progress_bar;
    private CircleImageView iv_avatar;
    private Intent intent;
    /**
     * "1" loads RECRUIT_GROW_UP and "2" loads EMPLOY_GROW_UP; updata calls equals on it, so the
     * extra must be present.
     */
    private String growuptype;
    private String imagepath;
    private AppCompatTextView atv_one;
    private AppCompatTextView atv_two;
    private AppCompatTextView atv_three;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_growth);

        //判断是雇主成长值还是零工成长值

        intent = getIntent();
        // Extras are read before initViewId, since that method checks growuptype and starts the
        // request.
        if (intent != null) {
            growuptype = intent.getStringExtra("growuptype");
            imagepath = intent.getStringExtra("imagepath");
        }

        iv_back = (AppCompatImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initViewId();


    }

    private void initViewId() {
        tv_experience_number = (AppCompatTextView) findViewById(R.id.tv_experience_number);
        tv_next_number = (TextView) findViewById(R.id.tv_next_number);//剩余经验值
        baoming = (TextView) findViewById(R.id.baoming);
        chengjiao = (TextView) findViewById(R.id.chengjiao);
        atv_number_chexiao = (AppCompatTextView) findViewById(R.id.atv_number_chexiao);
        act_wangcheng = (AppCompatTextView) findViewById(R.id.act_wangcheng);
        rb_evaluate = (AppCompatRatingBar) findViewById(R.id.rb_evaluate);//评论
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);//进度
        iv_avatar = (CircleImageView) findViewById(R.id.iv_avatar);   //头像

        atv_one = (AppCompatTextView) findViewById(R.id.atv_one);
        atv_two = (AppCompatTextView) findViewById(R.id.atv_two);
        atv_three = (AppCompatTextView) findViewById(R.id.atv_three);

        // The null check guards only this label change; updata still needs a non-null value.
        if (growuptype != null && growuptype.equals("2")) {
            //零工端
            atv_one.setText("发布次数");

        }
        updata();
    }

    private void updata() {
        // Falls back to an empty token when none is stored; the same token is both signed and
        // sent.
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        paramValues.put("token", token);
        // The sign covers the timestamp and token in this map, so the request reads the timestamp
        // back from it instead of generating a new one.
        String sign = HttpUtil.getParams(paramValues);
        String path = "";
        if (growuptype.equals("1")) {
            path = ApiSerice.RECRUIT_GROW_UP;
        } else if (growuptype.equals("2")) {
            path = ApiSerice.EMPLOY_GROW_UP;
        }
        OkGo.<String>post(path)
                .tag(this)
                .params("timestamp", paramValues.get("timestamp"))
                .params("token", token)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Growupbean info = GsonTools.changeGsonToBean(body, Growupbean.class);
                        // Any code other than "200" shows the raw code in a toast and passes it
                        // with this activity to Codejudge.
                        if (info.getCode().equals("200")) {
                            initData(info.getData());
                        } else {
                            Toast.makeText(GrowupActivity.this, info.getCode(), Toast.LENGTH_LONG).show();
                            Codejudge.getInstance().codenumber(info.getCode(), GrowupActivity.this);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // An answer that came after the screen closed would load the avatar into it and crash.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    //更新数据

    private void initData(Growupbean.DataBean data) {

        // Uses the stored avatar path, falling back to the man_touxiang image if loading fails.
        String string = SharePrefUtil.getString(this, "headimg", "");
        //设置头像
        Glide.with(this).load(string).error(R.mipmap.man_touxiang).into(iv_avatar);
        tv_experience_number.setText(String.valueOf(data.getGrowup().getExperience()));
        //设置当前经验值
        int experience = data.getGrowup().getExperience();
        // Experience goes into the secondary progress only. The maximum comes from the layout and
        // stands for the next level; tv_next_number shows what is left to it.
        progress_bar.setSecondaryProgress(experience);

        baoming.setText(data.getGrowup().getCreate_count() + "");//报名订单次数
        atv_number_chexiao.setText(data.getGrowup().getDeny_count() + "");
        act_wangcheng.setText(data.getGrowup().getWeiyue_count() + "");
        tv_experience_number.setText(data.getGrowup().getExperience() + "");
        // Remaining experience is the bar maximum minus current experience, e.g. 100 - 30 shows
        // 70; experience above the maximum shows a negative number.
        tv_next_number.setText(progress_bar.getMax() - experience + "");//剩余经验值

        // The rating bar shows the star value as given, so fractional stars depend on the bar's
        // step size.
        float star = data.getGrowup().getStar();
        rb_evaluate.setRating(star);

    }
}
