/*
 * Presents a fixed vertical list of meal-time choices and returns the tapped one to the caller.
 * The adapter reports taps through onItemClick. That method looks up the same titleList by
 * position, puts the string in the result intent and closes the screen.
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

/**
 * 选择用餐时间
 */

public class WokeTimeactviity extends BaseActivity implements RecyclerViewItemClickListener {
    private RecyclerView recyclerView;
    private ShoweatAdapter adapter;
    /**
     * Choices are returned as these exact strings, and the positions passed to onItemClick index
     * into this list.
     */
    private List<String> titleList = Utils.listOf(new String[]{"0", "0.5", "1", "1.5", "2"});

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        //设置左边按钮
        setBack();
        //设置标题
        setTitle("用餐时间");
        initViewId();

    }

    private void initViewId() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_eat_time);
        // Keeps up to 10 recycled rows of view type 0 for reuse.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直布局，这也是默认的
        recyclerView.setLayoutManager(manager);
        adapter = new ShoweatAdapter(this, titleList);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_worktime;
    }

    @Override
    public void onItemClick(View view, int postion) {

        // The position comes from the adapter built on this same list, so it maps straight to one
        // of the five strings.
        String timestring = titleList.get(postion);
        Intent intent = new Intent();
        intent.putExtra("worktime", timestring);
        // The caller reads the chosen string under "worktime" and must expect result code 1110.
        setResult(1110, intent);
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
