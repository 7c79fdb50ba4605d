/*
 * Drives the customer-group and customer screens under Robolectric: each test logs in, seeds
 * groups and customers through the server helper, then taps views and checks toasts, adapter
 * contents and what the server stores afterwards. openGroup reaches a group's CustomerListActivity
 * by tapping its row on the manager screen, and clickPopupItem picks an entry from the drop-down
 * that the list's settings button opens. Both helpers scroll a row into view and then idle the
 * main looper in 50 ms slices until a view holder exists for that position, because a row that has
 * not been laid out cannot be clicked. Screens that return results get them delivered by hand with
 * receiveResult.
 */
package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.ui.notice.bean.HttpCusGroupResult;
import com.prinonia.xbd.view.ui.notice.bean.Customer;
import com.prinonia.xbd.view.ui.notice.customer.CustomerGroupModifyActivity;
import com.prinonia.xbd.view.ui.notice.customer.CustomerListActivity;
import com.prinonia.xbd.view.ui.notice.customer.CustomerManageActivity;
import com.prinonia.xbd.view.ui.notice.customer.CustomerModifyActivity2;
import com.prinonia.xbd.view.ui.notice.customer.CustomerSearchActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/** Section G of the jobs: customer groups and customers. */
public class CustomerJobsTest extends JobTest {

    /**
     * Reads the backing list of the MultiTypeAdapter rather than the laid-out rows, so it counts
     * items that are not drawn yet; a list with another adapter type fails the cast.
     */
    private static List<?> items(Activity a, int listId) {
        return ((MultiTypeAdapter) ((RecyclerView) a.findViewById(listId)).getAdapter()).getItems();
    }

    /**
     * Asks the server for data.list filtered by the key, so a test can check storage independently
     * of what any screen shows.
     */
    private static JsonArray customers(String key) {
        return api("customer/fbyCustomerList", "search_key", key).getAsJsonObject("data").getAsJsonArray("list");
    }

    /** Taps the entry with this text in the drop-down the screen shows now, scrolled into its laid-out rows. */
    private void clickPopupItem(int listId, String text) {
        // Only the most recent popup Robolectric recorded is searched, so this must follow the tap
        // that opened the drop-down.
        RecyclerView items = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(listId);
        // indexOf compares whole entry texts with equals, so a partial text gives -1 and fails the
        // assertion below.
        int p = ((BaseQuickAdapter<?, ?>) items.getAdapter()).getData().indexOf(text);
        assertTrue("no entry " + text, p >= 0);
        // scrollToPosition only requests a scroll, and the layout happens when the looper runs,
        // which is why the wait idles before each check.
        items.scrollToPosition(p);
        waitFor("entry " + text, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return items.findViewHolderForAdapterPosition(p) != null;
        });
        // The holder is fetched again after the wait; the idle that follows lets the click's
        // handlers finish before the caller continues.
        items.findViewHolderForAdapterPosition(p).itemView.performClick();
        idle();
    }

    /** Opens a group's customer list as the group manager does (gid, title, the groups): taps its row. */
    private CustomerListActivity openGroup(String title) {
        // A fresh manager screen is started on each call, so the group list comes from the server
        // state seeded beforehand.
        CustomerManageActivity manage = start(CustomerManageActivity.class);
        RecyclerView groups = manage.findViewById(R.id.activity_cus_manage_rv_dataList);
        // One-element array, so the wait's lambda can store the index it finds.
        int[] p = {-1};
        waitFor("group " + title, () -> {
            List<?> all = items(manage, R.id.activity_cus_manage_rv_dataList);
            // The scan keeps the last row with a matching title; every item is cast to CusGroup.
            for (int i = 0; i < all.size(); i++) {
                if (title.equals(((HttpCusGroupResult.CusGroup) all.get(i)).getTitle())) {
                    p[0] = i;
                }
            }
            return p[0] >= 0;
        });
        groups.scrollToPosition(p[0]);
        waitFor("row " + title, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return groups.findViewHolderForAdapterPosition(p[0]) != null;
        });
        // The list screen is started by this tap, which is why startNext follows it.
        groups.findViewHolderForAdapterPosition(p[0]).itemView.performClick();
        return startNext(CustomerListActivity.class);
    }

    /**
     * Creates the group through the API, then looks up its gid by title in the index list; with
     * repeated titles the first one listed wins, and a missing title fails the test.
     */
    private static String addGroup(String title) {
        api("customer/addGroup", "title", title);
        for (com.google.gson.JsonElement g : api("customer/fbyIndex").getAsJsonObject("data").getAsJsonArray("list")) {
            if (title.equals(g.getAsJsonObject().get("title").getAsString())) {
                return g.getAsJsonObject().get("gid").getAsString();
            }
        }
        throw new AssertionError("no group " + title);
    }

    /** A group made on the group screen shows in the customer manager's list when it comes back. */
    @Test
    public void addGroupShowsInList() {
        login();
        CustomerManageActivity manage = start(CustomerManageActivity.class);
        // The newest controller in STARTED is taken right after start, so it is the manager's
        // controller.
        ActivityController<?> behind = STARTED.get(STARTED.size() - 1);
        click(manage, R.id.tv_add_group);
        // The pause here and the resume below stand in for the manager going behind the group
        // screen and coming back; the list check only runs after the resume.
        behind.pause();
        CustomerGroupModifyActivity modify = startNext(CustomerGroupModifyActivity.class);
        type(modify, R.id.activity_cus_group_modify_et_groupName, "老客户");
        click(modify, R.id.activity_cus_group_modify_tv_ok);
        waitFor("group added", modify::isFinishing);

        behind.resume();   // the manager comes back to the front
        waitFor("group listed", () -> items(manage, R.id.activity_cus_manage_rv_dataList).stream()
                .anyMatch(g -> "老客户".equals(((HttpCusGroupResult.CusGroup) g).getTitle())));
    }

    /** Rules: a name of 2 to 10 characters only; a name the server refuses keeps the screen open with its reason. */
    @Test
    public void groupNameRules() {
        login();
        // Seeds a group with the name that is typed last, so the server refuses the duplicate.
        api("customer/addGroup", "title", "白名单组");
        CustomerGroupModifyActivity modify = start(CustomerGroupModifyActivity.class);
        // One character, one below the minimum of 2.
        type(modify, R.id.activity_cus_group_modify_et_groupName, "甲");
        click(modify, R.id.activity_cus_group_modify_tv_ok);
        assertEquals("请输入长度在2~10之间的分组名称", ShadowToast.getTextOfLatestToast());
        // Eleven characters, one over the maximum of 10; both cases end in the same toast.
        type(modify, R.id.activity_cus_group_modify_et_groupName, "一二三四五六七八九十一");
        click(modify, R.id.activity_cus_group_modify_tv_ok);
        assertEquals("请输入长度在2~10之间的分组名称", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.activity_cus_group_modify_et_groupName, "白名单组");
        click(modify, R.id.activity_cus_group_modify_tv_ok);
        // showedToast looks at every toast shown so far, because the refusal arrives after the
        // server answers.
        waitFor("refusal shown", () -> ShadowToast.showedToast("分组已存在"));
        assertFalse(modify.isFinishing());
    }

    /** Tapping a group opens its customers; the list's search narrows them. */
    @Test
    public void groupShowsItsCustomers() {
        login();
        String gid = addGroup("楼下");
        // Two customers go into the new group and a third into gid "0", so a count of exactly 2
        // shows that the list is filtered by group.
        api("customer/fbyAddCustomer", "mobile", "13800000001", "nick_name", "张三", "remark", "", "gid", gid);
        api("customer/fbyAddCustomer", "mobile", "13800000002", "nick_name", "李四", "remark", "", "gid", gid);
        api("customer/fbyAddCustomer", "mobile", "13800000003", "nick_name", "王五", "remark", "", "gid", "0");

        CustomerListActivity list = openGroup("楼下");
        waitFor("customers", () -> items(list, R.id.activity_customer_list_rv_dataList).size() == 2);

        // An empty key gives a prompt toast before any search runs.
        click(list, R.id.activity_customer_list_tv_search);
        assertEquals("请输入姓名或手机号后四位", ShadowToast.getTextOfLatestToast());
        type(list, R.id.activity_customer_list_et_key, "李四");
        click(list, R.id.activity_customer_list_tv_search);
        // The list is replaced by the search result, so the count drops from 2 to 1.
        waitFor("search", () -> items(list, R.id.activity_customer_list_rv_dataList).size() == 1);
        assertEquals("13800000002",
                ((Customer) items(list, R.id.activity_customer_list_rv_dataList).get(0)).getMobile());
    }

    /** The list's batch delete removes the selected customers after the confirmation. */
    @Test
    public void batchDeleteCustomers() {
        login();
        String gid = addGroup("快递柜");
        api("customer/fbyAddCustomer", "mobile", "13500000001", "nick_name", "甲", "remark", "", "gid", gid);
        api("customer/fbyAddCustomer", "mobile", "13500000002", "nick_name", "乙", "remark", "", "gid", gid);
        CustomerListActivity list = openGroup("快递柜");
        waitFor("customers", () -> items(list, R.id.activity_customer_list_rv_dataList).size() == 2);

        // The settings drop-down offers the batch modes, and the bottom bar checked below is what
        // appears in select mode.
        click(list, R.id.activity_customer_list_tv_setting);
        clickPopupItem(R.id.rv_setting_list, "批量删除");
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_customer_list_bottom).getVisibility());
        // Submitting with nothing selected gives a toast and deletes nothing.
        click(list, R.id.btn_submit);
        assertEquals("请先选择要删除的客户", ShadowToast.getTextOfLatestToast());
        // After tv_total is tapped, submitting brings up the confirmation dialog and both
        // customers are removed.
        click(list, R.id.tv_total);
        click(list, R.id.btn_submit);
        clickDialog(R.id.dialog_new_delete_item_tv_confirm);
        waitFor("deleted", () -> items(list, R.id.activity_customer_list_rv_dataList).isEmpty());
        // The key is the ten-digit prefix shared by 13500000001 and 13500000002, so an empty
        // result shows both are gone on the server.
        assertEquals(0, customers("1350000000").size());
    }

    /** Batch grouping moves the selected customer into the group picked from the drop-down. */
    @Test
    public void batchMoveCustomers() {
        login();
        String from = addGroup("一号楼");
        String to = addGroup("二号楼");
        api("customer/fbyAddCustomer", "mobile", "13200000001", "nick_name", "吴一", "remark", "", "gid", from);
        CustomerListActivity list = openGroup("一号楼");
        RecyclerView rows = list.findViewById(R.id.activity_customer_list_rv_dataList);
        // Counts laid-out children, because the test taps the drawn row directly instead of using
        // an adapter position.
        waitFor("customer row", () -> rows.getChildCount() == 1);

        click(list, R.id.activity_customer_list_tv_setting);
        clickPopupItem(R.id.rv_setting_list, "批量分组");
        click(list, R.id.btn_submit);
        assertEquals("请先选择要分组的客户", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the rows are drawn again in select mode
        // In select mode, tapping the row's content view selects the customer that the next submit
        // groups.
        rows.getChildAt(0).findViewById(R.id.adapter_list_customer_item_rl_content).performClick();
        idle();
        click(list, R.id.btn_submit);
        // The second submit opens a drop-down of groups, and the target is picked by its title.
        clickPopupItem(R.id.rv_group_list, "二号楼");
        // Polls the server until the customer's group_id equals the target gid.
        waitFor("moved", () -> to.equals(customers("13200000001").get(0).getAsJsonObject().get("group_id").getAsString()));
    }

    /** Renaming a group from its list's settings retitles the list and the group. */
    @Test
    public void renameGroup() {
        login();
        addGroup("旧组名");
        CustomerListActivity list = openGroup("旧组名");
        click(list, R.id.activity_customer_list_tv_setting);
        clickPopupItem(R.id.rv_setting_list, "编辑分组");
        // The intent the settings entry issued is started by hand and later answered through
        // receiveResult, carrying the editor's result back to the list.
        Intent edit = nextIntent();
        CustomerGroupModifyActivity modify = start(CustomerGroupModifyActivity.class, edit);
        TextView name = modify.findViewById(R.id.activity_cus_group_modify_et_groupName);
        // The editor opens with the current group name filled in.
        assertEquals("旧组名", name.getText().toString());
        name.setText("新组名");
        click(modify, R.id.activity_cus_group_modify_tv_ok);
        waitFor("renamed", modify::isFinishing);
        shadowOf(list).receiveResult(edit, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        idle();
        assertEquals("新组名", ((TextView) list.findViewById(R.id.activity_customer_list_tv_title)).getText().toString());
        // Checks the whole index JSON as text for the new title.
        assertTrue(api("customer/fbyIndex").toString().contains("新组名"));
    }

    /** A customer added from the manager is stored with its name and mobile. */
    @Test
    public void addCustomer() {
        login();
        CustomerManageActivity manage = start(CustomerManageActivity.class);
        click(manage, R.id.activity_cus_manage_ll_modify);
        CustomerModifyActivity2 modify = startNext(CustomerModifyActivity2.class);
        type(modify, R.id.activity_customer_modify_et_mobile, "13912345678");
        type(modify, R.id.activity_customer_modify_et_name, "赵六");
        click(modify, R.id.activity_customer_modify_tv_save);
        waitFor("saved", modify::isFinishing);
        // RESULT_OK is the result the manager would get back.
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        // Looks the customer up by its full mobile; get(0) throws if nothing was stored.
        JsonObject c = customers("13912345678").get(0).getAsJsonObject();
        assertEquals("赵六", c.get("nick_name").getAsString());
    }

    /** Tapping a customer of a group opens it for editing; the saved name shows in the group's list. */
    @Test
    public void editCustomer() {
        login();
        String gid = addGroup("常客");
        api("customer/fbyAddCustomer", "mobile", "13300000001", "nick_name", "周九", "remark", "", "gid", gid);
        CustomerListActivity list = openGroup("常客");
        RecyclerView rows = list.findViewById(R.id.activity_customer_list_rv_dataList);
        waitFor("customer row", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.adapter_list_customer_item_rl_content).performClick();
        idle();
        Intent edit = nextIntent();
        CustomerModifyActivity2 modify = start(CustomerModifyActivity2.class, edit);
        TextView mobile = modify.findViewById(R.id.activity_customer_modify_et_mobile);
        TextView group = modify.findViewById(R.id.activity_customer_modify_tv_group);
        // Both the mobile and the group label must be filled, because the editor may fill them
        // after it starts.
        waitFor("customer loaded", () -> "13300000001".equals(mobile.getText().toString()) && "常客".equals(group.getText().toString()));
        assertEquals("编辑客户", ((TextView) modify.findViewById(R.id.activity_customer_modify_tv_title)).getText().toString());
        type(modify, R.id.activity_customer_modify_et_name, "周十");
        click(modify, R.id.activity_customer_modify_tv_save);
        waitFor("saved", modify::isFinishing);
        // Delivering the editor's result is what lets the list refresh its row.
        shadowOf(list).receiveResult(edit, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        waitFor("row renamed", () -> items(list, R.id.activity_customer_list_rv_dataList).size() == 1
                && "周十".equals(((Customer) items(list, R.id.activity_customer_list_rv_dataList).get(0)).getNick_name()));
        JsonObject stored = customers("13300000001").get(0).getAsJsonObject();
        assertEquals("周十", stored.get("nick_name").getAsString());
        // Saving the new name leaves the customer in its group.
        assertEquals(gid, stored.get("group_id").getAsString());
    }

    /** Rules: mobile and name are required; a mobile already stored is offered for overwriting, which renames it. */
    @Test
    public void customerFormRules() {
        login();
        // Stores the mobile beforehand so that saving it again triggers the overwrite offer.
        api("customer/fbyAddCustomer", "mobile", "13700000009", "nick_name", "旧名", "remark", "", "gid", "0");
        CustomerModifyActivity2 modify = start(CustomerModifyActivity2.class);
        // A five-digit mobile is refused with the mobile prompt.
        type(modify, R.id.activity_customer_modify_et_mobile, "12345");
        type(modify, R.id.activity_customer_modify_et_name, "新名");
        click(modify, R.id.activity_customer_modify_tv_save);
        assertTrue(ShadowToast.showedToast("请输入手机号"));
        type(modify, R.id.activity_customer_modify_et_mobile, "13700000009");
        // With a valid mobile, an empty name is refused next.
        type(modify, R.id.activity_customer_modify_et_name, "");
        click(modify, R.id.activity_customer_modify_tv_save);
        assertTrue(ShadowToast.showedToast("请输入姓名"));

        type(modify, R.id.activity_customer_modify_et_name, "新名");
        click(modify, R.id.activity_customer_modify_tv_save);
        // The offer shows only once the server has answered, hence the wait for a showing
        // MessageDialog.
        waitFor("overwrite offer", () -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.dialog_message_tv_confirm).performClick();
        waitFor("overwritten", modify::isFinishing);
        JsonArray found = customers("13700000009");
        // Exactly one record with the new name means the customer was overwritten, not duplicated.
        assertEquals(1, found.size());
        assertEquals("新名", found.get(0).getAsJsonObject().get("nick_name").getAsString());
    }

    /** The search screen finds a customer by name. */
    @Test
    public void searchCustomer() {
        login();
        api("customer/fbyAddCustomer", "mobile", "13600000001", "nick_name", "钱七", "remark", "", "gid", "0");
        api("customer/fbyAddCustomer", "mobile", "13600000002", "nick_name", "孙八", "remark", "", "gid", "0");
        CustomerManageActivity manage = start(CustomerManageActivity.class);
        click(manage, R.id.ll_customer_manage_search);
        CustomerSearchActivity search = startNext(CustomerSearchActivity.class);
        // An empty key gives a prompt instead of a search.
        click(search, R.id.activity_customer_search_tv_search);
        assertEquals("请输入姓名或手机号", ShadowToast.getTextOfLatestToast());
        type(search, R.id.activity_customer_search_et_key, "孙八");
        click(search, R.id.activity_customer_search_tv_search);
        waitFor("found", () -> items(search, R.id.activity_customer_search_rv_list).size() == 1);
        // The success toast and the single result both come from the search for 孙八, which excludes
        // 钱七.
        assertEquals("获取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13600000002",
                ((Customer) items(search, R.id.activity_customer_search_rv_list).get(0)).getMobile());
    }
}
