/*
 * Callback handed the Goods whose row was clicked.
 */
package callback;

import com.bean.Goods;

public interface GoodsClickCallback
{
    void onGoodsClick(Goods goods);
}
