/*
 * Fills item_goods rows with a Goods item's title, price and count text, a reformatted date and an
 * image, plus four image buttons. status picks which buttons show and what they do. Status changes
 * go to GoodsActionCallback as a type code and the goods number, with no row position. Share goes
 * to GoodsClickCallback with the whole Goods, and preview starts GoodsDetail directly. The
 * handlers call the callbacks without a null check, so setStatusListener and setActionListener
 * must run before the buttons can be tapped.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.Goods;
import com.jlt.common.R;
import com.ui.activity.goods.GoodsDetail;
import com.utils.RoundedCornersTransform;
import com.view.BottomDialog;
import app.util.CommonUtils;
import com.utils.DensityUtils;
import callback.GoodsActionCallback;
import callback.GoodsClickCallback;

import java.util.List;

/**
 * Goods list rows. status selects the button set: "1" is on sale and "0" is off the shelf.
 * Actions are passed to GoodsActionCallback as type codes.
 */
public class GoodsListAdapter extends BaseListAdapter<Goods, Object, GoodsListAdapter.GoodsViewHolder>{

    BottomDialog operateListener;

    GoodsActionCallback statusListener;
    GoodsClickCallback actionListener;

    /**
     * Takes a raw List and uses the base class's two-argument constructor. Items are cast to Goods
     * when a row is bound.
     */
    public GoodsListAdapter(Context context,List data){
        super(context,data);
    }

    @Override
    public GoodsViewHolder createViewHolder(View view){
        return new GoodsViewHolder(view);
    }

    @Override
    public View createItemView(int i) {
        return inflater.inflate(R.layout.item_goods,null);
    }

    @Override
    public void bindViewHolder(GoodsViewHolder holder, final int position) {

        final Goods goods = (Goods)getItem(position);

        holder.nameView.setText(goods.getTitle());
        // The price line is built from the goods_price resource with getCoverUrl() and then
        // getOriginalPrice() as arguments. The resource's placeholders must follow that order.
        holder.priceView.setText(getFormattedString(R.string.goods_price, goods.getCoverUrl(), goods.getOriginalPrice()));
        holder.saleView.setText(context.getString(R.string.xl_1_s, goods.getRating()));
        holder.dealAmountView.setText(context.getString(R.string.cje_1_s, goods.getTagText()));
        holder.storageView.setText(context.getString(R.string.kc_1_s,goods.getCommentCount()));
        // getShipFee() is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and shown as "yyyy/MM/dd",
        // so the value has to match the first pattern.
        holder.addTimeView.setText(context.getString(R.string.tjrq_1_s, CommonUtils.formatDate(goods.getShipFee(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")));

        com.bumptech.glide.Glide.with(context).load(goods.getDescription()).placeholder(R.drawable.net).override(DensityUtils.dp2px(context, 100), DensityUtils.dp2px(context, 100)).transform(new RoundedCornersTransform(context, 5)).into(holder.imageView);

        // The buttons start hidden; only an on-sale ("1") or off-shelf ("0") status shows them
        // again, so a recycled row never keeps the previous goods' buttons.
        holder.firstButton.setVisibility(View.GONE);
        holder.secondButton.setVisibility(View.GONE);
        holder.thirdButton.setVisibility(View.GONE);
        holder.fourthButton.setVisibility(View.GONE);
        // TextUtils.isEmpty is true for both null and "", so in either case all four buttons stay
        // hidden.
        if(!TextUtils.isEmpty(goods.getStatus())) {

            // Putting the literal first means a null status could not throw here, even without the
            // check above.
            if("1".equals(goods.getStatus())){//在售
                holder.firstButton.setVisibility(View.VISIBLE);         //下架
                holder.secondButton.setVisibility(View.VISIBLE);        //首页推荐
                holder.thirdButton.setVisibility(View.VISIBLE);         //预览
                holder.fourthButton.setVisibility(View.VISIBLE);        //分享

                // Icons are set on every bind because a recycled ImageButton keeps the last image
                // it was given.
                holder.firstButton.setImageResource(R.drawable.xiajia);
                // recommendFlag "0" shows the recommend icon and "1" shows the cancel-recommend icon.
                if (goods.getRecommendFlag().equals("0")) {
                    holder.secondButton.setImageResource(R.drawable.dztj);
                } else if (goods.getRecommendFlag().equals("1")) {
                    // If recommendFlag is neither "0" nor "1", the second button keeps the icon it
                    // had before, and a tap sends nothing. recommendFlag must not be null, since
                    // equals is called on it.
                    holder.secondButton.setImageResource(R.drawable.qxtj);
                }
                holder.thirdButton.setImageResource(R.drawable.yulan);
                holder.fourthButton.setImageResource(R.drawable.share);

                holder.firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code "1" takes the goods off sale. Unlike the other adapters, no
                        // position is passed.
                        statusListener.onGoodsAction("1",goods.getGoodsNo());
                    }
                });
                holder.secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // recommendFlag is read again when the button is tapped: "0" sends code "3" and
                        // "1" sends code "4".
                        if(goods.getRecommendFlag().equals("0")){
                            statusListener.onGoodsAction("3",goods.getGoodsNo());
                        } else if(goods.getRecommendFlag().equals("1")){
                            statusListener.onGoodsAction("4",goods.getGoodsNo());
                        }
                    }
                });

                holder.thirdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Preview here starts GoodsDetail with only the Goods extra, keyed by the
                        // Goods class name.
                        context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Goods.class.getName(),goods));
                    }
                });
                holder.fourthButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onGoodsClick(goods);
                    }
                });
            } else if("0".equals(goods.getStatus())){//下架
                holder.firstButton.setVisibility(View.VISIBLE);         //上架
                holder.secondButton.setVisibility(View.VISIBLE);        //删除
                holder.thirdButton.setVisibility(View.VISIBLE);         //预览
                // The fourth button is hidden, not cleared, so any listener left from an earlier
                // bind can't be reached.
                holder.fourthButton.setVisibility(View.GONE);        //分享

                holder.firstButton.setImageResource(R.drawable.shangjia);
                holder.secondButton.setImageResource(R.drawable.shanchu);
                holder.thirdButton.setImageResource(R.drawable.yulan);

                holder.firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Code "2" puts the goods on sale and code "5" below deletes them.
                        statusListener.onGoodsAction("2",goods.getGoodsNo());
                    }
                });

                holder.secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusListener.onGoodsAction("5", goods.getGoodsNo());
                    }
                });

                holder.thirdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, GoodsDetail.class).putExtra(Goods.class.getName(),goods));
                    }
                });
            }


    }
    }

    public void setStatusListener(GoodsActionCallback l){
        statusListener = l;
    }

    public void setActionListener(GoodsClickCallback l){
        actionListener = l;
    }


    /**
     * Holds the row's text views and four ImageButtons, looked up once when the holder is created.
     */
    class GoodsViewHolder extends ItemHolder{

        ImageView imageView;
        TextView nameView;
        TextView priceView;
        TextView saleView;
        TextView dealAmountView;
        TextView storageView;
        TextView addTimeView;

        ImageButton firstButton;
        ImageButton secondButton;
        ImageButton thirdButton;
        ImageButton fourthButton;

        public GoodsViewHolder(View view){
            super(view);
            imageView = (ImageView)view.findViewById(R.id.imageView1);
            nameView = (TextView)view.findViewById(R.id.name_tv);
            priceView = (TextView)view.findViewById(R.id.price_tv);
            saleView = (TextView)view.findViewById(R.id.sale_tv);
            dealAmountView = (TextView)view.findViewById(R.id.dealAmount_tv);
            storageView = (TextView)view.findViewById(R.id.storage_tv);
            addTimeView = (TextView)view.findViewById(R.id.addTime_tv);
            firstButton = (ImageButton)view.findViewById(R.id.button1);
            secondButton = (ImageButton)view.findViewById(R.id.button2);
            thirdButton = (ImageButton)view.findViewById(R.id.button3);
            fourthButton = (ImageButton)view.findViewById(R.id.button4);
        }


        @Override
        public View getRootView() {
            return itemView;
        }
    }

    public static interface OnGoodsStatusListener{
        public void onStatus(String type,String goodNo);
    }
    public static interface OnGoodsActionListener{
        public void onAction(Goods goods);
    }
}
