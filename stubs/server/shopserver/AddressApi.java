/*
 * Stand-in for the app's shop API server, which can't be had here: the region picker
 * (address.list, no msgcode) and the member's delivery addresses (deliverAddress.*, msgcode
 * "0" on success; definfo answers "1" when the member has no default address).
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AddressApi {

    private final ShopData data;
    private final Shapes shapes;

    AddressApi(ShopData data, Shapes shapes) {
        this.data = data;
        this.shapes = shapes;
    }

    void register(Map<String, ShopServer.Method> methods) {
        methods.put("address.list", this::regions);
        methods.put("deliverAddress.list", this::list);
        methods.put("deliverAddress.info", this::info);
        methods.put("deliverAddress.definfo", this::defaultInfo);
        methods.put("deliverAddress.addnew", call -> save(call, false));
        methods.put("deliverAddress.edit", call -> save(call, true));
        methods.put("deliverAddress.del", this::delete);
    }

    /** address.list: the provinces (topid 0), or the cities or regions under the region topid. */
    private Object regions(Call call) {
        String topId = call.text("topid");
        List<ShopData.Node> nodes;
        if (topId.equals("0")) {
            nodes = data.regions;
        } else {
            ShopData.Node parent = data.regionById.get(topId);
            nodes = parent == null ? new ArrayList<ShopData.Node>() : parent.children;
        }
        List<Object> list = new ArrayList<>();
        for (ShopData.Node node : nodes) {
            list.add(Json.obj("Id", node.id, "Name", node.name, "TopId", topId));
        }
        return Json.obj("list", list);
    }

    /** deliverAddress.list: all the member's addresses. */
    private Object list(Call call) throws Call.NotLoggedIn {
        List<Object> list = new ArrayList<>();
        for (ShopData.Address a : call.member().addresses) {
            list.add(shapes.address(a));
        }
        return Json.obj("msgcode", "0", "domsg", "", "data", Json.obj("list", list));
    }

    /** deliverAddress.info: one of the member's addresses. */
    private Object info(Call call) throws Call.NotLoggedIn {
        ShopData.Address a = ShopData.address(call.member(), call.text("id"));
        if (a == null) {
            return Json.obj("msgcode", "1", "domsg", "地址不存在");
        }
        return Json.obj("msgcode", "0", "domsg", "", "data", shapes.address(a));
    }

    /** deliverAddress.definfo: the member's default address, or msgcode "1". */
    private Object defaultInfo(Call call) throws Call.NotLoggedIn {
        for (ShopData.Address a : call.member().addresses) {
            if (a.isDefault) {
                return Json.obj("msgcode", "0", "domsg", "", "data", shapes.address(a));
            }
        }
        return Json.obj("msgcode", "1", "domsg", "没有默认地址");
    }

    /**
     * deliverAddress.addnew / deliverAddress.edit (with id): consignee, phone, email, isdefault
     * ("true"/"false"), province, city, region (names), town, address (street). A new default
     * address takes the mark from the others.
     */
    private Object save(Call call, boolean edit) throws Call.NotLoggedIn {
        ShopData.Member m = call.member();
        ShopData.Address a;
        if (edit) {
            a = ShopData.address(m, call.text("id"));
            if (a == null) {
                return Json.obj("msgcode", "1", "domsg", "地址不存在");
            }
        } else {
            a = new ShopData.Address();
        }
        String[] required = {"consignee", "phone", "province", "city", "region", "address"};
        for (String name : required) {
            if (call.text(name).isEmpty()) {
                return Json.obj("msgcode", "1", "domsg", "请填写完整的收货信息");
            }
        }
        a.consignee = call.text("consignee");
        a.phone = call.text("phone");
        a.email = call.text("email");
        a.country = "中国";
        a.province = call.text("province");
        a.city = call.text("city");
        a.region = call.text("region");
        a.town = call.text("town");
        a.address = call.text("address");
        a.isDefault = call.text("isdefault").equals("true");
        if (a.isDefault) {
            for (ShopData.Address other : m.addresses) {
                other.isDefault = false;
            }
            a.isDefault = true;
        }
        if (!edit) {
            a.id = data.newId();
            a.type = "";
            m.addresses.add(a);
        }
        return Json.obj("msgcode", "0", "domsg", "保存成功", "data", Json.obj("Id", a.id));
    }

    /** deliverAddress.del: removes one of the member's addresses. */
    private Object delete(Call call) throws Call.NotLoggedIn {
        ShopData.Member m = call.member();
        ShopData.Address a = ShopData.address(m, call.text("id"));
        if (a == null) {
            return Json.obj("msgcode", "1", "domsg", "地址不存在");
        }
        m.addresses.remove(a);
        return Json.obj("msgcode", "0", "domsg", "删除成功");
    }
}
