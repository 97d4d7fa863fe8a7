/*
 * Shows a shop's goods with image, price, sales, deal amount, stock and add date, and four buttons
 * on each row. Button taps go out through two listeners. OnGoodsActionListener receives a string
 * flag and the goods number for the action and recommend buttons. OnFavoriteListener receives the
 * whole Goods. Neither listener is checked for null, so both setters must be called before any
 * button is tapped. The detail button opens GoodsDetail directly, with no listener.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.Goods;
import com.jlt.common.R;
import com.ui.activity.goods.GoodsDetail;
import com.utils.RoundedCornersTransform;

import java.util.List;

import app.util.CommonUtils;
import com.utils.DensityUtils;

public class GoodsAdapter3 extends BaseListAdapter {

    @Override
    public void bindViewHolder(ItemHolder holder, int position) {
        bindHolder((GoodsHolder) holder, position);
    }

    /**
     * state is passed unchanged to the three-argument base constructor.
     */
    public GoodsAdapter3(Context context, List<Goods> items, Integer state) {
        super(context, items, state);
    }

    @Override
    public GoodsHolder createViewHolder(View v) {
        return new GoodsHolder(v);
    }

    class GoodsHolder extends ItemHolder {

        public View getItemView() {
            return itemView;
        }

        ImageView imageView;//商品图标
        TextView nameView;//商品名称
        TextView priceView;//价格
        TextView saleView;//销量rating
        TextView dealAmountView;//成交额t
        TextView storageView;//库存commentCount
        TextView addTimeView;//添加时间
        ImageButton actionButton;//删除上下架
        ImageButton toggleButton;//推荐
        ImageButton detailButton;//查看详情
        ImageButton favoriteButton;//收藏到本地

        public GoodsHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.imageView1);
            nameView = (TextView) v.findViewById(R.id.name_tv);
            priceView = (TextView) v.findViewById(R.id.price_tv);
            saleView = (TextView) v.findViewById(R.id.sale_tv);
            dealAmountView = (TextView) v.findViewById(R.id.dealAmount_tv);
            storageView = (TextView) v.findViewById(R.id.storage_tv);
            addTimeView = (TextView) v.findViewById(R.id.addTime_tv);
            actionButton = (ImageButton) v.findViewById(R.id.button1);
            toggleButton = (ImageButton) v.findViewById(R.id.button2);
            detailButton = (ImageButton) v.findViewById(R.id.button3);
            favoriteButton = (ImageButton) v.findViewById(R.id.button4);
        }
    }

    @Override
    public View createItemView(int type) {
        return inflater.inflate(R.layout.item_goods, null);
    }

    public void bindHolder(GoodsHolder holder, int position) {
        final Goods goods = (Goods) getItem(position);
        // The fields below the name come from getters whose names differ from the labels. Keep
        // these pairings in step with how the data is filled.
        holder.nameView.setText(goods.getTitle());//商品名称
        // goods_price takes two arguments in this order: getCoverUrl() first, then
        // getOriginalPrice(), formatted through the base class's getFormattedString.
        holder.priceView.setText(getFormattedString(R.string.goods_price, goods.getCoverUrl(), goods.getOriginalPrice()));
        holder.saleView.setText(context.getString(R.string.xl_1_s, goods.getRating()));//销量
        holder.dealAmountView.setText(context.getString(R.string.cje_1_s, goods.getTagText()));
        holder.storageView.setText(context.getString(R.string.kc_1_s, goods.getCommentCount()));
        // getShipFee() is parsed with the pattern yyyy-MM-dd HH:mm:ss and written back as
        // yyyy/MM/dd, so only the day part, with slashes, reaches the date label.
        String time = CommonUtils.formatDate(goods.getShipFee(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd");
        holder.addTimeView.setText(context.getString(R.string.tjrq_1_s, time));
        // override() asks for a 100dp square converted to pixels, so Glide decodes the image at
        // the row's size and not at the source size.
        com.bumptech.glide.Glide.with(context)
                .load(goods.getDescription())
                .placeholder(R.drawable.net)
                .override(DensityUtils.dp2px(context, 100), DensityUtils.dp2px(context, 100))
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)})
                .into(holder.imageView);
        // The recommend flag: "0" means not recommended and "1" means
        // recommended. Other values keep the previous icon of a recycled row. A null value throws.
        if (goods.getRecommendFlag().equals("0")) {
            holder.toggleButton.setImageResource(R.drawable.dztj);
        } else if (goods.getRecommendFlag().equals("1")) {
            holder.toggleButton.setImageResource(R.drawable.qxtj);
        }
        holder.actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flag "1" is sent for this button whatever the recommend state is.
                goodsActionListener.onAction("1", goods.getGoodsNo());
            }
        });

        holder.toggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //flag为0就推荐，1就去消
                if (goods.getRecommendFlag().equals("0")) {
                    // The flag is read again at tap time from the Goods captured at bind. "0"
                    // sends action "3", "1" sends "4", and any other value sends nothing.
                    goodsActionListener.onAction("3", goods.getGoodsNo());
                } else if (goods.getRecommendFlag().equals("1")) {
                    goodsActionListener.onAction("4", goods.getGoodsNo());
                }
            }
        });

        holder.detailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The whole Goods object goes in as an extra, keyed by its class name; putExtra
                // accepts it only because Goods is Serializable or Parcelable.
                context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Goods.class.getName(), goods));
            }
        });

        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // favoriteListener is also called without a check, so setOnFavoriteListener must
                // come before the first tap.
                favoriteListener.onFavorite(goods);
            }
        });
    }

    /**
     * Receives the flags "1", "3" or "4" together with the goods number.
     */
    OnGoodsActionListener goodsActionListener;

    public void setOnGoodsActionListener(OnGoodsActionListener goodsActionListener) {
        this.goodsActionListener = goodsActionListener;
    }

    public interface OnGoodsActionListener {
        void onAction(String flag, String id);
    }

    OnFavoriteListener favoriteListener;

    public void setOnFavoriteListener(OnFavoriteListener favoriteListener) {
        this.favoriteListener = favoriteListener;
    }

    public interface OnFavoriteListener {
        void onFavorite(Goods goods);
    }


}
