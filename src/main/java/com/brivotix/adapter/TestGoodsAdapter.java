/*
 * Binds each TestGoodsModel to a row inflated from item_test_goods through BaseQuickAdapter,
 * writing only the item's title into the item_test_title text view.
 */
package com.brivotix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivotix.R;
import com.brivotix.model.TestGoodsModel;

public class TestGoodsAdapter extends BaseQuickAdapter<TestGoodsModel, BaseViewHolder> {


    public TestGoodsAdapter() {
        super(R.layout.item_test_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestGoodsModel item) {
        helper.setText(R.id.item_test_title, item.getTitle());
    }
}
