/*
 * Shows the signed-in user's personal centre. It loads the profile from the server and fills a
 * header with the user's name and avatar. It builds a vertical menu whose rows depend on whether
 * the identitytype extra is foundjob or recruit, and a tapped row comes back through onItemClick,
 * which picks a screen by its position, so the title order in initViewId must match the case
 * numbers of the two switch methods. Avatar changes go through TakePhoto: a dialog starts the
 * camera or the gallery, the result arrives in takeSuccess, and update compresses and uploads it.
 * Both requests send the stored token with a timestamp and a sign computed from them.
 */
package activity;

import activity.activity_order.FilePage;

import adapter.ShowuserinfoAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import base.BaseActivity;

import bean.Personalbean;
import bean.registbean;

import butterknife.internal.Utils;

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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.http.okhttp.OkHttpUtils;

import config.ApiSerice;

import de.hdodenhof.circleimageview.CircleImageView;

import dialog.SelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import service.RecyclerViewItemClickListener;

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ImageFactory;
import utils.Logger;
import utils.ParamsUtils;
import utils.SharePrefUtil;
import utils.UtilsDialog;

/**
 * Implements four listener interfaces, so view clicks, menu row clicks, TakePhoto results and
 * TakePhoto permission checks all arrive at this activity.
 */
public class MyUserInfo extends BaseActivity implements View.OnClickListener, RecyclerViewItemClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private AppCompatTextView tv_change_user_info, tv_username;
    private AppCompatImageView iv_setting, iv_back;
    private ShowuserinfoAdapter adapter;
    /**
     * Last user bean returned by the profile request; null until a successful load, and the resume
     * and recruiter growth entries do nothing while it is null.
     */
    private Personalbean.DataBean.UserBean orderinfo;
    private String token;
    /**
     * Compared only against foundjob and recruit; it selects the menu, the profile endpoint, the
     * edit screen and the page mapping for row taps.
     */
    private String identitytype;
    private String worktype;
    private String verifey_type;
    /**
     * Bill count from the profile, passed to the invoice screen as moneynumber; stays null until
     * the profile loads.
     */
    private String amount;
    private RecyclerView recyclerView;
    private TakePhoto takePhoto;//头像裁剪需要
    private InvokeParam invokeParam;//头像裁剪权限
    private Uri imageUri;//Uri对象，获取路径使用
    private String iconPath;
    private CircleImageView circleImageView;
    private int verify_status;//认证状态

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // TakePhoto is created here, before any avatar click, because onClick uses the takePhoto
        // field directly and only getTakePhoto assigns it; savedInstanceState lets it restore a
        // pending pick.
        getTakePhoto().onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 取消状态栏

        // Empty string when no token is stored; the profile request is still sent with it.
        token = SharePrefUtil.getString(this, "parttoken", "");
        Intent intent = getIntent();
        if (intent != null) {
            identitytype = getIntent().getStringExtra("identitytype");
            // worktype is fixed to 2 whenever an intent is present, which selects the seven-row
            // menus in initViewId.
            worktype = "2";
        }
        hideTitleBar();
        circleImageView = findViewById(R.id.circleImageView);
        tv_change_user_info = findViewById(R.id.tv_change_user_info);
        tv_username = findViewById(R.id.tv_username);
        tv_change_user_info.setOnClickListener(this);
        circleImageView.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_setting = findViewById(R.id.iv_setting);
        iv_setting.setOnClickListener(this);
        initViewId();
    }

    private void initViewId() {
        List<Integer> drawableResList = null;
        List<String> titleList = null;
        // Starts the asynchronous profile request before the list is built; the list uses none of
        // its result, so rows appear at once and the header fills in when the response arrives.
        initUserinfo();
        // Icon and title lists in each branch have the same length, and row positions are the page
        // numbers handled later, e.g. recruit row 3 is the invoice title and
        // QuanzhiRecgetChangePage case 3 opens InvoiceActivity.
        if (worktype.equals("2")) {
            if (identitytype.equals("foundjob")) {
                drawableResList = Utils.listOf(R.drawable.order, R.mipmap.qianzhiyiping, R.mipmap.qianzhijianli, R.drawable.purse,
                        R.drawable.recommend, R.drawable.grow_up, R.drawable.feedback);
                titleList = Utils.listOf("零工订单", "全职订单", "我的简历", "我的钱包", "推荐有奖", "我的成长", "帮助与反馈");

            } else if (identitytype.equals("recruit")) {
                drawableResList = Utils.listOf(R.drawable.order, R.mipmap.jianli, R.drawable.purse, R.drawable.invoice, R.drawable.recommend,
                        R.drawable.grow_up, R.drawable.feedback);
                titleList = Utils.listOf("零工订单", "全职订单", "我的钱包", "我要开发票", "推荐有奖", "我的成长", "帮助与反馈");
            }
        } else if (worktype.equals("1")) {
            if (identitytype.equals("foundjob")) {
                drawableResList = Utils.listOf(R.drawable.order, R.drawable.purse,
                        R.drawable.recommend, R.drawable.grow_up, R.drawable.feedback);
                titleList = Utils.listOf("零工订单", "我的钱包", "推荐有奖", "我的成长", "帮助与反馈");

            } else if (identitytype.equals("recruit")) {
                drawableResList = Utils.listOf(R.drawable.order, R.drawable.purse, R.drawable.invoice, R.drawable.recommend,
                        R.drawable.grow_up, R.drawable.feedback);
                titleList = Utils.listOf("零工订单", "我的钱包", "我要开发票", "推荐有奖", "我的成长", "帮助与反馈");
            }
        }
        recyclerView = findViewById(R.id.recycler_view_set);
        final RecyclerView.RecycledViewPool pool = recyclerView.getRecycledViewPool();
        // View type 0 keeps up to ten recycled rows, more than the seven rows the menu can have.
        pool.setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL); //竖向
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this,R.drawable.custom_divider));
        recyclerView.addItemDecoration(divider);
        adapter = new ShowuserinfoAdapter(this, drawableResList, titleList);
        recyclerView.setAdapter(adapter);
        // Registering this activity makes a row tap call onItemClick with the row position.
        adapter.setListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_user_info;
    }


    @Override
    protected void doRightButtonEvent() {
        super.doRightButtonEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_setting:
                startActivity(new Intent(MyUserInfo.this, SettingActivity.class).putExtra("managementtype", identitytype));
                break;
            //修改个人信息
            case R.id.tv_change_user_info:
                // The edit screen depends on the identity; verify_status goes as text, e.g. 1
                // becomes "1", and is still 0 if the profile has not loaded yet.
                switch (identitytype) {
                    //零工-个人信息
                    case "foundjob":
                        startActivity(new Intent(MyUserInfo.this, ModifyEmployeeInfoActivity.class).putExtra("mysuserinfo", verify_status + ""));
                        break;
                    //招工-个人信息
                    case "recruit":
                        startActivity(new Intent(MyUserInfo.this, ModifyUserInfoActivity.class).putExtra("mysuserinfo", verify_status + ""));
                        break;
                    default:
                        break;
                }
                break;
            //更改头像
            case R.id.circleImageView:
                List<String> names = new ArrayList<>();
                names.add("拍照");
                names.add("相册");
                // Position 0 captures a photo into a new file Uri and position 1 opens the
                // gallery; either way the picked image comes back through takeSuccess.
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:  //拍照后裁剪
                                imageUri = getImageCropUri();
                                takePhoto.onPickFromCapture(imageUri);
                                break;
                            case 1:  //相册后裁剪
                                takePhoto.onPickFromGallery();
                                break;
                            default:
                                break;
                        }
                    }
                }, names);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its pending state before the base class writes the bundle, so a pick in
        // progress survives activity recreation.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded so TakePhoto can finish camera or gallery requests and then
        // call takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        // A dialog shown on a finishing activity would attach to a window that is going away, so
        // it is shown only while the activity is alive; the dialog is returned either way.
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 列表项点击
     *
     * @param view
     * @param postion 列表项的位置
     */
    @Override
    public void onItemClick(View view, int postion) {
        // Identities other than foundjob and recruit ignore row taps.
        if (identitytype.equals("foundjob")) {
            QuanzhiJobgetChangePage(postion);
        } else if (identitytype.equals("recruit")) {
            QuanzhiRecgetChangePage(postion);
        }
    }

    /**
     * Page mapping for the job-seeker menu: rows 0 to 6 open order, full-time order, resume,
     * wallet, referral, growth and feedback screens.
     */
    public void QuanzhiJobgetChangePage(int pagenumber) {
        switch (pagenumber) {
            //普通用户
            case 0:
                //零工订单
                if (identitytype.equals("foundjob")) {
                    startActivity(new Intent(MyUserInfo.this, FilePage.class).putExtra("managementtype", "order"));
                }
                break;
            case 1:
                //全职订单
                startActivity(new Intent(MyUserInfo.this, MyPartTimeWorkActivity.class).putExtra("managementtype", "order"));
                break;
            case 2:
                //我的简历
                verifey_type = SharePrefUtil.getString(MyUserInfo.this, "verifey_type", "").trim();
                if ("0".equals(verifey_type) || TextUtils.isEmpty(verifey_type)) {
                    UtilsDialog.ShowDialogUserinfo(this, "foundjob");
                    return;
                }
                if (orderinfo != null) {
                    orderinfo.getAge();
                    orderinfo.getSex();
                    orderinfo.getReal_name();
                    // The whole user bean goes as the userinfo extra, so its type must be
                    // Serializable or Parcelable for putExtra to accept it.
                    startActivity(new Intent(MyUserInfo.this, MyresumeActivity.class).putExtra("userinfo", orderinfo));
                }
                break;
            case 3:
                //我的钱包-普通用户
                startActivity(new Intent(MyUserInfo.this, PurseActivity.class).putExtra("identitytype", identitytype));
                break;
            case 4:
                //推荐有奖
                startActivity(new Intent(MyUserInfo.this, RecommendedActivity.class).putExtra("managementtype", identitytype));
                break;
            case 5:
                //我的成长
                startActivity(new Intent(MyUserInfo.this, GrowupActivity.class).putExtra("growuptype", "1"));
                break;
            case 6:
                startActivity(new Intent(MyUserInfo.this, Helpfeedback.class));
                break;
        }
    }

    /**
     * Page mapping for the recruiter menu; order screens get managementtype labor instead of
     * order.
     */
    public void QuanzhiRecgetChangePage(int pagenumber) {
        switch (pagenumber) {
            //企业用户
            case 0:
                //零工订单
                startActivity(new Intent(MyUserInfo.this, FilePage.class).putExtra("managementtype", "labor"));
                break;
            case 1:
                //全职订单
                startActivity(new Intent(MyUserInfo.this, MyPartTimeWorkActivity.class).putExtra("managementtype", "labor"));
                break;
            case 2:
                //我的钱包-企业用户
                startActivity(new Intent(MyUserInfo.this, PurseActivity.class).putExtra("identitytype", identitytype));
                break;
            case 3:
                //开发票
                startActivity(new Intent(MyUserInfo.this, InvoiceActivity.class).putExtra("moneynumber", amount));

                break;
            case 4:
                //推荐有奖
                startActivity(new Intent(MyUserInfo.this, RecommendedActivity.class).putExtra("managementtype", identitytype));
                break;
            case 5:
                //我的成长
                if (orderinfo != null) {
                    // Sends growuptype 2 with the real head image path; the tap is skipped while
                    // no profile has loaded.
                    startActivity(new Intent(MyUserInfo.this, GrowupActivity.class).putExtra("growuptype", "2").putExtra("imagepath", orderinfo.getReal_headimg()));
                }

                break;
            case 6:
                startActivity(new Intent(MyUserInfo.this, Helpfeedback.class));
                break;
        }
    }

    /**
     * Fetches the profile for the current identity; runs from initViewId and again on each resume,
     * so the header and cached values follow the latest server data.
     */
    private void initUserinfo() {
        String path = "";
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        // The sign is computed over exactly the token and timestamp that are posted, so all three
        // values must come from the same call.
        String sign = HttpUtil.getParams(paramValues);
        // path stays empty for any other identity.
        if (identitytype.equals("foundjob")) {
            path = ApiSerice.EMPLOY_PERSONAL;
        } else if (identitytype.equals("recruit")) {
            path = ApiSerice.RECRUIT_PERSONAL;
        }
        // Tagging with this activity lets onDestroy cancel the request.
        OkGo.<String>post(path)
                .tag(this)
                .params("token", token, new boolean[0])
                .params("timestamp", timestamp, new boolean[0])
                .params("sign", sign, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // Any parse failure, including a null bean or missing data, lands in the
                        // catch and is only printed, leaving the screen unchanged.
                        try {
                            Personalbean jobType = GsonTools.changeGsonToBean(body, Personalbean.class);
                            // A non-200 code shows the server message and hands the code to
                            // Codejudge with this activity.
                            if (jobType.getCode().equals("200")) {
                                orderinfo = jobType.getData().getUser();
                                if (orderinfo != null) {
                                    showdata(orderinfo);
                                }
                            } else {
                                showToast(jobType.getMsg());
                                Codejudge.getInstance().codenumber(jobType.getCode(), MyUserInfo.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showdata(Personalbean.DataBean.UserBean orderinfo) {
        String imageUrl = null;
        // The profile's headimg is prefixed with BASE_Imagepath to form the full image URL, which
        // is both cached and loaded.
        String Headimg = ApiSerice.BASE_Imagepath + orderinfo.getHeadimg();
        // The head image URL, phone and invite code are written to preferences under headimg,
        // now_phone and invite_code.
        SharePrefUtil.saveString(MyUserInfo.this, "headimg", Headimg);
        String phone = orderinfo.getPhone();
        SharePrefUtil.saveString(MyUserInfo.this, "now_phone", phone);
        tv_username.setText(orderinfo.getReal_name());
        // verify_status and amount are kept in fields so the click handlers can pass them on.
        verify_status = (orderinfo.getVerify_status());
        imageUrl = Headimg;
        Glide.with(MyUserInfo.this).load(imageUrl).into(circleImageView);
        amount = orderinfo.getBill_count();
        String invite_code = orderinfo.getInvite_code();
        SharePrefUtil.saveString(MyUserInfo.this, "invite_code", invite_code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels the avatar upload and the OkGo profile request, which are both tagged with
        // this activity.
        OkHttpUtils.getInstance().cancelTag(this);
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uses the original path reported by TakePhoto as the input to compression and upload.
        iconPath = result.getImage().getOriginalPath();
        update(iconPath);
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Called through the TakePhoto proxy before each pick to check the permissions that method
        // needs.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            // Only a WAIT result is remembered, so onRequestPermissionsResult can resume the same
            // pick once the user answers.
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes or drops the stored pick depending on the user's answer.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * 生成拍照保存用的临时文件 Uri
     */
    private Uri getImageCropUri() {
        File file;
        // Builds a path like /temp/123456.jpg under external storage, with the current time in
        // milliseconds as the name, so each capture gets a new file.
        file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // The temp folder is created on first use, as the camera cannot write into a missing
        // directory.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy sends each TakePhoto call through invoke so permissions are checked first;
            // it is built once and reused.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    public void update(String iconPath) {
        // Compression yields a new file path, used for both the upload and the later local
        // display.
        final String newiconPath = ImageFactory.compressImage(iconPath, MyUserInfo.this);
        //从路径中解析出文件名
        String jpgname = newiconPath.substring(newiconPath.lastIndexOf("/") + 1, newiconPath.lastIndexOf("jpg")+3);
        // The token is read again from preferences rather than from the field set in initView.
        String TOKEN = SharePrefUtil.getString(MyUserInfo.this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        // This timestamp comes from getTimetamp as a Long, unlike the string from getTimetamp2
        // used for the profile request.
        Long timetamp = ParamsUtils.getTimetamp();
        String timestring = timetamp.toString();
        File file = new File(newiconPath);
        paramValues.put("avatar", file.toString());
        paramValues.put("token", TOKEN);
        paramValues.put("timestamp", timestring);
        // The sign covers the avatar entry (the file path as text), the token and the timestamp.
        String sign = HttpUtil.getParams(paramValues);
        OkHttpUtils.post().tag(this)
                .url(ApiSerice.REAL_AVATAR)
                .addFile("avatar", jpgname, file)
                .addParams("token", TOKEN)
                .addParams("timestamp", timestring)
                .addParams("sign", sign)
                .build()
                .connTimeOut(10000L)
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("公告 -- " + id);
                        // Network or HTTP errors only show an upload failure toast; the old avatar
                        // stays on screen.
                        showToast("上传失败");

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(" -- " + response);
                        try {
                            registbean info = GsonTools.changeGsonToBean(response, registbean.class);
                            if (info.getCode().equals("200")) {
                                showToast("保存成功");
                                // Shows the local compressed file rather than downloading it
                                // again; the application context keeps this Glide load from being
                                // tied to the activity's lifecycle.
                                Glide.with(getApplicationContext()).load(newiconPath).into(circleImageView);
                            } else {
                                showToast(info.getMsg());
                                Codejudge.getInstance().codenumber(info.getCode(), MyUserInfo.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the profile each time the activity comes back to the foreground.
        initUserinfo();
    }
}
