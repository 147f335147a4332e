/*
 * Shows a recruitment hall screen: a paged, pull-to-refresh list of resumes for one city, filtered
 * through a drop-down menu with area, salary and sex tabs plus a "smart match" tab. The filter
 * state lives in fields (cityid, areaid, edit_price, sexstring, auto, currentPage), and every
 * filter action rewrites some of them and calls getWokelist, which posts them all, with a token
 * and timestamp, and fills the shared datawork list behind the adapter. Updata loads the chosen
 * city's areas into the area tab. Choosing another city runs through CityChange and
 * onActivityResult, which also keeps a short history of recently picked cities in listarray.
 */
package activity;

import adapter.ApplicotionAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseActivity;

import bean.City_son;
import bean.JobType;
import bean.LingCity;
import bean.Pricebean;
import bean.applicationHallbean;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.ApiSerice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import service.RecyclerViewItemClickListener;

import uploadactivity.DropDownMenu;
import uploadactivity.dropdownmenu.GirdDropDownAdapter;
import uploadactivity.dropdownmenu.ListDropDownAdapter;
import uploadactivity.dropdownmenu.Priceadapter;

import utils.Codejudge;
import utils.Constant;
import utils.GsonTools;
import utils.HandlerUtil;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;
import utils.UtilsDialog;

/**
 * 招聘大厅：浏览简历列表，可按区域、薪资、性别筛选：
 */
public class ApplicationHallActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,RecyclerViewItemClickListener {

    private RecyclerView recyclerView;
    private AppCompatEditText et_username;
    private AppCompatButton act_recrut_accout;
    private AppCompatTextView act_cityname;
    private LinearLayout ll_dingwei;
    private AppCompatImageView aiv_city_change;
    /**
     * Set from the last page's size in getWokelist; while false, load-more requests nothing and
     * returns false so the layout stops loading.
     */
    boolean isHasMore = true;
    private Button bt_bt_ok_confirm, bt_confirm, bt_itemconfirm_quding;
    DropDownMenu mDropDownMenu;
    private ApplicotionAdapter applictionadapter;
    /**
     * Titles for the three drop-down tabs, in the same order as the popup views added in
     * initViews: area list, price list, sex list.
     */
    private String headers[] = {"区域", "薪资", "性别"};
    private List<View> popupViews = new ArrayList<>();
    private List<JobType.DataBean.ListBean> constellatiom = new ArrayList<>();
    /**
     * The current resume page; getWokelist overwrites it with its page argument and rolls it back
     * when a later page fails to load.
     */
    private int constellationPosition = 0;
    private List<String> list = new ArrayList<>();
    /**
     * Area choices for the current city, shared with cityAdapter; Updata refills it with "不限" (id
     * 0) first, then the city's areas.
     */
    private List<City_son.DataBean.CityBean> cityson_last = new ArrayList<>();
    /**
     * Resumes shown in the list; page 1 replaces its contents and later pages append to it.
     */
    private List<applicationHallbean.DataBeanX.ListBean.DataBean> datawork = new ArrayList<>();
    /**
     * Salary options taken from HttpUtil.getmoenyData and shown in the price tab; a confirmed
     * choice sends the option's id as price.
     */
    private List<Pricebean> eduit;
    private GirdDropDownAdapter cityAdapter;
    private Priceadapter padapter;//薪资加载器
    private ListDropDownAdapter sexAdapter;
    private String cityname;
    private String cityid = "";
    private BGARefreshLayout bgaRefreshLayout;//加载器
    private int currentPage = 1;
    private String areaid = "";
    private String edit_price = "";
    /**
     * Recently picked cities passed to CityChange; seeded with the starting city and kept to at
     * most 8 entries by onActivityResult.
     */
    private List<City_son.DataBean.CityBean> listarray = new ArrayList<>();
    /**
     * auto is sent to the server as is: "1" after a smart-match tap and on first load, "0" after
     * any filter, search or salary pick. sexstring stays "0" until a sex is chosen.
     */
    private String auto = "1", sexstring = "0";
    private String[] sexs = {"男", "女"};
    /**
     * True while the last successful load was a smart-match request; refresh and load-more then
     * send an empty area and price.
     */
    public boolean zhinengflag=false;
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("招聘大厅");
        setRightText("我的招聘");
        // The salary options must exist before initViews builds the price adapter on them.
        eduit = HttpUtil.getmoenyData();
        Intent intent = getIntent();
        if (intent != null) {
            cityname = intent.getStringExtra("cityname");
            cityid = intent.getStringExtra("cityid");
        }
        // The starting city becomes the first entry in the recent-city history that is handed to
        // CityChange.
        City_son.DataBean.CityBean cdc = new City_son.DataBean.CityBean();
        int i = Integer.parseInt(cityid);
        cdc.setId(i);
        cdc.setName(cityname);
        listarray.add(cdc);
        // Level "2" is sent to the city endpoint to fetch this city's areas for the area tab.
        Updata(cityid, "2");
        ll_dingwei = (LinearLayout) findViewById(R.id.ll_dingwei);
        ll_dingwei.setOnClickListener(this);
        act_cityname = (AppCompatTextView) findViewById(R.id.act_cityname);
        act_cityname.setText(cityname);
        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        et_username = (AppCompatEditText) findViewById(R.id.et_username);
        et_username.setTextColor(getResources().getColor(R.color.tourming));
        act_recrut_accout = (AppCompatButton) findViewById(R.id.act_recrut_accout);
        act_recrut_accout.setText("发布职位");
        act_recrut_accout.setOnClickListener(this);
        // The first load is a smart-match request for page 1 with no area or price.
        auto = "1";
        //加载数据
        getWokelist(cityid, areaid, "", auto, edit_price, currentPage);
        initViews();
    }

    @Override
    protected void doRightButtonEvent() {
        super.doRightButtonEvent();
        startActivity(new Intent(this, MyPartTimeWorkActivity.class).
                     putExtra("managementtype", "labor"));
    }

    private void initViews() {
    //头部：
        final TextView textView = (TextView) getLayoutInflater().inflate(R.layout.tab_text, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        textView.setLayoutParams(params);
        textView.setTextColor(getResources().getColor(R.color.red_0));
        textView.setText("智能匹配");
        //城市
        final View conslistView = getLayoutInflater().inflate(R.layout.custorlist_layout, null);
        final ListView cityView = ButterKnife.findById(conslistView, R.id.ll_citycahnge);
        Button bt_ok = ButterKnife.findById(conslistView, R.id.bt_ok);
        Button change_city = ButterKnife.findById(conslistView, R.id.change_city);
        cityAdapter = new GirdDropDownAdapter(this, cityson_last);
        cityView.setDividerHeight(0);
        cityView.setAdapter(cityAdapter);
        //薪资
        final View changepage = getLayoutInflater().inflate(R.layout.listview_price_layout_recruit, null);
        ListView ll_listview_price = ButterKnife.findById(changepage, R.id.ll_listview_price);
        bt_bt_ok_confirm = ButterKnife.findById(changepage, R.id.bt_ok);
        padapter = new Priceadapter(this, eduit);
        ll_listview_price.setDividerHeight(0);
        ll_listview_price.setAdapter(padapter);
        bt_bt_ok_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
                // Only the first checked option is used; its id becomes the price and the list
                // reloads from page 1 with auto "0", keeping the current area.
                List<Pricebean> listone = padapter.getListone();
                if (listone != null && listone.size()>0) {
                    edit_price = "" + listone.get(0).getId();
                    auto = "0";
                    getWokelist(cityid, ""+areaid, "", auto, edit_price, 1);
                }
            }
        });

        // Tapping the search box closes any open drop-down so the menu and keyboard don't overlap.
        et_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
            }
        });
        //性别
        final ListView sexView = new ListView(this);
        sexView.setDividerHeight(0);
        // Positions 0 and 1 map to 男 and 女; the click handler below turns them into sex values "1"
        // and "2".
        sexAdapter = new ListDropDownAdapter(this, Arrays.asList(sexs));
        sexView.setAdapter(sexAdapter);
        //添加到DropDownMenu的视图集合中
        popupViews.add(conslistView);
        popupViews.add(changepage);
        popupViews.add(sexView);

//只做单选：
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setCheckItem(position);
            }
        });
        //只做单选：
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<City_son.DataBean.CityBean> listone = cityAdapter.getListone();
                if (listone == null) {
                    mDropDownMenu.closeMenu();
                } else {
                    mDropDownMenu.setTabText(listone.get(0).getName());
                    mDropDownMenu.closeMenu();
                    if (listone != null&&listone.size()>0) {
                        areaid = "" + listone.get(0).getId();
                        auto = "0";
                        getWokelist(cityid, ""+areaid, "", auto, edit_price, 1);
                    }
                }
            }
        });
        // Opens the city picker with citytype "3"; its result comes back to onActivityResult under
        // the CITYTAG result code.
        change_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplicationHallActivity.this, CityChange.class);
                intent.putExtra("citytype", "3");
                intent.putExtra("listarray", (Serializable) listarray);
                startActivityForResult(intent, Constant.CITYTAG);
            }
        });
        //只做单选：
        sexView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sexAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(sexs[position]);
                mDropDownMenu.closeMenu();
                textView.setTextColor(getResources().getColor(R.color.drop_down_unselected));
                // Example: choosing 女 (position 1) sends sex "2". Picking a sex also greys out the
                // smart-match tab and reloads page 1 with auto "0".
                sexstring = "" + (position + 1);
                auto="0";
                getWokelist(cityid, ""+areaid, "", auto, edit_price, 1);

            }
        });
        //只做单选：
        ll_listview_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                padapter.setCheckItem(position);
            }
        });
        //中间的展示：
        final View constellationViews = getLayoutInflater().inflate(R.layout.activity_quanzhidetailedactivity, null);
        constellationViews.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //适配器
        bgaRefreshLayout = (BGARefreshLayout) constellationViews.findViewById(R.id.bgaRefreshLayout);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = ButterKnife.findById(constellationViews, R.id.recyclerView);
        bt_itemconfirm_quding = ButterKnife.findById(constellationViews, R.id.bt_itemconfirm_quding);
        recyclerView = (RecyclerView) constellationViews.findViewById(R.id.recyclerView);
        // Keeps up to 10 spare item views of view type 0 in the recycled pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);//不用布局随动态数据变化而变化
        final LinearLayoutManager manager = new LinearLayoutManager(ApplicationHallActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter and datawork share one list, so getWokelist's clear and addAll feed the
        // adapter directly.
        applictionadapter = new ApplicotionAdapter(ApplicationHallActivity.this,datawork);
        recyclerView.setAdapter(applictionadapter);
        applictionadapter.setListener(this);
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, constellationViews);
        // Inserted at index 0 so the smart-match tab sits before the area, salary and sex tabs.
        mDropDownMenu.addTab(textView, 0);
        //智能匹配
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Smart match resends the current area and price but with auto "1", always from
                // page 1; the flag marks later refreshes as smart-match ones.
                zhinengflag=true;
                auto="1";
                getWokelist(cityid, areaid, "", auto, edit_price, 1);
                textView.setTextColor(getResources().getColor(R.color.red_0));
                mDropDownMenu.closeMenu();
            }
        });
        // Opening any drop-down tab greys out the smart-match tab.
        mDropDownMenu.setOnItemMenuClickListener(new DropDownMenu.OnItemMenuClickListener() {
            @Override
            public void OnItemMenuClick(TextView tabView, int position) {
                textView.setTextColor(getResources().getColor(R.color.drop_down_unselected));
            }
        });

        //确定--
        bt_itemconfirm_quding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Runs a keyword search from page 1 on the IME send action or an Enter key event; the
        // handler returns true only in those cases, so other editor actions are left to the
        // default handling.
        et_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag=false;
                if (actionId == EditorInfo.IME_ACTION_SEND ||(event != null&&event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    flag=true;
                    String et_username_trim = et_username.getText().toString().trim();
                                    auto="0";
                   getWokelist(cityid, ""+areaid, et_username_trim, auto, edit_price, 1);
                }
                return flag;
            }
        });
    }


    @Override
    public void onBackPressed() {
        //退出activity前关闭菜单
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_appliction_hull;
    }

    @Override
    public void onClick(View v) {
        // act_recrut_accout posts a position and ll_dingwei opens the city picker; other views are
        // ignored.
        switch (v.getId()) {
            case R.id.act_recrut_accout://发布
                // An empty or "0" verifey_type stored in preferences shows the user-info dialog
                // instead of opening the posting screen.
                String verifey_type = SharePrefUtil.getString(getApplicationContext(), "verifey_type", "").trim();
                if ("0".equals(verifey_type) || TextUtils.isEmpty(verifey_type)) {
                    UtilsDialog.ShowDialogUserinfo(ApplicationHallActivity.this, "recruit");
                } else {
                    startActivity(new Intent(ApplicationHallActivity.this, PostreleaseActivity.class).putExtra("fabutype", "1"));
                }
                break;
            case R.id.ll_dingwei:
                Intent intent = new Intent(ApplicationHallActivity.this, CityChange.class);
                // Opens the picker with citytype "1"; its result is handled under the CITYCHANGE
                // result code.
                intent.putExtra("citytype", "1");
                intent.putExtra("listarray", (Serializable) listarray);
                startActivityForResult(intent, Constant.CITYCHANGE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches are chosen by resultCode, not requestCode. This one only reloads the area list
        // and the city label; the resume list is not refetched here.
        if (resultCode == Constant.CITYCHANGE && data != null) {
            String cityname = data.getStringExtra("cityname");
            cityid = data.getStringExtra("cityid");
            Updata(cityid, "2");
            act_cityname.setText(cityname);
        }
        if (resultCode == Constant.CITYTAG && data != null) {
            //list去重复元素
            String cityname = data.getStringExtra("cityname");
            cityid = data.getStringExtra("cityid");
            act_cityname.setText(cityname);
            // The new city's resumes are fetched with no area and no price, and both are cleared
            // for later requests (the old city's area and price must not come back).
            areaid = edit_price = "";
            // auto keeps its current value, so a smart-match session stays in smart-match mode for
            // the new city.
            getWokelist(cityid, "", "", auto, "", 1);
            int city_int = Integer.parseInt(cityid);
            // Removes an earlier entry for the same city so it moves to the end. Example: with [A,
            // B, C] and C picked again, C is removed and then re-added, giving [A, B, C].
            if (listarray.size() > 0 && listarray.size() < 9) {
                for (int i = 0; i < listarray.size(); i++) {
                    int id = listarray.get(i).getId();
                    if (id == city_int) {
                        listarray.remove(i);
                    }
                }
            }
            //去重后如果长度为8则去掉最早的一个，再把新城市添加到末尾
            if (listarray.size() == 8) {
                listarray.remove(0);
            }
            City_son.DataBean.CityBean cdc = new City_son.DataBean.CityBean();
            cdc.setId(city_int);
            cdc.setName(cityname);
            listarray.add(cdc);
            // Reloads the area tab for the new city; the old area list stays until a non-empty
            // response arrives.
            Updata(cityid, "2");
        }
    }
    /**
     * 刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-to-refresh always restarts at page 1 and resends the last filters, or none in
        // smart-match mode.
        currentPage = 1;
        if(zhinengflag){
            getWokelist(cityid, "", "", auto, "", currentPage);
        }else{
            getWokelist(cityid, ""+areaid, "", auto, edit_price, currentPage);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // currentPage is incremented before the request; if it fails, getWokelist's error handler
        // steps it back.
        if (isHasMore) {
            currentPage++;
            if(zhinengflag){
                getWokelist(cityid, "", "", auto, "", currentPage);
            }else{
                getWokelist(cityid, ""+areaid, "", auto, edit_price, currentPage);
            }
        }
        return isHasMore;
    }
    /**
     * 加载完成 结束刷新
     */
    public void notifyLoaded() {
        // Ends both the refresh and load-more states 500 ms later through HandlerUtil, whichever
        // one was active.
        HandlerUtil.getInstance(this).postDelayed(new Runnable() {
            @Override
            public void run() {
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
            }
        }, 500);
    }
    @Override
    public void onItemClick(View view, int postion) {
     //条目跳转下个界面
        try {
            // The resume's id is passed as "education" with educationtype "1"; an out-of-range
            // position is caught and only printed.
            applicationHallbean.DataBeanX.ListBean.DataBean dataBean = datawork.get(postion);
            Intent intent = new Intent(ApplicationHallActivity.this, ResumerdetailActivity.class);
            intent.putExtra("education", dataBean.getId() + "");
            intent.putExtra("educationtype", "1");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts the full filter set for one page. The keyword is read from the search box at call
     * time, and the same timestamp is used both in the map signed by HttpUtil.getParams and in the
     * request, so the sign matches the sent values. Requests are tagged with this activity and
     * time out on connect after 10 s.
     */
    public void getWokelist(String cityid, String area_id, String key_work, String auto, String price, int page) {
        currentPage = page;
        String s = et_username.getText().toString().trim();
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("city_id", "" + cityid);
        paramValues.put("area_id", "" + area_id);
        paramValues.put("auto", "" + auto);
        paramValues.put("page", "" + currentPage);
        paramValues.put("keyword", "" + s);
        paramValues.put("price", "" + price);
        paramValues.put("sex", sexstring);
        paramValues.put("token",token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String params = HttpUtil.getParams(paramValues);
        OkHttpUtils.post().url(ApiSerice.RECRUIT_RESUME_RESUME_LIST).addParams("city_id", cityid).addParams("area_id", "" + area_id)
                .addParams("keyword", "" + s).addParams("auto", "" + auto).addParams("price", "" + price).addParams("sex", sexstring).addParams("page", "" + currentPage).
                addParams("token", token).addParams("timestamp", paramValues.get("timestamp")).addParams("sign", params).tag(this).build().
                connTimeOut(10000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
             // A failed later page steps currentPage back, if no newer request has changed it.
             // Example: page 3 fails, currentPage becomes 2, and the next load-more asks for page
             // 3 again.
             if (page > 1 && currentPage == page) {
                 currentPage = page - 1;
             }
             notifyLoaded();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    notifyLoaded();
                    String body = response.toString();
                    applicationHallbean jobType = GsonTools.changeGsonToBean(body, applicationHallbean.class);
                    // auto here is the argument of this call, so the flag follows the mode of the
                    // request that answered, not the field's current value.
                    if(auto.equals("1")){
                     zhinengflag=true;
                    }else{
                    zhinengflag=false;
                    }
                    if (jobType.getCode().equals("200")) {
                        List<applicationHallbean.DataBeanX.ListBean.DataBean> data = jobType.getData().getList().getData();
                        if (data != null) {
                            // Page 1 replaces the old list; later pages append to it.
                            if (data.size() >= 0&&currentPage==1) {
                                datawork.clear();
                            }
                            datawork.addAll(data);
                            applictionadapter.setStrs(datawork);
                            // A page with exactly 5 items counts as full and allows further
                            // loading; any other size ends load-more.
                            isHasMore = (data.size() == 5) ? true : false;
                        }
                    } else {
                        // Any code other than "200" shows the server message and hands the code to
                        // Codejudge.
                        showToast(jobType.getMsg());
                        Codejudge.getInstance().codenumber(jobType.getCode(), ApplicationHallActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
/*
* 城市刷新*/
    private void Updata(String city_id, String personid) {
        // Fetches the areas of a city with the same token, timestamp and sign scheme used by
        // getWokelist.
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("city_id", city_id);
        paramValues.put("level", personid);
        paramValues.put("token",token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String params = HttpUtil.getParams(paramValues);
        OkHttpUtils.post().url(ApiSerice.COMMON_CITY).addParams("city_id", city_id).addParams("level", personid)
                .addParams("token", token).addParams("timestamp", paramValues.get("timestamp")).addParams("sign", params).tag(this).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("1");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The "不限" entry with id 0 always comes first, so choosing it sends area_id
                    // "0".
                    List<City_son.DataBean.CityBean> cityson_Change = new ArrayList<>();
                    City_son.DataBean.CityBean cityone = new City_son.DataBean.CityBean();
                    cityone.setId(0);
                    cityone.setName("不限");
                    cityson_Change.add(cityone);
                    String string = response.toString();
                    LingCity jobType = GsonTools.changeGsonToBean(string, LingCity.class);
                    if (jobType.getCode().equals("200")) {
                        City_son city_son = GsonTools.changeGsonToBean(string, City_son.class);
                        List<City_son.DataBean.CityBean> cityson_level = city_son.getData().getCity();
                        // An empty area list leaves the previous areas in place instead of showing
                        // only "不限".
                        if (cityson_level.size() > 0) {
                            if (cityson_last.size() > 0) {
                                cityson_last.clear();
                            }
                            cityson_last.addAll(cityson_Change);
                            cityson_last.addAll(cityson_level);
                            cityAdapter.setNewData(cityson_last);
                        }
                    } else {
                        showToast(jobType.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this activity in both HTTP libraries, so no
        // callback touches its views after destruction.
        OkGo.getInstance().cancelTag(this);
        OkHttpUtils.getInstance().cancelTag(this);
    }

}
