/*
 * Stand-in for the app's shop API server, which can't be had here: the catalogue calls (goods
 * lists, goods details, series, filter lists, banners, style picks, reviews) and config.ver.
 * Success rules as the callers read them: goods.List and the four filter lists carry no
 * msgcode at all; goods.stylelist, banner.indextop, goods.GoodsSeries and review.List succeed
 * when msgcode is absent; goods.info and config.ver answer msgcode "0".
 */
package shopserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CatalogueApi {

    private final ShopData data;
    private final Shapes shapes;

    CatalogueApi(ShopData data, Shapes shapes) {
        this.data = data;
        this.shapes = shapes;
    }

    void register(Map<String, ShopServer.Method> methods) {
        methods.put("goods.List", this::goodsList);
        methods.put("goods.info", this::goodsInfo);
        methods.put("goods.stylelist", this::styleList);
        methods.put("banner.indextop", this::banners);
        methods.put("goodssort.list", call -> nodes(data.categories));
        methods.put("goodsprop.StyleList", call -> nodes(data.styles));
        methods.put("goodsbrand.searchkeylist", call -> nodes(data.brands));
        methods.put("goodsprop.SpaceList", call -> nodes(data.spaces));
        methods.put("goods.GoodsSeries", this::series);
        methods.put("review.List", this::reviews);
        methods.put("review.Userful", this::likeReview);
        methods.put("config.ver", this::version);
    }

    /**
     * goods.List: the goods matching every sent filter (sokey in the goods, category, parent
     * category or brand name; type, style, brand, apply_space ids; pricemin/pricemax), sorted by
     * model (Hot, PriceDesc, PriceAsc, new, SellDesc; data order when absent), one page of them.
     */
    private Object goodsList(Call call) {
        List<ShopData.Goods> hits = new ArrayList<>();
        for (ShopData.Goods g : data.goods) {
            if (matches(g, call)) {
                hits.add(g);
            }
        }
        Comparator<ShopData.Goods> order = sortOrder(call.text("model"));
        if (order != null) {
            hits.sort(order);
        }
        int page = call.number("page", 0);
        List<Object> list = new ArrayList<>();
        for (ShopData.Goods g : shapes.pageOf(hits, page)) {
            list.add(shapes.goodsItem(g));
        }
        return Json.obj("list", list, "Page", shapes.page(page, hits.size()));
    }

    private boolean matches(ShopData.Goods g, Call call) {
        ShopData.Series s = g.series;
        ShopData.Node category = data.categoryById.get(s.category);
        ShopData.Node brand = data.brandById.get(s.brand);
        String keyword = call.text("sokey").toLowerCase();
        if (!keyword.isEmpty()) {
            String names = s.name + " " + g.busNumber + " " + category.name + " "
                    + (category.parent != null ? category.parent.name : "") + " " + brand.name;
            if (!names.toLowerCase().contains(keyword)) {
                return false;
            }
        }
        if (!isOrUnder(category, call.text("type"))) {
            return false;
        }
        if (!call.text("style").isEmpty() && !call.text("style").equals(s.style)) {
            return false;
        }
        if (!isOrUnder(brand, call.text("brand"))) {
            return false;
        }
        if (!call.text("apply_space").isEmpty() && !s.spaces.contains(call.text("apply_space"))) {
            return false;
        }
        BigDecimal price = new BigDecimal(g.price);
        BigDecimal min = amount(call.text("pricemin"));
        BigDecimal max = amount(call.text("pricemax"));
        return (min == null || price.compareTo(min) >= 0) && (max == null || price.compareTo(max) <= 0);
    }

    /** True when no id is asked for, or the node or its parent has it. */
    private static boolean isOrUnder(ShopData.Node node, String id) {
        return id.isEmpty() || node.id.equals(id) || (node.parent != null && node.parent.id.equals(id));
    }

    private static BigDecimal amount(String text) {
        try {
            return text.isEmpty() ? null : new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Comparator<ShopData.Goods> sortOrder(String model) {
        switch (model) {
            case "Hot":
                return Comparator.comparingInt((ShopData.Goods g) -> g.hot).reversed();
            case "PriceDesc":
                return Comparator.comparing((ShopData.Goods g) -> new BigDecimal(g.price)).reversed();
            case "PriceAsc":
                return Comparator.comparing((ShopData.Goods g) -> new BigDecimal(g.price));
            case "new":
                return Comparator.comparing((ShopData.Goods g) -> g.onTime).reversed();
            case "SellDesc":
                return Comparator.comparingInt((ShopData.Goods g) -> g.sellCount).reversed();
            default:
                return null;
        }
    }

    /** goods.info: one goods with its pictures, description pictures, specs and parameters (api.data). */
    private Object goodsInfo(Call call) {
        ShopData.Goods g = data.goodsById.get(call.text("id"));
        if (g == null) {
            return Json.obj("msgcode", "1", "domsg", "商品不存在");
        }
        ShopData.Series s = g.series;
        ShopData.Node category = data.categoryById.get(s.category);
        ShopData.Node brand = data.brandById.get(s.brand);
        List<Object> props = new ArrayList<>();
        for (int i = 0; i < g.sku.size(); i++) {
            props.add(Json.obj("Name", s.skuNames.get(i), "Value", g.sku.get(i)));
        }
        for (List<String> param : s.params) {
            props.add(Json.obj("Name", param.get(0), "Value", param.get(1)));
        }
        Map<String, Object> info = Json.obj(
                "Id", g.id,
                "GoodsSeriesId", s.id,
                "GoodsName", s.name,
                "Subtitle", s.subtitle,
                "BusNumber", g.busNumber,
                "Price", g.price,
                "PriceOriginal", g.priceOriginal,
                "SellCount", String.valueOf(g.sellCount),
                "Quantity", String.valueOf(g.stock),
                "MinBuyNum", "1",
                "State", "OnSale",
                "Deposit", "0.00",
                "DepositTime", "",
                "reviewCount", String.valueOf(reviewsOf(s.id, null).size()),
                "SortId", category.id,
                "SortName", category.name,
                "BrandId", brand.id,
                "BrandName", brand.name,
                "PropMakerId", s.brand,
                "PropMakerName", s.maker,
                "PropMarkerImage", shapes.image(s.makerImage),
                "ImgInfo", shapes.images(s.images),
                "DescImgList", shapes.images(s.descImages),
                "skuName", shapes.skuNames(g),
                "propValue", props);
        return Json.obj("msgcode", "0", "domsg", "", "data", info);
    }

    /** goods.stylelist: the five style picks, each a style name and one goods. */
    private Object styleList(Call call) {
        List<Object> list = new ArrayList<>();
        for (ShopData.StylePick pick : data.stylePicks) {
            list.add(Json.obj(
                    "StyleName", data.styleById.get(pick.style).name,
                    "Goods", shapes.goods(data.goodsById.get(pick.goods))));
        }
        return Json.obj("List", list);
    }

    /** banner.indextop: the home carousel pictures. */
    private Object banners(Call call) {
        List<Object> list = new ArrayList<>();
        for (ShopData.Banner banner : data.banners) {
            list.add(Json.obj("Id", banner.id, "Image", shapes.image(banner.image)));
        }
        return Json.obj("list", list);
    }

    /** The filter lists: entries with their children (an empty Child list for a leaf). */
    private Object nodes(List<ShopData.Node> nodes) {
        List<Object> list = new ArrayList<>();
        for (ShopData.Node node : nodes) {
            List<Object> children = new ArrayList<>();
            for (ShopData.Node child : node.children) {
                children.add(Json.obj("Id", child.id, "Name", child.name));
            }
            list.add(Json.obj("Id", node.id, "Name", node.name, "Child", children));
        }
        return Json.obj("list", list);
    }

    /** goods.GoodsSeries: every goods of the series (id = GoodsSeriesId), in spec order. */
    private Object series(Call call) {
        ShopData.Series s = data.seriesById.get(call.text("id"));
        if (s == null) {
            return Json.obj("msgcode", "1", "domsg", "没有这个系列", "list", Json.list());
        }
        List<Object> list = new ArrayList<>();
        for (ShopData.Goods g : s.goods) {
            list.add(shapes.goodsItem(g));
        }
        return Json.obj("list", list);
    }

    /** The reviews of a series (or, without one, of a goods), newest first. */
    private List<ShopData.Review> reviewsOf(String seriesId, String goodsId) {
        List<ShopData.Review> found = new ArrayList<>();
        for (ShopData.Review r : data.reviews) {
            ShopData.Goods g = data.goodsById.get(r.goods);
            if (seriesId != null ? g.series.id.equals(seriesId) : g.id.equals(goodsId)) {
                found.add(r);
            }
        }
        found.sort(Comparator.comparing((ShopData.Review r) -> r.time).reversed());
        return found;
    }

    /** review.List: one page of the reviews of goodsseriesid (or goodsId). */
    private Object reviews(Call call) {
        String seriesId = call.text("goodsseriesid");
        List<ShopData.Review> all = reviewsOf(seriesId.isEmpty() ? null : seriesId, call.text("goodsId"));
        int page = call.number("page", 0);
        List<Object> list = new ArrayList<>();
        for (ShopData.Review r : shapes.pageOf(all, page)) {
            list.add(Json.obj(
                    "Id", r.id,
                    "GoodsId", r.goods,
                    "MemberId", "",
                    "MemberName", r.memberName,
                    "MemberImage", shapes.image(r.memberImage),
                    "RateContent", r.content,
                    "RateTime", Json.obj("text", r.time),
                    "UsefulCount", String.valueOf(r.useful)));
        }
        return Json.obj("list", list, "Page", shapes.page(page, all.size()));
    }

    /** review.Userful: a logged-in member likes a review once; answers "0" with the new count. */
    private Object likeReview(Call call) throws Call.NotLoggedIn {
        ShopData.Member m = call.member();
        for (ShopData.Review r : data.reviews) {
            if (r.id.equals(call.text("id"))) {
                if (!r.likedBy.add(m.id)) {
                    return Json.obj("msgcode", "1", "domsg", "您已经点过赞了");
                }
                r.useful++;
                return Json.obj("msgcode", "0", "domsg", "点赞成功", "UsefulCount", String.valueOf(r.useful));
            }
        }
        return Json.obj("msgcode", "1", "domsg", "评论不存在");
    }

    /** config.ver: the current version, its download and the welcome picture. */
    private Object version(Call call) {
        return Json.obj("msgcode", "0", "domsg", "", "data", Json.obj(
                "Ver", data.config.ver,
                "UpPath", shapes.download(data.config.upFile),
                "WelcomeImg", shapes.image(data.config.welcomeImage)));
    }
}
