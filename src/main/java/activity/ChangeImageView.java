/*
 * Lets the user choose a new avatar by camera or gallery through the TakePhoto library, previews
 * it, and uploads it when the title bar's right button is pressed. The TakePhoto instance is
 * created lazily by getTakePhoto and gets the activity's lifecycle, result and permission
 * callbacks. takeSuccess stores the picked path in iconPath, which doRightButtonEvent later reads
 * to compress, sign and post the image. On a "200" reply the compressed path is returned to the
 * caller as the activity result.
 */
package activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import base.BaseActivity;

import bean.registbean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.ApiSerice;

import dialog.SelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import utils.Constant;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ImageFactory;
import utils.Logger;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * TakeResultListener supplies the takeSuccess/takeFail/takeCancel callbacks, and InvokeListener
 * supplies invoke, which TakePhoto calls for its permission checks.
 */
public class ChangeImageView extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

	private File file;
	private AppCompatButton btn_business_up;
	private ImageView iv_switch_identity;
	private CompressConfig compressConfig;
	private TakePhoto takePhoto;
	private InvokeParam invokeParam;
	private CropOptions cropOptions;
	/**
	 * Original path of the most recently picked image; it stays empty until takeSuccess runs, and
	 * saving is refused until then.
	 */
	private String iconPath;
	private Uri imageUri;
	private int maxImgCount = 1;
	/**
	 * Relative server path passed in by the caller; it is shown by prefixing
	 * ApiSerice.BASE_Imagepath.
	 */
	private String imagepath = "";
	public static final int REQUEST_CODE_PREVIEW = 101;
	public static final int REQUEST_CODE_SELECT = 100;
	public static final int IMAGE_ITEM_ADD = -1;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Creates takePhoto here, before any click can happen, because the click handler below
		// uses the field directly rather than the getter. onCreate also restores TakePhoto state
		// after a recreation.
		getTakePhoto().onCreate(savedInstanceState);
		setBack();
		setTitle("头像");
		setRightText("保存");
		Intent intent = getIntent();
		btn_business_up = (AppCompatButton) findViewById(R.id.btn_business_up);
		iv_switch_identity = (ImageView) findViewById(R.id.iv_switch_identity);
		if (intent != null) {
			imagepath = intent.getStringExtra("imagepath");
			if (!TextUtils.isEmpty(imagepath)) {
				String str = ApiSerice.BASE_Imagepath + imagepath;
				Glide.with(this).load(str).into(iv_switch_identity);
			}
		}
		//选择图片
		btn_business_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> names = new ArrayList<>();
				names.add("拍照");
				names.add("相册");
				showDialog(new SelectDialog.SelectDialogListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Positions follow the order of names: 0 opens the camera and 1 opens the
						// gallery.
						switch (position) {
							case 0: // 直接调起相机
								// Each capture writes to a fresh timestamped file.
								imageUri = getImageCropUri();
								takePhoto.onPickFromCapture(imageUri);
								break;
							case 1: // 跳转相册
								takePhoto.onPickFromGallery();
								break;
						}
					}
				}, names);
			}
		});
	}

	@Override
	protected void doRightButtonEvent() {
		super.doRightButtonEvent();
		if (TextUtils.isEmpty(iconPath)) {
			showToast("请选择图片");
		} else {
			ShowDialog();
			// From here on, the upload and the returned path use the compressed copy, not
			// iconPath.
			String newiconPath = ImageFactory.compressImage(iconPath, this);
			// Takes the text after the last '/' up to and including the last "jpg", so
			// "/a/b/123.jpg" becomes "123.jpg". This relies on the compressed path containing
			// "jpg" after its final slash.
			String jpgname = newiconPath.substring(newiconPath.lastIndexOf("/") + 1, newiconPath.lastIndexOf("jpg") + 3);
			String TOKEN = SharePrefUtil.getString(this, "parttoken", "");
			Map<String, String> paramValues = new HashMap<>();
			Long timetamp = ParamsUtils.getTimetamp();
			String timestring = timetamp.toString();
			File file = new File(newiconPath);
			// The sign is computed over avatar (the file path as text), token and timestamp, while
			// the request itself carries the file bytes.
			paramValues.put("avatar", file.toString());
			paramValues.put("token", TOKEN);
			paramValues.put("timestamp", timestring);
			String sign = HttpUtil.getParams(paramValues);
			// tag(this) lets onDestroy cancel this request with cancelTag.
			OkHttpUtils.post()
					.tag(this)
					.url(ApiSerice.RECURIT_AVATAR)
					.addFile("avatar", jpgname, file)
					.addParams("token", TOKEN)
					.addParams("timestamp", timestring)
					.addParams("sign", sign)
					.build().connTimeOut(1000000L).execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					Logger.i("公告 -- " + id);
					finishDialog();
				}

				@Override
				public void onResponse(String response, int id) {
					Logger.i(" -- " + response);
					try {
						registbean info = GsonTools.changeGsonToBean(response, registbean.class);
						String code = info.getCode();
						// Closes the progress dialog before branching, so it closes on both
						// success and server error. The catch closes it too.
						finishDialog();
						if (code.equals("200")) {
							showToast("保存成功");
							// The caller receives "touxing"="1" and the compressed local path
							// under result code Constant.Touxiang.
							Intent inte = new Intent();
							inte.putExtra("touxing", "1");
							inte.putExtra("touxingpath", newiconPath + "");
							setResult(Constant.Touxiang, inte);
							finish();

						} else {
							showToast(info.getMsg());
						}
					} catch (Exception e) {
						e.printStackTrace();
						finishDialog();
						showToast("保存失败");
					}
				}
			});
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores TakePhoto's pending state, such as its capture target, so it survives recreation.
		getTakePhoto().onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// TakePhoto needs camera, gallery and crop results passed to it here in order to call
		// takeSuccess, takeFail or takeCancel.
		getTakePhoto().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Turns the grant results into a permission type, then resumes or abandons the operation
		// saved in invokeParam by invoke.
		PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
	}


	//展示弹框
	private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
		SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
		// The dialog is shown only while the activity is alive, but it is returned either way.
		if (!this.isFinishing()) {
			dialog.show();
		}
		return dialog;
	}

	@Override
	public int setContentView() {
		return R.layout.profile_activity;
	}

	private Uri getImageCropUri() {
		// Places the file at <external storage>/temp/<millis>.jpg, creating the folder first if it
		// does not exist.
		File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		return Uri.fromFile(file);
	}

	/**
	 * 获取TakePhoto实例
	 */
	public TakePhoto getTakePhoto() {
		if (takePhoto == null) {
			// Binding with this InvokeListener routes TakePhoto calls through invoke, so
			// permissions are checked before camera or gallery access.
			takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
		}
		return takePhoto;
	}


	@Override
	public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
		PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
		// WAIT means a permission request is still pending. The call is kept so
		// onRequestPermissionsResult can replay it.
		if (PermissionManager.TPermissionType.WAIT.equals(type)) {
			this.invokeParam = invokeParam;
		}
		return type;
	}

	@Override
	public void takeSuccess(TResult result) {
		// Only the original path is kept; compression happens at save time.
		iconPath = result.getImage().getOriginalPath();
		Glide.with(this).load(iconPath).into(iv_switch_identity);
	}

	@Override
	public void takeFail(TResult result, String msg) {

	}

	@Override
	public void takeCancel() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any upload still tagged with this activity, so its callbacks do not touch a
		// destroyed screen.
		OkHttpUtils.getInstance().cancelTag(this);
	}

}
