/*
 * Stand-in for the app's shop API server, which can't be had here: the reply shapes that several
 * areas share (goods, cart goods, addresses, orders, pages). The keys are exactly the field names
 * of the app's Gson classes under api/ (for example "skuName" in goodslist.List, "SkuName_2" in
 * Goods/GoodsPrice/GoodsList, "goodsList" in orders); all values are strings, numbers as text.
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Shapes {

    private final ShopData data;
    private final String base;

    Shapes(ShopData data, String base) {
        this.data = data;
        this.base = base;
    }

    /** The server's own URL for a picture name. */
    String image(String name) {
        return base + "/images/" + name + ".png";
    }

    List<Object> images(List<String> names) {
        List<Object> urls = new ArrayList<>();
        for (String name : names) {
            urls.add(image(name));
        }
        return urls;
    }

    String download(String file) {
        return base + "/download/" + file;
    }

    /** SkuName entries (api.SkuName and api.myorder.SkuName): lower-case "name" and "value". */
    List<Object> skuNames(ShopData.Goods g) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < g.sku.size(); i++) {
            list.add(Json.obj("name", g.series.skuNames.get(i), "value", g.sku.get(i)));
        }
        return list;
    }

    /** A goods entry of goods.List and goods.GoodsSeries (goodslist.List, serieslist.List). */
    Map<String, Object> goodsItem(ShopData.Goods g) {
        return Json.obj(
                "Id", g.id,
                "GoodsName", g.name(),
                "BusNumber", g.busNumber,
                "Price", g.price,
                "PriceOriginal", g.priceOriginal,
                "SellCount", String.valueOf(g.sellCount),
                "Image", image(g.image()),
                "skuName", skuNames(g));
    }

    /** The goods of a style pick (api.Goods): a goods entry whose SKU list has the key SkuName_2. */
    Map<String, Object> goods(ShopData.Goods g) {
        Map<String, Object> goods = goodsItem(g);
        goods.put("SkuName_2", goods.remove("skuName"));
        return goods;
    }

    /** The goods of a cart line (api.GoodsPrice), with its installation cost. */
    Map<String, Object> goodsPrice(ShopData.Goods g) {
        Map<String, Object> goods = goods(g);
        goods.put("InsertCost", g.installCost);
        return goods;
    }

    /** The place of an address or order (api.Address). */
    Map<String, Object> place(ShopData.Address a) {
        return Json.obj(
                "Type", nonNull(a.type),
                "Country", a.country == null ? "中国" : a.country,
                "Province", a.province,
                "City", a.city,
                "Region", a.region,
                "Town", nonNull(a.town),
                "Address", a.address);
    }

    /** A delivery address (addresslist.data.List). */
    Map<String, Object> address(ShopData.Address a) {
        return Json.obj(
                "Id", a.id,
                "Consignee", a.consignee,
                "Phone", a.phone,
                "Email", nonNull(a.email),
                "IsDefault", String.valueOf(a.isDefault),
                "Address", place(a));
    }

    /** An order (myorder.List, myorder.order.data); DepositTime is an object here. */
    Map<String, Object> order(ShopData.Order o) {
        List<Object> lines = new ArrayList<>();
        for (ShopData.OrderLine line : o.lines) {
            lines.add(orderLine(o, line));
        }
        return Json.obj(
                "Id", o.id,
                "OrderNumber", o.orderNumber,
                "State", data.orderState(o),
                "Money", ShopData.money(o.money),
                "Freight", ShopData.money(o.freight),
                "InstallMoney", ShopData.money(o.installMoney),
                "Deposit", "0.00",
                "Consignee", o.shipTo.consignee,
                "Phone", o.shipTo.phone,
                "Address", place(o.shipTo),
                "Time", Json.obj("text", o.time),
                "DepositTime", Json.obj("StartTime", "", "EndTime", ""),
                "goodsReturnList", Json.list(),
                "goodsList", lines);
    }

    /** A goods line of an order (api.GoodsList). */
    private Map<String, Object> orderLine(ShopData.Order o, ShopData.OrderLine line) {
        ShopData.Goods g = data.goodsById.get(line.goods);
        return Json.obj(
                "Id", line.id,
                "OrderId", o.id,
                "GoodsPriceId", g.id,
                "Name", g.name(),
                "BusNumber", g.busNumber,
                "GoodsImage", image(g.image()),
                "OnePrice", ShopData.money(line.onePrice),
                "Number", String.valueOf(line.number),
                "SumPrice", ShopData.money(line.sumPrice),
                "InsertSumMoney", ShopData.money(line.installMoney),
                "State", line.state,
                "StateName", data.stateNames.get(line.state),
                "MoneyType", "全款",
                "Deposit", "0.00",
                "DepositOne", "0.00",
                "isTeamBuyFailed", "false",
                "LogisticsTime", Json.obj("text", ""),
                "DepositTime", Json.obj("StartTime", "", "EndTime", ""),
                "SkuName_2", skuNames(g));
    }

    /** The Page object of a list reply (api.Page); page is the 0-based page the app asked for. */
    Map<String, Object> page(int page, int total) {
        int size = data.config.pageSize;
        return Json.obj(
                "PageSize", String.valueOf(size),
                "NumPerPage", String.valueOf(size),
                "CurrentPage", String.valueOf(page),
                "TotalPage", String.valueOf((total + size - 1) / size),
                "TotalCount", String.valueOf(total));
    }

    /** The entries of one page (0-based) of a list. */
    <T> List<T> pageOf(List<T> all, int page) {
        int size = data.config.pageSize;
        int from = Math.max(page, 0) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
