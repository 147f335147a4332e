/*
 * A city picker screen built from three lists. The left list holds top-level cities from the
 * server, with a synthetic "history/hot" entry added in front. The right two-column grid shows
 * either hot cities or the children of the chosen left entry. The top grid shows previously chosen
 * cities passed in by the caller. Tapping a city in either grid returns its name and id through
 * setResult, using a result code picked by the caller's "citytype" extra, and then closes the
 * screen.
 */
package activity;

import adapter.CityChangeAdapter;
import adapter.CityoneAdapter;
import adapter.ListCityAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import base.BaseActivity;

import bean.City_son;
import bean.HistoryCity;
import bean.LingCity;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import config.ApiSerice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.RecyclerViewItemClickListener;
import service.RecyclerViewoneItemClickListener;

import utils.Constant;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class CityChange extends BaseActivity implements RecyclerViewItemClickListener, RecyclerViewoneItemClickListener {

    private ListView left_city;
    private RecyclerView right_perst;
    private RecyclerView rl_listview;
    private List<String> list = new ArrayList<>();
    private List<LingCity.DataBean.CityBean> history = new ArrayList<>();
    private List<City_son.DataBean.CityBean> history_right = new ArrayList<>();
    private List<City_son.DataBean.CityBean> history_initright = new ArrayList<>();
    private List<HistoryCity.DataBean.ListBean> historylist = new ArrayList<>();
    private CityChangeAdapter adapter;
    private Boolean flag = true;
    /**
     * Starts at "1" and becomes "2" after the first tap on a non-zero left entry; nothing sets it
     * back.
     */
    public String level = "1";
    private String citytype;
    private LinearLayout ll_histonry;
    private RelativeLayout rl_top;

    /**
     * Backs the left list; rebuilt from scratch on every level-1 response, with the synthetic
     * entry always at index 0.
     */
    private List<LingCity.DataBean.CityBean> city;
    private ListCityAdapter listCityAdapter;

    /**
     * Cities handed in by the caller under "listarray"; both the top grid adapter and
     * onItemtopClick index into this same list.
     */
    private List<City_son.DataBean.CityBean> chooseList;
    private CityoneAdapter cityoneAdapter;

    private String activitytype;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("切换城市");
        setBack();


        Intent intent = getIntent();
        if (intent != null) {
            citytype = intent.getStringExtra("citytype");
            // The "listarray" extra must be present as a serializable List; if it is absent,
            // Collections.reverse on the resulting null throws a NullPointerException.
            chooseList = (List<City_son.DataBean.CityBean>) getIntent().getSerializableExtra("listarray");
            // Reversed in place, so the top grid shows the entries in the opposite order from how
            // the caller passed them.
            Collections.reverse(chooseList);
        }

        initDatahistory();

        GridLayoutManager gms = new GridLayoutManager(CityChange.this, 2);
        left_city = (ListView) findViewById(R.id.left_city);

        rl_listview = (RecyclerView) findViewById(R.id.rl_listview);
        rl_listview.setLayoutManager(gms);
        cityoneAdapter = new CityoneAdapter(this, chooseList);
        rl_listview.setAdapter(cityoneAdapter);
        cityoneAdapter.setListener(this);

        ll_histonry = (LinearLayout) findViewById(R.id.ll_histonry);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        right_perst = (RecyclerView) findViewById(R.id.right_perst);


        // The right adapter must exist before initcityData starts, because its response callback
        // calls adapter.setStrs.
        adapter = new CityChangeAdapter(this, history_right);
        initcityData();

        GridLayoutManager gm = new GridLayoutManager(this, 2);
        right_perst.setLayoutManager(gm);
        right_perst.setAdapter(adapter);
        adapter.setListener(this);

        // Loads the left list: level "1" with an empty city_id; the level-1 branch of the callback
        // then calls initData.
        Updata(level, "");

    }


    private void initDatahistory() {

    }


    //热门城市数据获取（右侧列表）
    private void initcityData() {
        // The sign is derived from the same token and timestamp that are posted next to it, so all
        // three come from these locals.
        String token = SharePrefUtil.getString(this, "parttoken", "");  //参数
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String params = HttpUtil.getParams(paramValues);

        OkGo.<String>post(ApiSerice.COMMON_HOT_CITY)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", params)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            // Hot cities arrive as HistoryCity entries; each one is copied field
                            // by field into a City_son CityBean, so the right grid always holds a
                            // single type.
                            HistoryCity jobType = GsonTools.changeGsonToBean(body, HistoryCity.class);
                            if (jobType.getCode().equals("200")) {
                                List<HistoryCity.DataBean.ListBean> list = jobType.getData().getList();
                                // Cleared first so that tapping the "history/hot" entry again
                                // replaces the grid instead of appending duplicates.
                                history_right.clear();
                                for (int i = 0; i < list.size(); i++) {
                                    City_son.DataBean.CityBean city_data = new City_son.DataBean.CityBean();
                                    city_data.setName(list.get(i).getName());
                                    city_data.setId(list.get(i).getId());
                                    city_data.setLevel(list.get(i).getLevel());
                                    city_data.setUpid(list.get(i).getUpid());


                                    history_right.add(city_data);
                                }
                                adapter.setStrs(history_right);

                            } else {
                                // A non-"200" code shows the server message and leaves the grid
                                // unchanged; parse errors are only printed.
                                showToast(jobType.getMsg());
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

    /**
     * Creates a new left adapter over the current city list each time a level-1 response arrives,
     * and rebinds the click handler.
     */
    private void initData() {

        listCityAdapter = new ListCityAdapter(this, city);
        left_city.setAdapter(listCityAdapter);
        left_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showToast("position" + position);
                // Read before branching; at position 0 this is the synthetic entry's id 0, and
                // that branch does not use it.
                int id1 = city.get(position).getId();

                listCityAdapter.setThisPosition(position);
                listCityAdapter.notifyDataSetChanged();
                // Position 0 is the synthetic entry: it shows the top area and reloads hot cities.
                // Any other position hides the top area and asks for that city's children with
                // level "2".
                if (position == 0) {
                    rl_top.setVisibility(View.VISIBLE);

                    initcityData();
                } else {
                    rl_top.setVisibility(View.GONE);
                    level = "2";
                    Updata(level, id1 + "");
                }
            }
        });
    }

    /**
     * The level parameter shadows the field and is final so the callback can read it. The request
     * itself always posts level "1"; the argument only selects how the response is handled.
     */
    private void Updata(final String level, String personid) {

        String token = SharePrefUtil.getString(this, "parttoken", "");  //参数

        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("city_id", personid);
        paramValues.put("level", "1");
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String params = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.COMMON_CITY)
                .params("city_id", personid)
                .params("level", "1")
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", params)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            LingCity jobType = GsonTools.changeGsonToBean(body, LingCity.class);
                            if (jobType.getCode().equals("200")) {
                                // For level "1", the synthetic entry (id 0, level 0, "历史/热门") goes
                                // in first, then every server city in order. For example, two
                                // server cities give a three-row left list.
                                if (level.equals("1")) {

                                    city = new ArrayList<>();
                                    LingCity.DataBean.CityBean hoistery = new LingCity.DataBean.CityBean();
                                    hoistery.setId(0);
                                    hoistery.setLevel(0);
                                    hoistery.setName("历史/热门");

                                    city.add(hoistery);
                                    for (int i = 0; i < jobType.getData().getCity().size(); i++) {
                                        city.add(jobType.getData().getCity().get(i));
                                    }
                                    initData();
                                } else if (level.equals("2")) {

                                    history_right.clear();
                                    // The same body is parsed a second time as City_son, because
                                    // child cities use that bean type, which matches
                                    // history_right.
                                    City_son city_son = GsonTools.changeGsonToBean(body, City_son.class);
                                    List<City_son.DataBean.CityBean> cityson_last = city_son.getData().getCity();

                                    for (int i = 0; i < cityson_last.size(); i++) {
                                        history_right.add(cityson_last.get(i));
                                    }
                                    adapter.setStrs(history_right);

                                }
                            } else {
                                // The code check runs against the LingCity parse for both levels,
                                // before any City_son parse.
                                showToast(jobType.getMsg());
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
    public int setContentView() {
        return R.layout.citychange;
    }


    /**
     * Handles taps in the right grid; postion indexes history_right, so it must match what the
     * adapter is currently showing.
     */
    @Override
    public void onItemClick(View view, int postion) {
        City_son.DataBean.CityBean cityBean = history_right.get(postion);
        String name = cityBean.getName();
        int id = cityBean.getId();


        // citytype "1" and "4" return CITYTAG, while "2" and "3" return CITYCHANGE. Any other
        // value sets no result and keeps the screen open. A null citytype throws on equals. For
        // example, citytype "3" and a tap on id 12 return cityid "12" with CITYCHANGE.
        if (citytype.equals("1")) {
            Intent inte = new Intent();
            inte.putExtra("cityname", name);
            // The id is sent as a decimal string, not an int extra.
            inte.putExtra("cityid", id + "");
            setResult(Constant.CITYTAG, inte);
            finish();

        } else if (citytype.equals("2")) {
            Intent inte = new Intent();
            inte.putExtra("cityname", name);
            inte.putExtra("cityid", id + "");
            setResult(Constant.CITYCHANGE, inte);
            finish();
        } else if (citytype.equals("3")) {
            Intent inte = new Intent();
            inte.putExtra("cityname", name);
            inte.putExtra("cityid", id + "");
            setResult(Constant.CITYCHANGE, inte);
            finish();
        } else if (citytype.equals("4")) {
            Intent inte = new Intent();
            inte.putExtra("cityname", name);
            inte.putExtra("cityid", id + "");
            setResult(Constant.CITYTAG, inte);
            finish();
        }
    }

    /**
     * Handles taps in the top grid, indexing chooseList. Only citytype "1" (CITYTAG) and "2"
     * (CITYCHANGE) are handled; "3" or "4" do nothing here.
     */
    @Override
    public void onItemtopClick(View view, int postion) {
        City_son.DataBean.CityBean cityBean = chooseList.get(postion);
        String name = cityBean.getName();
        int id = cityBean.getId();

        if (citytype.equals("1")) {
            Intent inte = new Intent();
            inte.putExtra("cityname", name);
            inte.putExtra("cityid", id + "");
            setResult(Constant.CITYTAG, inte);
            finish();

        } else if (citytype.equals("2")) {
            Intent inte = new Intent();
            inte.putExtra("cityname", name);
            inte.putExtra("cityid", id + "");
            setResult(Constant.CITYCHANGE, inte);
            finish();
        }
    }
}
