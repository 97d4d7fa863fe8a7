// Stands in for the shop backend's database: what the real server keeps (accounts, shops, goods,
// orders, customers, friends, staff, points, VIP, bank cards, uploads), held in memory, plus the
// fixed reference data (regions, categories, brands, banks, couriers, factories, staff powers, specs).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's state. All access goes through ShopServer's single lock, so nothing here is
 * synchronised itself.
 */
class ShopState
{
    // ---- fixed reference data: {id, name} rows; regions as province > city > district ----

    static final String[][] PROVINCES = { { "11", "北京市" }, { "31", "上海市" }, { "44", "广东省" } };
    static final String[][] CITIES = { { "1101", "北京市", "11" }, { "3101", "上海市", "31" },
            { "4401", "广州市", "44" }, { "4403", "深圳市", "44" } };
    static final String[][] DISTRICTS = { { "110101", "东城区", "1101" }, { "110105", "朝阳区", "1101" },
            { "310101", "黄浦区", "3101" }, { "310115", "浦东新区", "3101" }, { "440103", "荔湾区", "4401" },
            { "440106", "天河区", "4401" }, { "440303", "罗湖区", "4403" }, { "440305", "南山区", "4403" } };
    static final String REGION_VERSION = "1";

    /** Goods categories: class1 rows {id, name}, class2 rows {id, name, class1 id}. */
    static final String[][] CLASS1 = { { "1", "服装" }, { "2", "食品" }, { "3", "数码" }, { "4", "家居" } };
    static final String[][] CLASS2 = { { "101", "男装", "1" }, { "102", "女装", "1" }, { "103", "童装", "1" },
            { "201", "零食", "2" }, { "202", "饮料", "2" }, { "301", "手机", "3" }, { "302", "电脑", "3" },
            { "401", "家具", "4" }, { "402", "厨具", "4" } };
    static final String[][] BRANDS = { { "1", "华为" }, { "2", "小米" }, { "3", "李宁" }, { "4", "海尔" } };
    static final String[][] BANKS = { { "1", "中国工商银行" }, { "2", "中国农业银行" }, { "3", "中国银行" },
            { "4", "中国建设银行" }, { "5", "招商银行" } };
    static final String[][] COURIERS = { { "1", "顺丰速运" }, { "2", "圆通速递" }, { "3", "中通快递" },
            { "4", "申通快递" }, { "5", "韵达快递" }, { "6", "EMS" } };
    /** Factories: {id, factory_code, name, address}. */
    static final String[][] FACTORIES = { { "1", "F001", "华南服装厂", "广州市天河区工业路1号" },
            { "2", "F002", "东方食品厂", "上海市浦东新区食品街8号" } };
    static final String[][] POWERS = { { "1", "店长" }, { "2", "店员" }, { "3", "收银员" } };
    /** Specs: gg1 rows {id, name}, gg2 rows {id, name, gg1 id}. */
    static final String[][] GG1 = { { "1", "颜色" }, { "2", "尺码" } };
    static final String[][] GG2 = { { "11", "红色", "1" }, { "12", "黑色", "1" }, { "21", "S", "2" },
            { "22", "M", "2" }, { "23", "L", "2" } };
    /** Shop types chosen in lm_sf_select: type "1" leads to certification, "2" sets the type. */
    static final String[][] SHOP_TYPES = { { "1", "认证店铺" }, { "2", "体验店铺" } };

    static final String SCORE_PRICE = "0.1";
    static final int VIP_PRICE = 365;
    static final int ONE_COUPON_PRICE = 30;

    // ---- entities ----

    static class Account
    {
        String id, tel, pwd, name = "", sign = "", img = "", recommendTel = "", imei = "", ua = "", cid = "";
        /** The shop the account works in ("" when none) and its role there: 1 owner, 2 staff. */
        String shopId = "", role = "1";
        /** The shop the account created itself, kept while it works elsewhere. */
        String ownShopId = "";
    }

    static class Shop
    {
        String id, ownerId, name = "", tel = "", sign = "", logo = "", xcImg = "", kefu = "", kefuTel = "";
        String fzr = "", fzrTel = "", factoryId = "", brand = "", showPrice = "1";
        String classId = "", startTime = "09:00", endTime = "21:00", discount = "10", typeName = "";
        String province = "", city = "", county = "", addr = "", latitude = "", longitude = "";
        /** 1 in use, 2 cancelled. */
        int status = 1;
        /** inStatus is the membership: 1 not paid, 2 paid, 4 on trial (the shop list's status 1, 2, 3). */
        String date = now(), inStatus = "1", inDate = "";
        // certification
        String certType = "", certArea = "", certFzr = "", certFzrId = "", certFzrTel = "", certGs = "",
                certYyzz = "", certStatus = "0", bzjStatus = "0", certBk = "", bzjBk = "";
        String img1 = "", img2 = "", img3 = "", img4 = "";
        // trial application: 0 none, 1 pending, 2 passed, 3 rejected
        String trialStatus = "0", trialLength = "0", trialBk = "";
        // VIP: expiry date ("" none) and referral coupons
        String vipDate = "";
        int coupons = 0;
        // points
        long points = 0, pointsGiven = 0, pointsRecharged = 0, giftCount = 0;
        double pointsSpent = 0;
        Set<String> giftedTels = new LinkedHashSet<String>();
        // income
        double withdrawn = 0;
        // bank card: {id, khyh, zhmc, zhzh}
        String[] bank = { "", "", "", "" };
        String bankStatus = "0";
        Set<String> mainClassIds = new LinkedHashSet<String>();
        Set<String> class2Ids = new LinkedHashSet<String>();
        List<String[]> brands = new ArrayList<String[]>();
        /** Publicity image tokens in order. */
        List<String> ads = new ArrayList<String>();
        long views = 0;
    }

    static class Goods
    {
        String id, shopId, name = "", price = "0", hyPrice = "0", unit = "";
        /** 1 on sale, 0 off shelf. */
        String status = "1";
        String isTj = "0";
        int tjOrder = 0;
        int xl = 0, kc = 100;
        double cje = 0;
        String date = now(), brandId = "", brandName = "", clsId = "", clsName = "", img = "", xsm = "";
        String ggId = "", ggValue = "", bk = "";
        List<String> xImgs = new ArrayList<String>();
        /** Rich description: {type (1 text, 2 image), text}. */
        List<String[]> detail = new ArrayList<String[]>();
        boolean deleted;
    }

    static class Order
    {
        String id, orderNo, shopId, goodsId, customerId, date = now().replaceAll("\\D", ""); // yyyyMMddHHmmss, as the order list reads it
        /** 1 to ship, 2 to pay, 3 to receive, 4 completed, 5 closed. */
        int status = 2;
        String price = "0", sjr = "", tel = "", provinceId = "", cityId = "", countyId = "", addr = "";
        String postId = "", postCode = "";
    }

    static class Customer
    {
        String id, shopId, name = "", tel = "";
        int orders = 0;
        long points = 0;
    }

    /** A shop's staff member or a join application. status: 1 applied, 2 member, 3 rejected. */
    static class Staff
    {
        String id, shopId, accountId = "", name = "", tel = "", power = "2", bk = "", date = now();
        int status = 1;
    }

    /** Friendship between two shops: status 1 requested by fromShop, 2 friends. */
    static class Friend
    {
        String fromShop, toShop;
        int status = 1;
    }

    static class Upload
    {
        String token, contentType;
        byte[] bytes;
    }

    static class Purchase
    {
        String id, shopId, kind;
        long count;
        double total;
        boolean paid;
    }

    static class Dynamic
    {
        String id, accountId, content = "", time = now();
        int reads = 0;
        List<String[]> media = new ArrayList<String[]>();
    }

    static class Message
    {
        String shopId, orderId, title, content, date = now();
        boolean read;
    }

    // ---- tables ----

    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<String, Shop> shops = new LinkedHashMap<String, Shop>();
    final Map<String, Goods> goods = new LinkedHashMap<String, Goods>();
    final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    final Map<String, Customer> customers = new LinkedHashMap<String, Customer>();
    final Map<String, Staff> staff = new LinkedHashMap<String, Staff>();
    final List<Friend> friends = new ArrayList<Friend>();
    final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
    final Map<String, Purchase> purchases = new LinkedHashMap<String, Purchase>();
    final Map<String, Dynamic> dynamics = new LinkedHashMap<String, Dynamic>();
    final List<Message> messages = new ArrayList<Message>();
    /** Session id to account id. */
    final Map<String, String> sessions = new LinkedHashMap<String, String>();
    /** "tel/type" to the last SMS code sent. */
    final Map<String, String> codes = new LinkedHashMap<String, String>();
    /** Withdrawals: {shop id, amount, date}. */
    final List<String[]> withdrawals = new ArrayList<String[]>();

    private int nextId = 1000;

    String newId()
    {
        return String.valueOf(++nextId);
    }

    Account accountByTel(String tel)
    {
        for (Account a : accounts.values())
        {
            if (a.tel.equals(tel))
            {
                return a;
            }
        }
        return null;
    }

    Shop shopByTel(String tel)
    {
        for (Shop s : shops.values())
        {
            if (s.tel.equals(tel) || s.fzrTel.equals(tel))
            {
                return s;
            }
        }
        return null;
    }

    Friend friendship(String a, String b)
    {
        for (Friend f : friends)
        {
            if ((f.fromShop.equals(a) && f.toShop.equals(b)) || (f.fromShop.equals(b) && f.toShop.equals(a)))
            {
                return f;
            }
        }
        return null;
    }

    Customer customerByTel(String shopId, String tel)
    {
        for (Customer c : customers.values())
        {
            if (c.shopId.equals(shopId) && c.tel.equals(tel))
            {
                return c;
            }
        }
        return null;
    }

    static String[] row(String[][] table, String id)
    {
        for (String[] r : table)
        {
            if (r[0].equals(id))
            {
                return r;
            }
        }
        return null;
    }

    static String now()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
