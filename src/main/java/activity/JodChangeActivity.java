/*
 * Runs a three-level job-category picker with a keyword search, and hands the chosen entry back to
 * the caller as the activity result. initData loads the top level or search matches into the main
 * list. Tapping a top-level row opens the right drawer, where initData2 fills the second-level
 * list and then chains a request for the third level of its first entry. The changetype field
 * decides whether a main-list tap drills down or returns a search match. Choosing a third-level
 * row or a search match sets the result and finishes.
 */
package activity;

import adapter.JodChangeAdapter;
import adapter.JodChangeAdapterone;
import adapter.JodChangeAdaptertwo;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import base.BaseActivity;

import bean.EducationBean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import config.ApiSerice;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.RecyclerViewItemClickListener;
import service.RecyclerViewItemtwoClickListener;
import service.RecyclerViewoneItemClickListener;

import utils.Codejudge;
import utils.Constant;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * 所在行业
 */
public class JodChangeActivity extends BaseActivity implements RecyclerViewItemClickListener, View.OnClickListener, RecyclerViewoneItemClickListener, RecyclerViewItemtwoClickListener {
    private AppCompatEditText et_username;
    private TextView tv_canler;
    /**
     * Top-level entries from the last non-empty level "0" reply; the main adapter shows this list
     * while changetype is "0".
     */
    private List<EducationBean.DataBean.ListBean> titleList=new ArrayList<>();
    private JodChangeAdapter adapter;
    private String token;
    /**
     * "0" means browsing and "1" means search results. A search reply sets it to "1", the clear
     * button resets it to "0", and onItemClick branches on it.
     */
    private String changetype="0";
    /**
     * Second-level entries shown in the drawer's rv_left_one. initData2 with type "1" clears and
     * refills this same list object.
     */
    private List<EducationBean.DataBean.ListBean> titleListright=new ArrayList<>();
    /**
     * Third-level entries shown in rv_right_two, filled by initData2 with any type other than "1".
     */
    private List<EducationBean.DataBean.ListBean> titleListnextright=new ArrayList<>();
    /**
     * Keyword search matches, shown in the main list in place of titleList while changetype is
     * "1".
     */
    private List<EducationBean.DataBean.ListBean> titleListfound=new ArrayList<>();
    private DrawerLayout drawerLayout;
    private ActionBar actionBar;
    private View right_sliding;
    // 菜单的开关的状态.
    public static boolean slidingMenuToggleStatus = false;
    private RecyclerView rv_right_two;
    private RecyclerView rv_left_one;
    private JodChangeAdapterone adapterone;
    private JodChangeAdaptertwo adaptertwo;
    private int tag=0;

    private RecyclerView recyclerView;
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("所在行业");
        token=SharePrefUtil.getString(this,"parttoken","");
        initVieweid();
        initData("0","",changetype);
        initDrawerLayout();
        ShowDialog();
    }

    private void initDrawerLayout() {
        this.drawerLayout = (DrawerLayout) super.findViewById(R.id.drawer_layout);
        // A transparent scrim keeps the main list undimmed while the drawer is open.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        this.right_sliding = (View) super.findViewById(R.id.right_sliding);
        this.rv_right_two=(RecyclerView)super.findViewById(R.id.rv_right_two);
        this.rv_left_one=(RecyclerView)super.findViewById(R.id.rv_left_one);
        // Keeps up to 10 recycled holders of view type 0 in the pool.
        rv_right_two.getRecycledViewPool().setMaxRecycledViews(0, 10);
        rv_right_two.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_right_two.setLayoutManager(manager);
        // Each adapter is built over a list field that later requests clear and refill in place,
        // so notifyDataSetChanged alone shows the new rows.
        adaptertwo = new JodChangeAdaptertwo(this, titleListnextright);
        rv_right_two.setAdapter(adaptertwo);
        adaptertwo.setListener(this);

        rv_left_one.getRecycledViewPool().setMaxRecycledViews(0, 10);
        rv_left_one.setHasFixedSize(true);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayoutManager.VERTICAL);
        rv_left_one.setLayoutManager(manager2);
        adapterone = new JodChangeAdapterone(this, titleListright);
        rv_left_one.setAdapter(adapterone);
        adapterone.setListener(this);
    }
    private void initVieweid() {
        recyclerView=(RecyclerView)findViewById(R.id.rv_list);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new JodChangeAdapter(this, titleList);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

        et_username=(AppCompatEditText)findViewById(R.id.et_username);
        tv_canler=(TextView)findViewById(R.id.tv_canler);
        tv_canler.setOnClickListener(this);
        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the search box holds text.
                if(s.length()>0){
                    tv_canler.setVisibility(View.VISIBLE);
                }else{
                    tv_canler.setVisibility(View.GONE);
                }
            }
        });

        
        et_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or an Enter key event; event is null
                // for plain IME actions, hence the check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    //执行搜索
                    String name=et_username.getText().toString();
                    // Searches from level "0" with the typed keyword; type "1" routes the reply
                    // into titleListfound and search mode.
                    initData("0",name,"1");
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * level is the parent id ("0" for the top), exit is the keyword and type picks where the reply
     * goes. The signature covers the same four values that are posted, and sign itself is sent
     * alongside them.
     */
    private void initData(String level, String exit, final String type) {
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("level",level);
        paramValues.put("token",token);
        paramValues.put("keyword",exit);
        String timestamp=ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);//时间戳
        String sign= HttpUtil.getParams(paramValues);//请先在本地完成数字签名

        PostRequest postRequest= OkGo.<String>post(ApiSerice.FULL_JOB_LIST)//
                .params("level", level)
                .params("keyword", exit)
                .params("token", token)
                .params("timestamp", timestamp)//时间戳
                .params("sign",sign);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Closes the loading dialog before parsing, so it also closes if the reply is not
                // "200".
                finishDialog();
                String body=response.body();
                EducationBean jobType= GsonTools.changeGsonToBean(body,EducationBean.class);
                // Any code other than "200" shows the server message and passes the code to
                // Codejudge.
                if(jobType.getCode().equals("200")){
                    List<EducationBean.DataBean.ListBean> list=jobType.getData().getList();
                    // Browse reply: titleList is replaced only when the reply has rows. An empty
                    // reply keeps the previous list on screen.
                    if("0".equals(type.trim())){
                        if(list.size()>0){
                            if( titleList.size()>0){
                                titleList.clear();
                            }
                            titleList.addAll(list);

                            adapter.setSrc(titleList,1);
                            adapter.notifyDataSetChanged();
                        }
                    }else if("1".equals(type.trim())){
                        // Search mode starts even when the reply is empty; the main list then
                        // shows an empty titleListfound.
                        changetype="1";
                        if( titleListfound.size()>0){
                            titleListfound.clear();
                        }
                        titleListfound.addAll(list);
                        adapter.setSrc(titleListfound,0);
                        adapter.notifyDataSetChanged();
                    }else{
                        adapter.setSrc(titleList,1);
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    showToast(jobType.getMsg());
                    Codejudge.getInstance().codenumber(jobType.getCode(),JodChangeActivity.this);
                }
            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                finishDialog();
            }
        });
    }


    @Override
    public int setContentView() {
        return R.layout.jobchange;
    }

    private void toggleRightSliding() {
        // Opens or closes the right-hand drawer (Gravity.END).
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
    /**
     * 该部分代码的作用是启用菜单的icon图标
     *
     * @param featureId
     * @param menu
     * @return
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Calls MenuBuilder's setOptionalIconsVisible through reflection so overflow items show
        // their icons. Any failure is ignored and the menu opens as usual.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_canler:
                // Shows titleList at once, before the reload below finishes.
                adapter.setSrc(titleList,1);
                adapter.notifyDataSetChanged();

                tv_canler.setVisibility(View.GONE);
                et_username.setHint("请输入职位名称");
                // Clearing the text also fires afterTextChanged, which hides the clear button.
                et_username.setText("");

                changetype="0";
                // Returns to browse mode and reloads the top level, which replaces titleList only
                // when rows come back.
                initData("0","","0");

                break;
        }
    }

    /**
     * Sends the same signed request as initData but opens no dialog. Type "1" fills the second
     * level and then chains the third; any other type fills the third level.
     */
    private void initData2(String level, String exit, final String type) {
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("level",level);
        paramValues.put("token",token);
        paramValues.put("keyword", exit);
        String timestamp=ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);//时间戳
        String sign=HttpUtil.getParams(paramValues);//请先在本地完成数字签名

        PostRequest postRequest= OkGo.<String>post(ApiSerice.FULL_JOB_LIST)//
                .params("level", level)
                .params("keyword", exit)
                .params("token", token)
                .params("timestamp", timestamp)//时间戳
                .params("sign",sign);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body=response.body();
                EducationBean jobType= GsonTools.changeGsonToBean(body,EducationBean.class);
                if(jobType.getCode().equals("200")){
                    List<EducationBean.DataBean.ListBean> list=jobType.getData().getList();
                    if(type.equals("1")){
                        if( titleListright.size()>0){
                            titleListright.clear();
                        }
                        titleListright.addAll(list);
                        adapterone.setSrc(titleListright);
                        adapterone.notifyDataSetChanged();

                        // Loads the third level for the first second-level entry. For example, if
                        // tapping top-level id 5 returns ids 12 and 13, a request follows with
                        // level "12" and type "2".
                        if(titleListright.size()>0){
                            EducationBean.DataBean.ListBean bean=titleListright.get(0);
                            int id=bean.getId();
                            initData2(""+id,"","2");
                        }
                    }else{
                        if(titleListnextright.size()>0){
                            titleListnextright.clear();
                        }
                        titleListnextright.addAll(list);
                        adaptertwo.setSrc(titleListnextright);
                        adaptertwo.notifyDataSetChanged();
                    }
                }else{
                    showToast(jobType.getMsg());
                    Codejudge.getInstance().codenumber(jobType.getCode(),JodChangeActivity.this);
                }
            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    @Override
    public void onItemClick(View view, int postion) {
        if(changetype.equals("0")){
            // Marks the tapped row, opens the drawer and requests that entry's children, using its
            // id as the level.
            adapter.setThisPosition(postion);
            adapter.notifyDataSetChanged();
            EducationBean.DataBean.ListBean bean=titleList.get(postion);
            int id=bean.getId();
            toggleRightSliding();
            initData2(""+id,"","1");
            // Marks the first second-level row, which matches the automatic third-level load for
            // that row.
            adapterone.setThisPosition(0);
            adapterone.notifyDataSetChanged();
        }else if(changetype.equals("1")){
            // In search mode the tapped match is returned directly, skipping the drawer.
            EducationBean.DataBean.ListBean bean=titleListfound.get(postion);
            Intent intent=new Intent();
            intent.putExtra("work_type",bean);
            // The result code is Constant.WOKEMTYPENEW, and the chosen bean travels in the
            // "work_type" extra.
            setResult(Constant.WOKEMTYPENEW,intent);
            finish();
        }
    }

    @Override
    public void onItemtopClick(View view, int postion) {
        tag=postion;
        adapterone.setThisPosition(tag);
        adapterone.notifyDataSetChanged();

        EducationBean.DataBean.ListBean bean=titleListright.get(postion);
        int id=bean.getId();
        initData2(""+id,"","2");
    }

    @Override
    public void onItemtwoClick(View view, int postion) {
        EducationBean.DataBean.ListBean bean=titleListnextright.get(postion);
        Intent intent=new Intent();
        intent.putExtra("work_type",bean);
        setResult(Constant.WOKEMTYPENEW,intent);
        finish();
    }
}
