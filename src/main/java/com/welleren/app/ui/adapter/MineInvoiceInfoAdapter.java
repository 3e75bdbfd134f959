/*
 * Binds invoices into rows showing the name, taxpayer id and a default-invoice marker. Taps on
 * set-default, edit and delete in a row go to the InvoiceClick callback given at construction.
 * Rows come from the inherited mDataList. mSelectId, set by the owner through setSelectId, decides
 * which row is marked as default. Deleting also removes the invoice from mDataList and refreshes
 * the list, so the owner only has to act on the callback.
 */
package com.welleren.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.model.pojo.Invoice;

public class MineInvoiceInfoAdapter extends BaseListAdapter<Invoice> {

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private InvoiceClick mInvoiceClick;

    /**
     * Id of the default invoice. A row counts as selected when its Invoice.getId() equals this
     * value.
     */
    private String mSelectId;

    public String getSelectId() {
        return mSelectId;
    }

    public void setSelectId(String mSelectId) {
        this.mSelectId = mSelectId;
    }

    /**
     * Fields are only assigned when context is non-null; with a null context the inflater and
     * callback stay null and getView cannot inflate rows.
     */
    public MineInvoiceInfoAdapter(Context context, InvoiceClick invoiceClick) {
        if (context != null) {
            this.mContext = context;
            this.mInvoiceClick = invoiceClick;
            mLayoutInflater = LayoutInflater.from(mContext);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        View view = convertView;
        // A recycled row brings its holder in the tag, so findViewById runs once per inflated row
        // rather than on each bind.
        if (view == null) {
            vh = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.item_mine_invoice_info,
                    null);
            vh.stationName = (TextView) view.findViewById(R.id.station_name_tv);
            vh.taxpayerNum = (TextView) view
                    .findViewById(R.id.taxpayer_number_tv);
            vh.icon = (ImageView) view.findViewById(R.id.check_invoice_iv);
            vh.invoiceState = (TextView) view
                    .findViewById(R.id.check_invoice_tv);
            vh.invoiceEditer = (TextView) view
                    .findViewById(R.id.invoice_editer_tv);
            vh.invoiceDel = (TextView) view.findViewById(R.id.invoice_delete_tv);
            vh.invoiceLl = (LinearLayout) view
                    .findViewById(R.id.default_invoice_ll);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Captured as final so the three listeners below act on the invoice at this position.
        final Invoice invoiceInfo = mDataList.get(position);
        if (invoiceInfo != null) {
            vh.stationName.setText(invoiceInfo.getInvoiceName());
            vh.taxpayerNum.setText(invoiceInfo.getTaxPayerId());
            String id = invoiceInfo.getId();
            // The comparison runs only when both ids are non-empty. For example, with mSelectId
            // "7" a row whose id is "7" gets the selected icon and the "default invoice" label.
            // Any other id gets the unselected icon and "set as default".
            if (!TextUtils.isEmpty(mSelectId) && !TextUtils.isEmpty(id)) {
                if (id.equals(mSelectId)) {
                    vh.icon.setBackgroundResource(R.drawable.icon_select);
                    vh.invoiceState.setText("默认发票");
                } else {
                    vh.icon.setBackgroundResource(R.drawable.icon_unselect);
                    vh.invoiceState.setText("设为默认");
                }
            }
        }

        // Listeners are set on every bind, which replaces those of the row's previous item when
        // the view is recycled.
        vh.invoiceLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 设为默认发票
                if (invoiceInfo != null) {
                    mInvoiceClick.clickDefaultInvoice(invoiceInfo);
                }
            }
        });

        vh.invoiceEditer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击编辑发票
                if (invoiceInfo != null) {
                    mInvoiceClick.clickEditerInvoice(invoiceInfo);
                }
            }
        });

        vh.invoiceDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点击删除发票
                if (invoiceInfo != null) {
                    // The callback runs before the invoice is removed, so it still sees a list
                    // that contains it. remove(Object) then drops the first element equal to it,
                    // and notifyDataSetChanged redraws the rows.
                    mInvoiceClick.clickDelInvoice(invoiceInfo);
                    mDataList.remove(invoiceInfo);
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        public TextView stationName;
        public TextView taxpayerNum;
        public ImageView icon;
        public TextView invoiceState;
        public TextView invoiceEditer;
        public TextView invoiceDel;
        public LinearLayout invoiceLl;
    }

    /**
     * Implemented by the screen that hosts the list; each method receives the row's non-null
     * Invoice.
     */
    public interface InvoiceClick {
        void clickDefaultInvoice(Invoice info);

        void clickEditerInvoice(Invoice info);

        void clickDelInvoice(Invoice info);
    }

}
