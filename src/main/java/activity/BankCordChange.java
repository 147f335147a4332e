/*
 * Shows the user's bound bank cards in a vertical list, fetched from the server when the screen is
 * created and again on every restart. The list field is shared: NetData replaces or clears it, and
 * onItemClick and DelBank look cards up in it by adapter position. When started with the
 * "banktype" extra set to "tixian", tapping a card returns its id and name to the caller.
 * Otherwise tapping offers to unbind the card through DelBank, which drops the matching entry
 * locally once the server replies with code 200.
 */
package activity;

import adapter.BankCordAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import base.BaseActivity;

import bean.Bankbean;

import com.example.administrator.part.R;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.ApiSerice;

import dialog.SelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

import service.RecyclerViewItemClickListener;

import utils.Constant;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;
import utils.UtilsDialog;

/**
 * 银行卡类
 */
public class BankCordChange extends BaseActivity implements RecyclerViewItemClickListener {
    /**
     * Bound in initData after NetData has already started its request.
     */
    private RecyclerView recycler_view;
    /**
     * Cards in adapter order; onItemClick and DelBank index it with the adapter position, so it
     * must match what the adapter shows.
     */
    private List<Bankbean.DataBean.CardlistBean> list = new ArrayList<>();
    private BankCordAdapter adapter;
    private LinearLayout ll_empty_bank_card;
    /**
     * Holds the "banktype" intent extra; it becomes null when the extra is absent, which is why
     * onItemClick null-checks it.
     */
    private String mBalance = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        hideSupportActionBar();
        // initData runs before the extra is read, which is fine because mBalance is only read
        // later, on item taps.
        initData();
        Intent intent = getIntent();
        if (intent != null) {
            mBalance = intent.getStringExtra("banktype");
        }
        setBack();
        setTitle("银行卡");
        setrightImage(R.drawable.add_bank_card);
    }
    @Override
    protected void doRightButtonEvent() {
        // Opens AddBankCord directly, without the verify-type check that the iv_add_bank_card
        // listener makes.
        super.doRightButtonEvent();
        Intent intent = new Intent(BankCordChange.this, AddBankCord.class);
        startActivity(intent);
    }


    private void initData() {
        // The request is asynchronous, so the adapter and empty view created below exist before
        // its callback touches them.
        NetData();
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // Lets the pool keep up to 10 spare holders for view type 0.
        recycler_view.getRecycledViewPool().setMaxRecycledViews(0, 10);
        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip a
        // relayout.
        recycler_view.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        adapter = new BankCordAdapter(BankCordChange.this, list);
        recycler_view.setAdapter(adapter);

        adapter.setListener(this);
        ll_empty_bank_card = (LinearLayout) findViewById(R.id.ll_empty_bank_card);

        AppCompatImageView iv_back = (AppCompatImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AppCompatImageView iv_add_bank_card = (AppCompatImageView) findViewById(R.id.iv_add_bank_card);
        iv_add_bank_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mVerifyType = SharePrefUtil.getString(getApplicationContext(), "verifey_type", "").trim();
                // A blank or "0" verify type shows the user-info dialog, built from the stored
                // login type, instead of opening AddBankCord.
                if (TextUtils.isEmpty(mVerifyType) || "0".equals(mVerifyType)) {
                    UtilsDialog.ShowDialogUserinfo(BankCordChange.this, SharePrefUtil.getString(getApplicationContext(), "login_type", ""));
                } else {
                    Intent intent = new Intent(BankCordChange.this, AddBankCord.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches whenever the activity comes back to the front, so a card added in AddBankCord
        // appears without extra wiring.
        NetData();
    }

    private void NetData() {
        String token = SharePrefUtil.getString(BankCordChange.this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        // The sign is computed from the same token and timestamp that are posted below; the
        // request and its sign must use identical values.
        String sign = HttpUtil.getParams(paramValues);
        OkHttpUtils
                .post()
                .url(ApiSerice.BANK_CARD_LIST)
                .addParams("sign", "" + sign)
                .addParams("token", token)
                .addParams("timestamp", timestamp)
                .build()
                .connTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the current list and empty view stay as they were.
                        Toast.makeText(BankCordChange.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String pass = response.toString();
                            JSONObject jsonObject = new JSONObject(pass);
                            // getInt throws if "code" is missing or not numeric; the catch below
                            // then leaves the list untouched, as does any code other than 200.
                            String code = jsonObject.getInt("code") + "";
                            if (code.equals("200")) {
                                JSONObject data1 = jsonObject.getJSONObject("data");
                                JSONArray datas = data1.getJSONArray("cardlist");
                                Gson gson = new Gson();
                                List<Bankbean.DataBean.CardlistBean> cardlistBeans =
                                        GsonTools.changeGsonToList(
                                                datas.toString(),
                                                Bankbean.DataBean.CardlistBean.class);

                                // An empty card list shows the empty view and clears the
                                // previous list.
                                if (cardlistBeans.size() > 0) {
                                    ll_empty_bank_card.setVisibility(View.GONE);
                                    // Rebinding the field keeps later position lookups in
                                    // onItemClick and DelBank on the fetched cards.
                                    list = cardlistBeans;
                                    adapter.setListChange(cardlistBeans);
                                } else {
                                    ll_empty_bank_card.setVisibility(View.VISIBLE);
                                    // The adapter ignores an empty list, so the shared list is
                                    // emptied in place.
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });

    }

    private void initViewId() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_bank_card;
    }

    @Override
    public void onItemClick(View view, int postion) {
        // Only the "tixian" mode returns a card; any other value, including null, opens the unbind
        // menu.
        if (mBalance != null && mBalance.equals("tixian")) {
            Intent intent = new Intent();
            // The id is sent as a string, e.g. card id 42 becomes "42".
            intent.putExtra("cardId", "" + list.get(postion).getId());
            intent.putExtra("cardname", list.get(postion).getBank_name());
            // The caller has to check for Constant.Bank_Code, not RESULT_OK, to read cardId and
            // cardname.
            setResult(Constant.Bank_Code, intent);
            finish();
        } else {
            List<String> mArg = new ArrayList<String>();
            // The menu has a single row, so only position 0 below ever triggers the unbind.
            mArg.add("解除绑定");
            showDialog(new SelectDialog.SelectDialogListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    switch (position) {
                        case 0:
                            //解绑
                            DelBank("" + list.get(postion).getId());
                            break;
                        default:
                            break;
                    }
                }
            }, mArg);
        }
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> strings) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, strings);
        // Showing a dialog for a finishing activity can fail because its window is going away; the
        // dialog is still returned unshown.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


    /**
     * 删除银行卡
     *
     * @param id 银行卡ID
     */
    public void DelBank(final String id) {
        String token = SharePrefUtil.getString(BankCordChange.this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        // card_id is part of the signed map and is also posted, so the server can check the sign
        // against it.
        paramValues.put("card_id", id);
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.BANK_CARD_DEL)
                .params("sign", sign)
                .params("timestamp", timestamp)
                .params("token", token)
                .params("card_id", id)
                .execute(new com.lzy.okgo.callback.StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String pass = response.body();
                            JSONObject jsonObject = new JSONObject(pass);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                int id_num;
                                // Ids are compared as strings because id arrived as a string; e.g.
                                // card 42 matches "42".
                                for (int i = 0; i < list.size(); i++) {
                                    id_num = list.get(i).getId();
                                    if (id.equals(String.valueOf(id_num))) {
                                        list.remove(i);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                // Shows the empty view once the last card is removed, matching
                                // what NetData does for an empty fetch.
                                if (list.isEmpty()) {
                                    ll_empty_bank_card.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        String pass = response.body();
                    }
                });

    }

}
