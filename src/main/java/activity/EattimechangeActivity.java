/*
 * Lets the user pick an eating time from five fixed hour values and returns the chosen value to
 * the caller. Tapping a row sends that value back under "timeeat" with Constant.eattag as the
 * result code and then closes the screen.
 */
package activity;

import adapter.ShoweatAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import base.BaseActivity;

import butterknife.internal.Utils;

import com.example.administrator.part.R;

import java.util.List;

import service.RecyclerViewItemClickListener;
import utils.Constant;

/**
 * 用餐时间更改界面
 */
public class EattimechangeActivity extends BaseActivity implements RecyclerViewItemClickListener {

    private ShoweatAdapter adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("用餐时间");

        recyclerView = (RecyclerView)findViewById(R.id.rv_eat_time);
        // 提升滚动性能
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(EattimechangeActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // titleList has a field initializer, so it is already filled when initView runs even
        // though it is declared below.
        adapter = new ShoweatAdapter(EattimechangeActivity.this, titleList);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }
    private RecyclerView recyclerView;
    private List<String> titleList = Utils.listOf("0","0.5","1","1.5","2");

    @Override
    public int setContentView() {
        return R.layout.eattime;
    }


    @Override
    public void onItemClick(View view, int postion) {
        // The tapped position indexes straight into titleList, e.g. position 3 returns "1.5".
        String timestring = titleList.get(postion);
        Intent intent = new Intent();
        intent.putExtra("timeeat",timestring);
        // Constant.eattag is passed as the result code here, not as a request code.
        setResult(Constant.eattag,intent);
        finish();
    }
}
