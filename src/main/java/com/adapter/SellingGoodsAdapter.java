/*
 * Fills friend_selling_item_layout rows with a Goods item's title, category, promotion text and
 * image, and binds four text buttons on every row without checking status. The first button
 * toggles recommend according to recommendFlag. The second starts IBrower as a preview, the third
 * hands the Goods to OnGoodsActionListener, and the fourth sends code "1" to
 * OnStatusChangeListener. Status callbacks carry the type code, the goods number and the row
 * position captured at bind time. Both listeners must be set before the matching buttons are
 * tapped.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.Goods;
import com.jlt.common.R;
import com.ixdavik.PageTypes;
import com.ui.activity.IBrower;
import com.utils.RoundedCornersTransform;

import java.util.List;

public class SellingGoodsAdapter extends BaseListAdapter<Goods, Integer, SellingGoodsAdapter.SellingViewHolder> {

    OnStatusChangeListener statusListener;
    OnGoodsActionListener actionListener;

    /**
     * type is only passed on to the base class.
     */
    public SellingGoodsAdapter(Context context,List<Goods> data,Integer type){
        super(context,data,type);
    }

    public SellingViewHolder createViewHolder(View view){
        return new SellingViewHolder(view);
    }

    @Override
    public View createItemView(int i) {
        return inflater.inflate(R.layout.friend_selling_item_layout,null);
    }

    @Override
    public void bindViewHolder(SellingViewHolder holder, final int position) {

        final Goods goods = (Goods)getItem(position);

        holder.nameView.setText(goods.getTitle());
        holder.shopNameView.setText(goods.getCategory());
        holder.desView.setText(goods.getPromotion());
        // Unlike the goods list, the image load here sets no placeholder and no fixed decode size.
        com.bumptech.glide.Glide.with(context).load(goods.getDescription()).transform(new RoundedCornersTransform(context, 5)).into(holder.imageView);

        // The recommend flag: "0" offers the recommend action (code "3") and "1" offers
        // the cancel action (code "4"). For any other value the first button keeps whatever it was
        // last given.
        if(goods.getRecommendFlag().equals("0")){
            holder.firstButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.sytj),null,null,null);
            holder.firstButton.setText("首页推荐");
            holder.firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusListener.onStatusChange("3",goods.getGoodsNo(),position);
                }
            });
        } else if(goods.getRecommendFlag().equals("1")){
            holder.firstButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.qxtj),null,null,null);
            holder.firstButton.setText("取消推荐");
            holder.firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusListener.onStatusChange("4",goods.getGoodsNo(),position);
                }
            });
        }
        // Only the first button changes icon and label here; the other three keep what the layout
        // gives them.
        holder.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent uses the same two extra keys as the other preview buttons: the Goods
                // class name and IBrower's simple name.
                context.startActivity(new Intent(context, IBrower.class).putExtra(Goods.class.getName(),goods).putExtra(IBrower.class.getSimpleName(),PageTypes.TYPE_GOODS));
            }
        });

        holder.thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole Goods is passed, so the listener can read any field it needs.
                actionListener.onGoodsAction(goods);
            }
        });
        holder.fourthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code "1" is sent for every row, because this adapter binds the fourth button the
                // same way whatever the status.
                statusListener.onStatusChange("1",goods.getGoodsNo(),position);
            }
        });
    }

    public void setStatusListener(OnStatusChangeListener l){
        statusListener = l;
    }

    public void setActionListener(OnGoodsActionListener l){
        actionListener = l;
    }


    class SellingViewHolder extends ItemHolder{

        ImageView imageView;
        TextView nameView;
        TextView shopNameView;
        TextView desView;
        TextView firstButton;
        TextView secondButton;
        TextView thirdButton;
        TextView fourthButton;

        public SellingViewHolder(View view){
            super(view);
            imageView = (ImageView)view.findViewById(R.id.imageView1);
            nameView = (TextView)view.findViewById(R.id.name_tv);
            shopNameView = (TextView)view.findViewById(R.id.shop_name_tv);
            desView = (TextView)view.findViewById(R.id.des_tv);
            firstButton = (TextView)view.findViewById(R.id.button1);
            secondButton = (TextView)view.findViewById(R.id.button2);
            thirdButton = (TextView)view.findViewById(R.id.button3);
            fourthButton = (TextView)view.findViewById(R.id.button4);
        }

        @Override
        public View getRootView() {
            return itemView;
        }
    }



    /**
     * type is "1", "3" or "4" in this adapter, goodNo comes from getGoodsNo(), and position is the
     * index captured at bind time.
     */
    public static interface OnStatusChangeListener{
        public void onStatusChange(String type,String goodNo,int position);
    }
    public static interface OnGoodsActionListener{
        public void onGoodsAction(Goods goods);
    }
}
