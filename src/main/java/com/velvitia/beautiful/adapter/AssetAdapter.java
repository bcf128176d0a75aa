/*
 * Shows each asset-history entry as one row of layout_asset by copying four of its string values
 * into four text views. convert only hands the item to bindAsset, so a subclass can change the
 * binding by overriding that one method.
 */
package com.velvitia.beautiful.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitia.beautiful.R;
import com.velvitia.beautiful.bean.AssetListEntity;

public class AssetAdapter extends BaseQuickAdapter<AssetListEntity.AssetListBean,BaseViewHolder> {
    public AssetAdapter() {
        super(R.layout.layout_asset);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AssetListEntity.AssetListBean assetListBean) {
        bindAsset(baseViewHolder,assetListBean);
    }

    protected void bindAsset(BaseViewHolder holder, AssetListEntity.AssetListBean bean) {
        holder.setText(R.id.asset_date,bean.getDate());
        holder.setText(R.id.asset_change,bean.getDynamic());
        holder.setText(R.id.asset_total,bean.getTotal());
        holder.setText(R.id.asset_tag,bean.getRemarks());
    }
}
