/*
 * Shows Goods items as rows with a thumbnail, three text fields and three buttons. bindGoods fills
 * the row from the item at the position and loads the image with Glide. It sets new click
 * listeners on each bind, so a recycled row's buttons act on the item now shown. The cart and
 * collect buttons report to listeners the owner sets; the detail button starts IBrower itself,
 * passing the item and a page type.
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
import com.utils.DensityUtils;

import java.util.List;

public class GoodsAdapter extends BaseListAdapter<Goods, Integer, GoodsAdapter.GoodsViewHolder> {
    OnCartListener cartListener;
    OnCollectListener collectListener;

    public GoodsViewHolder newHolder(View view) {
        return new GoodsViewHolder(view);
    }

    @Override
    public View createItemView(int position) {
        return inflater.inflate(R.layout.union_item_goods, null);
    }

    @Override
    public GoodsViewHolder createViewHolder(View itemView) {
        return newHolder(itemView);
    }

    @Override
    public void bindViewHolder(GoodsViewHolder holder, int position) {
        bindGoods(holder, position);
    }

    public void bindGoods(GoodsViewHolder holder, final int position) {
        final Goods goods = (Goods)getItem(position);
        // The text fields take the title, category and promotion, and the image URL comes from
        // getDescription().
        holder.nameView.setText(goods.getTitle());
        holder.shopNameView.setText(goods.getCategory());
        holder.descView.setText(goods.getPromotion());
        // Shows the net drawable while loading, requests DensityUtils.dp2px(context, 100) on both
        // sides, and rounds the corners with radius argument 5.
        com.bumptech.glide.Glide.with(context)
                .load(goods.getDescription())
                .placeholder(R.drawable.net)
                .override(DensityUtils.dp2px(context, 100), DensityUtils.dp2px(context, 100))
                .transform(new RoundedCornersTransform(context, 5))
                .into(holder.thumbView);
        holder.cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cartListener is called without a null check, so it must be set before any cart
                // button can be tapped; it receives the literal action "4", the goods number and
                // the row position.
                cartListener.onCart("4", goods.getGoodsNo(), position);
            }
        });
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Goods object goes in under its class name and the page type under IBrower's
                // simple name; passing an object this way requires Goods to be Serializable or
                // Parcelable.
                context.startActivity(new Intent(context, IBrower.class).putExtra(Goods.class.getName(), goods).putExtra(IBrower.class.getSimpleName(), PageTypes.TYPE_GOODS));
            }
        });
        holder.collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the cart button, this requires collectListener to be set first.
                collectListener.onCollect(goods);
            }
        });
    }

    public GoodsAdapter(Context context, List<Goods> items, Integer extra) {
        super(context, items, extra);
    }

    public void setCartListener(OnCartListener cartListener) {
        this.cartListener = cartListener;
    }

    public void setCollectListener(OnCollectListener collectListener) {
        this.collectListener = collectListener;
    }

    public interface OnCartListener{
        void onCart(String action, String goodsNo, int position);
    }
    public interface OnCollectListener{
        void onCollect(Goods goods);
    }

    /**
     * Looks up the row's child views once, when the row is created, so binding a recycled row
     * needs no findViewById calls.
     */
    class GoodsViewHolder extends ItemHolder {
        ImageView thumbView;
        TextView nameView;
        TextView shopNameView;
        TextView descView;
        TextView cartButton;
        TextView detailButton;
        TextView collectButton;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.imageView1);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            shopNameView = (TextView) itemView.findViewById(R.id.shop_name_tv);
            descView = (TextView) itemView.findViewById(R.id.des_tv);
            cartButton = (TextView) itemView.findViewById(R.id.button1);
            detailButton = (TextView) itemView.findViewById(R.id.button2);
            collectButton = (TextView) itemView.findViewById(R.id.button3);
        }

        public View getRootView() {
            return itemView;
        }
    }
}
