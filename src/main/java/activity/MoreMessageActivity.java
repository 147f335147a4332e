/*
 * Edits the extra invoice details: company address, phone, bank, account and a free-text note. The
 * fields are pre-filled from an `Invoicebean` passed in the intent, if one is present. On confirm,
 * the four required fields are checked in order, a new bean is posted on the default EventBus and
 * the screen finishes. Tapping `tv_show` shows an example layout in a dialog.
 */
package activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

import bean.Invoicebean;

import com.example.administrator.part.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 更多信息
 */
public class MoreMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tapping it triggers `showDialog(1)` and the invoice example dialog.
     */
    private TextView tv_show;
    /**
     * Only `Minstructions` (the note) is optional; `check` requires the other four.
     */
    private AppCompatEditText Minstructions,  computer_comtext,computer_ophone,Mdevelopmentbank, Maccount;
    /**
     * Stays null when the intent carries no "invoicebean" extra.
     */
    private Invoicebean invo;
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("更多信息");
        Intent intent=getIntent();
        if (intent!=null){
              invo= (Invoicebean) intent.getSerializableExtra("invoicebean");
        }
        tv_show= (TextView) findViewById(R.id.tv_show);
        tv_show.setOnClickListener(this);
        AppCompatButton btn_agree= (AppCompatButton) findViewById(R.id.btn_agree);
        btn_agree.setOnClickListener(this);
        // Runs after `invo` is read so the pre-fill in `initViewId` can see it.
        initViewId();
    }
    private void initViewId() {
        computer_comtext= (AppCompatEditText) findViewById(R.id.computer_comtext);
        computer_ophone= (AppCompatEditText) findViewById(R.id.computer_ophone);
        Mdevelopmentbank= (AppCompatEditText) findViewById(R.id.Mdevelopmentbank);
        Maccount= (AppCompatEditText) findViewById(R.id.Maccount);
        Minstructions= (AppCompatEditText) findViewById(R.id.Minstructions);
        // Without a passed bean the fields start empty.
        if (invo!=null){
            computer_comtext.setText(invo.getCompanyaddress());
            computer_ophone.setText(invo.getCompanyphone());
            Mdevelopmentbank.setText(invo.getCompanybank());
            Maccount.setText(invo.getCompanycode());
            Minstructions.setText(invo.getSay());
        }

    }
    @Override
    public int setContentView() {
        return R.layout.moremessage_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_agree:
                // Data is sent back only when `check` passes; otherwise the screen stays open with
                // a toast.
                if (check()){
                    GoBack();
                }
                break;
            case R.id.tv_show:
                showDialog(1);
                DialogExecept();
                break;
        }
    }

    private Boolean check() {
        // Fields are tested in a fixed order: address, phone, bank, account. Only the first empty
        // one is reported, and the result is true only when all four have text after trimming.
        Boolean is =false;
        String computer_comtext_trim = computer_comtext.getText().toString().trim();
        String computer_ophone_trim = computer_ophone.getText().toString().trim();
        String Mdevelopmentbank_trim = Mdevelopmentbank.getText().toString().trim();
        String Maccount_trim = Maccount.getText().toString().trim();
        String Minstructions_trim = Minstructions.getText().toString().trim();

        if (TextUtils.isEmpty(computer_comtext_trim)){
            showToast("请填写公司地址");
        }else if (TextUtils.isEmpty(computer_ophone_trim)){
            showToast("请填写公司电话号");
        }else if (TextUtils.isEmpty(Mdevelopmentbank_trim)){
            showToast("请填写开户银行");
        }else if (TextUtils.isEmpty(Maccount_trim)){
            showToast("请填写企业账号");
        }else {
            is=true;
        }
        return is;
    }
    /**
     * Reads the fields again instead of reusing `check`'s values, then builds a fresh bean, so the
     * bean that came in through the intent is never changed. It returns false on every path.
     */
    private boolean GoBack() {
        String computer_comtext_trim = computer_comtext.getText().toString().trim();
        String computer_ophone_trim = computer_ophone.getText().toString().trim();
        String Mdevelopmentbank_trim = Mdevelopmentbank.getText().toString().trim();
        String Maccount_trim = Maccount.getText().toString().trim();
        String Minstructions_trim = Minstructions.getText().toString().trim();
        Invoicebean ivb=new Invoicebean();
        ivb.setCompanybank(Mdevelopmentbank_trim);
        ivb.setCompanycode(Maccount_trim);
        ivb.setCompanyphone(computer_ophone_trim);
        ivb.setCompanyaddress(computer_comtext_trim);
        ivb.setSay(Minstructions_trim);
        // The result goes to EventBus subscribers rather than through `setResult`; `finish`
        // follows, so the posted bean is the screen's last output.
        EventBus.getDefault().post(ivb);
        finish();
        return false;
    }

    /**
     * Shows the invoice example layout in a plain dialog built on each tap.
     */
    private void DialogExecept(){
        AlertDialog.Builder builder  = new AlertDialog.Builder(this) ;
        View layout = getLayoutInflater().inflate(R.layout.dialog_invoice_example, null);
        builder.setView(layout);
        final AlertDialog   dlg = builder.create();
        dlg.show();
    }
}
