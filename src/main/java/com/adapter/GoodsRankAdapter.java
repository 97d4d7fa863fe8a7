/*
 * Fills item_good_rank rows with the same title, price, count and date text and image as the goods
 * list, and wires four move buttons to OnRankOperateListener. Before top and bottom send anything
 * they check the row's position against the first and last row. On those rows a toast from
 * GoodsRankActivity replaces the callback, so the adapter's context must be that activity. Up and
 * down send their codes from any row.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.Goods;
import com.jlt.common.R;
import com.ui.activity.GoodsRankActivity;
import com.utils.RoundedCornersTransform;
import app.util.CommonUtils;
import com.utils.DensityUtils;

import java.util.List;

/**
 * Rank-ordering rows. Move actions are sent as codes "6", "7", "8" and "9" with the goods number
 * and position.
 */
public class GoodsRankAdapter extends BaseListAdapter<Goods, Object, GoodsRankAdapter.RankViewHolder>{

    OnRankOperateListener operateListener;
    /**
     * Read once from data.size() in the constructor, so data must be non-null. The bottom check
     * below compares against this stored count, not the current list size.
     */
    int itemCount;

    public GoodsRankAdapter(Context context,List data){
        super(context,data);
        this.itemCount = data.size();
    }

    @Override
    public RankViewHolder createViewHolder(View view){
        return new RankViewHolder(view);
    }

    @Override
    public View createItemView(int i) {
        return inflater.inflate(R.layout.item_good_rank,null);
    }

    @Override
    public void bindViewHolder(RankViewHolder holder, final int position) {

        final Goods goods = (Goods)getItem(position);

        holder.nameView.setText(goods.getTitle());
        // Same format as the goods list: the goods_price placeholders take getCoverUrl() and then
        // getOriginalPrice().
        holder.priceView.setText(getFormattedString(R.string.goods_price, goods.getCoverUrl(), goods.getOriginalPrice()));
        holder.saleView.setText(context.getString(R.string.xl_1_s, goods.getRating()));
        holder.dealAmountView.setText(context.getString(R.string.cje_1_s, goods.getTagText()));
        holder.storageView.setText(context.getString(R.string.kc_1_s,goods.getCommentCount()));
        holder.addTimeView.setText(context.getString(R.string.tjrq_1_s, CommonUtils.formatDate(goods.getShipFee(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")));

        com.bumptech.glide.Glide.with(context).load(goods.getDescription()).placeholder(R.drawable.net).override(DensityUtils.dp2px(context,100),DensityUtils.dp2px(context,100)).transform(new RoundedCornersTransform(context, 5)).into(holder.imageView);


        holder.bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With five items the last row is position 4: tapping bottom there shows the
                // toast, while rows 0 to 3 send "7". The cast to GoodsRankActivity throws if the
                // context is any other class.
                if(position == itemCount-1){
                    ((GoodsRankActivity)context).showToast(R.string.can_not_bottom);
                } else
                    operateListener.onOperate("7",goods.getGoodsNo(),position);
            }
        });
        holder.topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 cannot move further up, so it gets a toast; other rows send "6" to move to
                // the top. The cast again requires a GoodsRankActivity context.
                if(position == 0){
                    ((GoodsRankActivity)context).showToast(R.string.can_not_top);
                } else
                    operateListener.onOperate("6",goods.getGoodsNo(),position);
            }
        });
        holder.upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up ("8") and down ("9") check no position, so the listener gets them from the
                // first and last rows too.
                operateListener.onOperate("8",goods.getGoodsNo(),position);
            }
        });
        holder.downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateListener.onOperate("9",goods.getGoodsNo(),position);
            }
        });
    }

    /**
     * The listener must be set before a button is tapped that sends a code, since the handlers
     * call it directly.
     */
    public void setOperateListener(OnRankOperateListener l){
        operateListener = l;
    }



    class RankViewHolder extends ItemHolder{

        ImageView imageView;
        TextView nameView;
        TextView priceView;
        TextView saleView;
        TextView dealAmountView;
        TextView storageView;
        TextView addTimeView;

        ImageButton topButton;
        ImageButton bottomButton;
        ImageButton upButton;
        ImageButton downButton;

        public RankViewHolder(View view){
            super(view);
            imageView = (ImageView)view.findViewById(R.id.imageView1);
            nameView = (TextView)view.findViewById(R.id.name_tv);
            priceView = (TextView)view.findViewById(R.id.price_tv);
            saleView = (TextView)view.findViewById(R.id.sale_tv);
            dealAmountView = (TextView)view.findViewById(R.id.dealAmount_tv);
            storageView = (TextView)view.findViewById(R.id.storage_tv);
            addTimeView = (TextView)view.findViewById(R.id.addTime_tv);
            // bottomButton is button1 and topButton is button2, so the button order in the layout
            // differs from the order of the field declarations.
            bottomButton = (ImageButton)view.findViewById(R.id.button1);
            topButton = (ImageButton)view.findViewById(R.id.button2);
            upButton = (ImageButton)view.findViewById(R.id.button3);
            downButton = (ImageButton)view.findViewById(R.id.button4);
        }


        @Override
        public View getRootView() {
            return itemView;
        }
    }

    public static interface OnRankOperateListener{
        public void onOperate(String type,String goodNo,int position);
    }
}
