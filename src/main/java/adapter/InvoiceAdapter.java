/*
 * Shows invoice records in a RecyclerView, one item_invoice_record row per list entry. Each row
 * carries the amount, creation time, code, content, email, a status label and a remark. The list
 * is kept by reference and rows have no click handling. The holder looks up its text views once,
 * so binding only sets text.
 */
package adapter;

import activity.InvoiceListActivity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.Invoicelistbean;

import com.example.administrator.part.R;

import java.util.List;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceHolder> {
    private final LayoutInflater inflater;
    private Context context;
    private List<Invoicelistbean.DataBean.ListBean> list;

    /**
     * The invoice list activity is the context for the inflater. The list is used as given and may
     * be null, which yields zero rows.
     */
    public InvoiceAdapter(InvoiceListActivity invoiceListActivity,  List<Invoicelistbean.DataBean.ListBean> list) {
        this.list = list;
        this.context = invoiceListActivity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public InvoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_invoice_record, parent, false);
         return new InvoiceHolder(inflate);
    }


    @Override
    public void onBindViewHolder(@NonNull InvoiceHolder holder, int position) {
        // Every displayed field is set on each bind, so a reused holder never keeps text from an
        // earlier record.
        Invoicelistbean.DataBean.ListBean titleName = list.get(position);
        InvoiceHolder viewh=holder;
        viewh.number_invoice.setText(titleName.getMoney());
        viewh.atv_time_invoice.setText(titleName.getCreated_at());
        viewh.atv_code.setText(titleName.getCode());
        viewh.atv_invoice_content.setText(titleName.getContent());
        viewh.atv_email_invoice.setText(titleName.getEmail());
        // A status of 0 picks the first label. Every other value, including unexpected ones such
        // as 5 or -1, shows the second label.
        int status = titleName.getStatus();
        if(status==0){
            viewh.atv_invoice_kaipiao.setText("代开票");

        }else {
            viewh.atv_invoice_kaipiao.setText("开票");
        }
        // The remark is written into atv_invoice_about_time.
        viewh.atv_invoice_about_time.setText(titleName.getRemark());


    }



    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound.
        return list == null ? 0 : list.size();
    }
    /**
     * Looks up the row's text views once at inflation. onBindViewHolder reads them from here.
     */
    public class InvoiceHolder extends RecyclerView.ViewHolder{
        private   AppCompatTextView number_invoice;
        private     AppCompatTextView atv_time_invoice;
        private  AppCompatTextView atv_invoice_start;
        private   AppCompatTextView atv_code;
        private  AppCompatTextView atv_invoice_content;
        private  AppCompatTextView atv_email_invoice;
        private  AppCompatTextView atv_invoice_kaipiao;
        private  AppCompatTextView atv_invoice_about_time;

        public InvoiceHolder(View itemView) {

            super(itemView);
            number_invoice = (AppCompatTextView) itemView.findViewById(R.id.number_invoice);
            atv_time_invoice = (AppCompatTextView) itemView.findViewById(R.id.atv_time_invoice);
            atv_invoice_start = (AppCompatTextView) itemView.findViewById(R.id.atv_invoice_start);
            atv_code = (AppCompatTextView) itemView.findViewById(R.id.atv_code);
            atv_invoice_content = (AppCompatTextView) itemView.findViewById(R.id.atv_invoice_content);
            atv_email_invoice = (AppCompatTextView) itemView.findViewById(R.id.atv_email_invoice);
            atv_invoice_kaipiao = (AppCompatTextView) itemView.findViewById(R.id.atv_invoice_kaipiao);
            atv_invoice_about_time = (AppCompatTextView) itemView.findViewById(R.id.atv_invoice_about_time);

        }
    }


}
