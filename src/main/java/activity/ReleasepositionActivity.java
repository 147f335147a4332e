/*
 * Shows the activity_releaseposition layout, using only what BaseActivity provides.
 */
package activity;

import base.BaseActivity;

import com.example.administrator.part.R;

public class ReleasepositionActivity extends BaseActivity {

    @Override
    public int setContentView() {
        return R.layout.activity_releaseposition;
    }
}
