package tw.com.telnotor.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-ins for the outside payment and store-map pages the app opens in WebViews or the
 * browser, reached through settings that Backend.start() points here:
 * - the credit-card payment page (telnotor.cardpay.url, CtbcWebviewActivity): records the
 *   transaction in card_transactions;
 * - the AFTEE checkout page, {domain}/config/aftee_pay.php (AfteeWebview): records aftee_payments;
 * - the ZeroCard instalment page (the payment_url the server gives, opened in the browser);
 * - the 7-ELEVEN store map (telnotor.sevenmap.url, SevenServiceActivity).
 * Every payment here stays "unpaid": nothing in the app or this server can pay it; only code
 * among the tests sets a record's status to "paid".
 */
final class PayStandInApi extends Api {

    /** The stores the map stand-in offers. */
    static final String[][] STORES = {
            {"241452", "7-ELEVEN 松江門市", "台北市中山區松江路100號"},
            {"131386", "7-ELEVEN 民生門市", "台北市松山區民生東路三段128號"},
            {"176592", "7-ELEVEN 府前門市", "台南市中西區府前路一段200號"},
    };

    @Override
    void register() {
        on("/ctbc/payment.php", this::cardPage);
        on("/config/aftee_pay.php", this::afteePage);
        on("/zerocard/Ecommerce", this::zeroCardPage);
        on("/ec3gmap/emap/eServiceMap.php", this::storeMap);
    }

    /** A store's card orders: the order paid by the card company, settled once, or null while unpaid. */
    interface CardOrders {
        JSONObject applyPaid(String orderId) throws Exception;
    }

    /**
     * A store's card return address: a page that moves on to the app (letaoapp://) when the card
     * company reports the order paid, else back here with the reason in error_msg.
     */
    static Object cardReturnPage(Req req, String base, CardOrders orders) throws Exception {
        if (req.param("error_msg") != null) {
            return "<html><body><p>" + req.param("error_msg") + "</p></body></html>";
        }
        String orderId = req.param("orderId", "");
        String to = orders.applyPaid(orderId) != null ? "letaoapp://payment_done?orderId=" + orderId
                : base + req.path + "?error_msg=" + java.net.URLEncoder.encode("信用卡付款未完成，訂單尚未付款", "UTF-8");
        return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + to + "\"></head><body></body></html>";
    }

    /** A store's card notice address: the card company's server-to-server notice of a paid order. */
    static Object cardNotice(Req req, CardOrders orders) throws Exception {
        return orders.applyPaid(req.param("orderId", "")) != null ? "OK" : "UNPAID";
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** The card page: keeps the transaction (unpaid) and offers a form back to the shop's return address. */
    private Object cardPage(Req req) throws Exception {
        String orderId = req.param("orderId", "");
        if (orderId.isEmpty() || req.param("token", "").isEmpty() || req.param("checkCode", "").isEmpty()) {
            return page("交易資料不完整", "<p>缺少訂單編號或交易憑證</p>");
        }
        JSONObject tx = db().find("card_transactions", "orderId", orderId);
        if (tx == null) {
            tx = db().add("card_transactions", obj("orderId", orderId, "status", "unpaid"));
        }
        tx.put("payable", req.param("payable", "")).put("token", req.param("token")).put("checkCode", req.param("checkCode"))
                .put("returnUrl", req.param("returnUrl", "")).put("notifyUrl", req.param("notifyUrl", "")).put("isApp", req.param("isApp", ""));
        return page("信用卡付款", "<p>訂單 " + orderId + "，應付金額 NT$" + req.param("payable", "") + "</p>"
                + "<form method=\"post\" action=\"" + req.param("returnUrl", "") + "\"><input type=\"hidden\" name=\"orderId\" value=\"" + orderId + "\">"
                + "<input name=\"card\" placeholder=\"卡號\"><button type=\"submit\">確認付款</button></form>");
    }

    /** The AFTEE page: keeps the requested payment (unpaid); the page reports to the app in its console. */
    private Object afteePage(Req req) throws Exception {
        String guid = req.param("guid", "");
        if (guid.isEmpty() || "null".equals(guid)) {
            return page("AFTEE", "<script>console.log('error_code:401')</script>");
        }
        JSONArray aid = new JSONArray();
        for (int i = 0; req.param("aid[" + i + "]") != null; i++) aid.put(req.param("aid[" + i + "]"));
        JSONObject pay = obj("id", "AF" + db().newId(), "guid", guid, "action", req.param("action", ""), "from", req.param("from", ""),
                "service_fee", req.param("service_fee", ""), "local_fee", req.param("local_fee", ""), "reward", req.param("reward", ""),
                "system_fee", req.param("system_fee", ""), "paid", req.param("paid", ""), "seller_discount", req.param("seller_discount", ""),
                "aid", aid, "status", "unpaid");
        db().add("aftee_payments", pay);
        return page("AFTEE 先買後付", "<p>付款金額 NT$" + req.param("paid", "") + "</p>"
                + "<button onclick=\"console.log('Aftee_close')\">取消</button>");
    }

    /** The ZeroCard page for an instalment order (unpaid until a test pays it). */
    private Object zeroCardPage(Req req) {
        JSONObject zc = db().find("zero_card_orders", "order_id", req.param("transid", ""));
        if (zc == null) return page("零卡分期", "<p>查無此交易</p>");
        return page("零卡分期", "<p>訂單 " + zc.optString("order_id") + "，金額 NT$" + zc.optString("amount") + "，分 "
                + zc.optString("installment") + " 期</p><p>狀態：" + ("paid".equals(zc.optString("status")) ? "已付款" : "尚未付款") + "</p>"
                + "<a href=\"" + zc.optString("display_url") + "\">返回商店</a>");
    }

    /**
     * The store map: lists the stores of the asked service type; choosing one posts it to the
     * shop's return address (url) and writes it to the console as the real map does.
     */
    private Object storeMap(Req req) throws Exception {
        if (req.param("url", "").isEmpty()) return page("電子地圖", "<p>缺少回傳網址</p>");
        StringBuilder b = new StringBuilder("<ul>");
        for (String[] s : STORES) {
            JSONObject chosen = obj("ezship_storeid", s[0], "ezship_storename", s[1], "ezship_address", s[2],
                    "ezship_servicetype", req.param("servicetype", "3"), "ezship_outside", "0", "ezship_ship", "1");
            b.append("<li><a href=\"#\" data-store='").append(chosen).append("' onclick=\"console.log(this.dataset.store)\">")
                    .append(s[1]).append("</a></li>");
        }
        b.append("</ul><form method=\"post\" action=\"").append(req.param("url")).append("\"></form>");
        return page("7-ELEVEN 電子地圖", b.toString());
    }
}
