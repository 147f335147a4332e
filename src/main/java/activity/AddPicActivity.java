/*
 * Lets the user type feedback and, optionally, attach one photo taken with the camera or picked
 * from the gallery through TakePhoto. takeSuccess stores the picked path and previews it. The
 * confirm button refuses empty text; otherwise it calls UpFeedback, which builds a signed
 * multipart form, compresses and attaches the photo if there is one, and posts it. The button is
 * disabled and a progress dialog shown until either callback fires, and a "200" code closes the
 * screen. TakePhoto works here because its lifecycle hooks (onCreate, onSaveInstanceState,
 * onActivityResult and the permission callbacks) are forwarded to it.
 */
package activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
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
 * 意见反馈: the feedback text, with one picture if the user adds it, posted to COMMON_FEEDBACK.
 */
public class AddPicActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener,
        View.OnClickListener {

    /**
     * The file a camera capture writes to; a fresh one is made for each capture.
     */
    private Uri imageUri;
    /**
     * Made lazily by getTakePhoto. ChangePic reads the field directly, so initView must create it
     * first.
     */
    private TakePhoto takePhoto;
    /**
     * Kept when a permission check returns WAIT, so that the pending call can be resumed once the
     * user answers.
     */
    private InvokeParam invokeParam;
    /**
     * The picked picture; empty when none was added, and then only the text is posted.
     */
    private String iconPath;
    private AppCompatEditText et_content;
    private AppCompatImageView iv_add_pic;
    private AppCompatButton btn_confirm;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Runs before the views are set up, so TakePhoto can restore the state it saved in
        // onSaveInstanceState.
        getTakePhoto().onCreate(savedInstanceState);
        setBack();
        setTitle("意见反馈");
        et_content = (AppCompatEditText) findViewById(R.id.et_content);
        iv_add_pic = (AppCompatImageView) findViewById(R.id.iv_add_pic);
        btn_confirm = (AppCompatButton) findViewById(R.id.btn_confirm);
        iv_add_pic.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_add_pic;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_pic:
                ChangePic();
                break;
            case R.id.btn_confirm:
                // After trim, text made only of spaces counts as empty.
                String content = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入反馈内容");
                } else {
                    UpFeedback(content);
                }
                break;
        }
    }

    /**
     * 提交反馈. The sign covers content, token and timestamp; the picture is not part of it.
     */
    private void UpFeedback(String content) {
        // An empty string is sent when no token is stored.
        String TOKEN = SharePrefUtil.getString(this, "parttoken", "");
        String timestamp = ParamsUtils.getTimetamp2();
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("content", content);
        paramValues.put("token", TOKEN);
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
        PostFormBuilder builder = OkHttpUtils.post()
                .tag(this)
                .url(ApiSerice.COMMON_FEEDBACK)
                .addParams("content", content)
                .addParams("token", TOKEN)
                .addParams("timestamp", timestamp)
                .addParams("sign", sign);
        if (!TextUtils.isEmpty(iconPath)) {
            // compressImage returns the path of a compressed copy, and that copy is uploaded
            // instead of the original pick.
            String newiconPath = ImageFactory.compressImage(iconPath, this);
            // The name runs from after the last "/" through "jpg", so "/sdcard/temp/abc.jpg" gives
            // "abc.jpg". This relies on the compressed path containing "jpg" after its last slash.
            String jpgname = newiconPath.substring(newiconPath.lastIndexOf("/") + 1, newiconPath.lastIndexOf("jpg") + 3);
            builder.addFile("image", jpgname, new File(newiconPath));
        }
        // Both callbacks below dismiss the dialog and enable the button again, so neither outcome
        // leaves the screen blocked.
        btn_confirm.setEnabled(false);
        ShowDialog();
        // The built request gets a 10 second limit for each of connect, read and write.
        builder.build()
                .connTimeOut(10000)
                .readTimeOut(10000)
                .writeTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        finishDialog();
                        btn_confirm.setEnabled(true);
                        showToast("提交失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // These are undone before parsing, so a body that throws still leaves the
                        // button usable.
                        finishDialog();
                        btn_confirm.setEnabled(true);
                        try {
                            registbean info = GsonTools.changeGsonToBean(response, registbean.class);
                            if (info.getCode().equals("200")) {
                                showToast("提交成功，感谢您的反馈");
                                // Closes without setting a result.
                                finish();
                            } else {
                                showToast(info.getMsg());
                                Codejudge.getInstance().codenumber(info.getCode(), AddPicActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 选择图片
     */
    private void ChangePic() {
        // The order of the names is the position the listener receives: 0 is 拍照 and 1 is 相册.
        List<String> names = new ArrayList<>();
        names.add("拍照");
        names.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Each capture gets a new file named by the current milliseconds, so an
                        // earlier photo is not overwritten.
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
        // No dialog is shown over an activity that is already finishing.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    private Uri getImageCropUri() {
        // The file sits in a temp folder at the root of external storage, and that folder is
        // created on first use.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The invocation handler wraps the implementation, so each call first goes through
            // invoke below for a permission check.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto writes its state before the base class saves the bundle.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the camera or gallery result to TakePhoto, which answers through takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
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
        // Resumes or rejects the call stored in invokeParam, depending on the user's answer.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Stores the original path; compression happens only at upload time.
        iconPath = result.getImage().getOriginalPath();
        Glide.with(this).load(iconPath).into(iv_add_pic);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Shows the library's failure message; iconPath keeps any earlier pick.
        showToast(msg);
    }

    /**
     * Cancelling changes nothing, so a previous pick stays attached.
     */
    @Override
    public void takeCancel() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, such as the feedback post.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
