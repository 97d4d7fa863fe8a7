/*
 * Callback receiving an action string and the goods number it applies to.
 */
package callback;

public interface GoodsActionCallback
{
    void onGoodsAction(String action, String goodsNo);
}
