/*
 * Shows the business licence already on file and lets the user replace it with a photo from the
 * camera or gallery. The new photo is uploaded when 保存 on the right of the title bar is pressed.
 * The picture button only opens the chooser. takeSuccess fills iconPath and the preview, and
 * doRightButtonEvent compresses that file and posts it as multipart with a token, a timestamp and
 * a sign. A progress dialog covers the upload and both callbacks dismiss it. TakePhoto gets its
 * lifecycle hooks forwarded from this activity, and requests tagged with it are cancelled in
 * onDestroy.
 */
package activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import base.BaseActivity;

import bean.registbean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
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

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ImageFactory;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * 营业执照: picks one photo of the business licence and uploads it to RECRUIT_BUSINESS_LICENSE.
 * On success it answers request 1120 with "yesorno" = "1"; backing out returns no data.
 */
public class CompanyCodeActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener,
        View.OnClickListener {

    /**
     * The file a camera capture writes to; it is replaced on each capture.
     */
    private Uri imageUri;
    private TakePhoto takePhoto;
    /**
     * Held only while a permission request is pending, then passed back in
     * onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;
    /**
     * The path picked on this screen; empty until a pick succeeds.
     */
    private String iconPath;
    private AppCompatImageView iv_company_code;
    private AppCompatButton btn_company_code;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // takePhoto is created first, because ChangePic uses the field directly.
        getTakePhoto().onCreate(savedInstanceState);
        setBack();
        setTitle("营业执照");
        // Pressing this text calls doRightButtonEvent, which does the save.
        setRightText("保存");
        iv_company_code = (AppCompatImageView) findViewById(R.id.iv_company_code);
        btn_company_code = (AppCompatButton) findViewById(R.id.btn_company_code);
        btn_company_code.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // ModifyUserInfoActivity passes the licence already on file, a server-relative path.
            String company_pic = intent.getStringExtra("company_pic");
            if (!TextUtils.isEmpty(company_pic)) {
                // Only the preview is set here. iconPath stays empty, so saving without a new pick
                // is refused.
                Glide.with(this).load(ApiSerice.BASE_Imagepath + company_pic.trim()).into(iv_company_code);
            }
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_company_code;
    }

    /**
     * 保存
     */
    @Override
    protected void doRightButtonEvent() {
        super.doRightButtonEvent();
        // Null and empty both mean that no pick was made on this screen.
        if (TextUtils.isEmpty(iconPath)) {
            showToast("请选择营业执照图片");
        } else {
            // The compressed copy is the file that gets uploaded. For a copy at
            // "/sdcard/temp/abc.jpg", the name below becomes "abc.jpg".
            String newiconPath = ImageFactory.compressImage(iconPath, this);
            // The upload name is the part after the last "/", through "jpg".
            String jpgname = newiconPath.substring(newiconPath.lastIndexOf("/") + 1, newiconPath.lastIndexOf("jpg") + 3);
            File file = new File(newiconPath);
            // The progress dialog stays up until onError or onResponse dismisses it.
            ShowDialog();
            String TOKEN = SharePrefUtil.getString(this, "parttoken", "");
            String timestamp = ParamsUtils.getTimetamp2();
            Map<String, String> paramValues = new HashMap<>();
            paramValues.put("token", TOKEN);
            paramValues.put("timestamp", timestamp);
            // The sign covers only token and timestamp; the file is not part of it.
            String sign = HttpUtil.getParams(paramValues);
            // The request is tagged with this activity so that onDestroy can cancel it. Each of
            // connect, read and write gets 10 seconds.
            OkHttpUtils.post()
                    .tag(this)
                    .url(ApiSerice.RECRUIT_BUSINESS_LICENSE)
                    .addFile("company_pic", jpgname, file)
                    .addParams("token", TOKEN)
                    .addParams("timestamp", timestamp)
                    .addParams("sign", sign)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            finishDialog();
                            // iconPath is kept, so pressing 保存 again retries the same picture.
                            showToast("上传失败，请检查网络");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Dismissed before parsing, so a body that throws cannot leave the
                            // dialog up.
                            finishDialog();
                            try {
                                registbean info = GsonTools.changeGsonToBean(response, registbean.class);
                                String code = info.getCode();
                                if (code.equals("200")) {
                                    Intent inte = new Intent();
                                    inte.putExtra("yesorno", "1");
                                    // 1120 is the result code here, not RESULT_OK, so a caller
                                    // must check for 1120 to read the "yesorno" extra.
                                    setResult(1120, inte);
                                    showToast("保存成功");
                                    finish();
                                } else {
                                    showToast(info.getMsg());
                                    // Codejudge gets the raw server code along with this activity.
                                    Codejudge.getInstance().codenumber(code, CompanyCodeActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This button opens the photo chooser; saving is done from the title bar.
            case R.id.btn_company_code:
                ChangePic();
                break;
        }
    }

    /**
     * 选择图片
     */
    private void ChangePic() {
        // List position 0 is 拍照 and 1 is 相册, matching the switch below.
        List<String> names = new ArrayList<>();
        names.add("拍照");
        names.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // A fresh file URI for each capture, named by the current milliseconds.
                        imageUri = getImageCropUri();
                        takePhoto.onPickFromCapture(imageUri);
                        break;
                    case 1:
                        takePhoto.onPickFromGallery();
                        break;
                    default:
                        break;
                }
            }
        }, names);
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // Skips showing the dialog when the activity is already finishing.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    private Uri getImageCropUri() {
        // Files go under a temp folder at the root of external storage, and missing folders are
        // made first.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wrapping in the invocation handler routes each TakePhoto call through invoke for a
            // permission check first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto's state goes into the bundle before the base class saves it.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto turns the camera or gallery result into takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // On WAIT the call is parked in invokeParam until onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues or drops the parked call, depending on the user's answer.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void takeSuccess(TResult result) {
        // The local preview replaces any licence loaded from the intent.
        iconPath = result.getImage().getOriginalPath();
        Glide.with(this).load(iconPath).into(iv_company_code);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // The library's failure text is shown unchanged.
        showToast(msg);
    }

    /**
     * Nothing changes, so an earlier pick stays ready to save.
     */
    @Override
    public void takeCancel() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the upload if it is still running when the screen goes away.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
