/*
 * Screen for choosing a region and typing a detailed address, then passing both back through
 * EventBus. Tapping the region row opens a picker popup under the region text. Confirming it
 * stores the address text, the district code and the district, city and province names in fields.
 * Save checks that the detail and the region are filled, posts a MessageEvent with those values
 * and closes the screen. An intent extra "myresume" equal to "changeaddress" only changes one
 * label.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import base.BaseActivity;

import bean.LingCity;
import bean.MessageEvent;

import com.example.administrator.part.R;
import com.ywp.addresspickerlib.AddressPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import utils.AddressSelector.BottomDialog;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class AddressMessage extends BaseActivity {
    /**
     * District, province and city names plus districtcode are null until the picker is confirmed
     * with a non-null province code.
     */
    private String district;
    private String provice;
    public AddressMessage() {
    }
    private LingCity.DataBean.CityBean cityBean;
    private String districtcode;
    private String cityname;
    private RelativeLayout ll_select_address;
    BottomDialog locDialog;
    private  AppCompatEditText aet_address;
    private  AppCompatTextView tv_address;
    private  AppCompatTextView actv_address;
    private  String myresume;
    private   static  List<String> listprovice=new ArrayList<>();
    private   static  List<List<String> >listcity=new ArrayList<>();
    private String city="";
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Upnetdata();
        setBack();
        setTitle(getString(R.string.edit_address));
        Intent intent = getIntent();
        if (intent!=null){
            myresume=intent.getStringExtra("myresume");
        }
        setRightText(getString(R.string.save));
        initData();
        // tv_address holds the picked region text, and the save check requires it to be non-empty.
        tv_address = (AppCompatTextView)findViewById(R.id.tv_address);
        ll_select_address = (RelativeLayout)findViewById(R.id.ll_select_address);
        ll_select_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddressPickerPop();
                // The row stays disabled while the popup is open so another tap cannot open a
                // second popup; the picker's confirm handler enables it again.
                ll_select_address.setEnabled(false);
            }
        });
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        aet_address=(AppCompatEditText)findViewById(R.id.aet_address);
        actv_address=(AppCompatTextView)findViewById(R.id.actv_address);
        // myresume is null when the extra is missing, so it is checked before the comparison.
        if (myresume!=null){
            if (myresume.equals("changeaddress")){
                actv_address.setText("联系地址");
            }
        }

    }

    @Override
    protected void doRightButtonEvent() {
        super.doRightButtonEvent();
        String aet_address_time=aet_address.getText().toString().trim();
        // The detail field is checked before the region, so when both are empty only the
        // detail-address toast appears.
        if (TextUtils.isEmpty(aet_address_time)){
            showToast("请填写详细地址");
        }else{
            String tv_address_trim= tv_address.getText().toString().trim();
            if (TextUtils.isEmpty(tv_address_trim)){
                showToast("请选择地址");
            }else{
             // The event takes the region text, the typed detail, the district code, then the
             // district, city and province names in that order, all from the last confirmed picker
             // choice.
             EventBus.getDefault().post(new MessageEvent(tv_address_trim,aet_address_time,districtcode,district,cityname,provice));
            finish();
            }
        }

    }

    @Override
    protected void doLeftButtonEvent() {
        super.doLeftButtonEvent();
        // Leaving through the back button closes the screen without posting any event.
        finish();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_edit_address;
    }


    private  void initData(){

    }

    private  void Upnetdata(){
        SharePrefUtil.getString(this,"parttoken","");
        final  String citytoken=city==""?"":city;
        String level="";
        Map<String,String> paramValues=new HashMap<>();
        paramValues.put("city_id",citytoken);
        paramValues.put("level",level);
        paramValues.put("token","");
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String sign=HttpUtil.getParams(paramValues);
    }

 /**
  * Builds a popup around AddressPickerView and anchors it below tv_address; the 500-pixel height
  * passed to the constructor is replaced by WRAP_CONTENT before it is shown.
  */
 private void  showAddressPickerPop(){

     View contentView = LayoutInflater.from(this).inflate(R.layout.pop_address_picker, null, false);
     final PopupWindow popupWindow=new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, 500);
     final  AddressPickerView addressView = (AddressPickerView)contentView.findViewById(R.id.apvAddress);
     addressView.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
         @Override
         public void onSureClick(String address,
                                 String provinceCode,
                                 String cityCode,
                                 String districtCode,
                                 String Cityname,
                                 String Provice,
                                 String districtname) {
              // When provinceCode is null, the stored selection and the region text stay as they
              // were, but the row is still enabled again and the popup closed.
              if (provinceCode!=null){
                  tv_address.setText(address);
                  district=districtname;
                  provice=Provice;
                  cityname=Cityname;
                  districtcode=districtCode;
              }
             ll_select_address.setEnabled(true);
             popupWindow.dismiss();
         }
     });
     popupWindow.setContentView(contentView);
     popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
     popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
     popupWindow.showAsDropDown(tv_address);
 }
}
