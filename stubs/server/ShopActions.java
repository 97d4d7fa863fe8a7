// Stands in for the shop backend's business logic (not available): one method per action of
// com.shop.request, each computing its <resp> from ShopState, plus stub_place_order, the server's own
// plain action that places a customer's order (customers use another app).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.w3c.dom.Element;

import server.ShopServer.Part;
import server.ShopServer.Req;
import server.ShopState.Account;
import server.ShopState.Customer;
import server.ShopState.Dynamic;
import server.ShopState.Friend;
import server.ShopState.Goods;
import server.ShopState.Message;
import server.ShopState.Order;
import server.ShopState.Purchase;
import server.ShopState.Shop;
import server.ShopState.Staff;
import server.ShopState.Upload;

class ShopActions
{
    /** The result codes of com.Application's ApiCodes.setCodes call. */
    static final String RC_OK = "0", RC_FAIL = "1", RC_SESSION = "100", RC_ERROR = "500";
    static final String PLACE_ORDER = "stub_place_order";

    final ShopState db;
    private final Random random = new Random();

    ShopActions(ShopState db)
    {
        this.db = db;
    }

    /** A business failure: its code and message go into the reply's rc and des. */
    static class Fail extends Exception
    {
        final String code;

        Fail(String code, String message)
        {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message)
    {
        return new Fail(RC_FAIL, message);
    }

    /** A reply element: attributes in order, then child elements or text. */
    static class Node
    {
        final String name;
        final List<String[]> attrs = new ArrayList<String[]>();
        final List<Object> kids = new ArrayList<Object>();

        Node(String name)
        {
            this.name = name;
        }

        Node attr(String key, Object value)
        {
            for (String[] kv : attrs)
            {
                if (kv[0].equals(key))
                {
                    kv[1] = value == null ? "" : String.valueOf(value);
                    return this;
                }
            }
            attrs.add(new String[] { key, value == null ? "" : String.valueOf(value) });
            return this;
        }

        /** Adds a child element and returns it. */
        Node add(String child)
        {
            Node n = new Node(child);
            kids.add(n);
            return n;
        }

        /** Adds a text-only child element; returns this node. */
        Node el(String child, String text)
        {
            add(child).text(text);
            return this;
        }

        Node text(String text)
        {
            kids.add(text == null ? "" : text);
            return this;
        }

        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder("<").append(name);
            for (String[] kv : attrs)
            {
                sb.append(' ').append(kv[0]).append("=\"").append(esc(kv[1])).append('"');
            }
            if (kids.isEmpty())
            {
                return sb.append("/>").toString();
            }
            sb.append('>');
            for (Object k : kids)
            {
                sb.append(k instanceof Node ? k.toString() : esc((String) k));
            }
            return sb.append("</").append(name).append('>').toString();
        }

        static String esc(String s)
        {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }
    }

    /** Runs one action; the reply is resp with rc="0" unless a Fail is thrown. */
    Node run(String action, Req req) throws Exception
    {
        Node r = new Node("resp").attr("rc", RC_OK).attr("des", "");
        switch (action)
        {
            // ---- account ----
            case "gg_user_getvc": getVerifyCode(req, r); break;
            case "yh_reg_submit": register(req, r); break;
            case "yh_login": login(req, r); break;
            case "yh_retrieve_pwd": retrievePassword(req); break;
            case "yh_modifypwd": modifyPassword(req); break;
            case "yh_tel_modify": modifyTel(req); break;
            case "yh_user_modifyinfo": modifyUser(req); break;
            case "sj_mobile_reg": me(req).cid = req.attr("cid"); break;
            case "gg_upgrade": upgrade(r); break;
            // ---- reference data ----
            case "gg_city_alllist_new":
            case "gg_city_alllist2_new": cityList(r); break;
            case "gg_bank_list": table(r, "item", ShopState.BANKS); break;
            case "yh_order_kdlist": table(r, "item", ShopState.COURIERS); break;
            case "yh_sp_staff_power": powers(r); break;
            case "yh_goods_gg": specs(r); break;
            // ---- shop ----
            case "yh_get_shopinfo": shopInfo(req, r); break;
            case "yh_sp_modifyinfo": modifyShop(req); break;
            case "lm_changetime": changeTime(req); break;
            case "yh_get_factory_info": factory(req, r); break;
            case "yh_search_shop": searchShop(req, r); break;
            case "yh_bind_shop": bindShop(req); break;
            case "yh_associate_progress": associateProgress(req, r); break;
            case "yh_shop_list": shopList(req, r); break;
            case "yh_shop_getlistsum": shopListSum(req, r); break;
            case "yh_shop_operate": shopOperate(req); break;
            case "yh_sp_operat": shopLeaveOrClose(req); break;
            case "lm_sf_select": shopSelect(req, r); break;
            case "yh_auth":
            case "lm_auth": certify(req); break;
            case "lm_ty_shenqing": trial(req, r); break;
            case "lm_ty_shenqing_submit": trialSubmit(req); break;
            case "lm_home": home(req, r); break;
            case "lm_xuanchuan_list": adList(req, r); break;
            case "lm_xuanchuan_add": adSave(req); break;
            case "yh_uploadimg": uploadImage(req, r); break;
            // ---- categories and brands ----
            case "yh_goods_cls": goodsClasses(req, r); break;
            case "yh_goods_cls_operate": goodsClassOperate(req); break;
            case "yh_sp_goods_cls": mainClasses(req, r); break;
            case "yh_sp_change_goods_cls": mainClassesSave(req); break;
            case "yh_goods_brand": brands(req, r); break;
            case "yh_sp_brand_operate": brandOperate(req); break;
            // ---- goods ----
            case "lm_goods_add": goodsAdd(req); break;
            case "yh_goods_edit": goodsEdit(req); break;
            case "yh_goods_info_edit": goodsDetailEdit(req); break;
            case "yh_sjGoods_info": goodsInfo(req, r); break;
            case "yh_goods_list": goodsList(req, r); break;
            case "lm_goods_list": sortedGoodsList(req, r); break;
            case "yh_goods_operate": goodsOperate(req); break;
            case "yh_sp_goods_sort": goodsSort(req); break;
            case "yh_goods_fl": goodsSetClass(req); break;
            // ---- staff ----
            case "yh_sp_staff_add": staffAdd(req); break;
            case "yh_sp_staff_list": staffList(req, r); break;
            case "yh_staff_getlistsum": staffListSum(req, r); break;
            case "yh_sp_staff_operat": staffOperate(req); break;
            case "yh_sp_staff_change_name": staffRename(req); break;
            // ---- friends ----
            case "shop_friends_list": friendList(req, r); break;
            case "shop_friends_operat": friendOperate(req); break;
            case "shop_friends_detail": friendDetail(req, r); break;
            case "shop_friends_alllist": friendAll(req, r); break;
            // ---- customers, points, VIP ----
            case "shop_kehu_list": customerList(req, r); break;
            case "yh_user_kh_search": customerSearch(req, r); break;
            case "yh_user_givejf": givePoints(req); break;
            case "yh_user_kfshop": pointsSummary(req, r); break;
            case "yh_user_buyjf_pudian": buy(req, r, "jf"); break;
            case "yh_user_buyjf_notice": paid(req); break;
            case "yh_hy_pay_info": vipPayInfo(req, r); break;
            case "yh_user_shop_vip_pudian": buy(req, r, "vip"); break;
            case "yh_user_shop_vip_buynotice": paid(req); break;
            case "lm_vip_info": vipInfo(req, r); break;
            case "lm_vip_submint_records": vipRecord(req); break;
            case "yh_recommend_friends_info": recommendInfo(req, r); break;
            // ---- money ----
            case "yh_yinghang_xinxi": bankInfo(req, r); break;
            case "yh_yinghang_rzsq": bankBind(req); break;
            case "yh_sr_info": income(req, r); break;
            case "yh_sr_tx": withdraw(req); break;
            case "yh_tj_info": statistics(req, r); break;
            // ---- orders and messages ----
            case "shop_order_list": orderList(req, r); break;
            case "shop_order_custom_orderinfo": orderInfo(req, r); break;
            case "shop_order_getlistsum": orderSum(req, r); break;
            case "shop_order_fh": orderShip(req); break;
            case "shop_order_cancle": orderCancel(req); break;
            case "shop_order_change_price": orderPrice(req); break;
            case "shop_order_change_address": orderAddress(req); break;
            case "sj_msg_list": messageList(req, r); break;
            case "yh_msgcount": messageCount(req, r); break;
            // ---- dynamics ----
            case "yh_user_dynamic_img_upload": dynamicUpload(req, r); break;
            case "yh_user_submit_dynamic": dynamicSubmit(req); break;
            case "yh_user_dynamic": dynamicList(req, r); break;
            case "yh_user_dynamic_operate": dynamicOperate(req); break;
            // ---- the server's own ----
            case PLACE_ORDER: placeOrder(req, r); break;
            default: throw new Fail(RC_ERROR, "未知接口: " + action);
        }
        return r;
    }

    // ================= session helpers =================

    Account me(Req req) throws Fail
    {
        String sid = req.attr("sid");
        if (sid.isEmpty() && req.session != null)
        {
            sid = req.session;
        }
        String id = db.sessions.get(sid);
        if (id == null && req.session != null)
        {
            id = db.sessions.get(req.session);
        }
        if (id == null)
        {
            throw new Fail(RC_SESSION, "登录已过期，请重新登录");
        }
        return db.accounts.get(id);
    }

    Shop myShop(Req req) throws Fail
    {
        Shop s = db.shops.get(me(req).shopId);
        if (s == null)
        {
            throw fail("请先绑定店铺");
        }
        return s;
    }

    void checkCode(String tel, String type, String code) throws Fail
    {
        String sent = db.codes.get(tel + "/" + type);
        if (sent == null || !sent.equals(code))
        {
            throw fail("验证码错误");
        }
        db.codes.remove(tel + "/" + type);
    }

    static int num(String s, int dflt)
    {
        try
        {
            return Integer.parseInt(s.trim());
        }
        catch (Exception e)
        {
            return dflt;
        }
    }

    static double money(String s)
    {
        try
        {
            return Double.parseDouble(s.trim());
        }
        catch (Exception e)
        {
            return 0;
        }
    }

    static String fmt(double d)
    {
        return String.format("%.2f", d);
    }

    /** One page of a list: start_id is the 1-based first row, sum the page size. */
    static <T> List<T> page(List<T> all, Req req)
    {
        int start = Math.max(1, num(req.attr("start_id"), 1));
        int size = num(req.attr("sum"), 10);
        if (size <= 0)
        {
            size = 10;
        }
        if (start > all.size())
        {
            return new ArrayList<T>();
        }
        return all.subList(start - 1, Math.min(all.size(), start - 1 + size));
    }

    static void table(Node r, String tag, String[][] rows)
    {
        for (String[] row : rows)
        {
            r.add(tag).attr("id", row[0]).attr("name", row[1]);
        }
    }

    String regionName(String id)
    {
        String[] row = ShopState.row(ShopState.PROVINCES, id);
        if (row == null)
        {
            row = ShopState.row(ShopState.CITIES, id);
        }
        if (row == null)
        {
            row = ShopState.row(ShopState.DISTRICTS, id);
        }
        return row == null ? id : row[1];
    }

    String className(String id)
    {
        String[] row = ShopState.row(ShopState.CLASS1, id);
        if (row == null)
        {
            row = ShopState.row(ShopState.CLASS2, id);
        }
        return row == null ? "" : row[1];
    }

    // ================= account =================

    void getVerifyCode(Req req, Node r) throws Fail
    {
        String tel = req.attr("tel"), type = req.attr("type");
        if (!tel.matches("1\\d{10}"))
        {
            throw fail("请输入正确的手机号");
        }
        boolean known = db.accountByTel(tel) != null;
        if ((type.equals("1") || type.equals("3")) && known)
        {
            throw fail("该手机号已注册");
        }
        if (type.equals("2") && !known)
        {
            throw fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        db.codes.put(tel + "/" + type, code);
        r.attr("vccode", code);
    }

    void register(Req req, Node r) throws Fail
    {
        Element u = req.first("user");
        if (u == null)
        {
            throw fail("注册信息不完整");
        }
        String tel = u.getAttribute("user_tel"), pwd = u.getAttribute("user_pwd");
        if (tel.isEmpty() || pwd.isEmpty())
        {
            throw fail("请输入手机号和密码");
        }
        if (db.accountByTel(tel) != null)
        {
            throw fail("该手机号已注册");
        }
        checkCode(tel, "1", u.getAttribute("vccode"));
        Account a = new Account();
        a.id = db.newId();
        a.tel = tel;
        a.pwd = pwd;
        a.imei = u.getAttribute("imei");
        a.ua = u.getAttribute("ua");
        a.recommendTel = u.getAttribute("recommend_tel");
        a.name = tel;
        db.accounts.put(a.id, a);
        // the account's own shop, whose id is the owner's id
        Shop s = new Shop();
        s.id = a.id;
        s.ownerId = a.id;
        s.tel = tel;
        s.fzrTel = tel;
        for (String[] b : ShopState.BRANDS)
        {
            s.brands.add(b.clone());
        }
        db.shops.put(s.id, s);
        a.shopId = s.id;
        a.ownShopId = s.id;
        Account referrer = db.accountByTel(a.recommendTel);
        if (referrer != null && db.shops.containsKey(referrer.ownShopId))
        {
            db.shops.get(referrer.ownShopId).coupons++;
        }
        String sid = newSession(a);
        r.attr("sid", sid).attr("user_id", a.id).attr("dq_v", ShopState.REGION_VERSION);
    }

    String newSession(Account a)
    {
        String sid = UUID.randomUUID().toString().replace("-", "");
        db.sessions.put(sid, a.id);
        return sid;
    }

    void login(Req req, Node r) throws Fail
    {
        Account a = db.accountByTel(req.attr("user_tel"));
        if (a == null)
        {
            throw fail("该账号不存在");
        }
        if (!a.pwd.equals(req.attr("user_pwd")))
        {
            throw fail("密码错误");
        }
        if (!req.attr("imei").isEmpty())
        {
            a.imei = req.attr("imei");
        }
        r.attr("sid", newSession(a));
        Shop s = db.shops.get(a.shopId);
        if (s == null)
        {
            s = new Shop();
            s.id = "";
        }
        Node shop = shopNode(r, s, a);
        shop.attr("user_id", a.id).attr("start_time", s.startTime).attr("end_time", s.endTime).attr("level", "1")
                .attr("pt_kd", "1").attr("css_kd", "0").attr("myim_id", "shop" + a.id).attr("gs", s.certGs)
                .attr("yyzz", s.certYyzz).attr("bzj_status", s.bzjStatus).attr("discount", s.discount);
        r.el("sign", s.sign).el("img", s.logo).el("xc_img", s.xcImg).el("img1", s.img1).el("img2", s.img2)
                .el("img3", s.img3).el("img4", s.img4).el("bk", s.certBk).el("bzj_bk", s.bzjBk);
        shopTail(r, s, a);
    }

    /** The shop element the login and shop-info replies share. */
    Node shopNode(Node r, Shop s, Account a)
    {
        return r.add("shop").attr("id", s.id).attr("name", s.name).attr("tel", s.tel).attr("inStatus", s.inStatus)
                .attr("inDate", s.inDate).attr("brand", s.brand).attr("show_price", s.showPrice)
                .attr("power", a.role.equals("1") ? "1" : staffPower(s.id, a.id)).attr("cls", className(s.classId))
                .attr("kefu", s.kefu).attr("kefu_tel", s.kefuTel).attr("type", s.certType).attr("area", s.certArea)
                .attr("fzr", s.certFzr.isEmpty() ? s.fzr : s.certFzr).attr("fzr_id", s.certFzrId)
                .attr("fzr_tel", s.certFzrTel.isEmpty() ? s.fzrTel : s.certFzrTel).attr("status", s.certStatus);
    }

    /** addr, css, user and the user's avatar, which must follow user. */
    void shopTail(Node r, Shop s, Account a)
    {
        r.add("addr").attr("latitude", s.latitude).attr("longitude", s.longitude).text(s.addr);
        r.add("css").attr("province", regionName(s.province)).attr("city", regionName(s.city)).attr("county", regionName(s.county));
        r.add("user").attr("id", a.id).attr("name", a.name).attr("sign", a.sign).attr("tel", a.tel).attr("type", a.role);
        r.el("img", a.img);
    }

    String staffPower(String shopId, String accountId)
    {
        for (Staff st : db.staff.values())
        {
            if (st.shopId.equals(shopId) && st.accountId.equals(accountId))
            {
                return st.power;
            }
        }
        return "2";
    }

    void retrievePassword(Req req) throws Fail
    {
        Account a = db.accountByTel(req.attr("tel"));
        if (a == null)
        {
            throw fail("该手机号未注册");
        }
        checkCode(a.tel, "2", req.attr("vccode"));
        a.pwd = req.attr("new_pwd");
    }

    void modifyPassword(Req req) throws Fail
    {
        Account a = me(req);
        if (!a.pwd.equals(req.attr("user_oldpwd")))
        {
            throw fail("原密码错误");
        }
        a.pwd = req.attr("user_newpwd");
    }

    void modifyTel(Req req) throws Fail
    {
        Account a = me(req);
        String tel = req.attr("new_tel");
        if (!a.pwd.equals(req.attr("user_pwd")))
        {
            throw fail("密码错误");
        }
        if (db.accountByTel(tel) != null)
        {
            throw fail("该手机号已注册");
        }
        checkCode(tel, "3", req.attr("vccode"));
        Shop own = db.shops.get(a.ownShopId);
        if (own != null && own.tel.equals(a.tel))
        {
            own.tel = tel;
        }
        a.tel = tel;
    }

    void modifyUser(Req req) throws Fail
    {
        Account a = me(req);
        if (req.root.hasAttribute("name"))
        {
            a.name = req.attr("name");
        }
        if (req.root.hasAttribute("bk"))
        {
            a.sign = req.attr("bk");
        }
    }

    void upgrade(Node r)
    {
        r.attr("dq_v", ShopState.REGION_VERSION).attr("dq2_v", ShopState.REGION_VERSION);
        r.add("upgrade").attr("des", "当前已是最新版本").attr("url", "").attr("size", "0").attr("type", "0");
        r.el("s_img", "");
    }

    void cityList(Node r)
    {
        r.attr("dq_v", ShopState.REGION_VERSION);
        for (String[] p : ShopState.PROVINCES)
        {
            Node sf = r.add("sf").attr("id", p[0]).attr("name", p[1]);
            for (String[] c : ShopState.CITIES)
            {
                if (c[2].equals(p[0]))
                {
                    Node cs = sf.add("cs").attr("id", c[0]).attr("name", c[1]);
                    for (String[] d : ShopState.DISTRICTS)
                    {
                        if (d[2].equals(c[0]))
                        {
                            cs.add("qx").attr("id", d[0]).attr("name", d[1]);
                        }
                    }
                }
            }
        }
    }

    void powers(Node r)
    {
        for (String[] p : ShopState.POWERS)
        {
            r.add("power").attr("id", p[0]).attr("power", p[1]);
        }
    }

    void specs(Node r)
    {
        for (String[] g : ShopState.GG1)
        {
            Node gg1 = r.add("gg1").attr("id", g[0]).attr("name", g[1]);
            for (String[] c : ShopState.GG2)
            {
                if (c[2].equals(g[0]))
                {
                    gg1.add("gg2").attr("id", c[0]).attr("name", c[1]);
                }
            }
        }
    }

    // ================= shop =================

    void shopInfo(Req req, Node r) throws Fail
    {
        Account a = me(req);
        Shop s = myShop(req);
        r.attr("sid", db.sessions.containsKey(req.attr("sid")) ? req.attr("sid") : req.session);
        shopNode(r, s, a);
        r.el("sign", s.sign).el("img", s.logo).el("xc_img", s.xcImg).el("bk", s.certBk);
        int staffCount = 0, friendCount = 0;
        for (Staff st : db.staff.values())
        {
            staffCount += st.shopId.equals(s.id) && st.status == 2 ? 1 : 0;
        }
        for (Friend f : db.friends)
        {
            friendCount += f.status == 2 && (f.fromShop.equals(s.id) || f.toShop.equals(s.id)) ? 1 : 0;
        }
        r.add("count").attr("staff_count", staffCount).attr("friend_count", friendCount);
        shopTail(r, s, a);
    }

    void modifyShop(Req req) throws Fail
    {
        Shop s = myShop(req);
        Element e = req.root;
        if (e.hasAttribute("kefu")) s.kefu = e.getAttribute("kefu");
        if (e.hasAttribute("kefu_tel")) s.kefuTel = e.getAttribute("kefu_tel");
        if (e.hasAttribute("bk")) s.sign = e.getAttribute("bk");
        if (e.hasAttribute("name") && !e.getAttribute("name").isEmpty()) s.name = e.getAttribute("name");
        if (e.hasAttribute("fzr")) s.fzr = e.getAttribute("fzr");
        if (e.hasAttribute("fzr_tel")) s.fzrTel = e.getAttribute("fzr_tel");
        if (e.hasAttribute("addr")) s.addr = e.getAttribute("addr");
        if (e.hasAttribute("longitude")) s.longitude = e.getAttribute("longitude");
        if (e.hasAttribute("latitude")) s.latitude = e.getAttribute("latitude");
        if (e.hasAttribute("class_id") && !e.getAttribute("class_id").isEmpty()) s.classId = e.getAttribute("class_id");
        if (e.hasAttribute("show_price")) s.showPrice = e.getAttribute("show_price");
    }

    void changeTime(Req req) throws Fail
    {
        Shop s = myShop(req);
        if (!req.attr("shop_name").isEmpty()) s.name = req.attr("shop_name");
        if (req.root.hasAttribute("discount")) s.discount = req.attr("discount");
        if (req.root.hasAttribute("start_time")) s.startTime = req.attr("start_time");
        if (req.root.hasAttribute("end_time")) s.endTime = req.attr("end_time");
    }

    void factory(Req req, Node r) throws Fail
    {
        me(req);
        for (String[] f : ShopState.FACTORIES)
        {
            if (f[1].equalsIgnoreCase(req.attr("factory_code")))
            {
                r.add("factory").attr("id", f[0]).attr("name", f[2]).attr("address", f[3]);
                return;
            }
        }
        throw fail("未找到该厂家编号");
    }

    void searchShop(Req req, Node r) throws Fail
    {
        me(req);
        Shop s = db.shopByTel(req.attr("tel"));
        if (s == null || s.status != 1 || s.name.isEmpty())
        {
            throw fail("未找到该手机号的店铺");
        }
        r.attr("shop_id", s.id).attr("shop_name", s.name);
    }

    /**
     * New shop (NewShopFragment): factory_id names a factory. Joining (ExistShopFragment): the app
     * sends the found shop's id as factory_id with its name, the searched phone (fzr_tel) and the
     * staff name typed (fzr_name); the join becomes an application the owner approves.
     */
    void bindShop(Req req) throws Fail
    {
        Account a = me(req);
        Shop target = db.shops.get(req.attr("factory_id"));
        boolean join = target != null && target.name.equals(req.attr("shop_name")) && !target.id.equals(a.ownShopId);
        if (join)
        {
            for (Staff st : db.staff.values())
            {
                if (st.shopId.equals(target.id) && st.accountId.equals(a.id) && st.status != 3)
                {
                    throw fail("已提交过申请");
                }
            }
            Staff st = new Staff();
            st.id = db.newId();
            st.shopId = target.id;
            st.accountId = a.id;
            st.name = req.attr("fzr_name");
            st.tel = a.tel;
            db.staff.put(st.id, st);
            return;
        }
        if (ShopState.row(ShopState.FACTORIES, req.attr("factory_id")) == null)
        {
            throw fail("请先查询厂家");
        }
        Shop s = db.shops.get(a.ownShopId);
        s.name = req.attr("shop_name");
        s.factoryId = req.attr("factory_id");
        // the new-shop screen puts the contact's name in fzr_tel and his phone in fzr_name
        String telField = req.attr("fzr_tel"), nameField = req.attr("fzr_name");
        s.fzr = nameField.matches("\\d+") ? telField : nameField;
        s.fzrTel = nameField.matches("\\d+") ? nameField : telField;
        Element css = req.first("css");
        if (css != null)
        {
            s.province = css.getAttribute("province");
            s.city = css.getAttribute("city");
            s.county = css.getAttribute("county");
        }
        s.status = 1;
        a.shopId = s.id;
        a.role = "1";
    }

    void associateProgress(Req req, Node r) throws Fail
    {
        Account a = me(req);
        Staff last = null;
        for (Staff st : db.staff.values())
        {
            if (st.accountId.equals(a.id))
            {
                last = st;
            }
        }
        r.attr("status", last == null ? "0" : String.valueOf(last.status));
        r.el("bk", last == null ? "" : last.bk);
    }

    List<Shop> ownedShops(Account a, int status)
    {
        List<Shop> list = new ArrayList<Shop>();
        for (Shop s : db.shops.values())
        {
            if (s.ownerId.equals(a.id) && s.status == status && !s.name.isEmpty())
            {
                list.add(s);
            }
        }
        return list;
    }

    void shopList(Req req, Node r) throws Fail
    {
        Account a = me(req);
        for (Shop s : page(ownedShops(a, num(req.attr("type"), 1) == 2 ? 2 : 1), req))
        {
            r.add("shop").attr("id", s.id).attr("date", s.date).attr("fzr", s.fzr).attr("name", s.name).attr("fzr_tel", s.fzrTel)
                    .attr("status", s.inStatus.equals("4") ? "3" : s.inStatus).el("img", s.logo);
        }
    }

    void shopListSum(Req req, Node r) throws Fail
    {
        r.attr("new_count", ownedShops(me(req), 2).size());
    }

    void shopOperate(Req req) throws Fail
    {
        Account a = me(req);
        Shop s = db.shops.get(req.attr("shop_id"));
        if (s == null || !s.ownerId.equals(a.id))
        {
            throw fail("店铺不存在");
        }
        String type = req.attr("type");
        if (type.equals("1"))
        {
            s.status = 2;
        }
        else if (type.equals("2"))
        {
            s.status = 1;
        }
        else if (type.equals("3"))
        {
            s.name = "";
            s.status = 2;
        }
    }

    void shopLeaveOrClose(Req req) throws Fail
    {
        Account a = me(req);
        Shop s = myShop(req);
        if (req.attr("type").equals("1"))
        {
            if (!s.ownerId.equals(a.id))
            {
                throw fail("只有店主可以关闭店铺");
            }
            s.status = 2;
            for (Iterator<Staff> it = db.staff.values().iterator(); it.hasNext();)
            {
                Staff st = it.next();
                if (st.shopId.equals(s.id))
                {
                    Account member = db.accounts.get(st.accountId);
                    if (member != null && member.shopId.equals(s.id))
                    {
                        member.shopId = member.ownShopId;
                        member.role = "1";
                    }
                    it.remove();
                }
            }
        }
        else
        {
            for (Iterator<Staff> it = db.staff.values().iterator(); it.hasNext();)
            {
                Staff st = it.next();
                if (st.shopId.equals(s.id) && st.accountId.equals(a.id))
                {
                    it.remove();
                }
            }
            a.shopId = a.ownShopId;
            a.role = "1";
        }
    }

    void shopSelect(Req req, Node r) throws Fail
    {
        Shop s = myShop(req);
        String[] row = ShopState.row(ShopState.SHOP_TYPES, req.attr("type"));
        if (row == null)
        {
            throw fail("店铺类型错误");
        }
        s.typeName = row[1];
        r.attr("shop_name", s.typeName);
    }

    /** yh_auth and lm_auth: the stand-in reviews at once, so the certification is approved. */
    void certify(Req req) throws Fail
    {
        Shop s = myShop(req);
        Element u = req.first("user");
        if (u == null)
        {
            throw fail("认证信息不完整");
        }
        if (!u.getAttribute("name").isEmpty()) s.name = u.getAttribute("name");
        s.certType = u.getAttribute("type");
        s.certArea = u.getAttribute("area");
        s.certFzr = u.getAttribute("fzr");
        s.certFzrId = u.getAttribute("fzr_id");
        s.certFzrTel = u.getAttribute("fzr_tel");
        s.certGs = u.getAttribute("gs");
        s.certYyzz = u.getAttribute("yyzz");
        s.img1 = req.text("img1");
        s.img2 = req.text("img2");
        s.img3 = req.text("img3");
        s.img4 = req.text("img4");
        Element css = req.first("css");
        if (css != null && !css.getAttribute("province").isEmpty())
        {
            s.province = css.getAttribute("province");
            s.city = css.getAttribute("city");
            s.county = css.getAttribute("county");
        }
        s.certStatus = "2";
        s.certBk = "";
        s.inDate = ShopState.now().substring(0, 10);
    }

    void trial(Req req, Node r) throws Fail
    {
        Shop s = myShop(req);
        r.attr("status", s.trialStatus).attr("length", s.trialLength);
        r.el("bk", s.trialBk).el("des", "体验店铺可免费使用全部功能" + 30 + "天，到期后请购买会员。");
    }

    /** The stand-in grants a 30-day trial at once, once per shop. */
    void trialSubmit(Req req) throws Fail
    {
        Shop s = myShop(req);
        if (!s.trialStatus.equals("0"))
        {
            throw fail("已申请过体验");
        }
        s.trialStatus = "2";
        s.trialLength = "30";
        if (s.vipDate.isEmpty())
        {
            s.vipDate = plusDays(30);
            s.inStatus = "4";
        }
    }

    static String plusDays(int days)
    {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + days * 86400000L));
    }

    void home(Req req, Node r) throws Fail
    {
        Shop s = myShop(req);
        int count = 0;
        for (Goods g : db.goods.values())
        {
            count += g.shopId.equals(s.id) && !g.deleted && g.status.equals("1") ? 1 : 0;
        }
        r.add("good").attr("count", count).attr("discount", s.discount).attr("inStatus", s.inStatus).attr("inDate", s.inDate)
                .attr("endDate", s.vipDate);
    }

    void adList(Req req, Node r) throws Fail
    {
        Shop s = myShop(req);
        for (String token : s.ads)
        {
            r.add("img").attr("imgParam", token).text(req.host + "files/" + token);
        }
    }

    void adSave(Req req) throws Fail
    {
        Shop s = myShop(req);
        s.ads.clear();
        for (Element e : req.all("img"))
        {
            String token = e.getTextContent().trim();
            if (db.uploads.containsKey(token) && s.ads.size() < 12)
            {
                s.ads.add(token);
            }
        }
        s.xcImg = s.ads.isEmpty() ? "" : req.host + "files/" + s.ads.get(0);
    }

    /** Keeps an uploaded file; returns its token (also the file name under /files/). */
    String keep(Part p)
    {
        Upload up = new Upload();
        String ext = p.contentType.contains("png") ? ".png" : p.contentType.contains("video")
                || (p.fileName != null && p.fileName.endsWith(".mp4")) ? ".mp4" : ".jpg";
        up.token = UUID.randomUUID().toString().replace("-", "").substring(0, 16) + ext;
        up.contentType = ext.equals(".png") ? "image/png" : ext.equals(".mp4") ? "video/mp4" : "image/jpeg";
        up.bytes = p.bytes;
        db.uploads.put(up.token, up);
        return up.token;
    }

    /** Slot 0 is the shop logo and 7 the user's avatar; the others are used by later requests. */
    void uploadImage(Req req, Node r) throws Fail
    {
        Account a = me(req);
        if (req.files.isEmpty() || req.files.get(0).bytes.length == 0)
        {
            throw fail("未收到图片");
        }
        String token = keep(req.files.get(0));
        String url = req.host + "files/" + token;
        String slot = req.attr("id");
        if (slot.equals("0") && db.shops.containsKey(a.shopId))
        {
            db.shops.get(a.shopId).logo = url;
        }
        else if (slot.equals("7"))
        {
            a.img = url;
        }
        r.attr("img", url).attr("imgParam", token);
    }

    // ================= categories and brands =================

    void goodsClasses(Req req, Node r) throws Fail
    {
        Shop s = req.attr("shop_id").isEmpty() ? myShop(req) : db.shops.get(req.attr("shop_id"));
        if (s == null)
        {
            throw fail("店铺不存在");
        }
        for (String[] c1 : ShopState.CLASS1)
        {
            Node n1 = r.add("class1").attr("id", c1[0]).attr("name", c1[1]).attr("is_select", "0");
            for (String[] c2 : ShopState.CLASS2)
            {
                if (c2[2].equals(c1[0]))
                {
                    boolean sel = s.class2Ids.contains(c2[0]);
                    n1.add("class2").attr("id", c2[0]).attr("name", c2[1]).attr("is_select", sel ? "1" : "0");
                    if (sel)
                    {
                        n1.attr("is_select", "1");
                    }
                }
            }
        }
    }

    void goodsClassOperate(Req req) throws Fail
    {
        Shop s = myShop(req);
        if (ShopState.row(ShopState.CLASS2, req.attr("class_id")) == null)
        {
            throw fail("分类不存在");
        }
        if (req.attr("type").equals("1"))
        {
            s.class2Ids.add(req.attr("class_id"));
        }
        else
        {
            s.class2Ids.remove(req.attr("class_id"));
        }
    }

    void mainClasses(Req req, Node r) throws Fail
    {
        Shop s = myShop(req);
        for (String[] c : ShopState.CLASS1)
        {
            r.add("class").attr("id", c[0]).attr("name", c[1]).attr("is_select", s.mainClassIds.contains(c[0]) ? "1" : "0");
        }
    }

    void mainClassesSave(Req req) throws Fail
    {
        Shop s = myShop(req);
        s.mainClassIds.clear();
        for (String id : req.attr("class_id").split(","))
        {
            if (ShopState.row(ShopState.CLASS1, id.trim()) != null)
            {
                s.mainClassIds.add(id.trim());
            }
        }
    }

    void brands(Req req, Node r) throws Fail
    {
        for (String[] b : myShop(req).brands)
        {
            r.add("brand").attr("id", b[0]).attr("name", b[1]);
        }
    }

    void brandOperate(Req req) throws Fail
    {
        Shop s = myShop(req);
        String name = req.attr("brand").trim(), id = req.attr("brand_id");
        if (req.attr("op").equals("1"))
        {
            if (name.isEmpty())
            {
                throw fail("请输入品牌名称");
            }
            for (String[] b : s.brands)
            {
                if (b[1].equals(name))
                {
                    throw fail("该品牌已存在");
                }
            }
            s.brands.add(new String[] { db.newId(), name });
        }
        else
        {
            for (Iterator<String[]> it = s.brands.iterator(); it.hasNext();)
            {
                String[] b = it.next();
                if ((!id.isEmpty() && b[0].equals(id)) || (id.isEmpty() && b[1].equals(name)))
                {
                    it.remove();
                }
            }
        }
    }

    // ================= goods =================

    Goods ownGoods(Shop s, String id) throws Fail
    {
        Goods g = db.goods.get(id);
        if (g == null || g.deleted)
        {
            throw fail("商品不存在");
        }
        if (!g.shopId.equals(s.id))
        {
            throw fail("只能操作本店商品");
        }
        return g;
    }

    Goods newGoods(Shop s)
    {
        Goods g = new Goods();
        g.id = db.newId();
        g.shopId = s.id;
        db.goods.put(g.id, g);
        return g;
    }

    void goodsAdd(Req req) throws Fail
    {
        Shop s = myShop(req);
        Element e = req.first("goods");
        if (e == null || e.getAttribute("name").trim().isEmpty())
        {
            throw fail("请输入商品名称");
        }
        Goods g = e.getAttribute("id").isEmpty() ? newGoods(s) : ownGoods(s, e.getAttribute("id"));
        g.name = e.getAttribute("name").trim();
        g.price = e.getAttribute("price");
        if (e.getAttribute("id").isEmpty()) g.hyPrice = g.price;
        g.unit = e.getAttribute("unit");
        g.img = req.text("img");
    }

    void goodsEdit(Req req) throws Fail
    {
        Shop s = myShop(req);
        Element e = req.first("good");
        if (e == null)
        {
            throw fail("商品信息不完整");
        }
        Goods g = e.getAttribute("id").isEmpty() ? newGoods(s) : ownGoods(s, e.getAttribute("id"));
        if (!e.getAttribute("name").isEmpty()) g.name = e.getAttribute("name");
        g.price = e.getAttribute("start_price");
        g.hyPrice = e.getAttribute("end_price");
        g.unit = e.getAttribute("unit");
        if (!e.getAttribute("class_id").isEmpty())
        {
            g.clsId = e.getAttribute("class_id");
            g.clsName = className(g.clsId);
        }
        if (!e.getAttribute("is_tj").isEmpty()) g.isTj = e.getAttribute("is_tj");
        Element brand = req.first("brand");
        if (brand != null)
        {
            g.brandId = brand.getAttribute("id");
            g.brandName = brand.getAttribute("name");
        }
        g.xsm = req.text("xsm");
        g.xImgs.clear();
        for (Element x : req.all("x_img"))
        {
            g.xImgs.add(x.getTextContent().trim());
        }
        if (!g.xImgs.isEmpty())
        {
            g.img = g.xImgs.get(0);
        }
        Element gg = req.first("gg");
        if (gg != null)
        {
            g.ggId = gg.getAttribute("ids");
            g.ggValue = gg.getAttribute("ggname");
        }
        readDetail(req, g);
    }

    void readDetail(Req req, Goods g)
    {
        g.detail.clear();
        for (Element item : req.all("item"))
        {
            g.detail.add(new String[] { item.getAttribute("type"),
                    item.getTextContent().replace("HuanHangABBA", "\n").replace("konggeABBA", " ") });
        }
    }

    void goodsDetailEdit(Req req) throws Fail
    {
        Element e = req.first("goods");
        readDetail(req, ownGoods(myShop(req), e == null ? "" : e.getAttribute("id")));
    }

    void goodsInfo(Req req, Node r) throws Fail
    {
        me(req);
        Goods g = db.goods.get(req.attr("goods_id"));
        if (g == null || g.deleted)
        {
            throw fail("商品不存在");
        }
        r.add("good").attr("id", g.id).attr("name", g.name).attr("status", g.status).attr("is_tj", g.isTj)
                .attr("start_price", g.price).attr("end_price", g.hyPrice);
        r.add("brand").attr("id", g.brandId).attr("name", g.brandName);
        r.add("cls").attr("id", g.clsId).attr("name", g.clsName);
        r.el("para", g.unit).el("img", g.img).el("xsm", g.xsm);
        for (String x : g.xImgs)
        {
            r.el("x_img", x);
        }
        r.add("gg").attr("id", g.ggId).attr("value", g.ggValue);
        Node detail = r.add("detail");
        for (String[] d : g.detail)
        {
            detail.add("item").attr("type", d[0]).text(d[1].replace("\n", "HuanHangABBA").replace(" ", "konggeABBA"));
        }
    }

    /** The shops whose goods a list shows: friend_id "" is this shop, "0" all friend shops, else that shop. */
    List<String> goodsShops(Shop me, String friendId)
    {
        List<String> ids = new ArrayList<String>();
        if (friendId.isEmpty())
        {
            ids.add(me.id);
        }
        else if (friendId.equals("0"))
        {
            for (Friend f : db.friends)
            {
                if (f.status == 2 && (f.fromShop.equals(me.id) || f.toShop.equals(me.id)))
                {
                    ids.add(f.fromShop.equals(me.id) ? f.toShop : f.fromShop);
                }
            }
        }
        else
        {
            ids.add(friendId);
        }
        return ids;
    }

    List<Goods> findGoods(Shop s, Req req)
    {
        List<String> shops = goodsShops(s, req.attr("friend_id"));
        int type = num(req.attr("type"), 1);
        String key = req.attr("search_key"), c1 = req.attr("class1_id"), c2 = req.attr("class2_id");
        List<Goods> list = new ArrayList<Goods>();
        for (Goods g : db.goods.values())
        {
            if (g.deleted || !shops.contains(g.shopId) || (!key.isEmpty() && !g.name.contains(key)))
            {
                continue;
            }
            if ((type == 1 && !g.status.equals("1")) || (type == 2 && !g.status.equals("0"))
                    || (type == 3 && !g.isTj.equals("1")))
            {
                continue;
            }
            String[] cls = ShopState.row(ShopState.CLASS2, g.clsId);
            if ((ShopState.row(ShopState.CLASS2, c2) != null && !c2.equals(g.clsId))
                    || (ShopState.row(ShopState.CLASS1, c1) != null && (cls == null || !cls[2].equals(c1))))
            {
                continue;
            }
            list.add(g);
        }
        if (type == 3)
        {
            Collections.sort(list, new Comparator<Goods>()
            {
                @Override
                public int compare(Goods a, Goods b)
                {
                    return a.tjOrder - b.tjOrder;
                }
            });
        }
        else
        {
            Collections.reverse(list);
        }
        return list;
    }

    void goodsList(Req req, Node r) throws Fail
    {
        List<Goods> list = findGoods(myShop(req), req);
        r.attr("sum", list.size());
        for (Goods g : page(list, req))
        {
            Shop owner = db.shops.get(g.shopId);
            r.add("good").attr("id", g.id).attr("name", g.name).attr("shop_name", owner == null ? "" : owner.name)
                    .attr("status", g.status).attr("price", g.price).attr("xl", g.xl).attr("kc", g.kc).attr("date", g.date)
                    .attr("is_tj", g.isTj).attr("brand", g.brandName).attr("shop_id", g.shopId).attr("hy_price", g.hyPrice)
                    .attr("cje", fmt(g.cje)).attr("unit", g.unit).el("img", g.img).el("xsm", g.xsm);
        }
    }

    /** lm_goods_list: *_classfy "1" sorts that figure descending, "2" ascending. */
    void sortedGoodsList(Req req, Node r) throws Fail
    {
        List<Goods> list = findGoods(myShop(req), req);
        sortBy(list, req.attr("time_classfy"), 0);
        sortBy(list, req.attr("sale_classfy"), 1);
        sortBy(list, req.attr("storage_classfy"), 2);
        r.attr("sum", list.size());
        for (Goods g : page(list, req))
        {
            r.add("good").attr("id", g.id).attr("name", g.name).attr("css_id", g.clsId).attr("price", g.price)
                    .attr("hy_price", g.hyPrice).attr("status", g.status).attr("xl", g.xl).attr("kc", g.kc).attr("cje", fmt(g.cje))
                    .attr("date", g.date).attr("is_tj", g.isTj).el("img", g.img).el("bk", g.bk);
        }
    }

    static void sortBy(List<Goods> list, String order, final int figure)
    {
        if (!order.equals("1") && !order.equals("2"))
        {
            return;
        }
        final int sign = order.equals("1") ? -1 : 1;
        Collections.sort(list, new Comparator<Goods>()
        {
            @Override
            public int compare(Goods a, Goods b)
            {
                int c = figure == 0 ? a.date.compareTo(b.date) : figure == 1 ? a.xl - b.xl : a.kc - b.kc;
                return sign * c;
            }
        });
    }

    /** op: 1 take down, 2 put on sale, 3 recommend, 4 cancel recommendation, 5 delete. */
    void goodsOperate(Req req) throws Fail
    {
        Shop s = myShop(req);
        String op = req.attr("op");
        for (String id : req.attr("goods_ids").split(","))
        {
            if (id.trim().isEmpty())
            {
                continue;
            }
            Goods g = db.goods.get(id.trim());
            // the partner shops' goods lists offer the shelf and recommend operations too
            if (g == null || g.deleted || op.equals("5") || !goodsShops(s, "0").contains(g.shopId))
            {
                g = ownGoods(s, id.trim());
            }
            if (op.equals("1"))
            {
                g.status = "0";
                g.isTj = "0";
            }
            else if (op.equals("2"))
            {
                g.status = "1";
            }
            else if (op.equals("3"))
            {
                g.isTj = "1";
                g.tjOrder = nextTjOrder(db.shops.get(g.shopId));
            }
            else if (op.equals("4"))
            {
                g.isTj = "0";
            }
            else if (op.equals("5"))
            {
                g.deleted = true;
            }
            else
            {
                throw fail("未知操作");
            }
        }
    }

    int nextTjOrder(Shop s)
    {
        int max = 0;
        for (Goods g : db.goods.values())
        {
            if (g.shopId.equals(s.id))
            {
                max = Math.max(max, g.tjOrder);
            }
        }
        return max + 1;
    }

    void goodsSort(Req req) throws Fail
    {
        Shop s = myShop(req);
        Goods moved = ownGoods(s, req.attr("from_id"));
        List<Goods> tj = new ArrayList<Goods>();
        for (Goods g : db.goods.values())
        {
            if (g.shopId.equals(s.id) && !g.deleted && g.isTj.equals("1") && g != moved)
            {
                tj.add(g);
            }
        }
        Collections.sort(tj, new Comparator<Goods>()
        {
            @Override
            public int compare(Goods a, Goods b)
            {
                return a.tjOrder - b.tjOrder;
            }
        });
        tj.add(Math.max(0, Math.min(tj.size(), num(req.attr("to_index"), 0))), moved);
        for (int i = 0; i < tj.size(); i++)
        {
            tj.get(i).tjOrder = i + 1;
        }
    }

    void goodsSetClass(Req req) throws Fail
    {
        Shop s = myShop(req);
        String cls = req.attr("cls_id");
        for (String id : req.attr("goods_ids").split(","))
        {
            if (!id.trim().isEmpty())
            {
                Goods g = ownGoods(s, id.trim());
                g.clsId = cls;
                g.clsName = className(cls);
            }
        }
    }

    // ================= staff =================

    void staffAdd(Req req) throws Fail
    {
        Shop s = myShop(req);
        String tel = req.attr("staff_tel");
        if (req.attr("staff_name").isEmpty() || !tel.matches("1\\d{10}"))
        {
            throw fail("请输入员工姓名和正确的手机号");
        }
        for (Staff st : db.staff.values())
        {
            if (st.shopId.equals(s.id) && st.tel.equals(tel) && st.status == 2)
            {
                throw fail("该员工已存在");
            }
        }
        Staff st = new Staff();
        st.id = db.newId();
        st.shopId = s.id;
        st.name = req.attr("staff_name");
        st.tel = tel;
        st.status = 2;
        Account member = db.accountByTel(tel);
        if (member != null)
        {
            st.accountId = member.id;
            member.shopId = s.id;
            member.role = "2";
        }
        db.staff.put(st.id, st);
    }

    List<Staff> staffOf(Shop s, int status)
    {
        List<Staff> list = new ArrayList<Staff>();
        for (Staff st : db.staff.values())
        {
            if (st.shopId.equals(s.id) && st.status == status)
            {
                list.add(st);
            }
        }
        return list;
    }

    /** type 1 lists the members, any other type the join applications. */
    void staffList(Req req, Node r) throws Fail
    {
        List<Staff> list = staffOf(myShop(req), req.attr("type").equals("1") ? 2 : 1);
        r.attr("sum", list.size());
        for (Staff st : page(list, req))
        {
            String[] power = ShopState.row(ShopState.POWERS, st.power);
            Account acc = db.accounts.get(st.accountId);
            r.add("staff").attr("id", st.id).attr("date", st.date).attr("power", power == null ? "" : power[1])
                    .attr("name", st.name).attr("tel", st.tel).el("img", acc == null ? "" : acc.img);
        }
    }

    void staffListSum(Req req, Node r) throws Fail
    {
        r.attr("new_count", staffOf(myShop(req), 1).size());
    }

    /** type: 1 remove, 2 change power, 3 approve an application, 4 reject it (bk = reason). */
    void staffOperate(Req req) throws Fail
    {
        Shop s = myShop(req);
        Staff st = db.staff.get(req.attr("staff_id"));
        if (st == null || !st.shopId.equals(s.id))
        {
            throw fail("员工不存在");
        }
        Account member = db.accounts.get(st.accountId);
        String type = req.attr("type"), power = req.attr("power_id");
        if (type.equals("1"))
        {
            db.staff.remove(st.id);
            if (member != null && member.shopId.equals(s.id))
            {
                member.shopId = member.ownShopId;
                member.role = "1";
            }
        }
        else if (type.equals("2"))
        {
            if (ShopState.row(ShopState.POWERS, power) == null)
            {
                throw fail("权限不存在");
            }
            st.power = power;
        }
        else if (type.equals("3"))
        {
            st.status = 2;
            st.power = ShopState.row(ShopState.POWERS, power) == null ? "2" : power;
            st.date = ShopState.now();
            if (member != null)
            {
                member.shopId = s.id;
                member.role = "2";
            }
        }
        else if (type.equals("4"))
        {
            st.status = 3;
            st.bk = req.text("bk");
        }
        else
        {
            throw fail("未知操作");
        }
    }

    void staffRename(Req req) throws Fail
    {
        Shop s = myShop(req);
        Staff st = db.staff.get(req.attr("staff_id"));
        if (st == null || !st.shopId.equals(s.id))
        {
            throw fail("员工不存在");
        }
        if (req.attr("name").trim().isEmpty())
        {
            throw fail("请输入员工姓名");
        }
        st.name = req.attr("name").trim();
    }

    // ================= friends =================

    /**
     * type 1: requests waiting for this shop's answer; 2: friends (search_key filters); 3: other
     * shops found by phone or name, to add. status 1 = can be added or accepted, 2 = friend.
     */
    void friendList(Req req, Node r) throws Fail
    {
        Shop me = myShop(req);
        String type = req.attr("type"), key = req.attr("search_key").trim();
        List<Shop> list = new ArrayList<Shop>();
        for (Shop s : db.shops.values())
        {
            if (s.id.equals(me.id) || s.name.isEmpty() || s.status != 1)
            {
                continue;
            }
            Friend f = db.friendship(me.id, s.id);
            boolean keyOk = key.isEmpty() || s.name.contains(key) || s.tel.equals(key);
            if (type.equals("1") ? f != null && f.status == 1 && f.toShop.equals(me.id)
                    : type.equals("3") ? !key.isEmpty() && keyOk : f != null && f.status == 2 && keyOk)
            {
                list.add(s);
            }
        }
        r.attr("sum", list.size());
        for (Shop s : page(list, req))
        {
            Friend f = db.friendship(me.id, s.id);
            r.add("friend").attr("id", s.id).attr("name", s.name).attr("cls", className(s.classId)).attr("tel", s.tel)
                    .attr("status", f != null && f.status == 2 ? "2" : "1").el("img", s.logo);
        }
    }

    /** All friends, with the number of requests waiting for this shop's answer as new_count. */
    void friendAll(Req req, Node r) throws Fail
    {
        Shop me = myShop(req);
        int waiting = 0;
        for (Friend f : db.friends)
        {
            waiting += f.status == 1 && f.toShop.equals(me.id) ? 1 : 0;
        }
        r.attr("new_count", waiting);
        for (Friend f : db.friends)
        {
            Shop s = db.shops.get(f.fromShop.equals(me.id) ? f.toShop : f.fromShop);
            if (f.status == 2 && (f.fromShop.equals(me.id) || f.toShop.equals(me.id)) && s != null)
            {
                r.add("friend").attr("id", s.id).attr("name", s.name).attr("cls", className(s.classId)).attr("tel", s.tel)
                        .attr("status", "2").el("img", s.logo);
            }
        }
    }

    /** op: 1 send a request, 2 accept one, 3 delete the friendship. */
    void friendOperate(Req req) throws Fail
    {
        Shop me = myShop(req);
        Shop other = db.shops.get(req.attr("friend_id"));
        if (other == null || other.id.equals(me.id))
        {
            throw fail("店铺不存在");
        }
        Friend f = db.friendship(me.id, other.id);
        String op = req.attr("op");
        if (op.equals("1"))
        {
            if (f != null && f.status == 2)
            {
                throw fail("已经是好友了");
            }
            if (f == null)
            {
                f = new Friend();
                f.fromShop = me.id;
                f.toShop = other.id;
                db.friends.add(f);
            }
            else if (f.toShop.equals(me.id))
            {
                f.status = 2;
            }
        }
        else if (op.equals("2"))
        {
            if (f == null || !f.toShop.equals(me.id))
            {
                throw fail("没有该好友申请");
            }
            f.status = 2;
        }
        else if (op.equals("3"))
        {
            if (f == null)
            {
                throw fail("对方不是您的好友");
            }
            db.friends.remove(f);
        }
        else
        {
            throw fail("未知操作");
        }
    }

    void friendDetail(Req req, Node r) throws Fail
    {
        Shop me = myShop(req);
        Shop s = db.shops.get(req.attr("friend_id"));
        if (s == null)
        {
            throw fail("店铺不存在");
        }
        int goodsCount = 0;
        for (Goods g : db.goods.values())
        {
            goodsCount += g.shopId.equals(s.id) && !g.deleted && g.status.equals("1") ? 1 : 0;
        }
        Friend f = db.friendship(me.id, s.id);
        r.add("friend").attr("id", s.id).attr("name", s.name).attr("cls", className(s.classId)).attr("fzr_tel", s.fzrTel)
                .attr("fzr_name", s.fzr).attr("fzr_area", (regionName(s.province) + regionName(s.city)).trim())
                .attr("goods_count", goodsCount).attr("me_reference", f != null && f.fromShop.equals(me.id) ? 1 : 0)
                .attr("him_reference", f != null && f.fromShop.equals(s.id) ? 1 : 0);
        r.el("img", s.logo).el("sign", s.sign);
    }

    // ================= customers, points, VIP =================

    void customerList(Req req, Node r) throws Fail
    {
        Shop s = myShop(req);
        String key = req.attr("search_key").trim();
        List<Customer> list = new ArrayList<Customer>();
        for (Customer c : db.customers.values())
        {
            if (c.shopId.equals(s.id) && (key.isEmpty() || c.name.contains(key) || c.tel.contains(key)))
            {
                list.add(c);
            }
        }
        r.attr("sum", list.size());
        for (Customer c : page(list, req))
        {
            r.add("customer").attr("id", c.id).attr("name", c.name).attr("cla", "1").attr("tel", c.tel).attr("zzs", c.points)
                    .attr("llcs", 0).attr("fwsp", c.orders).el("img", "");
        }
    }

    void customerSearch(Req req, Node r) throws Fail
    {
        Customer c = db.customerByTel(myShop(req).id, req.attr("tel"));
        r.attr("user_name", c == null ? "" : c.name);
    }

    void givePoints(Req req) throws Fail
    {
        Shop s = myShop(req);
        long count = num(req.attr("jfcount"), 0);
        Customer c = db.customerByTel(s.id, req.attr("tel"));
        if (c == null)
        {
            throw fail("该客户不存在");
        }
        if (count <= 0)
        {
            throw fail("请输入赠送积分数量");
        }
        if (count > s.points)
        {
            throw fail("积分余额不足");
        }
        s.points -= count;
        s.pointsGiven += count;
        s.giftCount++;
        s.giftedTels.add(c.tel);
        c.points += count;
    }

    void pointsSummary(Req req, Node r) throws Fail
    {
        Shop s = myShop(req);
        r.add("count").attr("jfye", s.points).attr("zsze", s.pointsGiven).attr("zskh", s.giftedTels.size())
                .attr("jfzzs", s.pointsGiven).attr("zscs", s.giftCount).attr("jfzcz", s.pointsRecharged)
                .attr("zhfje", fmt(s.pointsSpent)).attr("scale", ShopState.SCORE_PRICE);
    }

    int vipPayPrice(Shop s)
    {
        return Math.max(0, ShopState.VIP_PRICE - s.coupons * ShopState.ONE_COUPON_PRICE);
    }

    /**
     * Points ("jf": jfcount at the point price) or a year of VIP ("vip", less the coupons). The
     * reply's text is the Alipay order string; a total of 0 is settled at once.
     */
    void buy(Req req, Node r, String kind) throws Fail
    {
        Shop s = myShop(req);
        Purchase p = new Purchase();
        p.id = db.newId();
        p.shopId = s.id;
        p.kind = kind;
        if (kind.equals("jf"))
        {
            p.count = num(req.attr("jfcount"), 0);
            if (p.count <= 0)
            {
                throw fail("请输入充值积分数量");
            }
            p.total = p.count * money(ShopState.SCORE_PRICE);
        }
        else
        {
            p.count = Math.min(s.coupons, Math.max(0, num(req.attr("dkqCount"), s.coupons)));
            p.total = Math.max(0, ShopState.VIP_PRICE - p.count * ShopState.ONE_COUPON_PRICE);
        }
        db.purchases.put(p.id, p);
        if (p.total <= 0)
        {
            settle(p);
        }
        r.attr("totalprice", fmt(p.total)).attr("buy_id", p.id).attr("preId", "wx" + p.id);
        r.text("out_trade_no=\"" + p.id + "\"&total_fee=\"" + fmt(p.total) + "\"&subject=\""
                + (kind.equals("jf") ? "积分充值" : "会员购买") + "\"");
    }

    void paid(Req req) throws Fail
    {
        Shop s = myShop(req);
        Purchase p = db.purchases.get(req.attr("buy_id"));
        if (p == null || !p.shopId.equals(s.id))
        {
            throw fail("订单不存在");
        }
        if (!p.paid)
        {
            settle(p);
        }
    }

    void settle(Purchase p)
    {
        Shop s = db.shops.get(p.shopId);
        p.paid = true;
        if (p.kind.equals("jf"))
        {
            s.points += p.count;
            s.pointsRecharged += p.count;
            s.pointsSpent += p.total;
        }
        else
        {
            s.coupons -= (int) p.count;
            s.inStatus = "2";
            String from = s.vipDate.compareTo(plusDays(0)) > 0 ? s.vipDate : plusDays(0);
            try
            {
                java.util.Date d = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(from);
                s.vipDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(d.getTime() + 365 * 86400000L));
            }
            catch (java.text.ParseException e)
            {
                s.vipDate = plusDays(365);
            }
        }
    }

    void vipPayInfo(Req req, Node r) throws Fail
    {
        Shop s = myShop(req);
        r.add("pay_info").attr("price", ShopState.VIP_PRICE).attr("coupon_count", s.coupons)
                .attr("coupon_pirce", s.coupons * ShopState.ONE_COUPON_PRICE).attr("vid_date", s.vipDate)
                .attr("pay_price", vipPayPrice(s)).attr("one_coupon_price", ShopState.ONE_COUPON_PRICE);
    }

    /** vip_code is a customer's id or phone. */
    Customer member(Shop s, String code) throws Fail
    {
        Customer c = db.customers.get(code);
        if (c == null || !c.shopId.equals(s.id))
        {
            c = db.customerByTel(s.id, code);
        }
        if (c == null)
        {
            throw fail("会员不存在");
        }
        return c;
    }

    void vipInfo(Req req, Node r) throws Fail
    {
        Customer c = member(myShop(req), req.attr("vip_code"));
        r.attr("vip_name", c.name).attr("vip_tel", c.tel);
    }

    void vipRecord(Req req) throws Fail
    {
        Shop s = myShop(req);
        Customer c = member(s, req.attr("code"));
        checkCode(c.tel, "5", req.attr("vccode"));
        c.orders++;
        Message m = new Message();
        m.shopId = s.id;
        m.orderId = "";
        m.title = "会员消费";
        m.content = c.name + " 消费 " + req.attr("money") + " 元，折扣 " + req.attr("discount") + "，实付 " + req.attr("real_money") + " 元";
        db.messages.add(m);
    }

    void recommendInfo(Req req, Node r) throws Fail
    {
        Shop s = myShop(req);
        r.el("des", "每推荐一位商家注册，您可获得一张" + ShopState.ONE_COUPON_PRICE + "元会员抵扣券。您当前有" + s.coupons + "张抵扣券。");
    }

    // ================= money =================

    void bankInfo(Req req, Node r) throws Fail
    {
        Shop s = myShop(req);
        r.attr("status", s.bankStatus).attr("type", s.bank[1].isEmpty() ? "0" : "1");
        r.add("bank").attr("id", s.bank[0]).attr("khyh", s.bank[1]).attr("zhmc", s.bank[2]).attr("zhzh", s.bank[3]);
        r.add("new_bank").attr("id", "").attr("khyh", "").attr("zhmc", "").attr("zhzh", "");
        r.el("bh", s.id);
    }

    void bankBind(Req req) throws Fail
    {
        Account a = me(req);
        Shop s = myShop(req);
        if (!a.pwd.equals(req.attr("user_pwd")))
        {
            throw fail("登录密码错误");
        }
        checkCode(a.tel, "4", req.attr("vccode"));
        Element b = req.first("bank");
        if (b == null || b.getAttribute("bankNum").trim().isEmpty())
        {
            throw fail("请输入银行卡号");
        }
        String[] bank = ShopState.row(ShopState.BANKS, b.getAttribute("bankId"));
        s.bank = new String[] { b.getAttribute("bankId"), bank == null ? b.getAttribute("bankName") : bank[1],
                b.getAttribute("bankName"), b.getAttribute("bankNum").trim() };
        s.bankStatus = "2";
    }

    /** Income: completed orders are withdrawable, paid ones still open are in transit. */
    void income(Req req, Node r) throws Fail
    {
        Shop s = myShop(req);
        double done = 0, open = 0;
        for (Order o : db.orders.values())
        {
            if (o.shopId.equals(s.id))
            {
                done += o.status == 4 ? money(o.price) : 0;
                open += o.status == 1 || o.status == 3 ? money(o.price) : 0;
            }
        }
        r.attr("ktx", fmt(done - s.withdrawn)).attr("ytx", fmt(s.withdrawn)).attr("jyz", fmt(open)).attr("total_sr", fmt(done))
                .attr("jssj", "订单完成后即可提现");
    }

    void withdraw(Req req) throws Fail
    {
        Shop s = myShop(req);
        if (s.bank[3].isEmpty())
        {
            throw fail("请先绑定银行卡");
        }
        double done = 0;
        for (Order o : db.orders.values())
        {
            done += o.shopId.equals(s.id) && o.status == 4 ? money(o.price) : 0;
        }
        double amount = done - s.withdrawn;
        if (amount <= 0)
        {
            throw fail("没有可提现的金额");
        }
        s.withdrawn += amount;
        db.withdrawals.add(new String[] { s.id, fmt(amount), ShopState.now() });
    }

    void statistics(Req req, Node r) throws Fail
    {
        Shop s = myShop(req);
        int total = 0, onSale = 0, tj = 0, customers = 0;
        for (Goods g : db.goods.values())
        {
            if (g.shopId.equals(s.id) && !g.deleted)
            {
                total++;
                onSale += g.status.equals("1") ? 1 : 0;
                tj += g.isTj.equals("1") ? 1 : 0;
            }
        }
        for (Customer c : db.customers.values())
        {
            customers += c.shopId.equals(s.id) ? 1 : 0;
        }
        r.attr("ll", s.views).attr("sc", 0).attr("total_sp", total).attr("fk", customers);
        r.add("goods").attr("zs_num", onSale).attr("hy_num", tj);
        r.add("customer").attr("zr_sc", 0).attr("zr_ll", 0).attr("zsc", 0).attr("zll", s.views).attr("by_ll", s.views)
                .attr("by_sc", 0).attr("jr_ll", s.views).attr("jr_sc", 0);
    }

    // ================= orders and messages =================

    Order ownOrder(Shop s, String id) throws Fail
    {
        Order o = db.orders.get(id);
        if (o == null)
        {
            for (Order x : db.orders.values())
            {
                o = x.orderNo.equals(id) ? x : o;
            }
        }
        if (o == null || !o.shopId.equals(s.id))
        {
            throw fail("订单不存在");
        }
        return o;
    }

    /** status 1 to ship, 2 to pay, 3 to receive, 4 completed, 5 closed; other values list all. */
    void orderList(Req req, Node r) throws Fail
    {
        Shop s = myShop(req);
        int status = num(req.attr("status"), 0);
        String key = req.attr("search_key").trim();
        List<Order> list = new ArrayList<Order>();
        for (Order o : db.orders.values())
        {
            if (o.shopId.equals(s.id) && (status < 1 || status > 5 || o.status == status)
                    && (key.isEmpty() || o.orderNo.contains(key) || o.sjr.contains(key) || o.tel.contains(key)))
            {
                list.add(0, o);
            }
        }
        r.attr("sum", list.size());
        for (Order o : page(list, req))
        {
            Goods g = db.goods.get(o.goodsId);
            Node n = r.add("order").attr("order_id", o.orderNo).attr("id", o.id).attr("date", o.date).attr("sjr", o.sjr)
                    .attr("status", o.status);
            n.add("goods").attr("id", o.goodsId);
            n.el("img", g == null ? "" : g.img);
        }
    }

    void orderInfo(Req req, Node r) throws Fail
    {
        Order o = ownOrder(myShop(req), req.attr("order_id"));
        r.add("order").attr("id", o.id).attr("status", o.status).attr("date", o.date).attr("order_id", o.orderNo).attr("price", o.price);
        r.add("addr").attr("tel", o.tel).attr("sjr", o.sjr).attr("province_id", o.provinceId).attr("city_id", o.cityId)
                .attr("county_id", o.countyId).text(o.addr);
    }

    void orderSum(Req req, Node r) throws Fail
    {
        Shop s = myShop(req);
        int[] n = new int[6];
        for (Order o : db.orders.values())
        {
            if (o.shopId.equals(s.id))
            {
                n[o.status]++;
            }
        }
        r.attr("dfk", n[2]).attr("dfh", n[1]).attr("dsh", n[3]);
    }

    void orderShip(Req req) throws Fail
    {
        Order o = ownOrder(myShop(req), req.attr("order_id"));
        Element post = req.first("post");
        if (o.status != 1)
        {
            throw fail("该订单不能发货");
        }
        if (post == null || ShopState.row(ShopState.COURIERS, post.getAttribute("id")) == null
                || post.getAttribute("code").trim().isEmpty())
        {
            throw fail("请选择快递公司并填写运单号");
        }
        o.postId = post.getAttribute("id");
        o.postCode = post.getAttribute("code").trim();
        o.status = 3;
    }

    void orderCancel(Req req) throws Fail
    {
        Order o = ownOrder(myShop(req), req.attr("order_id"));
        if (o.status != 2)
        {
            throw fail("只能取消未付款的订单");
        }
        o.status = 5;
    }

    void orderPrice(Req req) throws Fail
    {
        Order o = ownOrder(myShop(req), req.attr("order_id"));
        if (o.status != 2)
        {
            throw fail("只能修改未付款订单的价格");
        }
        if (money(req.attr("price")) <= 0)
        {
            throw fail("请输入正确的价格");
        }
        o.price = fmt(money(req.attr("price")));
    }

    void orderAddress(Req req) throws Fail
    {
        Order o = ownOrder(myShop(req), req.attr("order_id"));
        if (o.status != 1 && o.status != 2)
        {
            throw fail("订单已发货，不能修改地址");
        }
        Element addr = req.first("addr");
        if (addr == null)
        {
            throw fail("请填写收货地址");
        }
        o.sjr = addr.getAttribute("sjr");
        o.tel = addr.getAttribute("tel");
        o.provinceId = addr.getAttribute("province_id");
        o.cityId = addr.getAttribute("city_id");
        o.countyId = addr.getAttribute("county_id");
        o.addr = addr.getTextContent().trim();
    }

    /** status "1" lists unread messages, anything else all; listing marks them read. */
    void messageList(Req req, Node r) throws Fail
    {
        Shop s = myShop(req);
        List<Message> list = new ArrayList<Message>();
        for (Message m : db.messages)
        {
            if (m.shopId.equals(s.id) && (!req.attr("status").equals("1") || !m.read))
            {
                list.add(0, m);
            }
        }
        r.attr("sum", list.size());
        for (Message m : page(list, req))
        {
            m.read = true;
            r.add("msg").attr("orderId", m.orderId).attr("date", m.date).el("title", m.title).el("content", m.content);
        }
    }

    void messageCount(Req req, Node r) throws Fail
    {
        Shop s = myShop(req);
        int toShip = 0, unread = 0;
        for (Order o : db.orders.values())
        {
            toShip += o.shopId.equals(s.id) && o.status == 1 ? 1 : 0;
        }
        for (Message m : db.messages)
        {
            unread += m.shopId.equals(s.id) && !m.read ? 1 : 0;
        }
        r.attr("order", toShip).attr("msg", unread);
    }

    // ================= dynamics =================

    /** One img per media item: a video part with its preview image, or each image alone. */
    void dynamicUpload(Req req, Node r) throws Fail
    {
        me(req);
        Part video = null;
        List<Part> images = new ArrayList<Part>();
        for (Part p : req.files)
        {
            if (p.name.equals("video"))
            {
                video = p;
            }
            else
            {
                images.add(p);
            }
        }
        if (video == null && images.isEmpty())
        {
            throw fail("未收到文件");
        }
        if (video != null)
        {
            String videoToken = keep(video), imageToken = images.isEmpty() ? "" : keep(images.get(0));
            r.add("img").attr("url_upimg", "files/" + imageToken).attr("url_img", req.host + "files/" + imageToken)
                    .attr("url_upvideo", "files/" + videoToken).attr("url_video", req.host + "files/" + videoToken);
            return;
        }
        for (Part p : images)
        {
            String token = keep(p);
            r.add("img").attr("url_upimg", "files/" + token).attr("url_img", req.host + "files/" + token);
        }
    }

    void dynamicSubmit(Req req) throws Fail
    {
        Account a = me(req);
        Dynamic d = new Dynamic();
        d.id = db.newId();
        d.accountId = a.id;
        d.content = req.text("content");
        for (Element e : req.all("img"))
        {
            d.media.add(new String[] { e.getAttribute("type").isEmpty() ? "1" : e.getAttribute("type"),
                    absolute(req, e.getAttribute("img")), absolute(req, e.getAttribute("video")) });
        }
        if (d.content.isEmpty() && d.media.isEmpty())
        {
            throw fail("请输入内容");
        }
        db.dynamics.put(d.id, d);
    }

    static String absolute(Req req, String url)
    {
        return url.isEmpty() || url.startsWith("http") ? url : req.host + url;
    }

    void dynamicList(Req req, Node r) throws Fail
    {
        me(req);
        String key = req.attr("search_key").trim();
        List<Dynamic> list = new ArrayList<Dynamic>();
        for (Dynamic d : db.dynamics.values())
        {
            if (key.isEmpty() || d.content.contains(key))
            {
                list.add(0, d);
            }
        }
        r.attr("sum", list.size());
        for (Dynamic d : page(list, req))
        {
            Account a = db.accounts.get(d.accountId);
            Node n = r.add("dynamic").attr("id", d.id).attr("time", d.time).attr("user_name", a.name).attr("yd_count", d.reads)
                    .attr("user_icon", a.img);
            n.el("content", d.content);
            for (String[] m : d.media)
            {
                n.add("img").attr("type", m[0]).attr("img", m[1]).attr("video", m[2]);
            }
        }
    }

    /** type 1 deletes one's own dynamic; any other type counts a read. */
    void dynamicOperate(Req req) throws Fail
    {
        Account a = me(req);
        Dynamic d = db.dynamics.get(req.attr("dynamic_id"));
        if (d == null)
        {
            throw fail("动态不存在");
        }
        if (req.attr("type").equals("1"))
        {
            if (!d.accountId.equals(a.id))
            {
                throw fail("只能删除自己的动态");
            }
            db.dynamics.remove(d.id);
        }
        else
        {
            d.reads++;
        }
    }

    // ================= the server's own action =================

    /**
     * stub_place_order (plain form/query fields): a customer orders goods_id (count, default 1) as
     * customer_tel / customer_name, with sjr, tel, addr for delivery; paid=0 leaves it unpaid
     * (status 2), otherwise it waits for shipping (status 1). With order_id and op=pay or
     * op=receive, the customer pays or confirms receipt of an existing order.
     */
    void placeOrder(Req req, Node r) throws Fail
    {
        if (!req.attr("order_id").isEmpty())
        {
            Order o = db.orders.get(req.attr("order_id"));
            if (o == null)
            {
                throw fail("订单不存在");
            }
            if (req.attr("op").equals("pay") && o.status == 2)
            {
                o.status = 1;
                message(o, "订单已付款", "订单 " + o.orderNo + " 已付款，请尽快发货");
            }
            else if (req.attr("op").equals("receive") && o.status == 3)
            {
                o.status = 4;
                Goods g = db.goods.get(o.goodsId);
                if (g != null)
                {
                    g.cje += money(o.price);
                }
            }
            else
            {
                throw fail("订单状态不允许该操作");
            }
            r.attr("order_id", o.orderNo).attr("id", o.id).attr("status", o.status);
            return;
        }
        Goods g = db.goods.get(req.attr("goods_id"));
        if (g == null || g.deleted || !g.status.equals("1"))
        {
            throw fail("商品不存在或已下架");
        }
        int count = Math.max(1, num(req.attr("count"), 1));
        if (count > g.kc)
        {
            throw fail("库存不足");
        }
        String tel = req.attr("customer_tel");
        if (tel.isEmpty())
        {
            throw fail("请填写客户手机号");
        }
        Customer c = db.customerByTel(g.shopId, tel);
        if (c == null)
        {
            c = new Customer();
            c.id = db.newId();
            c.shopId = g.shopId;
            c.tel = tel;
            c.name = req.attr("customer_name").isEmpty() ? tel : req.attr("customer_name");
            db.customers.put(c.id, c);
        }
        c.orders++;
        Order o = new Order();
        o.id = db.newId();
        o.orderNo = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + o.id;
        o.shopId = g.shopId;
        o.goodsId = g.id;
        o.customerId = c.id;
        o.price = fmt(money(g.price) * count);
        o.sjr = req.attr("sjr").isEmpty() ? c.name : req.attr("sjr");
        o.tel = req.attr("tel").isEmpty() ? tel : req.attr("tel");
        o.provinceId = req.attr("province_id");
        o.cityId = req.attr("city_id");
        o.countyId = req.attr("county_id");
        o.addr = req.attr("addr");
        o.status = req.attr("paid").equals("0") ? 2 : 1;
        db.orders.put(o.id, o);
        g.kc -= count;
        g.xl += count;
        message(o, "新订单", c.name + " 购买了 " + g.name + " x" + count);
        r.attr("order_id", o.orderNo).attr("id", o.id).attr("status", o.status);
    }

    void message(Order o, String title, String content)
    {
        Message m = new Message();
        m.shopId = o.shopId;
        m.orderId = o.id;
        m.title = title;
        m.content = content;
        db.messages.add(m);
    }
}
