/*
 * Shows invoice titles in a RecyclerView with the taxpayer id, a default label and a selection
 * icon, plus edit and delete controls. onBindViewHolder marks the row whose invoice id equals
 * mSelectId, which is set through setSelectId. It also wires three clicks (row, edit, delete) to
 * the single InvoiceClick callback from the constructor. The adapter reads the caller's list
 * directly, so the caller must notify the adapter after changing that list.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.Invoice;
import com.welleren.app.utils.LogUtil;

import java.util.List;

public class InvoiceInfoAdapter extends RecyclerView.Adapter<InvoiceInfoAdapter.InvoiceInfoAdapterVH> {

    /**
     * The caller's list reference itself, not a copy; null is allowed and counts as zero items.
     */
    private List<Invoice> mDatas;
    private LayoutInflater mInfalter;
    /**
     * Id of the invoice to mark as selected; an empty value leaves the selection icon untouched.
     */
    private String mSelectId;
    /**
     * Called without a null check in every click handler, so it must be non-null.
     */
    private InvoiceClick mInvoiceClick;

    public interface InvoiceClick{
        public void onItemClick(Invoice info);

        public void clickEditerInvoice(Invoice info);

        public void clickDelInvoice(Invoice info,int position);
    }

    public InvoiceInfoAdapter(Context context,
                              List<Invoice> list,
                              InvoiceClick invoiceClick) {
        this.mDatas = list;
        this.mInfalter = LayoutInflater.from(context);
        mInvoiceClick = invoiceClick;
    }

    @Override
    public InvoiceInfoAdapterVH onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the view; RecyclerView attaches it later.
        View view = mInfalter.inflate(R.layout.item_invoice_info, parent, false);
        return new InvoiceInfoAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(final InvoiceInfoAdapterVH holder,
                                 int position) {
        final Invoice invoiceInfo = mDatas.get(position);
        if (invoiceInfo != null) {
            /*****
             * 1表示为默认值
             *******/
            if (1==invoiceInfo.getIsDefault()) {
                // An isDefault value of 1 shows the default label; any other value hides it with
                // GONE.
                holder.defaultInvoice.setVisibility(View.VISIBLE);
            } else {
                // 注销勾选
                holder.defaultInvoice.setVisibility(View.GONE);

            }

            holder.stationName.setText(invoiceInfo.getInvoiceName());
            holder.taxpayerNum.setText(invoiceInfo.getTaxPayerId());
            String invoiceId=invoiceInfo.getId();
            // The icon is only updated when both ids are non-empty. Otherwise it keeps whatever
            // background the recycled holder had.
            if(!TextUtils.isEmpty(mSelectId)&&!TextUtils.isEmpty(invoiceId)){
                if(invoiceId.equals(mSelectId)){
                    holder.icon.setBackgroundResource(R.drawable.icon_select);
                }else{
                    holder.icon.setBackgroundResource(R.drawable.icon_unselect);
                }
            }

        }

        // All click listeners are replaced on each bind, and each captures this bind's invoice. A
        // null invoice makes every click a no-op.
        holder.invoiceEditer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("dev", "-------onClick------invoiceEditer--------------");
                if (invoiceInfo != null) {
                    mInvoiceClick.clickEditerInvoice(invoiceInfo);
                }
            }
        });

        holder.invoiceDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invoiceInfo != null) {
                    // The position is read when the click happens rather than at bind time, so it
                    // reflects moves since binding. RecyclerView returns NO_POSITION (-1) while an
                    // update is pending.
                    mInvoiceClick.clickDelInvoice(invoiceInfo,holder.getAdapterPosition());
                }
            }
        });

        // A tap on the content layout selects the whole invoice.
        holder.swipeMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invoiceInfo != null) {

                    mInvoiceClick.onItemClick(invoiceInfo);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so binding is never requested.
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Looks up the row's views once per created holder, and RecyclerView reuses them across binds.
     */
    class InvoiceInfoAdapterVH extends RecyclerView.ViewHolder {
        private TextView stationName;
        private TextView taxpayerNum;
        private ImageView icon;
        private TextView invoiceState;
        private TextView invoiceEditer, invoiceDel;
        private TextView defaultInvoice;
        private LinearLayout invoiceLl;

        private LinearLayout swipeMenuLayout;

        public InvoiceInfoAdapterVH(View view) {
            super(view);
            this.stationName = (TextView) view.findViewById(R.id.station_name_tv);
            this.taxpayerNum = (TextView) view.findViewById(R.id.taxpayer_number_tv);
            this.icon = (ImageView) view.findViewById(R.id.check_invoice_iv);
            this.invoiceState = (TextView) view.findViewById(R.id.check_invoice_tv);
            this.invoiceEditer = (TextView) view.findViewById(R.id.invoice_editer_tv);
            this.invoiceDel = (TextView) view.findViewById(R.id.del_invoice_btn);
            this.defaultInvoice = (TextView) view.findViewById(R.id.default_invoice_tv);
            this.invoiceLl = (LinearLayout) view.findViewById(R.id.default_invoice_ll);
            this.swipeMenuLayout = (LinearLayout) view.findViewById(R.id.content_invoice_ll);
        }
    }

    /**
     * Only stores the id; rows show the new selection when they are next bound.
     */
    public void setSelectId(String id){
        mSelectId=id;
    }
}
