/*
 * Drives the address screens end to end in Robolectric against the shop server that AppTestBase
 * starts for each test. Each test logs in, opens the address list from the user page, and then
 * lists, edits, adds, deletes or sets a default address, or walks the three-level region picker.
 * Helpers start each next screen from the intent its parent recorded. returnTo then hands a closed
 * screen's result back by hand, so results must be returned child first, then parent. Server
 * replies arrive on other threads, so the helpers poll the main looper until an adapter or field
 * changes before any assertion reads it.
 */
package com.gardaria.dengcom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardaria.dengcom.activity.address.AddListActivity;
import com.gardaria.dengcom.activity.address.AddressActivity;
import com.gardaria.dengcom.activity.address.EditAddActivity;
import com.gardaria.dengcom.activity.main.HomeActivity;
import com.gardaria.dengcom.activity.order.OrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test inherits a newly started server, a new HTTP client and a logged-out user from
 * AppTestBase, so every test begins from the same two addresses.
 */
public class AddressTest extends AppTestBase {

    /** Logs in and opens the address list from the user page's "地址管理" tile. */
    private AddressActivity openAddresses() {
        // logIn waits until the login screen has closed, so the session exists before the home
        // page is built.
        logIn("13800138000", "123456");
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.user_linear_activity).performClick();
        GridView grid = (GridView) home.findViewById(R.id.user_grid_fragment);
        // The grid listener gets position 4 with no row view and id 0; next() fails if that tap
        // starts anything other than AddressActivity.
        grid.performItemClick(null, 4, 0);
        AddressActivity list = next(home, AddressActivity.class);
        // The list has no adapter until the address reply has been shown, so a non-null adapter is
        // the sign that loading is done.
        waitFor(() -> rows(list).getAdapter() != null);
        return list;
    }

    private ListView rows(Activity list) {
        return (ListView) list.findViewById(R.id.address_list_activity);
    }

    private View row(Activity list, int position) {
        // Asks the adapter for a new row view instead of reading the ListView's children, so any
        // position can be checked whether or not it is laid out.
        return rows(list).getAdapter().getView(position, null, rows(list));
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String text(Activity screen, int id) {
        // Searches from the window's decor view, so the title bar's views are found as well as the
        // content layout.
        return text(screen.getWindow().getDecorView(), id);
    }

    private void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Opens the editor for a new address. */
    private EditAddActivity addNew(AddressActivity list) {
        list.findViewById(R.id.add_btn_activity).performClick();
        return next(list, EditAddActivity.class);
    }

    /** Fills in all but the region. */
    private void fillNew(EditAddActivity edit) {
        // The region is left out so that callers can test the save check for it, or fill it
        // through the picker afterwards.
        type(edit, R.id.consignee_edit_activity, "赵六");
        type(edit, R.id.phone_edit_activity, "13500135000");
        type(edit, R.id.email_edit_activity, "zhao@example.com");
        type(edit, R.id.street_edit_activity, "科技园1号");
    }

    /** Picks province, city and region in the picker chain and hands the result back up. */
    private void pickRegion(EditAddActivity edit, String province, String city, String region) {
        edit.findViewById(R.id.address_linear_activity).performClick();
        AddListActivity provinces = next(edit, AddListActivity.class);
        assertEquals("选择省份", title(provinces));
        AddListActivity cities = pick(provinces, province);
        assertEquals("选择城市", title(cities));
        AddListActivity regions = pick(cities, city);
        assertEquals("选择区县", title(regions));
        // On the last level the tap finishes the picker instead of opening another level, so pick
        // returns null.
        assertNull(pick(regions, region));
        // Results go back innermost first, as each level would close in turn; returnTo also
        // asserts that every level really finished.
        returnTo(cities, regions);
        returnTo(provinces, cities);
        returnTo(edit, provinces);
    }

    /** Opens the editor for one row and waits until its address has loaded. */
    private EditAddActivity edit(AddressActivity list, int position) {
        rows(list).performItemClick(null, position, 0);
        EditAddActivity edit = next(list, EditAddActivity.class);
        // The editor fetches the address after it starts, so a non-empty consignee field shows
        // that the reply has arrived.
        waitFor(() -> !text(edit, R.id.consignee_edit_activity).isEmpty());
        return edit;
    }

    /** Hands a finished screen's result to the one that started it, as Android would. */
    private void returnTo(Activity parent, Activity child) {
        // A child that is not finishing never closed, so the hand-off fails here rather than later
        // on a stale screen.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** Hands the closed editor's result to the list and waits until the list has reloaded. */
    private void reload(AddressActivity list, EditAddActivity edit) {
        // Save and delete close the editor only after the server answers, so this waits for that
        // before handing back the result.
        waitFor(edit::isFinishing);
        // The list sets a new adapter when it reloads, so a different adapter object marks the
        // reload as finished.
        Object before = rows(list).getAdapter();
        returnTo(list, edit);
        waitFor(() -> rows(list).getAdapter() != before);
    }

    /** Picks one name on the picker's current level and returns the next level, if one opened. */
    private AddListActivity pick(AddListActivity level, String name) {
        waitFor(() -> rows(level).getAdapter() != null);
        for (int i = 0; i < rows(level).getAdapter().getCount(); i++) {
            View row = row(level, i);
            if (text(row, R.id.address_text_list_item).equals(name)) {
                row.findViewById(R.id.address_text_list_item).performClick();
                // If the tap finished this level, the chain ended and no further activity was
                // started, so null is returned.
                return level.isFinishing() ? null : next(level, AddListActivity.class);
            }
        }
        throw new AssertionError(name + " not offered");
    }

    private String title(Activity screen) {
        return text(screen, R.id.title_text_activity);
    }

    @Test
    public void listShowsTheMembersAddressesAndOpensOneForEditing() {
        AddressActivity list = openAddresses();
        // The server holds two addresses for this member; only the first row shows the default
        // badge.
        assertEquals(2, rows(list).getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("张明", text(first, R.id.name_text_list_item));
        assertEquals("北京市北京市海淀区中关村大街1号院2号楼501", text(first, R.id.address_text_list_item));
        assertEquals(View.VISIBLE, first.findViewById(R.id.default_text_list_item).getVisibility());
        View second = row(list, 1);
        assertEquals(View.GONE, second.findViewById(R.id.default_text_list_item).getVisibility());
        // The second address is expected to have no email, so its email line is hidden.
        assertEquals(View.GONE, second.findViewById(R.id.email_liear_list_item).getVisibility());

        EditAddActivity edit = edit(list, 1);
        assertEquals("编辑收货地址", title(edit));
        assertEquals("13600136000", text(edit, R.id.phone_edit_activity));
        // The editor joins province, city and region with spaces, while the list row runs them
        // together with the street and no spaces.
        assertEquals("上海市 上海市 浦东新区", text(edit, R.id.address_text_activity));
        assertEquals("世纪大道100号15楼", text(edit, R.id.street_edit_activity));
    }

    @Test
    public void addPicksTheRegionLevelByLevelAndTheListShowsIt() {
        AddressActivity list = openAddresses();
        EditAddActivity edit = addNew(list);
        assertEquals("新增收货地址", title(edit));
        fillNew(edit);

        pickRegion(edit, "广东省", "深圳市", "南山区");
        assertEquals("广东省 深圳市 南山区", text(edit, R.id.address_text_activity));

        edit.findViewById(R.id.save_btn_activity).performClick();
        reload(list, edit);
        // The new address is appended as the third row, after the two existing ones.
        assertEquals(3, rows(list).getAdapter().getCount());
        View added = row(list, 2);
        assertEquals("赵六", text(added, R.id.name_text_list_item));
        assertEquals("广东省深圳市南山区科技园1号", text(added, R.id.address_text_list_item));
    }

    @Test
    public void editKeepsTheLoadedRegionAndTheListShowsTheChange() {
        AddressActivity list = openAddresses();
        EditAddActivity edit = edit(list, 1);
        type(edit, R.id.email_edit_activity, "lihua@example.com");
        type(edit, R.id.street_edit_activity, "世纪大道200号");
        edit.findViewById(R.id.save_btn_activity).performClick();
        reload(list, edit);
        View changed = row(list, 1);
        assertEquals("上海市上海市浦东新区世纪大道200号", text(changed, R.id.address_text_list_item));
        assertEquals("lihua@example.com", text(changed, R.id.email_text_list_item));
    }

    @Test
    public void deleteTakesTheAddressOffTheList() {
        AddressActivity list = openAddresses();
        EditAddActivity edit = edit(list, 0);
        // On an existing address the title bar's right text deletes it, after a confirmation
        // dialog.
        edit.findViewById(R.id.right_text_activity).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        reload(list, edit);
        assertEquals(1, rows(list).getAdapter().getCount());
        // Once the first address is deleted, the former second address moves up to position 0.
        assertEquals("李华", text(row(list, 0), R.id.name_text_list_item));
    }

    @Test
    public void theDefaultSetInTheEditorIsTheOrderScreensAddress() {
        AddressActivity list = openAddresses();
        EditAddActivity edit = edit(list, 1);
        type(edit, R.id.email_edit_activity, "lihua@example.com");
        edit.findViewById(R.id.default_linear_activity).performClick();
        edit.findViewById(R.id.save_btn_activity).performClick();
        reload(list, edit);
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.default_text_list_item).getVisibility());
        // Setting a new default clears the old one, so only one row shows the badge.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.default_text_list_item).getVisibility());

        // The order screen is started with no goods extras; its name field is filled from the
        // member's new default address.
        OrderActivity order = start(OrderActivity.class, new Intent(context(), OrderActivity.class));
        waitFor(() -> text(order, R.id.name_text_activity).equals("李华"));
    }

    @Test
    public void saveRefusesAnEmptyFieldAndAnAddWithoutDeleting() {
        AddressActivity list = openAddresses();
        EditAddActivity edit = addNew(list);
        // For a new address the delete text opens no dialog.
        edit.findViewById(R.id.right_text_activity).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        edit.findViewById(R.id.save_btn_activity).performClick();
        // The consignee is checked before the region, and a failed check leaves the editor open.
        assertEquals("请填写收货人", lastToast());
        fillNew(edit);
        edit.findViewById(R.id.save_btn_activity).performClick();
        assertEquals("请选择省市区", lastToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void backingOutOfThePickerPicksNothingAndItStartsAgainAtProvinces() {
        AddressActivity list = openAddresses();
        EditAddActivity edit = addNew(list);
        fillNew(edit);
        edit.findViewById(R.id.address_linear_activity).performClick();
        AddListActivity provinces = next(edit, AddListActivity.class);
        AddListActivity cities = pick(provinces, "广东省");
        // Backing out at the city level closes it without a pick; both levels still hand their
        // results back so the editor sees the cancel.
        cities.findViewById(R.id.back_image_activity).performClick();
        returnTo(provinces, cities);
        returnTo(edit, provinces);
        edit.findViewById(R.id.save_btn_activity).performClick();
        assertEquals("请选择省市区", lastToast());

        // Reopening the picker starts at provinces again, because pickRegion asserts each level's
        // title.
        pickRegion(edit, "浙江省", "杭州市", "西湖区");
        edit.findViewById(R.id.save_btn_activity).performClick();
        reload(list, edit);
        // The added address is the third row, with the newly picked region joined to the street
        // filled in earlier.
        assertEquals("浙江省杭州市西湖区科技园1号", text(row(list, 2), R.id.address_text_list_item));
    }
}
