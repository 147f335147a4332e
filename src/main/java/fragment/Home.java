/*
 * Fragment that only inflates the activity_fragment_home layout into its view.
 */
package fragment;

import android.os.Bundle;

import base.BaseFragment;

import com.example.administrator.part.R;

public class Home extends BaseFragment{
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fragment_home);
    }

}
