/*
 * Sets up a screen with a username field and a work-type list from the actvitiy_changeworke
 * layout. It reads the stored "parttoken", binds the views, and then calls initDataWorkList.
 */
package activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;

import base.BaseActivity;

import com.example.administrator.part.R;

import utils.SharePrefUtil;

public class ChangeWorkActivity extends BaseActivity {

	private AppCompatEditText et_username;
	private RecyclerView rv_listworktype;
	private String token;
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Read first, so token is set before initViewId and initDataWorkList run.
		token = SharePrefUtil.getString(this, "parttoken", "");
		initViewId();
		initDataWorkList();
	}

	private void initViewId() {
		et_username = (AppCompatEditText) findViewById(R.id.et_username);
		rv_listworktype = (RecyclerView) findViewById(R.id.rv_listworktype);
	}

	@Override
	public int setContentView() {
		return R.layout.actvitiy_changeworke;
	}

	private void initDataWorkList() {
		
	}

}
