/*
 * Lets the user pick front and back ID-card photos with the TakePhoto library and uploads both for
 * verification. A button click sets flag to the side being picked and opens a camera-or-gallery
 * dialog. The result goes through onActivityResult to TakePhoto, which calls takeSuccess, where
 * flag routes the path into the front or back list and preview. Card images already on the server
 * are only previewed. The save button compresses both picks and posts them as a signed multipart
 * request; on success it returns the parsed identity fields to the caller.
 */
package activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.AdapterView;

import base.BaseActivity;

import bean.IDCade;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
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

import utils.Codejudge;
import utils.Constant;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ImageFactory;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * 身份证件
 */

public class UsedCodeActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener,
        View.OnClickListener {


    /**
     * Camera output for the current capture, made fresh for each shot by getImageCropUri.
     */
    private Uri imageUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private TakePhoto takePhoto;
    /**
     * Call held while a runtime permission request is pending, so onRequestPermissionsResult can
     * hand it back to PermissionManager.
     */
    private InvokeParam invokeParam;

    private RequestManager glideRequest;
    /**
     * Local paths of picked front images. Only index 0 is uploaded, and onActivityResult clears
     * the list before a new front pick arrives.
     */
    private ArrayList<String> one_image_front = new ArrayList<String>();
    /**
     * Same as the front list, for the back side; filled only while flag is 2.
     */
    private ArrayList<String> two_image_back = new ArrayList<String>();
    private String iconPath;

    private AppCompatImageView iv_id_card_front;
    private AppCompatImageView iv_id_card_back;
    private AppCompatButton btn_id_card_back;
    private AppCompatButton btn_id_card_front;
    /**
     * 1 while picking the front, 2 for the back. It is saved in the instance state so the right
     * list is filled even if the activity is recreated while the camera or gallery is open.
     */
    private int flag = 1;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // TakePhoto has to be created and restored here before any pick, because ChangePic uses
        // the takePhoto field directly rather than getTakePhoto.
        getTakePhoto().onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            flag = savedInstanceState.getInt("flag", 1);
        }
        setBack();
        //设置标题
        setTitle("身份证件");
        //设置右边按钮
        setRightText("保存");
        Intent intent = getIntent();


        btn_id_card_front = (AppCompatButton) findViewById(R.id.btn_id_card_front);
        btn_id_card_back = (AppCompatButton) findViewById(R.id.btn_id_card_back);
        //上传按钮
        btn_id_card_front.setOnClickListener(this);
        btn_id_card_back.setOnClickListener(this);


        iv_id_card_front = (AppCompatImageView) findViewById(R.id.iv_id_card_front);
        iv_id_card_back = (AppCompatImageView) findViewById(R.id.iv_id_card_back);
        glideRequest = Glide.with(this);

        // Already-uploaded sides arrive as relative server paths and are joined to BASE_URL for
        // preview only. They do not fill the lists, so saving still needs two new picks.
        if (intent != null) {
            usedCodeActivity = intent.getStringExtra("UsedCodeActivity");
            String id_card_front = intent.getStringExtra("id_card_front");
            String id_card_behind = intent.getStringExtra("id_card_behind");

            if (id_card_behind != null) {
                String imageUrl = ApiSerice.BASE_URL + id_card_behind;
                Glide.with(this).load(imageUrl).into(iv_id_card_back);
            }
            if (id_card_front != null) {
                String imageUrl = ApiSerice.BASE_URL + id_card_front;
                Glide.with(this).load(imageUrl).into(iv_id_card_front);
            }

        }
    }

    private String usedCodeActivity;


    /**
     * 保存
     */
    @Override
    protected void doRightButtonEvent() {
        super.doRightButtonEvent();

        // Both sides need a pick made in this session before anything is sent.
        if (one_image_front.size() < 1 || two_image_back.size() < 1) {

            showToast("请选择两张图片");


        } else {


            String iconPath_font = one_image_front.get(0);
            String newiconPath_font = ImageFactory.compressImage(iconPath_font, this);
            // The upload name runs from after the last slash through the last "jpg". For example,
            // /sdcard/c/17001.jpg gives 17001.jpg, so the compressed path is expected to contain
            // "jpg".
            String jpgname_font = newiconPath_font.substring(newiconPath_font.lastIndexOf("/") + 1, newiconPath_font.lastIndexOf("jpg") + 3);

            String iconPath_behind = two_image_back.get(0);
            String newiconPath2_behind = ImageFactory.compressImage(iconPath_behind, this);
            String jpgname2_behind = newiconPath2_behind.substring(newiconPath2_behind.lastIndexOf("/") + 1, newiconPath2_behind.lastIndexOf("jpg") + 3);

            // The dialog opens only after compression succeeds, and every callback path below
            // closes it.
            ShowDialog();
            String TOKEN = SharePrefUtil.getString(this, "parttoken", "");
            Map<String, String> paramValues = new HashMap<>();
            paramValues.put("token", TOKEN);
            String timestamp = ParamsUtils.getTimetamp2();
            paramValues.put("timestamp", timestamp);
            // Only token and timestamp go into the sign; the two files are sent outside it.
            String sign = HttpUtil.getParams(paramValues);

            File file = new File(newiconPath_font);
            File file2 = new File(newiconPath2_behind);

        // The tag ties the request to this activity so onDestroy can cancel it. Each timeout is
        // 10000 ms.
        OkHttpUtils.post()
                    .url(ApiSerice.RECRUIT_AUTH)
                    .tag(this)
                    .addFile("id_card_front", jpgname_font, file)
                    .addFile("id_card_behind", jpgname2_behind, file2)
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
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                String body = response.toString();
                                // A body that fails to parse, or lacks a code or data, throws into
                                // the catch, which closes the dialog and shows a generic failure.
                                IDCade info = GsonTools.changeGsonToBean(body, IDCade.class);

                                String code = info.getCode();
                                finishDialog();
                                if (code.equals("200")) {
                                    // On success the verification flag is stored, and the name,
                                    // age, ID number and sex go back to the caller. Sex is mapped
                                    // through HttpUtil.getsex first.
                                    SharePrefUtil.saveString(UsedCodeActivity.this, "verifey_type", "1");
                                    Intent inte = new Intent();
                                    inte.putExtra("name", info.getData().getUsername());
                                    inte.putExtra("age", info.getData().getAge());
                                    inte.putExtra("idcode", info.getData().getId_card());
                                    inte.putExtra("sex", HttpUtil.getsex(info.getData().getSex()));
                                    setResult(Constant.SHengfengzheng, inte);
                                    showToast("保存成功");
                                    finish();
                                } else if (!code.equals("200")) {
                                    showToast(info.getMsg());
                                    // Every non-200 code is also passed to Codejudge besides the
                                    // toast.
                                    Codejudge.getInstance().codenumber(code, UsedCodeActivity.this);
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
        // TakePhoto stores its own pending state in the same bundle, alongside flag, before the
        // framework saves it.
        getTakePhoto().onSaveInstanceState(outState);
        outState.putInt("flag", flag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // takeSuccess appends, so clearing the current side's list before TakePhoto delivers the
        // result leaves only the newest path in it.
        if (flag == 1) {
            one_image_front.clear();
        }
        if (flag == 2) {
            two_image_back.clear();
        }
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shown only while the activity is not finishing, but the dialog is returned either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_usercode_document;
    }

    private Uri getImageCropUri() {
        // Each capture gets a new timestamped jpg under a temp folder on external storage, so
        // shots do not overwrite each other. The folder is created when absent.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }


    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wrapping TakePhotoImpl in the invocation handler sends every pick call through
            // invoke for a permission check first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission request is in progress; the call is kept so it can resume once
        // the user answers.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionManager uses the stored call to continue or drop the pick, depending on the
        // user's answer.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void takeSuccess(TResult result) {
         /*一张一张的扫面上传*/
        if (flag == 1) {
            // The original path is used because no crop or compression is configured on TakePhoto
            // in this code.
            iconPath = result.getImage().getOriginalPath();
            one_image_front.add(iconPath);
            Glide.with(this).load(iconPath).into(iv_id_card_front);
        }
        if (flag == 2) {
            iconPath = result.getImage().getOriginalPath();
            two_image_back.add(iconPath);
            Glide.with(this).load(iconPath).into(iv_id_card_back);
        }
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
        // Cancels the upload tagged with this activity so its callback does not run after the
        // screen is gone.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_id_card_back:
                // flag has to be set before the picker opens, because the result is later routed
                // by it.
                flag = 2;
                ChangePic(2);
                break;
            case R.id.btn_id_card_front:
                flag = 1;
                ChangePic(1);
                break;

        }
    }

    /**
     * 更改图片
     */

    private void ChangePic(int flag) {

        List<String> names = new ArrayList<>();
        names.add("拍照");
        names.add("相册");
        // Position 0 captures with the camera into a new file and position 1 opens the gallery,
        // matching the order of the names list.
        showDialog(new SelectDialog.SelectDialogListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                    case 0:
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
}
