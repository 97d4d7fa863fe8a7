// Stands in for the shop backend's web pages (not available): the pages the app's web views open
// (shop/page, html/page, the wechat_mall share pages of com.ixdavik.PrefKeys and ShareUtils, and the
// IBrower pages by index), made from the server's data.
package server;

import java.util.Map;

import server.ShopState.Account;
import server.ShopState.Customer;
import server.ShopState.Goods;
import server.ShopState.Order;
import server.ShopState.Shop;

class ShopPages
{
    /**
     * The IBrower page index to its page under shop/page/ (NAME_1_0.html), or to a wechat_mall page.
     * shop/page/yh_page_1_0.html?index=N serves the same pages by index.
     */
    static final String[][] INDEX = { { "0", "yh_agreement" }, { "1", "yh_help" }, { "2", "yh_qrcode" },
            { "3", "yh_tx_list" }, { "4", "yh_sr_list" }, { "5", "yh_sales_report" }, { "6", "yh_visit_report" },
            { "8", "yh_shop_level" }, { "12", "yh_auth_notice" }, { "17", "yh_vip" }, { "19", "index" },
            { "21", "goods_detail" }, { "23", "yh_tj_detail" }, { "25", "yh_jf_list" }, { "26", "yh_dz" },
            { "28", "yh_kh_detail" } };

    final ShopState db;

    ShopPages(ShopState db)
    {
        this.db = db;
    }

    /**
     * path is e.g. "shop/page/yh_sp_wdtj_1_0.html"; q holds sid, goods_id, shop_id, id, tel, index.
     */
    String page(String path, Map<String, String> q, String base)
    {
        String name = path.substring(path.lastIndexOf('/') + 1).replace("_1_0.html", "").replace(".html", "");
        if (name.equals("yh_page"))
        {
            String[] row = ShopState.row(INDEX, get(q, "index"));
            name = row == null ? "" : row[1];
        }
        Account me = db.accounts.get(db.sessions.get(get(q, "sid")));
        Shop shop = me == null ? null : db.shops.get(me.shopId);
        StringBuilder b = new StringBuilder();
        String title;
        switch (name)
        {
            case "index":
            {
                Shop s = db.shops.get(get(q, "shop_id").isEmpty() ? get(q, "id") : get(q, "shop_id"));
                if (s == null)
                {
                    return html("店铺不存在", "<p>店铺不存在</p>");
                }
                s.views++;
                title = s.name;
                b.append(img(s.logo)).append("<p>").append(esc(s.sign)).append("</p><p>电话：").append(esc(s.tel))
                        .append("</p><ul>");
                for (Goods g : db.goods.values())
                {
                    if (g.shopId.equals(s.id) && !g.deleted && g.status.equals("1"))
                    {
                        b.append("<li><a href=\"").append(base).append("wechat_mall/page/goods_detail.html?goods_id=")
                                .append(g.id).append("\">").append(esc(g.name)).append(" ￥").append(esc(g.price))
                                .append("</a></li>");
                    }
                }
                b.append("</ul>");
                break;
            }
            case "goods_detail":
            case "yh_user_goods_infoweb":
            case "yh_user_goods_commentlist":
            {
                Goods g = db.goods.get(get(q, "goods_id"));
                if (g == null || g.deleted)
                {
                    return html("商品不存在", "<p>商品不存在</p>");
                }
                Shop s = db.shops.get(g.shopId);
                title = g.name;
                if (name.equals("yh_user_goods_commentlist"))
                {
                    b.append("<p>暂无评价</p>");
                    break;
                }
                if (s != null)
                {
                    s.views++;
                }
                b.append(img(g.img)).append("<p>价格：￥").append(esc(g.price)).append(g.unit.isEmpty() ? "" : "/" + esc(g.unit))
                        .append("</p><p>销量：").append(g.xl).append(" 库存：").append(g.kc).append("</p><p>")
                        .append(esc(g.xsm)).append("</p>");
                for (String x : g.xImgs)
                {
                    b.append(img(x));
                }
                for (String[] d : g.detail)
                {
                    b.append(d[0].equals("2") ? img(d[1]) : "<p>" + esc(d[1]).replace("\n", "<br>") + "</p>");
                }
                if (s != null)
                {
                    b.append("<p><a href=\"").append(base).append("wechat_mall/page/index.html?shop_id=").append(s.id)
                            .append("\">").append(esc(s.name)).append("</a></p>");
                }
                break;
            }
            case "yh_user_invite":
            {
                Account a = db.accountByTel(get(q, "tel"));
                title = "邀请注册";
                b.append("<p>").append(esc(a == null ? get(q, "tel") : a.name)).append(" 邀请您注册开店，注册时填写推荐人手机号 ")
                        .append(esc(get(q, "tel"))).append("</p>");
                break;
            }
            case "yh_agreement":
                title = "用户注册协议";
                b.append("<p>欢迎注册。注册即表示您同意遵守平台的店铺管理规范，对所发布商品信息的真实性负责。</p>");
                break;
            case "yh_help":
                title = "帮助";
                b.append("<p>如有问题，请联系客服。</p>");
                break;
            default:
                if (shop == null)
                {
                    return html("请先登录", "<p>登录已过期，请重新登录</p>");
                }
                title = mine(name, q, me, shop, b, base);
                if (title == null)
                {
                    return html("页面不存在", "<p>页面不存在</p>");
                }
        }
        return html(title, b.toString());
    }

    /** The pages about the logged-in account's shop; null when there is no such page. */
    String mine(String name, Map<String, String> q, Account me, Shop shop, StringBuilder b, String base)
    {
        switch (name)
        {
            case "yh_sp_wdtj":
                b.append("<ul>");
                for (Account a : db.accounts.values())
                {
                    if (a.recommendTel.equals(me.tel))
                    {
                        Shop s = db.shops.get(a.ownShopId);
                        b.append("<li>").append(esc(a.tel)).append(" ").append(esc(s == null ? "" : s.name)).append("</li>");
                    }
                }
                b.append("</ul>");
                return "我的推荐";
            case "yh_qrcode":
                b.append(img(shop.logo)).append("<p>").append(esc(shop.name)).append("</p><p>")
                        .append(base).append("wechat_mall/page/index.html?shop_id=").append(shop.id).append("</p>");
                return "我的二维码";
            case "yh_tx_list":
                b.append("<ul>");
                for (String[] w : db.withdrawals)
                {
                    if (w[0].equals(shop.id))
                    {
                        b.append("<li>").append(w[2]).append(" 提现 ￥").append(w[1]).append("</li>");
                    }
                }
                b.append("</ul>");
                return "提现记录";
            case "yh_sr_list":
            case "yh_sales_report":
                b.append("<ul>");
                for (Order o : db.orders.values())
                {
                    if (o.shopId.equals(shop.id) && (o.status == 4 || name.equals("yh_sales_report")))
                    {
                        b.append("<li>").append(o.date).append(" 订单 ").append(o.orderNo).append(" ￥").append(o.price)
                                .append("</li>");
                    }
                }
                b.append("</ul>");
                return name.equals("yh_sr_list") ? "收入明细" : "销售报表";
            case "yh_visit_report":
            case "yh_tj_detail":
                b.append("<p>浏览：").append(shop.views).append("</p>");
                return "统计详情";
            case "yh_shop_level":
                b.append("<p>").append(esc(shop.name)).append(" 当前等级：1").append("</p>");
                return "店铺等级";
            case "yh_auth_notice":
                b.append("<p>认证状态：").append(shop.certStatus.equals("2") ? "已认证" : shop.certStatus.equals("1") ? "审核中" : "未认证")
                        .append("</p>");
                return "认证";
            case "yh_vip":
                b.append("<p>").append(shop.vipDate.isEmpty() ? "您还不是会员" : "会员有效期至 " + shop.vipDate).append("</p>");
                return "会员";
            case "yh_jf_list":
                b.append("<p>积分余额：").append(shop.points).append("</p><p>累计充值：").append(shop.pointsRecharged)
                        .append("</p><p>累计赠送：").append(shop.pointsGiven).append("</p>");
                return "积分记录";
            case "yh_dz":
                b.append("<p>").append(esc(shop.name)).append(" 店长：").append(esc(shop.fzr)).append("</p>");
                return "店长体系";
            case "yh_kh_detail":
                Customer c = db.customers.get(get(q, "id"));
                if (c == null || !c.shopId.equals(shop.id))
                {
                    return null;
                }
                b.append("<p>").append(esc(c.name)).append(" ").append(esc(c.tel)).append("</p><p>订单数：").append(c.orders)
                        .append("</p><p>积分：").append(c.points).append("</p>");
                return "客户详情";
            default:
                return null;
        }
    }

    static String get(Map<String, String> q, String key)
    {
        String v = q.get(key);
        return v == null ? "" : v;
    }

    static String img(String url)
    {
        return url.isEmpty() ? "" : "<img src=\"" + esc(url) + "\" style=\"max-width:100%\">";
    }

    static String esc(String s)
    {
        return ShopActions.Node.esc(s);
    }

    static String html(String title, String body)
    {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }
}
