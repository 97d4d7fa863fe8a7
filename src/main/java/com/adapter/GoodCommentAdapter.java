/*
 * Fills good_commen_item_layout rows with a Goods item's title, category and promotion text, an
 * image, and four text buttons. status, and for listed goods also recommendFlag, decides which
 * buttons show and what icon, label and click handler each one gets. Button taps go out in three
 * ways: OnCommentOperateListener receives a type code with the goods number and row position,
 * OnShareListener receives the Goods, and preview starts IBrower directly. Both listeners are
 * called without a null check, so each must be set before a matching button can be tapped.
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

/**
 * Goods rows with text buttons. status "1" is listed, "0" is not listed, and "3" is recommended
 * on the home page. Each state shows a different button set.
 */
public class GoodCommentAdapter extends BaseListAdapter<Goods, Integer, GoodCommentAdapter.CommentViewHolder>{

    /**
     * Stays null until setOperateListener is called. It is read when a button is tapped, not when
     * the row is bound.
     */
    OnCommentOperateListener operateListener;
    OnShareListener shareListener;

    /**
     * type is only passed on to the base class and is not read here.
     */
    public GoodCommentAdapter(Context context,List<Goods> data,Integer type){
        super(context,data,type);
    }

    public CommentViewHolder createViewHolder(View view){
        return new CommentViewHolder(view);
    }

    @Override
    public View createItemView(int i) {
        // With a null root the inflated row ignores the layout_* attributes on its root element.
        return inflater.inflate(R.layout.good_commen_item_layout,null);
    }

    @Override
    public void bindViewHolder(CommentViewHolder holder, final int position) {

        // Each bind reads the item at position and casts it to Goods.
        final Goods goods = (Goods)getItem(position);

        holder.nameView.setText(goods.getTitle());
        holder.shopNameView.setText(goods.getCategory());
        holder.desView.setText(goods.getPromotion());
        // The image URL comes from getDescription(). The bitmap is decoded at dp2px(context, 100)
        // pixels on each side and then given rounded corners.
        com.bumptech.glide.Glide.with(context).load(goods.getDescription()).placeholder(R.drawable.net)
                .override(DensityUtils.dp2px(context, 100), DensityUtils.dp2px(context, 100))
                .transform(new RoundedCornersTransform(context, 5)).into(holder.imageView);

        // status must not be null, since equals is called on it directly. Values other than "1",
        // "0" or "3" leave the buttons as they were recycled.
        if(goods.getStatus().equals("1")){//已上架商品
            holder.firstButton.setVisibility(View.VISIBLE);
            holder.secondButton.setVisibility(View.VISIBLE);
            holder.thirdButton.setVisibility(View.VISIBLE);
            holder.fourthButton.setVisibility(View.VISIBLE);

            // On listed goods, recommendFlag decides the first button: "0" offers recommend (code "3")
            // and "1" offers cancel recommend (code "4").
            if(goods.getRecommendFlag().equals("0")){
                // setCompoundDrawablesWithIntrinsicBounds puts the icon to the left of the label
                // at the icon's own size. Because it is set on every bind, a recycled button never
                // keeps another state's icon.
                holder.firstButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.sytj),null,null,null);
                holder.firstButton.setText("首页推荐");
                holder.firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured when the row is bound, so the listener gets the
                        // index the row had at that moment.
                        operateListener.onOperate("3",goods.getGoodsNo(),position);
                    }
                });
            } else if(goods.getRecommendFlag().equals("1")){
                holder.firstButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.qxtj),null,null,null);
                holder.firstButton.setText("取消推荐");
                holder.firstButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operateListener.onOperate("4",goods.getGoodsNo(),position);
                    }
                });
            }
            // On listed goods the second button always offers taking the goods down and sends code
            // "1".
            holder.secondButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.xjsp),null,null,null);
                holder.secondButton.setText("下架");
                holder.secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operateListener.onOperate("1", goods.getGoodsNo(),position);
                    }
                });

            holder.thirdButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.sucai2),null,null,null);
                holder.thirdButton.setText("预览");
                holder.thirdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Goods is put in the Intent under its class name and the page type
                        // under IBrower's simple name. The receiving screen has to read both
                        // extras with these same keys.
                        context.startActivity(new Intent(context, IBrower.class).putExtra(Goods.class.getName(),goods).putExtra(IBrower.class.getSimpleName(),PageTypes.TYPE_GOODS));
                    }
                });

            holder.fourthButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.fx),null,null,null);
                holder.fourthButton.setText("分享");
                holder.fourthButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareListener.onShare(goods);
                    }
                });

        }else if(goods.getStatus().equals("0")){//未上架商品
            // Unlisted goods hide the first two buttons. The third and fourth buttons get a new
            // icon, label and listener here because a recycled row may still hold preview and
            // share from the listed state.
            holder.firstButton.setVisibility(View.GONE);
            holder.secondButton.setVisibility(View.GONE);
            holder.thirdButton.setVisibility(View.VISIBLE);
            holder.fourthButton.setVisibility(View.VISIBLE);


            holder.thirdButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.delete_good),null,null,null);
                holder.thirdButton.setText("删除");
                holder.thirdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete sends code "5". Code "2" below puts the goods back on sale.
                        operateListener.onOperate("5", goods.getGoodsNo(), position);
                    }
                });

            holder.fourthButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.sjsp),null,null,null);
                holder.fourthButton.setText("上架");
                holder.fourthButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operateListener.onOperate("2",goods.getGoodsNo(),position);
                    }
                });

        } else if(goods.getStatus().equals("3")){//已首页推荐商品
            // For status "3" the first button is hidden. The second button always offers cancel
            // recommend (code "4"), whatever recommendFlag holds.
            holder.firstButton.setVisibility(View.GONE);
            holder.secondButton.setVisibility(View.VISIBLE);
            holder.thirdButton.setVisibility(View.VISIBLE);
            holder.fourthButton.setVisibility(View.VISIBLE);

                holder.secondButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.qxtj),null,null,null);
                holder.secondButton.setText("取消推荐");
                holder.secondButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operateListener.onOperate("4", goods.getGoodsNo(), position);
                    }
                });

            holder.thirdButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.sucai2),null,null,null);
                holder.thirdButton.setText("预览");
                holder.thirdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, IBrower.class).putExtra(Goods.class.getName(),goods).putExtra(IBrower.class.getSimpleName(),PageTypes.TYPE_GOODS));
                    }
                });

            holder.fourthButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.fx),null,null,null);
                holder.fourthButton.setText("分享");
                holder.fourthButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareListener.onShare(goods);
                    }
                });

        }
    }

    /**
     * Setting a new listener changes what the handlers already bound will call, since they read
     * this field only when tapped.
     */
    public void setOperateListener(OnCommentOperateListener l){
        operateListener = l;
    }

    public void setShareListener(OnShareListener l){
        shareListener = l;
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter. All four buttons are plain
     * TextViews used with compound drawables.
     */
    class CommentViewHolder extends ItemHolder{

        ImageView imageView;
        TextView nameView;
        TextView shopNameView;
        TextView desView;
        TextView firstButton;
        TextView secondButton;
        TextView thirdButton;
        TextView fourthButton;

        public CommentViewHolder(View view){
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
     * type is one of the codes sent above ("1" through "5"), goodNo comes from getGoodsNo(), and
     * position is the row index captured at bind time.
     */
    public static interface OnCommentOperateListener{
        public void onOperate(String type,String goodNo,int position);
    }
    public static interface OnShareListener{
        public void onShare(Goods goods);
    }
}
