/*
 * Shows a bottom sheet that lists skill entries, one row per entry, with the field name as the
 * title and the description as the label. The constructor stores the activity, the list and the
 * callback, then calls show() at once, so creating an instance is what displays the dialog. show()
 * inflates the layout, attaches the inner ListAdapter, which reads the shared mData list by
 * position, and sets the confirm button to dismiss the dialog. The window sits at the bottom at
 * full width and content height, and the back key or a touch outside cancels it.
 */
package com.brivotix.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotix.R;
import com.brivotix.activity.home.entity.SkillEntity;
import com.brivotix.my_interface.YesOrNo;

import java.util.List;

/**
 * 查看擅长弹窗
 */
public class LookDoctorSkillDialog {

    private Activity mContext;
    private YesOrNo mYesOrNo;
    /**
     * Rows to list. When it is null the adapter reports zero rows, so getView is never asked for a
     * position.
     */
    private List<SkillEntity.ObjectBean> mData;

    /**
     *
     * @param yesOrNo   接口
     * @param des   传入内容（多条，如传一条，数组）
     */
    public LookDoctorSkillDialog(Activity mContext,List<SkillEntity.ObjectBean> data, YesOrNo yesOrNo, String... des) {
        this.mContext=mContext;
        this.mData=data;
        this.des=des;
        this.mYesOrNo=yesOrNo;
        // Runs last so that every field, including mData read by the adapter, is set before the
        // list first asks for rows.
        show();
    }
    private String[] des;
    private String yesStr =null;
    private String noStr =null;

    private void show(){
        final Dialog mDialog = new Dialog(mContext,R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_look_doctor_skill_dialog, null);
        Button button=inflate.findViewById(R.id.bt_confirm);
        ListView listView=inflate.findViewById(R.id.list_view);
        listView.setAdapter(new ListAdapter());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.white);
        View decorView = window.getDecorView();
        // Clears the decor view's padding so the white background and the content reach the window
        // edges.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        mDialog.setContentView(inflate);
        mDialog.setCancelable(true);

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData == null?0:mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when the list offers no recycled view. A recycled view
            // carries its ViewHolder as a tag, so the findViewById lookups run once per row view.
            if (convertView==null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_look_doctor_skill_list_item,null,false);
                holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder !=null){
                // Both texts are set on every call, because a recycled view still shows the values
                // of its previous position.
                SkillEntity.ObjectBean objectBean = mData.get(position);
                holder.tv_title.setText(objectBean.getFieldName());
                holder.tv_label.setText(objectBean.getDesc());

            }


            return convertView;
        }

        class ViewHolder {
            TextView tv_title,tv_label;

        }
    }
}
