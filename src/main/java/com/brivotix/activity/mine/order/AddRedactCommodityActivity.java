/*
 * Lets the user choose which products go into an after-sale request. It parses a JSON product list
 * from the launching intent's "commodityList" extra and shows it in a vertical RecyclerView. When
 * confirm is tapped, it returns the same list, with each item's select flag, under result code
 * 101. The select-all box and the per-item flags stay in step both ways: the box writes every
 * flag, and changes reported by the adapter recompute the box.
 */
package com.brivotix.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brivotix.R;
import com.brivotix.activity.mine.order.adapter.CommodityListAdapter;
import com.brivotix.activity.mine.order.entity.AfterSaleCommListEntity;
import com.brivotix.interfaces.OnResult;
import com.brivotix.util.BBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加/编辑商品售后
 */
public class AddRedactCommodityActivity extends BBaseActivity {

    private ImageButton bt_back;
    private RecyclerView commodity_list;
    private TextView bt_confirm;
    private CommodityListAdapter mCommodityListAdapter;
    /**
     * Replaced in onCreate by the parsed list. The select flags the user changes are stored on
     * these objects, and confirm sends them back.
     */
    private List<AfterSaleCommListEntity.ObjectBean.ProductListBean> mListBeanList = new ArrayList<>();
    private String commodityList = "";
    private CheckBox bt_select_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_redact_commodity_adapter);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        commodity_list = (RecyclerView) findViewById(R.id.commodity_list);
        bt_confirm = (TextView) findViewById(R.id.bt_confirm);
        bt_select_all = (CheckBox) findViewById(R.id.bt_select_all);
        commodityList = getIntent().getStringExtra("commodityList");
        mListBeanList = JSON.parseArray(commodityList, AfterSaleCommListEntity.ObjectBean.ProductListBean.class);
        mCommodityListAdapter = new CommodityListAdapter(this);
        commodity_list.setAdapter(mCommodityListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commodity_list.setLayoutManager(linearLayoutManager);
        mCommodityListAdapter.setData(mListBeanList);
        // Sets the select-all box from the incoming flags, so a list that arrives fully selected
        // shows the box already checked.
        isAllSelect();
        bt_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs, isChecked already holds the state this tap produced.
                // Every item copies it, and the adapter is told to redraw all rows.
                boolean isSelectAll = bt_select_all.isChecked();
                for (int i = 0; i < mListBeanList.size(); i++) {
                    mListBeanList.get(i).setSelect(isSelectAll);
                }

                mCommodityListAdapter.notifyDataSetChanged();

            }
        });
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Serializes the same item objects, so the returned JSON carries each item's
                // current select flag.
                intent.putExtra("commodityList", zuo.biao.library.util.JSON.toJSONString(mListBeanList));
                setResult(101, intent);
                finish();
            }
        });


        // Lets a change to a single row, reported through OnResult, re-evaluate the select-all
        // box.
        mCommodityListAdapter.setOnResult(new OnResult() {
            @Override
            public void onResult() {
                isAllSelect();
            }
        });


    }

    /**
     * Checks the box only when every item is selected. The loop stops at the first unselected
     * item, so selected, selected, unselected gives false, while selected, selected gives true. An
     * empty list leaves the result false.
     */
    private void isAllSelect() {
        boolean isSelectAll = false;
        for (int i = 0; i < mListBeanList.size(); i++) {
            if (mListBeanList.get(i).isSelect()) {
                isSelectAll = true;
            } else {
                isSelectAll = false;
                break;
            }
        }
        bt_select_all.setChecked(isSelectAll);
    }
}
