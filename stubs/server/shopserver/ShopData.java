/*
 * Stand-in for the app's shop API server, which can't be had here: its data. Everything is read
 * from stubs/server/shop-data.json at start (catalogue, banners, style picks, reviews, regions,
 * rates, config, order states, demo members with their addresses, carts and orders) and then
 * kept in memory, where the calls change it (members, addresses, carts, orders, likes).
 * The field names below are the keys of the data file, not those of the replies.
 */
package shopserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShopData {

    // ---- as read from the data file ----

    Config config;
    Map<String, ImageSpec> images;
    List<Node> categories;
    List<Node> styles;
    List<Node> brands;
    List<Node> spaces;
    List<Node> regions;
    List<Series> series;
    List<Banner> banners;
    List<StylePick> stylePicks;
    List<Review> reviews;
    Rates rates;
    List<OrderState> orderStates;
    List<Member> members;

    static final class Config {
        String ver;
        String upFile;
        String welcomeImage;
        int pageSize;
    }

    /** A placeholder picture: one solid shape ("rect", "circle", "diamond", "bar" or "full") in a colour. */
    static final class ImageSpec {
        String color;
        String shape;
        int w;
        int h;
    }

    /** An entry of a two-level list (categories, styles, brands, spaces) or of the region tree. */
    static final class Node {
        String id;
        String name;
        List<Node> children = new ArrayList<>();
        transient Node parent;
    }

    /** A product line; its goods are the variants (one per spec) that the app lists and sells. */
    static final class Series {
        String id;
        String name;
        String subtitle;
        String category;
        String style;
        String brand;
        List<String> spaces = new ArrayList<>();
        String maker;
        String makerImage;
        List<String> images = new ArrayList<>();
        List<String> descImages = new ArrayList<>();
        List<List<String>> params = new ArrayList<>();
        List<String> skuNames = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
    }

    static final class Goods {
        String id;
        String busNumber;
        List<String> sku = new ArrayList<>();
        String price;
        String priceOriginal;
        int sellCount;
        int hot;
        String onTime;
        String installCost;
        int stock;
        transient Series series;

        String name() {
            return series.name;
        }

        String image() {
            return series.images.get(0);
        }
    }

    static final class Banner {
        String id;
        String image;
        String title;
    }

    static final class StylePick {
        String style;
        String goods;
    }

    static final class Review {
        String id;
        String goods;
        String memberName;
        String memberImage;
        String content;
        String time;
        int useful;
        Set<String> likedBy = new HashSet<>();
    }

    /** Shipping fee (waived from freeOver on) and installation ratio in percent, by province name. */
    static final class Rates {
        String freight;
        String freeOver;
        String installRatio;
        Map<String, Rates> provinces = new HashMap<>();
    }

    static final class OrderState {
        String value;
        String name;
    }

    static final class Member {
        String id;
        String userName;
        String password;
        String nickName;
        String gender;
        String headImage;
        String typeName;
        String birthday;
        String mobile;
        String tel;
        String email;
        String province;
        String city;
        String region;
        String address;
        List<Address> addresses = new ArrayList<>();
        List<CartLine> cart = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        transient String passwordCode;
    }

    static final class Address {
        String id;
        String consignee;
        String phone;
        String email;
        boolean isDefault;
        String type;
        String country;
        String province;
        String city;
        String region;
        String town;
        String address;

        Address copy() {
            Address a = new Address();
            a.id = id;
            a.consignee = consignee;
            a.phone = phone;
            a.email = email;
            a.isDefault = isDefault;
            a.type = type;
            a.country = country;
            a.province = province;
            a.city = city;
            a.region = region;
            a.town = town;
            a.address = address;
            return a;
        }
    }

    static final class CartLine {
        String id;
        String goods;
        int number;
    }

    static final class Order {
        String id;
        String orderNumber;
        String time;
        String addressId;
        List<OrderLine> lines = new ArrayList<>();
        transient Address shipTo;
        transient BigDecimal goodsMoney;
        transient BigDecimal freight;
        transient BigDecimal installMoney;
        transient BigDecimal money;
    }

    static final class OrderLine {
        String id;
        String goods;
        int number;
        boolean install;
        String state;
        transient BigDecimal onePrice;
        transient BigDecimal sumPrice;
        transient BigDecimal installMoney;
    }

    // ---- indexes and counters, made at load ----

    transient List<Goods> goods = new ArrayList<>();
    transient Map<String, Goods> goodsById = new HashMap<>();
    transient Map<String, Series> seriesById = new HashMap<>();
    transient Map<String, Node> categoryById = new HashMap<>();
    transient Map<String, Node> styleById = new HashMap<>();
    transient Map<String, Node> brandById = new HashMap<>();
    transient Map<String, Node> regionById = new HashMap<>();
    transient Map<String, String> stateNames = new LinkedHashMap<>();
    private transient int lastId;
    private transient int orderSeq = 1000;

    static ShopData load(File file, Keys keys) throws IOException {
        ShopData data;
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, ShopData.class);
        }
        data.prepare(keys);
        return data;
    }

    private void prepare(Keys keys) {
        goods = new ArrayList<>();
        goodsById = new HashMap<>();
        seriesById = new HashMap<>();
        categoryById = index(categories);
        styleById = index(styles);
        brandById = index(brands);
        regionById = index(regions);
        stateNames = new LinkedHashMap<>();
        for (OrderState state : orderStates) {
            stateNames.put(state.value, state.name);
        }
        for (Series s : series) {
            seriesById.put(s.id, s);
            for (Goods g : s.goods) {
                g.series = s;
                goods.add(g);
                goodsById.put(g.id, g);
            }
        }
        for (Member m : members) {
            m.passwordCode = keys.passwordCode(m.password);
            noteId(m.id);
            for (Address a : m.addresses) {
                noteId(a.id);
            }
            for (CartLine line : m.cart) {
                noteId(line.id);
            }
            for (Order order : m.orders) {
                noteId(order.id);
                order.shipTo = address(m, order.addressId).copy();
                for (OrderLine line : order.lines) {
                    noteId(line.id);
                }
                price(order);
            }
        }
        checkImages();
    }

    private Map<String, Node> index(List<Node> nodes) {
        Map<String, Node> byId = new HashMap<>();
        index(nodes, null, byId);
        return byId;
    }

    private void index(List<Node> nodes, Node parent, Map<String, Node> byId) {
        for (Node node : nodes) {
            node.parent = parent;
            byId.put(node.id, node);
            index(node.children, node, byId);
        }
    }

    private void noteId(String id) {
        lastId = Math.max(lastId, Integer.parseInt(id));
    }

    /** Warns about picture names that the data uses but does not define. */
    private void checkImages() {
        List<String> used = new ArrayList<>();
        used.add(config.welcomeImage);
        for (Series s : series) {
            used.addAll(s.images);
            used.addAll(s.descImages);
            used.add(s.makerImage);
        }
        for (Banner b : banners) {
            used.add(b.image);
        }
        for (Review r : reviews) {
            used.add(r.memberImage);
        }
        for (Member m : members) {
            used.add(m.headImage);
        }
        used.add("avatar-default");
        for (String name : used) {
            if (!images.containsKey(name)) {
                System.err.println("shop-data.json: no image \"" + name + "\"");
            }
        }
    }

    // ---- look-ups and changes used by the calls ----

    String newId() {
        lastId++;
        return String.valueOf(lastId);
    }

    String newOrderNumber() {
        orderSeq++;
        return "DC" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + orderSeq;
    }

    Member memberById(String id) {
        for (Member m : members) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    Member memberByUserName(String userName) {
        for (Member m : members) {
            if (m.userName.equalsIgnoreCase(userName)) {
                return m;
            }
        }
        return null;
    }

    static Address address(Member m, String id) {
        for (Address a : m.addresses) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    static Order order(Member m, String id) {
        for (Order o : m.orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    static OrderLine line(Order o, String id) {
        for (OrderLine line : o.lines) {
            if (line.id.equals(id)) {
                return line;
            }
        }
        return null;
    }

    /** The order's state: the earliest (in order.stateList order) state among its lines that are not cancelled. */
    String orderState(Order order) {
        String best = null;
        int bestIndex = Integer.MAX_VALUE;
        List<String> values = new ArrayList<>(stateNames.keySet());
        for (OrderLine line : order.lines) {
            int index = values.indexOf(line.state);
            if (!line.state.equals("HasBeenCanceled") && index < bestIndex) {
                best = line.state;
                bestIndex = index;
            }
        }
        return best != null ? best : "HasBeenCanceled";
    }

    private Rates rates(String province) {
        Rates own = rates.provinces.get(province);
        return own != null ? own : rates;
    }

    /** Shipping fee for an order of goodsMoney sent to the province. */
    BigDecimal freight(String province, BigDecimal goodsMoney) {
        Rates own = rates(province);
        String fee = own.freight != null ? own.freight : rates.freight;
        String freeOver = own.freeOver != null ? own.freeOver : rates.freeOver;
        if (goodsMoney.compareTo(new BigDecimal(freeOver)) >= 0) {
            return BigDecimal.ZERO.setScale(2);
        }
        return new BigDecimal(fee).setScale(2, RoundingMode.HALF_UP);
    }

    /** Installation ratio for the province, in percent (the app scales each goods' InsertCost by it). */
    String installRatio(String province) {
        Rates own = rates(province);
        return own.installRatio != null ? own.installRatio : rates.installRatio;
    }

    /** Works out the money of an order and its lines from the goods prices and the rates. */
    void price(Order order) {
        String province = order.shipTo.province;
        BigDecimal ratio = new BigDecimal(installRatio(province)).movePointLeft(2);
        order.goodsMoney = BigDecimal.ZERO;
        order.installMoney = BigDecimal.ZERO;
        for (OrderLine line : order.lines) {
            Goods g = goodsById.get(line.goods);
            BigDecimal number = new BigDecimal(line.number);
            line.onePrice = new BigDecimal(g.price).setScale(2, RoundingMode.HALF_UP);
            line.sumPrice = line.onePrice.multiply(number);
            line.installMoney = line.install
                    ? new BigDecimal(g.installCost).multiply(number).multiply(ratio).setScale(2, RoundingMode.HALF_UP)
                    : BigDecimal.ZERO.setScale(2);
            order.goodsMoney = order.goodsMoney.add(line.sumPrice);
            order.installMoney = order.installMoney.add(line.installMoney);
        }
        order.goodsMoney = order.goodsMoney.setScale(2, RoundingMode.HALF_UP);
        order.installMoney = order.installMoney.setScale(2, RoundingMode.HALF_UP);
        order.freight = freight(province, order.goodsMoney);
        order.money = order.goodsMoney.add(order.freight).add(order.installMoney);
    }

    /** Money as the app shows it: two decimals, as text. */
    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
