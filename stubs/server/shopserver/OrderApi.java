/*
 * Stand-in for the app's shop API server, which can't be had here: the cart, checkout, payment
 * and order calls of the logged-in member. Success rules as the callers read them:
 * goodscart.list, order.stateList and order.list succeed when msgcode is absent; goodscart.add,
 * consign.GetPostMoney, order.add, order.info, order.stateToBeInstall and order.confirmReceipt
 * answer msgcode "0"; order.TaoBaoPay is read only for its "data" string.
 * A call without a logged-in member is answered msgcode "8100001" (by ShopServer).
 *
 * Goods line states follow order.stateList: a new order's lines are ToBeProcessed;
 * order.confirmReceipt takes a Shipped line to ToBeInstall (installation ordered) or Complete;
 * order.stateToBeInstall takes a Shipped line with installation to ToBeInstall and a
 * ToBeInstall line (installation done) to Complete. The other moves (payment, audit, shipping)
 * are the shop's, not the app's: ShopServer.setOrderState plays them.
 */
package shopserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class OrderApi {

    private final ShopData data;
    private final Shapes shapes;

    OrderApi(ShopData data, Shapes shapes) {
        this.data = data;
        this.shapes = shapes;
    }

    void register(Map<String, ShopServer.Method> methods) {
        methods.put("goodscart.list", this::cartList);
        methods.put("goodscart.add", this::cartAdd);
        methods.put("consign.GetPostMoney", this::postMoney);
        methods.put("order.add", this::orderAdd);
        methods.put("order.TaoBaoPay", this::pay);
        methods.put("order.stateList", this::stateList);
        methods.put("order.list", this::orderList);
        methods.put("order.info", this::orderInfo);
        methods.put("order.stateToBeInstall", this::toBeInstall);
        methods.put("order.confirmReceipt", this::confirmReceipt);
    }

    private static Set<String> ids(String commaList) {
        Set<String> ids = new LinkedHashSet<>();
        for (String id : commaList.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** goodscart.list: the member's cart lines, or only those of the goods ids in goodsids. */
    private Object cartList(Call call) throws Call.NotLoggedIn {
        ShopData.Member m = call.member();
        Set<String> only = ids(call.text("goodsids"));
        List<Object> list = new ArrayList<>();
        for (ShopData.CartLine line : m.cart) {
            if (only.isEmpty() || only.contains(line.goods)) {
                list.add(Json.obj(
                        "Id", line.id,
                        "GoodsId", line.goods,
                        "Number", String.valueOf(line.number),
                        "GoodsPrice", shapes.goodsPrice(data.goodsById.get(line.goods))));
            }
        }
        return Json.obj("list", list);
    }

    /**
     * goodscart.add: goodsid, num, model "Add" (adds num to the goods' cart line) or "Buy"
     * (buy now: the line is set to num, and the app goes on to order it).
     */
    private Object cartAdd(Call call) throws Call.NotLoggedIn {
        ShopData.Member m = call.member();
        ShopData.Goods g = data.goodsById.get(call.text("goodsid"));
        int number = call.number("num", 0);
        if (g == null) {
            return Json.obj("msgcode", "1", "domsg", "商品不存在");
        }
        if (number < 1) {
            return Json.obj("msgcode", "1", "domsg", "请选择购买数量");
        }
        ShopData.CartLine line = null;
        for (ShopData.CartLine own : m.cart) {
            if (own.goods.equals(g.id)) {
                line = own;
            }
        }
        if (line == null) {
            line = new ShopData.CartLine();
            line.id = data.newId();
            line.goods = g.id;
            m.cart.add(line);
        }
        int total = call.text("model").equals("Buy") ? number : line.number + number;
        if (total > g.stock) {
            if (line.number == 0) {
                m.cart.remove(line);
            }
            return Json.obj("msgcode", "1", "domsg", "库存不足");
        }
        line.number = total;
        return Json.obj("msgcode", "0", "domsg", "已加入购物车", "data", Json.obj(
                "Id", line.id,
                "GoodsId", line.goods,
                "Number", String.valueOf(line.number)));
    }

    /** consign.GetPostMoney: shipping fee for ordermoney to the address, and its installation ratio (percent). */
    private Object postMoney(Call call) throws Call.NotLoggedIn {
        ShopData.Address a = ShopData.address(call.member(), call.text("addressid"));
        if (a == null) {
            return Json.obj("msgcode", "1", "domsg", "请选择收货地址");
        }
        BigDecimal orderMoney;
        try {
            orderMoney = new BigDecimal(call.text("ordermoney"));
        } catch (NumberFormatException e) {
            return Json.obj("msgcode", "1", "domsg", "订单金额不对");
        }
        return Json.obj("msgcode", "0", "domsg", "", "data", Json.obj(
                "PostMoney", ShopData.money(data.freight(a.province, orderMoney)),
                "AddressRatio", data.installRatio(a.province)));
    }

    /**
     * order.add: an order of the member's cart lines for the goods ids in goodsids, installed
     * where the goods id is in installids, sent to addressid. The lines leave the cart.
     */
    private Object orderAdd(Call call) throws Call.NotLoggedIn {
        ShopData.Member m = call.member();
        ShopData.Address a = ShopData.address(m, call.text("addressid"));
        if (a == null) {
            return Json.obj("msgcode", "1", "domsg", "请选择收货地址");
        }
        Set<String> goodsIds = ids(call.text("goodsids"));
        Set<String> installIds = ids(call.text("installids"));
        ShopData.Order order = new ShopData.Order();
        List<ShopData.CartLine> taken = new ArrayList<>();
        for (ShopData.CartLine cartLine : m.cart) {
            if (goodsIds.contains(cartLine.goods)) {
                ShopData.OrderLine line = new ShopData.OrderLine();
                line.id = data.newId();
                line.goods = cartLine.goods;
                line.number = cartLine.number;
                line.install = installIds.contains(cartLine.goods);
                line.state = "ToBeProcessed";
                order.lines.add(line);
                taken.add(cartLine);
            }
        }
        if (order.lines.isEmpty()) {
            return Json.obj("msgcode", "1", "domsg", "购物车中没有要结算的商品");
        }
        order.id = data.newId();
        order.orderNumber = data.newOrderNumber();
        order.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        order.addressId = a.id;
        order.shipTo = a.copy();
        data.price(order);
        m.cart.removeAll(taken);
        m.orders.add(0, order);
        return Json.obj("msgcode", "0", "domsg", "下单成功", "data", shapes.order(order));
    }

    /** order.TaoBaoPay: the order-info string the Alipay SDK is given, for an unpaid order. */
    private Object pay(Call call) throws Call.NotLoggedIn {
        ShopData.Order o = ShopData.order(call.member(), call.text("orderid"));
        if (o == null) {
            return Json.obj("msgcode", "1", "domsg", "订单不存在");
        }
        if (!data.orderState(o).equals("ToBeProcessed")) {
            return Json.obj("msgcode", "1", "domsg", "该订单无需支付");
        }
        ShopData.Goods first = data.goodsById.get(o.lines.get(0).goods);
        String body = first.name() + (o.lines.size() > 1 ? " 等" + o.lines.size() + "件商品" : "");
        String info = "out_trade_no=\"" + o.orderNumber + "\""
                + "&subject=\"灯饰商城订单" + o.orderNumber + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + ShopData.money(o.money) + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
        return Json.obj("msgcode", "0", "domsg", "", "data", info);
    }

    /** order.stateList: the state codes with their names, in flow order (the app's OrderListValue order). */
    private Object stateList(Call call) {
        List<Object> list = new ArrayList<>();
        for (ShopData.OrderState state : data.orderStates) {
            list.add(Json.obj("Name", state.name, "Value", state.value));
        }
        return Json.obj("list", list);
    }

    /** order.list: one page of the member's orders, newest first; with state, those having a goods line in it. */
    private Object orderList(Call call) throws Call.NotLoggedIn {
        String state = call.text("state");
        List<ShopData.Order> found = new ArrayList<>();
        for (ShopData.Order o : call.member().orders) {
            if (state.isEmpty() || hasLineIn(o, state)) {
                found.add(o);
            }
        }
        int page = call.number("page", 0);
        List<Object> list = new ArrayList<>();
        for (ShopData.Order o : shapes.pageOf(found, page)) {
            list.add(shapes.order(o));
        }
        return Json.obj("list", list, "Page", shapes.page(page, found.size()));
    }

    private static boolean hasLineIn(ShopData.Order o, String state) {
        for (ShopData.OrderLine line : o.lines) {
            if (line.state.equals(state)) {
                return true;
            }
        }
        return false;
    }

    /** order.info: one of the member's orders. */
    private Object orderInfo(Call call) throws Call.NotLoggedIn {
        ShopData.Order o = ShopData.order(call.member(), call.text("id"));
        if (o == null) {
            return Json.obj("msgcode", "1", "domsg", "订单不存在");
        }
        return Json.obj("msgcode", "0", "domsg", "", "data", shapes.order(o));
    }

    /** order.stateToBeInstall: id (order), ordergoodsid (goods line); see the state moves at the top. */
    private Object toBeInstall(Call call) throws Call.NotLoggedIn {
        ShopData.Order o = ShopData.order(call.member(), call.text("id"));
        ShopData.OrderLine line = o == null ? null : ShopData.line(o, call.text("ordergoodsid"));
        if (line == null) {
            return Json.obj("msgcode", "1", "domsg", "订单商品不存在");
        }
        if (line.state.equals("Shipped") && line.install) {
            line.state = "ToBeInstall";
        } else if (line.state.equals("ToBeInstall")) {
            line.state = "Complete";
        } else {
            return Json.obj("msgcode", "1", "domsg", "该商品当前不能安装");
        }
        return Json.obj("msgcode", "0", "domsg", "操作成功");
    }

    /**
     * order.confirmReceipt: id, ordergoodsid, password = MD5(lower(username) +
     * CODE_TIME(editTime) + PasswordCode) (the login password, as PwdCode derives it).
     */
    private Object confirmReceipt(Call call) throws Call.NotLoggedIn {
        ShopData.Member m = call.member();
        if (call.get("editTime") == null
                || !Keys.timedPassword(m.userName, call.get("editTime"), m.passwordCode).equals(call.get("password"))) {
            return Json.obj("msgcode", "1", "domsg", "登录密码错误");
        }
        ShopData.Order o = ShopData.order(m, call.text("id"));
        ShopData.OrderLine line = o == null ? null : ShopData.line(o, call.text("ordergoodsid"));
        if (line == null) {
            return Json.obj("msgcode", "1", "domsg", "订单商品不存在");
        }
        if (!line.state.equals("Shipped")) {
            return Json.obj("msgcode", "1", "domsg", "该商品当前不能确认收货");
        }
        line.state = line.install ? "ToBeInstall" : "Complete";
        return Json.obj("msgcode", "0", "domsg", "已确认收货");
    }
}
