/*
 * Shows a paged, pull-to-refresh list of employer job orders for one city and lets the user narrow
 * it with a drop-down menu of four filter panels (job type, district, price, date), an extra
 * "智能匹配" tab and a keyword box. Each panel's confirm writes its value into a shared field
 * (work_list_type, areaid, edit_price, dateByCurrentTime, auto) and calls getWokelist for page 1;
 * refresh and load-more reuse those fields, or a reduced smart-match set while zhinengflag is
 * true. getWokelist posts the filters and fills datawork, which the list adapter displays. Updata
 * fills the district panel for the current city and getDatajob fills the job-type grid. A city
 * picked in CityChange returns through onActivityResult, which updates cityid and the recent-city
 * list that is handed back to that screen.
 */
package activity;

import activity.activity_order.FilePage;

import adapter.WorkListAdapter2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import bean.City_son.DataBean.CityBean;
import bean.Employlistbean;
import bean.JobType;
import bean.LingCity;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.example.administrator.part.R;
import com.hdl.calendardialog.CalendarView;
import com.hdl.calendardialog.CalendarViewDialog;
import com.hdl.calendardialog.DateUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.ApiSerice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

import service.RecyclerViewItemClickListener;

import uploadactivity.DropDownMenu;
import uploadactivity.dropdownmenu.ConstellatsionAdaptert;
import uploadactivity.dropdownmenu.GirdDropDownAdapter;

import utils.Codejudge;
import utils.Constant;
import utils.GsonTools;
import utils.HandlerUtil;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * Acts as its own click listener for bt_confirm and ll_dingwei, as the refresh delegate of
 * bgaRefreshLayout, and as the row-click listener of the work list adapter.
 */
public class PartTimeWorkActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, RecyclerViewItemClickListener {
    /**
     * Holds the four popup panels plus the content list built in initViews.
     */
    DropDownMenu mDropDownMenu;
    private Context context;
    private Dialog dialog;
    private AppCompatTextView tv_titlex1, tv_titlex2, tv_titlex3;
    private Button bt_confirm;
    private AppCompatEditText aet_shibie_nunber, aet_shibie_nunber2;
    private ListView cityView;
    private RecyclerView recyclerView;
    private RecyclerView constellation;
    /**
     * Tab titles, in the same order as the panels added to popupViews in initViews.
     */
    private String headers[] = { "职位", "区域", "价格", "日期"};
    private List<View> popupViews = new ArrayList<>();
    private GirdDropDownAdapter cityAdapter;
    private ConstellatsionAdaptert constellationAdapter;
    private WorkListAdapter2 worklistadapter;
    /**
     * Job types from getDatajob; the same list object is given to constellationAdapter, and
     * changegild indexes into it.
     */
    private List<JobType.DataBean.ListBean> constellatiom = new ArrayList<>();
    private int constellationPosition = 0;

    private List<String> list = new ArrayList<>();
    /**
     * District list for the current city; after Updata succeeds its first entry is the id 0 "不限"
     * row.
     */
    private List<City_son.DataBean.CityBean> cityson_last = new ArrayList<>();
    /**
     * Rows accumulated across pages; a page 1 response replaces them and later pages append.
     */
    private List<Employlistbean.DataBeanX.ListBean.DataBean> datawork = new ArrayList<>();
    private int currentPage = 1; //当前页数
    /**
     * Empty means no district filter; set by the district panel's bt_ok and cleared when a new
     * city comes back with CITYTAG.
     */
    private String areaid = "";
    private BGARefreshLayout bgaRefreshLayout;
    /**
     * Either the text of a preset price label or a typed range such as "100-300".
     */
    private String edit_price="";
    private List<String> daychange = new ArrayList<>();
    private LinearLayout ll_dingwei;
    private AppCompatTextView act_cityname;
    /**
     * Recent cities passed to CityChange; seeded with the launching city and capped at eight
     * entries in onActivityResult.
     */
    private List<City_son.DataBean.CityBean> listarray = new ArrayList<>();
    private String cityname;
    private String cityid = "";
    private Button bt_itemconfirm;
    /**
     * Rebuilt on each job confirm, so it holds at most one job id.
     */
    private StringBuilder work_list_type = new StringBuilder();
    boolean isHasMore = true;
    private AppCompatImageView aiv_city_change;
    /**
     * "1" for smart match and "0" once any explicit filter is applied; each response sets
     * zhinengflag from the auto value of its request.
     */
    private String auto = "1";
    private AppCompatEditText et_username;
    private CalendarView.OnCalendarClickListener onCalendarClickListener;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle(R.string.need_work);
        setRightText("我的订单");
        Intent intent = getIntent();
        if (intent != null) {
            cityname = intent.getStringExtra("cityname");
            cityid = intent.getStringExtra("cityid");
        }
        CityBean cdc = new CityBean();
        // The launching intent must carry cityid as a decimal integer string; Integer.parseInt
        // throws otherwise.
        int i = Integer.parseInt(cityid);
        cdc.setId(i);
        cdc.setName(cityname);
        listarray.add(cdc);
        // Level "2" asks COMMON_CITY for the districts of this city; the response fills
        // cityson_last for the district panel.
        Updata(cityid, "2");
        ll_dingwei = findViewById(R.id.ll_dingwei);
        ll_dingwei.setOnClickListener(this);
        act_cityname = findViewById(R.id.act_cityname);
        act_cityname.setText(cityname);
        mDropDownMenu = findViewById(R.id.dropDownMenu);
        // et_username must be bound before the next call because getWokelist reads the keyword
        // from it.
        et_username = findViewById(R.id.et_username);
        auto = "1";
        // The first load uses auto "1", empty job, area and price filters, and currentPage's
        // starting value of 1.
        getWokelist(cityid, work_list_type.toString(), areaid, "", "", auto, edit_price, currentPage);
        initViews();
        getDatajob();
    }

    private List<Long> marksDays = new ArrayList<>();
    private CalendarView calendarView;
    private String dateByCurrentTime = "";
    private static CalendarViewDialog mCalendarViewDialog;

    @Override
    protected void doRightButtonEvent() {
        super.doRightButtonEvent();
        Intent inten = new Intent(PartTimeWorkActivity.this, FilePage.class);
        inten.putExtra("managementtype","order");
        startActivity(inten);
    }

    private void initViews() {
        //智能匹配标签
        final TextView textView = (TextView) getLayoutInflater().inflate(R.layout.tab_text, null);
        // Zero width with weight 1 shares the tab row equally; the tab starts in the selected
        // colour because the first load is a smart match.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        textView.setTextColor(this.getResources().getColor(R.color.drop_down_selected));
        textView.setText("智能匹配");

        //城市列表
        View conslistView = getLayoutInflater().inflate(R.layout.custorlist_layout, null);
        // District list: a tap only marks a row through setCheckItem, and bt_ok applies the
        // choice.
        cityView = ButterKnife.findById(conslistView, R.id.ll_citycahnge);
        Button bt_ok = ButterKnife.findById(conslistView, R.id.bt_ok);
        Button change_city = ButterKnife.findById(conslistView, R.id.change_city);
        cityAdapter = new GirdDropDownAdapter(this, cityson_last);
        cityView.setDividerHeight(0);
        cityView.setAdapter(cityAdapter);

        //自定义价格区间
        View changepage = getLayoutInflater().inflate(R.layout.changepage_layout, null);
        // Price panel: three preset labels plus two boxes for a custom minimum and maximum.
        tv_titlex1 = ButterKnife.findById(changepage, R.id.tv_title1);
        tv_titlex2 = ButterKnife.findById(changepage, R.id.tv_title2);
        tv_titlex3 = ButterKnife.findById(changepage, R.id.tv_title3);
        aet_shibie_nunber = ButterKnife.findById(changepage, R.id.aet_shibie_nunber);
        aet_shibie_nunber2 = ButterKnife.findById(changepage, R.id.aet_shibie_nunber2);
        bt_confirm = ButterKnife.findById(changepage, R.id.bt_confirm);
        // Typing in either box runs textchange, which deselects all presets, so bt_confirm then
        // uses the typed range.
        aet_shibie_nunber.addTextChangedListener(textchange);;
        aet_shibie_nunber2.addTextChangedListener(textchange);;
        tv_titlex1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText has to run first: clearing the boxes fires textchange, which deselects
                // all three presets, and selecting afterwards leaves only this label selected.
                setText();
                tv_titlex1.setSelected(true);
            }
        });
        tv_titlex2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setText();
                tv_titlex2.setSelected(true);
            }
        });
        tv_titlex3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setText();
                tv_titlex3.setSelected(true);
            }
        });
        bt_confirm.setOnClickListener(this);

        //选择时间
        View timechangepage = getLayoutInflater().inflate(R.layout.timwchangepage_layout, null);
        // Date panel: only onDayNotMarkClick stores a date, so dateByCurrentTime stays "" until
        // such a day is tapped.
        bt_itemconfirm = ButterKnife.findById(timechangepage, R.id.bt_itemconfirm);
        calendarView = ButterKnife.findById(timechangepage, R.id.robotoCalendarPicker);
        calendarView.setShortWeekDays(true);
        calendarView.showDateTitle(true);
        calendarView.updateView();
        calendarView.setOnCalendarClickListener(new CalendarView.OnCalendarClickListener() {
            @Override
            public void onDayClick(Calendar daySelectedCalendar) {
            }

            @Override
            public void onDayNotMarkClick(Calendar daySelectedCalendar) {
                // The calendar library formats the tapped day's millis; the string is sent
                // unchanged as work_date.
                dateByCurrentTime = DateUtils.getDateByCurrentTime(daySelectedCalendar.getTimeInMillis());
            }
        });

        //职位自定义
        final GridLayoutManager layoutManage = new GridLayoutManager(this, 4);
        View constellationView = getLayoutInflater().inflate(R.layout.custom_layout, null);
        constellation = ButterKnife.findById(constellationView, R.id.recycler_view);
        constellationAdapter = new ConstellatsionAdaptert(this, constellatiom);
        constellation.setLayoutManager(layoutManage);
        constellation.setAdapter(constellationAdapter);
        Button ok = ButterKnife.findById(constellationView, R.id.ok);
        constellationAdapter.setListener(new RecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
              // Remembers the tapped index for the ok button; setChange marks it in the grid.
              changegild = postion;
                constellationAdapter.setChange(postion);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constellationAdapter.getSelectData();
                // With no job types loaded, ok only closes the menu.
                if (constellatiom == null || constellatiom.size() <= 0) {
                    mDropDownMenu.closeMenu();
                } else {
                    // changegild starts at 0, so confirming without a tap applies the first job
                    // type.
                    mDropDownMenu.setTabText(constellatiom.get(changegild).getName());
                    mDropDownMenu.closeMenu();
                    int id = constellatiom.get(changegild).getId();
                    // A fresh builder drops the previous id, so job_id_str carries only this one
                    // id.
                    work_list_type = new StringBuilder();
                    work_list_type.append(id + "");
                    auto = "0";
                    // The keyword argument is not what gets sent: getWokelist always reads the
                    // keyword from et_username.
                    getWokelist(cityid, work_list_type.toString(), areaid, dateByCurrentTime,"", auto, edit_price, 1);
                }
            }
        });

        // Order must match headers: job, district, price, date.
        popupViews.add(constellationView);
        popupViews.add(conslistView);
        popupViews.add(changepage);
        popupViews.add(timechangepage);
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setCheckItem(position);
            }
        });

        bt_itemconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateByCurrentTime != null) {
                    mDropDownMenu.setTabText("日期");
                    mDropDownMenu.closeMenu();
                    // Requests page 1 with the current filters plus the tapped date, or "" when no
                    // day has been tapped.
                    getWokelist(cityid, work_list_type.toString(), areaid  + "", dateByCurrentTime,"", auto, edit_price, 1);
                }
            }
        });

        //市区列表选择响应
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The district filter takes the first entry of the adapter's checked list.
                final List<CityBean> listone = cityAdapter.getListone();
                if (listone != null) {
                    mDropDownMenu.setTabText(listone.get(0).getName());
                    mDropDownMenu.closeMenu();
                    if (listone != null&&listone.size()>0) {
                        // The "不限" row has id 0, so choosing it sends area_id "0" rather than "".
                        areaid = listone.get(0).getId() + "";
                        auto = "0";
                        // This request sends an empty work_date, but dateByCurrentTime keeps its
                        // value, so refresh and the other panels send the date again.
                        getWokelist(cityid, work_list_type.toString(), areaid + "", "","", auto, edit_price, 1);
                    }
                } else {
                    mDropDownMenu.closeMenu();
                }
            }
        });
        change_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult branches on the result code, not on this request code, so only
                // a result code of Constant.CITYTAG reaches the branch that resets filters.
                Intent intent = new Intent(PartTimeWorkActivity.this, CityChange.class);
                intent.putExtra("citytype", "2");
                intent.putExtra("listarray", (Serializable) listarray);
                startActivityForResult(intent, Constant.CITYTAG);
            }
        });

        //列表展示
        View constellationViews = getLayoutInflater().inflate(R.layout.activity_detailedactivity, null);
        // Content view under the menu: a refresh layout wrapping the order list.
        constellationViews.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bgaRefreshLayout =  constellationViews.findViewById(R.id.bgaRefreshLayout);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = ButterKnife.findById(constellationViews, R.id.recyclerView);
        recyclerView = constellationViews.findViewById(R.id.recyclerView);
        // Keeps up to ten recycled row views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter is built over datawork, and each response passes the updated list to it
        // through setStrs.
        worklistadapter = new WorkListAdapter2(this, datawork);
        recyclerView.setAdapter(worklistadapter);
        worklistadapter.setListener(this);
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, constellationViews);
        // The smart-match label is added as an extra tab at position 0, alongside the four
        // headers.
        mDropDownMenu.addTab(textView,0);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this request is cleared; work_list_type, areaid and edit_price keep their
                // values and are sent again with auto "0" by the next panel confirm.
                zhinengflag = true;
                auto = "1";
               textView.setTextColor(PartTimeWorkActivity.this.getResources().getColor(R.color.drop_down_selected));
                mDropDownMenu.closeMenu();
                getWokelist(cityid, "", "", "","",auto, "", 1);
            }
        });
        mDropDownMenu.setOnItemMenuClickListener(new DropDownMenu.OnItemMenuClickListener() {
            @Override
            public void OnItemMenuClick(TextView tabView, int position) {
                // Opening any tab greys the smart-match label; only its own click recolours it.
                textView.setTextColor(PartTimeWorkActivity.this.getResources().getColor(R.color.drop_down_unselected));
            }
        });
        et_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            mDropDownMenu.closeMenu();
            }
        });
        et_username.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits on the IME send action or on any Enter key event, using the current
                // filters and page 1.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    String et_username_trim = et_username.getText().toString().trim();
                    auto = "0";
                    getWokelist(cityid, work_list_type.toString(), areaid  + "", dateByCurrentTime, et_username_trim, auto, edit_price, 1);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Index into constellatiom of the last tapped job type; 0 until a tap.
     */
    private int changegild = 0;

    /**
     * Clearing the boxes fires textchange, which deselects all three presets.
     */
    public void setText() {
        aet_shibie_nunber.setText("");
        aet_shibie_nunber2.setText("");
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel first and leaves the screen only when none is showing.
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_part_time_work;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.bt_confirm:
                String aet_shibie_nunber_trim = aet_shibie_nunber.getText().toString().trim();
                String aet_shibie_nunber_trim2 = aet_shibie_nunber2.getText().toString().trim();
                boolean tv_titlex1_issel = tv_titlex1.isSelected();
                boolean tv_titlex2_issel = tv_titlex2.isSelected();
                boolean tv_titlex3_issel = tv_titlex3.isSelected();
              // A selected preset wins over typed numbers; because each edit or preset tap
              // deselects the others, at most one preset is selected here.
              if (tv_titlex1_issel||tv_titlex2_issel||tv_titlex3_issel)
               {
                   auto ="0";
                   if (tv_titlex1_issel)
                   {
                       // edit_price becomes the preset label's display text as it stands.
                       edit_price = tv_titlex1.getText().toString();
                       getWokelist(cityid, work_list_type.toString(), areaid + "", dateByCurrentTime, "", auto, edit_price, 1);
                   }
                   if (tv_titlex2_issel)
                   {
                       edit_price = tv_titlex2.getText().toString();
                       getWokelist(cityid, work_list_type.toString(), areaid + "", dateByCurrentTime,"", auto, edit_price, 1);
                   }
                   if (tv_titlex3_issel)
                   {
                       edit_price = tv_titlex3.getText().toString();
                       getWokelist(cityid, work_list_type.toString(), areaid + "", dateByCurrentTime,"", auto, edit_price, 1);
                   }
               }else {
                  auto ="0";
                  // A custom range needs both boxes filled.
                  if (TextUtils.isEmpty(aet_shibie_nunber_trim)||TextUtils.isEmpty(aet_shibie_nunber_trim2))
                  {
                      showToast(R.string.pleaseseetbaselastprice);
                      break;
                  }else{
                          // Bounds are read as long, so "3000000000" passes; one past the long
                          // range is rejected with the price error toast.
                          long maxPrice;
                          long minPrice;
                          try {
                              maxPrice = Long.parseLong(aet_shibie_nunber_trim2);
                              minPrice = Long.parseLong(aet_shibie_nunber_trim);
                          } catch (NumberFormatException e) {
                              showToast(R.string.priceerror);
                              break;
                          }
                          // For example min 500 and max 200 is rejected, while 100 and 100 passes
                          // and sends "100-100".
                          if (minPrice > maxPrice)
                          {
                              showToast(R.string.priceerror);
                              break;
                          }else {
                              // The trimmed text is sent as typed, so "050" and "100" give
                              // "050-100", not a normalised number.
                              edit_price = aet_shibie_nunber_trim+"-"+aet_shibie_nunber_trim2;
                              getWokelist(cityid, work_list_type.toString(), areaid  + "", dateByCurrentTime,"", auto, edit_price, 1);
                          }
                         }
                     }
                  // Every validation failure breaks out above, so on error the menu stays open and
                  // the rows are kept.
                  datawork.clear();
                  mDropDownMenu.closeMenu();
                break;
            case R.id.ll_dingwei:
                // citytype "1" with request code CITYCHANGE; the answer is handled in
                // onActivityResult.
                Intent intent = new Intent(this, CityChange.class);
                intent.putExtra("citytype","1");
                intent.putExtra("listarray", (Serializable) listarray);
                startActivityForResult(intent, Constant.CITYCHANGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A CITYCHANGE result switches city and reloads districts but neither reloads the list nor
        // touches listarray; the next refresh or filter uses the new cityid.
        if (resultCode== Constant.CITYCHANGE&&data!=null)
            {
                // This local cityname shadows the field, which keeps the launching name.
                String cityname = data.getStringExtra("cityname");
                cityid = data.getStringExtra("cityid");
                Updata(cityid, "2");
                act_cityname.setText(cityname);
            }
        if (resultCode== Constant.CITYTAG&&data!=null)
            {
                String cityname = data.getStringExtra("cityname");
                cityid = data.getStringExtra("cityid");
                act_cityname.setText(cityname);
                et_username.setText("");
                // A new city clears the keyword box and drops the job, area and price filters, but keeps
                // the picked date.
                work_list_type = new StringBuilder();
                areaid = "";
                edit_price = "";
                // Reloads page 1 for the new city with the kept auto value and date.
                getWokelist(cityid, "", "", dateByCurrentTime, "", auto, "", 1);
                    // Rebinds the job grid to the same list.
                    constellationAdapter.setnewData(constellatiom);
                    // The returned cityid must also parse as a decimal integer.
                    int city_int = Integer.parseInt(cityid);
                    // Removes an earlier entry with the same id, so the picked city is appended at
                    // the end below instead of appearing twice.
                    if(listarray.size()>0&&listarray.size()<9){
                        for(int i = 0;i<listarray.size();i++){
                          int id = listarray.get(i).getId();
                          if (id==city_int )
                          {
                             listarray.remove(i);
                          }
                        }
                    }
                // This caps the list at eight entries. For example, eight entries with no match
                // lose index 0, the oldest, and the append brings the count back to eight.
                if (listarray.size() == 8)
                {
                    listarray.remove(0);
                }
                CityBean cdc = new CityBean();
                cdc.setId(city_int);
                cdc.setName(cityname);
                listarray.add(cdc);
                     // Fetches the districts of the new city for the district panel.
                     Updata(cityid, "2");
            }
    }
    /**
     * True in smart-match mode; set by the smart tab click and by each response according to its
     * auto value, and read by refresh and load-more.
     */
    public boolean zhinengflag = false;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        if (zhinengflag)
        {
            //智能匹配
            getWokelist(cityid, "", areaid, "", "", auto, "", currentPage);
        }else{
            getWokelist(cityid, work_list_type.toString(), areaid + "", dateByCurrentTime, "", auto, edit_price, currentPage);
        }
    }
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
            if (isHasMore)
            {
                // For example page 2 becomes 3 here; if that request fails, onError rolls
                // currentPage back to 2.
                currentPage ++;
                if (zhinengflag)
                {
                    //智能匹配
                    getWokelist(cityid, "", areaid, "", "", auto, "", currentPage);
                }else {
                    getWokelist(cityid, work_list_type.toString(), areaid + "", dateByCurrentTime,"", auto,  edit_price, currentPage);
                }
            }
        return isHasMore;
    }

    public void notifyLoaded() {
        // Ends both refresh and load-more after a 500 ms delay; it runs on error and on response,
        // so either indicator stops whatever the result.
        HandlerUtil.getInstance(this).postDelayed(new Runnable() {
            @Override
            public void run() {
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
            }
        }, 500);
    }

    /**
     * 工作详情
     * @param view
     * @param postion
     */
    @Override
    public void onItemClick(View view, int postion) {
        try {
            Employlistbean.DataBeanX.ListBean.DataBean dataBean = datawork.get(postion);
            Intent intent = new Intent(PartTimeWorkActivity.this, EmplayorderdetActivity.class);
            intent.putExtra("ordernumber", dataBean.getOrdersn());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 雇主请求数据
     */
    public void getWokelist(final String cityid, final String job_id, final String area_id, final String work_date, final String key_work,final  String auto, final String price, final int page) {
        final String s1 = et_username.getText().toString().trim();
        final String token = SharePrefUtil.getString(PartTimeWorkActivity.this, "parttoken", "");
        // The map holds the same fields as the post below; its HttpUtil.getParams result is sent
        // as sign.
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("city_id",""+cityid);
        paramValues.put("job_id_str",""+job_id);
        paramValues.put("area_id",""+area_id);
        paramValues.put("work_date",""+work_date);
        paramValues.put("keyword", ""+s1);
        paramValues.put("auto",""+auto);
        // The request carries the page argument (a filter's 1 starts the list again).
        currentPage = page;
        paramValues.put("page", ""+currentPage);
        paramValues.put("token", token);
        paramValues.put("price",""+price);
        // One timestamp goes into both the map and the posted fields.
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String params = HttpUtil.getParams(paramValues);
        // Tagged with the activity so onDestroy can cancel it; the connect timeout is 10000 ms.
        OkHttpUtils.post().url(ApiSerice.EMPLOY_ORDERLIST)
                .addParams("city_id", cityid)
                .addParams("job_id_str", ""+job_id)
                .addParams("area_id", ""+area_id)
                .addParams("work_date", ""+work_date)
                .addParams("keyword", ""+s1)
                .addParams("auto",""+auto)
                .addParams("price",""+price)
                .addParams("page", ""+currentPage)
                .addParams("token", token)
                .addParams("timestamp", timestamp)
                .addParams("sign", params)
                .tag(this)
                .build()
                .connTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        notifyLoaded();
                        // Rolls back only when no later request has changed currentPage: a failed
                        // page 3 leaves 3 and becomes 2, but if a refresh has since set 1 it is
                        // left alone.
                        if (page > 1 && currentPage == page) {
                            currentPage = page - 1;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                      try {
                          // The mode follows the request whose response arrives, so refresh and
                          // load-more continue in that mode.
                          if (auto.equals("1"))
                          {
                              zhinengflag = true;
                          }else {
                              zhinengflag = false;
                          }
                          notifyLoaded();
                          String body =  response.toString();
                          Employlistbean jobType = GsonTools.changeGsonToBean(body, Employlistbean.class);
                        // Only code "200" updates the list; other codes show the server message
                        // and pass the code to Codejudge.
                        if (jobType.getCode().equals("200")) {
                          Employlistbean.DataBeanX data = jobType.getData();
                          Employlistbean.DataBeanX.ListBean list = data.getList();
                                List<Employlistbean.DataBeanX.ListBean.DataBean> data1 = list.getData();
                              if (data1!=null)
                              {
                                  // A page 1 response replaces the rows, even when the page is
                                  // empty; later pages are appended.
                                  if (data1.size()>=0&&page==1)
                                  {
                                      datawork.clear();
                                  }
                                  datawork.addAll(data1);
                                  worklistadapter.setStrs(datawork);
                              }
                       } else {
                            showToast(  jobType.getMsg());
                            Codejudge.getInstance().codenumber(jobType.getCode(), PartTimeWorkActivity.this);
                        }
                      }catch (Exception e)
                      {
                          e.printStackTrace();
                      }
                    }
                });
    }

    /**
     * Any change to either price box, including the clearing done by setText, deselects all three
     * presets.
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

    private void inittop() {

        if (cityson_last != null) {
            cityAdapter = new GirdDropDownAdapter(PartTimeWorkActivity.this, cityson_last);
            cityView.setAdapter(cityAdapter);
            final GridLayoutManager layoutManage = new GridLayoutManager(PartTimeWorkActivity.this, 4);
            constellationAdapter = new ConstellatsionAdaptert(PartTimeWorkActivity.this, constellatiom);
            constellation.setLayoutManager(layoutManage);
            constellation.setAdapter(constellationAdapter);
        }
    }
    /**
     * 对标三级联动
     */
    private void Updata(final String city_id, final String personid) {
        final  String token = SharePrefUtil.getString(PartTimeWorkActivity.this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("city_id", city_id);
        paramValues.put("level", personid);
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String params = HttpUtil.getParams(paramValues);
        OkHttpUtils.post().url(ApiSerice.COMMON_CITY)
                        .addParams("city_id", city_id)
                        .addParams("level", personid)
                          .addParams("token", token)
                        .addParams("timestamp", timestamp)
                        .addParams("sign", params)
                        .tag(this)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A failed request only shows a short toast and keeps the previous
                                // districts.
                                showToast("1");
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    List<CityBean> cityson_Change = new ArrayList<>();
                                    CityBean cityone = new CityBean();
                                    cityone.setId(0);
                                    cityone.setName("不限");
                                    cityson_Change.add(cityone);
                                    String string = response.toString();
                                    // The body is read twice: as LingCity for the code and
                                    // message, and as City_son for the district data.
                                    LingCity jobType = GsonTools.changeGsonToBean(string, LingCity.class);
                                    if (jobType.getCode().equals("200")) {
                                        City_son city_son = GsonTools.changeGsonToBean(string, City_son.class);
                                        City_son.DataBean data = city_son.getData();
                                        List<CityBean> cityson_level = data.getCity();
                                        // An empty district list keeps the previous entries; three
                                        // districts give four rows, "不限" first.
                                        if (cityson_level.size()>0) {
                                            if (cityson_last.size()>0)
                                            {
                                               cityson_last.clear();
                                            }
                                            cityson_last.addAll(cityson_Change);
                                            cityson_last.addAll(cityson_level);
                                            // cityson_last is cleared and refilled in place before
                                            // being handed to the adapter again.
                                            cityAdapter.setNewData(cityson_last);
                                        }

                                    } else {
                                        showToast(jobType.getMsg());
                                    }
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
    }
    /**
     * 对标职位接口
     */

    public void getDatajob() {
        final String token = SharePrefUtil.getString(PartTimeWorkActivity.this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String params = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.COMMON_JOB_LIST)
                .tag(this)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", params)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body =  response.body();
                            JobType jobType = GsonTools.changeGsonToBean(body, JobType.class);
                            // These lookups throw JSONException when data or list is missing,
                            // which skips the update through the catch below.
                            JSONObject jsonObject = new JSONObject(body);
                            JSONObject data1 = jsonObject.getJSONObject("data");
                            JSONArray array = data1.getJSONArray("list");
                            if (jobType.getCode().equals("200")) {
                                JobType.DataBean data = jobType.getData();
                                List<JobType.DataBean.ListBean> list = data.getList();
                                if (list.size() > 0) {
                                    if (constellatiom.size() > 1) {
                                        constellatiom.clear();
                                    }
                                    // Fills the shared job list and rebinds the adapter, so
                                    // changegild indexes into the new list.
                                    constellatiom.addAll(list);
                                    constellationAdapter.setnewData(constellatiom);
                                }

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
