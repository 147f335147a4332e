/*
 * Shows a city's job listings from the server and lets the user narrow them by area, salary,
 * gender and keyword, or switch back to a "smart match" mode. Every filter change calls
 * getWokelist, which reads shared fields (auto, areaid, edit_price, sexstring, cityid,
 * currentPage) and the keyword box, signs the parameters and posts them. The response fills
 * datawork, which the RecyclerView adapter shares. Pull-to-refresh and load-more call the same
 * method with page numbers. Updata fetches the city's areas into the area popup, and CityChange
 * results switch the city and keep a recent-city list.
 */
package activity;

import adapter.RecruitmentAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import bean.RecruitmentBean;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zhy.http.okhttp.OkHttpUtils;

import config.ApiSerice;

import dialog.Releaserehow;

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
 * Serves as its own click listener, refresh delegate and list item listener, so onClick, the two
 * BGA callbacks and onItemClick below are all entry points.
 */
public class RecruitmenthallActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, RecyclerViewItemClickListener {
    /**
     * Holds the three filter popups, the extra smart-match tab and the job list as its content
     * view; filter handlers close it before they reload.
     */
    DropDownMenu mDropDownMenu;
    /**
     * Set from the size of the last page received; load-more only requests another page while it
     * is true.
     */
    boolean isHasMore = true;
    private LinearLayout ll_dingwei;
    private AppCompatTextView tv_titlex1, tv_titlex2, tv_titlex3;
    /**
     * Tab labels for area, salary and gender; their order must match the order in which initViews
     * adds views to popupViews.
     */
    private String[] headers = {"区域", "薪资", "性别"};
    private List<View> popupViews = new ArrayList<>();
    private GirdDropDownAdapter cityAdapter;
    private ListDropDownAdapter sexAdapter;
    private Priceadapter padapter;
    private Button bt_confirm;
    private AppCompatEditText aet_shibie_nunber, aet_shibie_nunber2;
    private BGARefreshLayout bgaRefreshLayout;//refreshlayout
    private List<JobType.DataBean.ListBean> constellatiom = new ArrayList<>();
    private int constellationPosition = 0;
    private List<String> list = new ArrayList<>();
    private AppCompatTextView act_cityname;//城市名字
    private AppCompatImageView aiv_city_change;
    /**
     * Backing list of the area popup, shared by reference with cityAdapter; Updata empties and
     * refills it in place, with an "any" entry of id 0 first.
     */
    private List<City_son.DataBean.CityBean> cityson_last = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecruitmentAdapter recruitmentadapter;
    private RecruitmentBean jobType;
    /**
     * All rows loaded so far across pages; page 1 replaces it, later pages append, and onItemClick
     * indexes into it.
     */
    private List<RecruitmentBean.DataBeanX.ListBean.DataBean> datawork = new ArrayList<>();
    private Button bt_itemconfirm_quding;
    /**
     * 1-based page number; getWokelist overwrites it with the page it is asked for.
     */
    private int currentPage = 1;
    /**
     * Empty means no area filter; it is reset to empty whenever the city changes.
     */
    private String areaid = "";

    private AppCompatEditText et_username;
    private AppCompatButton act_recrut_accout;

    // 获取价格
    private List<Pricebean> eduit;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("招聘大厅");

        // The right-hand title text opens the user's applications through doRightButtonEvent.
        setRightText("我的应聘");
        //获取价格
        eduit = HttpUtil.getmoenyData();
        // Read once here for RefreshExcept; getWokelist and Updata read the token again on each
        // call.
        token = SharePrefUtil.getString(this, "parttoken", "");
        Intent intent = getIntent();
        if (intent != null) {
            cityname = intent.getStringExtra("cityname");
            cityid = intent.getStringExtra("cityid");
        }
        // Seeds listarray with the starting city, so CityChange receives the current city in its
        // recent list.
        City_son.DataBean.CityBean cdc = new City_son.DataBean.CityBean();
        // parseInt throws if "cityid" is missing or not numeric, so the launching intent must
        // carry a numeric city id.
        int i = Integer.parseInt(cityid);
        cdc.setId(i);
        cdc.setName(cityname);
        listarray.add(cdc);
        // Loads the areas of the city (level "2"); the response writes to cityAdapter, which
        // initViews creates further down in this method.
        Updata(cityid,"2");

        ll_dingwei = (LinearLayout) findViewById(R.id.ll_dingwei);
        ll_dingwei.setOnClickListener(this);
        act_cityname = (AppCompatTextView) findViewById(R.id.act_cityname);
        act_cityname.setText(cityname);
        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        // Must be bound before the getWokelist call below, since getWokelist reads the keyword
        // from this field.
        et_username=(AppCompatEditText)findViewById(R.id.et_username);
        act_recrut_accout = (AppCompatButton) findViewById(R.id.act_recrut_accout);
        act_recrut_accout.setOnClickListener(this);
        // The first load uses smart mode with empty area and price, starting at page 1.
        auto = "1";
        getWokelist(cityid, areaid, "", auto, edit_price, currentPage);
        initViews();

    }

    @Override
    protected void doRightButtonEvent() {
        super.doRightButtonEvent();
        startActivity(new Intent(this, MyPartTimeWorkActivity.class).putExtra("managementtype", "order"));
    }

    /**
     * Builds the area, salary and gender popups and the job list, then wires every listener. Each
     * filter handler sets auto to "0" and reloads page 1 with the current combination of filters.
     */
    private void initViews() {
        //普通View的创建
        final TextView textView = (TextView) getLayoutInflater().inflate(R.layout.tab_text, null);
        // Zero width with weight 1 makes the smart-match tab share the tab row equally with the
        // header tabs.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        // Starts in the selected colour, because the first load runs in smart mode.
        textView.setTextColor(getResources().getColor(R.color.drop_down_selected));
        textView.setText("智能匹配");


        final View conslistView = getLayoutInflater().inflate(R.layout.custorlist_layout, null);

        final ListView cityView = ButterKnife.findById(conslistView, R.id.ll_citycahnge);
        final Button bt_ok = ButterKnife.findById(conslistView, R.id.bt_ok);
        final Button change_city = ButterKnife.findById(conslistView, R.id.change_city);
        // Wraps cityson_last directly, so later refills by Updata show up here.
        cityAdapter = new GirdDropDownAdapter(this, cityson_last);
        cityView.setDividerHeight(0);
        cityView.setAdapter(cityAdapter);


        final View changepage = getLayoutInflater().inflate(R.layout.listview_price_layout_recruit, null);
        final ListView ll_listview_price = ButterKnife.findById(changepage, R.id.ll_listview_price);
        bt_bt_ok_confirm = ButterKnife.findById(changepage, R.id.bt_ok);

        padapter = new Priceadapter(this, eduit);
        ll_listview_price.setDividerHeight(0);
        ll_listview_price.setAdapter(padapter);

            // Tapping the keyword box closes any open popup.
            et_username.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mDropDownMenu.closeMenu();
                }
            });

        // Uses the id of the first checked salary item as the price; with nothing checked it only
        // closes the menu. A checked item with id 3 sends price "3".
        bt_bt_ok_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
                List<Pricebean> listone = padapter.getListone();
                if (listone != null) {
                    if (listone.size() > 0) {
                        edit_price = listone.get(0).getId() + "";
                        auto = "0";
                        // The keyword argument is passed empty, but getWokelist reads the keyword
                        // box itself, so any typed keyword still applies.
                        getWokelist(cityid, areaid + "", "", auto, edit_price, 1);
                    }

                }

            }
        });


        // The gender list is built in code rather than inflated, with one row per entry of sexs.
        final ListView sexView = new ListView(this);
        sexView.setDividerHeight(0);
        sexAdapter = new ListDropDownAdapter(this, Arrays.asList(sexs));
        sexView.setAdapter(sexAdapter);

        //init popupViews
        popupViews.add(conslistView);
        popupViews.add(changepage);
        popupViews.add(sexView);


        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only marks the row; the request is sent when bt_ok is pressed.
                cityAdapter.setCheckItem(position);
            }
        });

        ll_listview_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                padapter.setCheckItem(position);
            }
        });
        // A null selection means nothing was picked, so the menu just closes. Otherwise the tab
        // shows the first selected name and areaid becomes its id. Picking the "any" row sends
        // area_id "0".
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<City_son.DataBean.CityBean> listone = cityAdapter.getListone();
                if (listone == null) {
                    mDropDownMenu.closeMenu();
                } else {
                    mDropDownMenu.setTabText(listone.get(0).getName());
                    mDropDownMenu.closeMenu();

                    if (listone != null) {
                        if (listone.size() > 0) {
                            areaid = listone.get(0).getId() + "";
                            auto = "0";
                            getWokelist(cityid, areaid + "", "", auto, edit_price, 1);
                        }

                    }
                }

            }
        });
        // Opens CityChange with citytype "3" and the recent-city list; the result is handled in
        // the CITYTAG branch of onActivityResult.
        change_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecruitmenthallActivity.this, CityChange.class);
                intent.putExtra("citytype", "3");
                intent.putExtra("listarray", (Serializable) listarray);
                startActivityForResult(intent, Constant.CITYTAG);
            }
        });

        //add item click event
        sexView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sexAdapter.setCheckItem(position);
                // The tab shows the label of the chosen item.
                mDropDownMenu.setTabText(sexs[position]);
                mDropDownMenu.closeMenu();
                // Choosing a gender leaves smart mode, so the smart tab is shown as unselected.
                textView.setTextColor(getResources().getColor(R.color.drop_down_unselected));
                auto = "0";
                // Sends 1 for the first entry and 2 for the second; "0" is only the value sent
                // before any gender is chosen.
                sexstring = (position + 1) + "";
                getWokelist(cityid, areaid + "", "", auto, edit_price, 1);
            }
        });

        //init constellation
        final View constellationViews = getLayoutInflater().inflate(R.layout.activity_quanzhidetailedactivity, null);
        constellationViews.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bgaRefreshLayout = (BGARefreshLayout) constellationViews.findViewById(R.id.bgaRefreshLayout);
        // The true argument enables the load-more footer, which drives
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        bgaRefreshLayout.setDelegate(this);

        recyclerView = ButterKnife.findById(constellationViews, R.id.recyclerView);
        bt_itemconfirm_quding = ButterKnife.findById(constellationViews, R.id.bt_itemconfirm_quding);

        recyclerView = (RecyclerView) constellationViews.findViewById(R.id.recyclerView);
        // Keeps up to 10 spare views of view type 0 for reuse.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // The adapter shares datawork; setListener routes row clicks to onItemClick.
        recruitmentadapter = new RecruitmentAdapter(this, datawork);
        recyclerView.setAdapter(recruitmentadapter);
        recruitmentadapter.setListener(this);


        //init dropdownview
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, constellationViews);
        // Index 0 puts the smart-match tab before the three header tabs.
        mDropDownMenu.addTab(textView, 0);
        // Turns smart mode on, so later refreshes and load-mores send an empty area and price.
        // This first request still sends the current areaid and edit_price.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zhinengflag = true;
                auto = "1";
                getWokelist(cityid, areaid, "", auto, edit_price, 1);
                textView.setTextColor(getResources().getColor(R.color.red_0));
                mDropDownMenu.closeMenu();
            }
        });

        // Any header tab click greys out the smart-match tab.
        mDropDownMenu.setOnItemMenuClickListener(new DropDownMenu.OnItemMenuClickListener() {
            @Override
            public void OnItemMenuClick(TextView tabView, int position) {
                textView.setTextColor(getResources().getColor(R.color.drop_down_unselected));

            }
        });
        bt_itemconfirm_quding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Searches on the IME send action, or on Enter from a hardware key, where keyEvent is
        // non-null. Returning true consumes the event so nothing else handles it.
        et_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //处理事件
                    String et_username_trim = et_username.getText().toString().trim();
                    auto = "0";
                    getWokelist(cityid, areaid + "", et_username_trim, auto, edit_price, 1);
                    flag = true;
                }
                return flag;
            }
        });

    }

    public void setText() {
        aet_shibie_nunber.setText("");
        aet_shibie_nunber2.setText("");
    }

    /**
     * When a popup is open, Back closes it instead of leaving the activity.
     */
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
        return R.layout.activity_recruit_menthall;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // citytype "1" with request CITYCHANGE; the result lands in the CITYCHANGE branch of
            // onActivityResult.
            case R.id.ll_dingwei:
                Intent intent = new Intent(this, CityChange.class);
                intent.putExtra("citytype", "1");
                intent.putExtra("listarray", (Serializable) listarray);
                startActivityForResult(intent, Constant.CITYCHANGE);
                break;
            // With no preset tile selected, both range fields are required and min must not exceed
            // max. "2000" and "5000" send "2000-5000"; "6000" and "5000" show the priceerror
            // toast. The early breaks skip the clear and closeMenu below, leaving the menu open.
            // parseInt throws on non-numeric input.
            case R.id.bt_confirm:
                String aet_shibie_nunber_trim = aet_shibie_nunber.getText().toString().trim();
                String aet_shibie_nunber_trim2 = aet_shibie_nunber2.getText().toString().trim();
                boolean selected1 = tv_titlex1.isSelected();
                boolean selected2 = tv_titlex2.isSelected();
                boolean selected3 = tv_titlex3.isSelected();
                if (!selected1 && !selected2 && !selected3) {
                    auto = "0";
                    if (TextUtils.isEmpty(aet_shibie_nunber_trim) || TextUtils.isEmpty(aet_shibie_nunber_trim2)) {
                        showToast(R.string.pleaseseetbaselastprice);
                        break;
                    } else {
                        int i1 = Integer.parseInt(aet_shibie_nunber_trim2);
                        int i = Integer.parseInt(aet_shibie_nunber_trim);
                        if (i > i1) {
                            showToast(R.string.priceerror);
                            break;
                        } else {
                            edit_price = aet_shibie_nunber_trim + "-" + aet_shibie_nunber_trim2;
                            getWokelist(cityid, areaid + "", "", auto, edit_price, 1);
                        }
                    }

                } else {
                    auto = "0";
                    // The "3000以下" tile maps to "0-3000"; the other tiles send their label text as
                    // the price. Each selected tile fires its own request.
                    if (selected1) {
                        String s = tv_titlex1.getText().toString();
                        if (s.equals("3000以下")) {
                            edit_price = "0-3000";
                        }
                        getWokelist(cityid, areaid + "", "", auto, edit_price, 1);
                    }
                    if (selected2) {
                        String s = tv_titlex2.getText().toString();
                        edit_price = s;
                        getWokelist(cityid, areaid + "", "", auto, edit_price, 1);
                    }
                    if (selected3) {
                        String s = tv_titlex3.getText().toString();
                        edit_price = s;
                        getWokelist(cityid, areaid + "", "", auto, edit_price, 1);
                    }

                }
                // Empties the shown rows right away; the page-1 response refills them.
                datawork.clear();
                mDropDownMenu.closeMenu();
                break;
            // jobType is non-null only after a list response has been parsed. An unverified user
            // ("0" or empty) gets the user-info dialog. Otherwise is_create_resume 1 triggers
            // RefreshExcept, and any other value triggers the create-resume prompt.
            case R.id.act_recrut_accout:
                if (jobType == null) {
                    showToast("网络不好或暂时没有职位");
                } else {
                    String verifey_type = SharePrefUtil.getString(getApplicationContext(), "verifey_type", "").trim();
                    if ("0".equals(verifey_type) || TextUtils.isEmpty(verifey_type)) {
                        UtilsDialog.ShowDialogUserinfo(this, "");

                    } else {
                        int is_create_resume = jobType.getData().getIs_create_resume();
                        if (1 == is_create_resume) {
                            RefreshExcept();
                        } else {
                            //跳转去创建简历
                            ShowReleaser();
                        }
                    }

                }
                break;
            default:
                break;
        }

    }

    /**
     * Confirming the dialog opens MyresumeActivity; cancelling does nothing.
     */
    private void ShowReleaser() {

        Releaserehow.Builder instance = new Releaserehow.Builder(this);
        instance.setIAlertDialogListener(new Releaserehow.IAlertDialogListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onConfirm() {
                startActivity(new Intent(RecruitmenthallActivity.this, MyresumeActivity.class));
            }
        }).create().show();

    }

    /**
     * Posts the token and a timestamp, signed by HttpUtil.getParams over those two values, to
     * SAVE_UPDATE_TIME. The reply is parsed as a RecruitmentBean only for its code and message,
     * and parse errors are swallowed.
     */
    private void RefreshExcept() {
        Map<String, String> strMap = new HashMap();
        strMap.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        strMap.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(strMap);
        PostRequest<String> postRequest = OkGo.<String>post(ApiSerice.SAVE_UPDATE_TIME)
                .tag(this)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign);
        postRequest.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    RecruitmentBean recruitmentBean = GsonTools.changeGsonToBean(body, RecruitmentBean.class);
                    if (recruitmentBean.getCode().equals("200")) {
                        showToast("刷新成功");
                    } else {
                        showToast(recruitmentBean.getMsg());
                        Codejudge.getInstance().codenumber(recruitmentBean.getCode(), RecruitmenthallActivity.this);
                    }
                } catch (Exception e) {

                }

            }
        });


    }

    /**
     * Branches on resultCode rather than requestCode, so CityChange is expected to return the
     * CITYCHANGE or CITYTAG constant as its result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Updates the city label and reloads the area list, clearing the area and price; the job
        // list itself is only requested again on the next refresh or filter.
        if (resultCode == Constant.CITYCHANGE) {
            if (data != null) {
                String cityname = data.getStringExtra("cityname");
                cityid = data.getStringExtra("cityid");
                Updata(cityid,"2");
                act_cityname.setText(cityname);
                areaid = "";
                edit_price = "";
            }
        }
        // Clears the keyword and area and price, then reloads page 1 for the new city in the
        // current auto mode.
        if (resultCode == Constant.CITYTAG) {
            if (data != null) {
                String cityname = data.getStringExtra("cityname");
                cityid = data.getStringExtra("cityid");
                act_cityname.setText(cityname);
                et_username.setText("");
                areaid = "";
                edit_price = "";
                getWokelist(cityid, "", "", auto, "", 1);
                // Must be numeric, like the id checked in initView.
                int city_int = Integer.parseInt(cityid);//城市id
                // Keeps listarray as a recent-city list. While it holds one to eight entries,
                // those with the new city's id are removed. At eight the oldest entry, at index 0,
                // is dropped, and the new city is appended, so the list is passed back to CityChange
                // with the latest city last.
                if (listarray.size() > 0 && listarray.size() < 9) {
                    for (int i = 0; i < listarray.size(); i++) {
                        int id = listarray.get(i).getId();
                        if (id == city_int) {
                            listarray.remove(i);
                        }
                    }

                }
                if (listarray.size() == 8) {
                    //如果是满的就删除一个
                    listarray.remove(0);
                }
                City_son.DataBean.CityBean cdc = new City_son.DataBean.CityBean();
                cdc.setId(city_int);
                cdc.setName(cityname);
                listarray.add(cdc);
                // Reloads the area popup for the new city.
                Updata(cityid,"2");

            }
        }

    }

    /**
     * Restarts from page 1. Smart mode sends an empty area and price; otherwise the current
     * filters are sent.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        if (zhinengflag) {
            getWokelist(cityid, "", "", auto, "", currentPage);
        } else {
            getWokelist(cityid, areaid + "", "", auto, edit_price, currentPage);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (isHasMore) {
            currentPage++;
            if (zhinengflag) {
                getWokelist(cityid, "", "", auto, "", currentPage);
            } else {
                getWokelist(cityid, areaid + "", "", auto, edit_price, currentPage);
            }
        }
        return isHasMore;
    }

    /**
     * Runs after both success and failure, ending whichever of refresh or load-more is active,
     * after a 500 ms delay.
     */
    public void notifyLoaded() {

        //加个延迟，以便能看到刷新动画
        HandlerUtil.getInstance(this).postDelayed(new Runnable() {
            @Override
            public void run() {
                bgaRefreshLayout.endRefreshing();//刷新
                bgaRefreshLayout.endLoadingMore();//加载更多
            }
        }, 500);
    }

    @Override
    public void onItemClick(View view, int postion) {
        try {
//将点击的数据模型  传递到详情页面
            RecruitmentBean.DataBeanX.ListBean.DataBean dataBean = datawork.get(postion);
            Intent intent = new Intent(this, RecruitcdetailActivity.class);
            intent.putExtra("ordernumber", dataBean.getOrdersn());
            intent.putExtra("activitytype", "3");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String cityname;
    private String[] sexs = {"男", "女"};
    private String token;
    /**
     * "1" requests smart matching and "0" requests filtered results; onResponse sets zhinengflag
     * from the value each request was sent with.
     */
    private String auto = "1";
    private String cityid = "";
    private String edit_price = "";
    /**
     * Sent as the sex parameter on every request; onItemClick in the gender list sets it to 1 or
     * 2.
     */
    private String sexstring = "0";
    private Button bt_bt_ok_confirm;
    /**
     * Recent cities passed to CityChange; the cast to Serializable works because it is an
     * ArrayList.
     */
    private List<City_son.DataBean.CityBean> listarray = new ArrayList<>();


    /**
     * Builds a map of the request parameters, signs it with HttpUtil.getParams, then posts the
     * same values plus the sign. The key_work argument is not read; the keyword always comes from
     * et_username.
     */
    public void getWokelist(String cityid, String area_id, String key_work, String auto, String price, int page) {
        // Recorded before the request so onError can tell whether a later call has moved the page
        // since.
        currentPage = page;
        String s1 = et_username.getText().toString().trim();
        // Read again on each call, so a token saved after initView is picked up.
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> strMap = new HashMap();
        strMap.put("city_id", cityid + "");
        strMap.put("area_id", area_id + "");
        strMap.put("auto", auto + "");
        strMap.put("page", currentPage + "");
        strMap.put("keyword", s1 + "");
        strMap.put("price", price + "");
        strMap.put("sex", sexstring);
        strMap.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        strMap.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(strMap);
        OkHttpUtils
                .post()
                .url(ApiSerice.ORDERFULL_ORDER_LIST)
                .addParams("city_id", cityid)
                .addParams("area_id", area_id + "")
                .addParams("keyword", s1 + "")
                .addParams("auto", auto + "")
                .addParams("price", price + "")
                .addParams("sex", sexstring)
                .addParams("page", currentPage + "")
                .addParams("token", token)
                .addParams("timestamp", timestamp)
                .addParams("sign", sign)
                .tag(this)
                .build()
                .connTimeOut(10000)
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        notifyLoaded();
                        // Rolls back only a failed load-more that is still the latest request. If
                        // page 3 fails while currentPage is 3, it becomes 2; if a refresh has
                        // since set it to 1, it is left alone.
                        if (page > 1 && currentPage == page) {
                            currentPage = page - 1;
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            notifyLoaded();
                            String body = response.toString();
                            // This auto is the method parameter captured by the callback, not the
                            // field, so each response reflects the mode it was requested in.
                            if (auto.equals("1")) {
                                //智能
                                zhinengflag = true;
                            } else {
                                zhinengflag = false;
                            }
                            // Kept for the apply button, which reads is_create_resume from it.
                            jobType = GsonTools.changeGsonToBean(body, RecruitmentBean.class);
                            if (jobType.getCode().equals("200")) {
                                List<RecruitmentBean.DataBeanX.ListBean.DataBean> data = jobType.getData().getList().getData();
                                if (data != null) {
                                    //不为空的时候 刷新
                                    if (data.size() >= 0) {
                                        if (currentPage == 1) {
                                            datawork.clear();
                                        }
                                    }
                                    datawork.addAll(data);
                                    recruitmentadapter.setStrs(datawork);
                                    int size = data.size();
                                    // A page of exactly 5 rows keeps load-more on; 3 rows, or 0,
                                    // turns it off.
                                    if (size == 5) {
                                        isHasMore = true;
                                    } else {
                                        isHasMore = false;
                                    }

                                }
                            } else {
                                showToast(jobType.getMsg());
                                // Non-200 codes go to Codejudge, which reacts to the code in the
                                // context of this activity.
                                Codejudge.getInstance().codenumber(jobType.getCode(), RecruitmenthallActivity.this);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * personid is sent as the "level" parameter; every call here passes "2". Only a non-empty area
     * list replaces cityson_last, so an empty reply keeps the previous areas.
     */
    private void Updata(String city_id, String personid) {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> strMap = new HashMap();
        strMap.put("city_id", city_id);
        strMap.put("level", personid);
        strMap.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        strMap.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(strMap);
        OkHttpUtils.post().url(ApiSerice.COMMON_CITY)
                .addParams("city_id", city_id)
                .addParams("level", personid)
                .addParams("token", token)
                .addParams("timestamp", timestamp)
                .addParams("sign", sign)
                .tag(this)
                .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("1");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    List<City_son.DataBean.CityBean> cityson_Change = new ArrayList<>();
                    City_son.DataBean.CityBean cityone = new City_son.DataBean.CityBean();
                    cityone.setId(0);
                    cityone.setName("不限");
                    cityson_Change.add(cityone);
                    String string = response.toString();
                    // The body is parsed first as LingCity for its code, then as City_son for the
                    // area list.
                    LingCity jobType = GsonTools.changeGsonToBean(string, LingCity.class);
                    if (jobType.getCode().equals("200")) {
                        City_son city_son = GsonTools.changeGsonToBean(string, City_son.class);
                        List<City_son.DataBean.CityBean> cityson_level = city_son.getData().getCity();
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

    /**
     * Once attached to a range field, typing clears all three preset tiles, so bt_confirm takes
     * the custom-range path.
     */
    private TextWatcher textchange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            tv_titlex1.setSelected(false);
            tv_titlex2.setSelected(false);
            tv_titlex3.setSelected(false);
        }
    };
    /**
     * Set true by the smart tab and by any response to an auto "1" request. It makes refresh and
     * load-more send an empty area and price.
     */
    public boolean zhinengflag = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkGo and OkHttpUtils requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
