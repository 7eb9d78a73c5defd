/*
 * Shows a list of receiving addresses, each with name, phone and full address, and lets the user
 * edit one or, in selection mode, pick one and hand it back to the screen that opened this list.
 * The host activity supplies the list through setData and can switch on selection mode with
 * setType(1); onBindViewHolder reads both fields as each row is bound. Editing starts
 * NewRedactReceiverAddressActivity with the row serialized to JSON, while picking sets a result on
 * the host activity and finishes it.
 */
package com.brivotix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.mine.order.NewRedactReceiverAddressActivity;
import com.brivotix.activity.mine.order.entity.AddressListEntity;
import com.brivotix.activity.shopping_cart.OrderClearingActivity;
import com.brivotix.util.Utils;

import java.util.List;

public class ReceiveAddressAdapter extends RecyclerView.Adapter<ReceiveAddressAdapter.ReceiveAddressHolder> {
    /**
     * Must be an Activity, not just a Context, because row taps call setResult and finish on it.
     */
    private Activity mContext;
    private List<AddressListEntity.ObjectBean> mData;
    /**
     * 0 is plain listing and 1 adds the row tap that returns the address; any other value behaves
     * like 0.
     */
    private int type=0;

    public ReceiveAddressAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    public void setData(List<AddressListEntity.ObjectBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so it only affects rows bound after the call; set it
     * before setData to cover every row.
     */
    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public ReceiveAddressHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReceiveAddressHolder(LayoutInflater.from(mContext).inflate(R.layout.item_receive_address_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReceiveAddressHolder holder, int position) {
        final AddressListEntity.ObjectBean bean=mData.get(position);
        // Address text is area followed by detail with no separator, e.g. area "X" and address "Y"
        // give "XY".
        if(bean.getIsDefault()!=1){
            holder.bt_address.setText(bean.getArea()+bean.getAddress());
        }else{
            // Two leading spaces: the first is replaced by the default-address icon and the second
            // leaves a gap before the text.
            SpannableString ss = new SpannableString("  " + bean.getArea() + bean.getAddress());//添加占位字符串
            Drawable d = mContext.getResources().getDrawable(R.mipmap.address_default);//mipmap文件中的图片
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
            // Bounds must be set before the span draws, or the drawable has no size; width 28 and
            // height 19 are scaled from sp to pixels.
            d.setBounds(0, 0, Utils.sp2px(mContext, 28), Utils.sp2px(mContext, 19));//设置图片显示大小
            // The span covers only index 0, the first placeholder space.
            ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.bt_address.setText(ss);
        }
        holder.tv_name.setText(bean.getUserName());
        holder.tv_phone.setText(bean.getPhone());

        holder.bt_redact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(mContext, NewRedactReceiverAddressActivity.class);
                // type 2 is passed to the edit screen along with the row data as a JSON string.
                intent.putExtra("address_info",JSON.toJSONString(bean));
                intent.putExtra("type",2);
                mContext.startActivity(intent);
            }
        });
        if(type==1){
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    // Serialized with a different JSON helper than the edit intent above; the
                    // receiving screen reads it under the key select_address.
                    intent.putExtra("select_address",zuo.biao.library.util.JSON.toJSONString(bean));
                    mContext.setResult(OrderClearingActivity.select_Address_resultCode,intent);
                    mContext.finish();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData has been called with a non-null list.
        return mData == null ? 0 : mData.size();
    }

    class ReceiveAddressHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_phone;
        private TextView bt_address;
        private TextView bt_redact;
        private LinearLayout item_layout;

        public ReceiveAddressHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            bt_address = (TextView) itemView.findViewById(R.id.bt_address);
            bt_redact = (TextView) itemView.findViewById(R.id.bt_redact);
            item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
