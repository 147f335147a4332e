/*
 * Shows the `list_orderlist` layout with only the base screen's behaviour.
 */
package activity;

import base.BaseActivity;

import com.example.administrator.part.R;

public class MyOrderActivity extends BaseActivity {


    @Override
    public int setContentView() {
        return R.layout.list_orderlist;
    }
}
