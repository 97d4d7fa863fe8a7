/*
 * Fills friend_sold_out_item_layout rows with a Goods item's title, category, promotion text and
 * rounded image. One button per row sends status code "2", with the goods number and row position,
 * to OnStatusChangeListener.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.Goods;
import com.jlt.common.R;
import com.utils.RoundedCornersTransform;

import java.util.List;

public class SoldOutGoodsAdapter extends BaseListAdapter<Goods, Integer, SoldOutGoodsAdapter.SoldOutViewHolder>{

    /**
     * Called without a null check when the button is tapped, so it must be set first.
     */
    OnStatusChangeListener statusListener;
    OnGoodsActionListener actionListener;

    public SoldOutGoodsAdapter(Context context,List<Goods> data,Integer type){
        super(context,data,type);
    }

    public SoldOutViewHolder createViewHolder(View view){
        return new SoldOutViewHolder(view);
    }

    @Override
    public View createItemView(int i) {
        return inflater.inflate(R.layout.friend_sold_out_item_layout,null);
    }

    @Override
    public void bindViewHolder(SoldOutViewHolder holder, final int position) {

        final Goods goods = (Goods)getItem(position);

        holder.nameView.setText(goods.getTitle());
        holder.shopNameView.setText(goods.getCategory());
        holder.desView.setText(goods.getPromotion());
        com.bumptech.glide.Glide.with(context).load(goods.getDescription()).transform(new RoundedCornersTransform(context, 5)).into(holder.imageView);
        // The listener is replaced on every bind, so a recycled row reports the goods it now shows
        // and that row's position.
        holder.operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusListener.onStatusChange("2",goods.getGoodsNo(),position);
            }
        });
    }

    public void setStatusListener(OnStatusChangeListener l){
        statusListener = l;
    }

    public void setActionListener(OnGoodsActionListener l){
        actionListener = l;
    }

    class SoldOutViewHolder extends ItemHolder {

        ImageView imageView;
        TextView nameView;
        TextView shopNameView;
        TextView desView;
        TextView operateButton;

        public SoldOutViewHolder(View view){
            super(view);
            imageView = (ImageView)view.findViewById(R.id.imageView1);
            nameView = (TextView)view.findViewById(R.id.name_tv);
            shopNameView = (TextView)view.findViewById(R.id.shop_name_tv);
            desView = (TextView)view.findViewById(R.id.des_tv);
            // The row's single action button is the layout's button1.
            operateButton = (TextView)view.findViewById(R.id.button1);
        }

        @Override
        public View getRootView() {
            return itemView;
        }
    }


    public static interface OnStatusChangeListener{
        public void onStatusChange(String type,String goodNo,int position);
    }
    public static interface OnGoodsActionListener{
        public void onGoodsAction(Goods goods);
    }
}
