/*
 * Robolectric tests of the template and signature screens, driven through helpers inherited from
 * JobTest. Each test logs in, often creates its data through the server API first, then opens a
 * screen and waits for its asynchronous loads. Each test checks the outcome both in the UI
 * (toasts, dialogs, finishing state, result codes) and by querying the API again. The manage
 * screen's rows are found by reading its adapter's item list and then scrolling the matching
 * position into view. Results that one activity returns to another are handed across by hand,
 * because Robolectric does not deliver them between activities itself.
 */
package com.prinonia.xbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prinonia.xbd.view.Dialog.MessageDialog;
import com.prinonia.xbd.view.ui.MainActivity;
import com.prinonia.xbd.view.ui.post.bean.litepal.TempGroupSendLitepal;
import com.prinonia.xbd.view.ui.post.bean.HttpTemplateResult;
import com.prinonia.xbd.view.ui.post.ui.CreateSignActivity;
import com.prinonia.xbd.view.ui.post.ui.CreateTemplateActivity;
import com.prinonia.xbd.view.ui.post.ui.CustomerSignActivity;
import com.prinonia.xbd.view.ui.post.ui.EditTemplateActivity;
import com.prinonia.xbd.view.ui.post.ui.SignatureActivity;
import com.prinonia.xbd.view.ui.post.ui.TemplateExampleActivity;
import com.prinonia.xbd.view.ui.post.ui.TemplateManageActivity2;
import com.prinonia.xbd.view.ui.post.template.EditThirdTemplateActivity;
import com.prinonia.xbd.view.ui.post.template.ThirdTemplateTempActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/** Section H of the jobs: templates and signatures. */
public class TemplateJobsTest extends JobTest {

    /**
     * Reads the manage list's adapter items rather than its rendered rows, so it sees loaded data
     * before any layout pass. The cast is unchecked because the adapter holds untyped items; it
     * assumes every item is a Templet.
     */
    @SuppressWarnings("unchecked")
    private static List<HttpTemplateResult.Templet> templates(Activity a) {
        return (List<HttpTemplateResult.Templet>) ((MultiTypeAdapter) ((RecyclerView) a.findViewById(R.id.activity_templet_rv_tempList))
                .getAdapter()).getItems();
    }

    /** The row view of the template with this title, scrolled into the list's laid-out rows. */
    private static View row(Activity a, String title) {
        // Finds the first item whose title matches, scrolls to it, and lets the looper run for 100
        // ms so the scroll's layout binds a view holder for that position.
        RecyclerView list = a.findViewById(R.id.activity_templet_rv_tempList);
        List<HttpTemplateResult.Templet> items = templates(a);
        for (int i = 0; i < items.size(); i++) {
            if (title.equals(items.get(i).getTitle())) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Fails the test with the missing title, instead of returning a null row.
        throw new AssertionError("no row " + title);
    }

    /**
     * Creates a template with type 1 and sid 2 through the API and returns the new id taken from
     * data.tid.
     */
    private static String ownTemplate(String title, String content) {
        return api("template/addTemplate", "title", title, "content", content, "type", "1", "sid", "2")
                .getAsJsonObject("data").get("tid").getAsString();
    }

    /**
     * Fetches the server's stored copy of one template, so tests check what was saved rather than
     * what the screen shows.
     */
    private static JsonObject templateInfo(String tid) {
        return api("template/templateInfo", "tid", tid).getAsJsonObject("data").getAsJsonObject("template");
    }

    /**
     * Calling equals on the searched title means entries with a null title simply do not match.
     */
    private static boolean hasTitle(List<HttpTemplateResult.Templet> list, String title) {
        return list.stream().anyMatch(t -> title.equals(t.getTitle()));
    }

    /** The manager lists the station's templates, searches them by title, and deletes one after the confirmation. */
    @Test
    public void manageTemplates() {
        login();
        // The test creates "到件提醒" itself, but it also waits for "取件通知", which must already be on
        // the account.
        ownTemplate("到件提醒", "您的包裹到了");
        TemplateManageActivity2 manage = start(TemplateManageActivity2.class);
        waitFor("templates", () -> hasTitle(templates(manage), "到件提醒") && hasTitle(templates(manage), "取件通知"));

        // With the search key still empty, searching only shows a toast.
        click(manage, R.id.activity_templet_tv_search);
        assertEquals("请输入标题搜索", ShadowToast.getTextOfLatestToast());
        type(manage, R.id.include_search_header_et_key, "到件");
        click(manage, R.id.activity_templet_tv_search);
        // After the search the list must hold exactly one item, which shows the list was narrowed
        // rather than merely containing the match.
        waitFor("search", () -> templates(manage).size() == 1 && hasTitle(templates(manage), "到件提醒"));

        row(manage, "到件提醒").findViewById(R.id.adapter_list_temp_item_ll_delete).performClick();
        // Idling lets the confirmation dialog show before its confirm button is clicked; the
        // delete happens only after that confirmation.
        idle();
        clickDialog(R.id.dialog_message_tv_confirm);
        waitFor("deleted", () -> !hasTitle(templates(manage), "到件提醒"));
        // The server list is checked as well, so a row removed only from the UI would still fail
        // the test.
        assertFalse(api("template/index", "type", "1").toString().contains("到件提醒"));
    }

    /** Rules: a send screen's picker returns only approved templates of its kind. */
    @Test
    public void pickerTakesOnlyApprovedTemplates() {
        login();
        ownTemplate("带链接", "详情见 http://a.example");
        ownTemplate("正常模板", "您的包裹到了");
        // The "type" extra opens the manager as a picker, so a row's submit button returns that
        // template to the caller.
        Intent pick = new Intent(app, TemplateManageActivity2.class).putExtra("type", "1");
        TemplateManageActivity2 manage = start(TemplateManageActivity2.class, pick);
        waitFor("templates", () -> hasTitle(templates(manage), "带链接") && hasTitle(templates(manage), "正常模板"));

        // The template containing a link is not approved, so choosing it only shows a toast and
        // the picker stays open.
        row(manage, "带链接").findViewById(R.id.adapter_list_temp_item_tv_submit).performClick();
        idle();
        assertEquals("请选择审核通过的模板", ShadowToast.getTextOfLatestToast());
        assertFalse(manage.isFinishing());

        // Choosing the approved template finishes the picker with RESULT_OK and returns the
        // template as JSON in the "json" extra.
        row(manage, "正常模板").findViewById(R.id.adapter_list_temp_item_tv_submit).performClick();
        idle();
        assertTrue(manage.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
        assertTrue(shadowOf(manage).getResultIntent().getStringExtra("json").contains("正常模板"));
    }

    /** A new template is stored with the pick-up code leading and lists with its placeholders as the words typed. */
    @Test
    public void createTemplate() {
        login();
        TemplateManageActivity2 manage = start(TemplateManageActivity2.class);
        click(manage, R.id.ll_create_template);
        // startNext opens the activity from the intent the previous click started.
        CreateTemplateActivity create = startNext(CreateTemplateActivity.class);
        type(create, R.id.activity_edit_templet_tempName, "新模板");
        type(create, R.id.activity_edit_templet_et_tempContent, "包裹{运单号}已到站");
        click(create, R.id.activity_edit_templet_tv_submit);
        // The review note appears only after the asynchronous save succeeds, so the test waits for
        // it before confirming.
        waitFor("review note", () -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ShadowDialog.getLatestDialog().isShowing());
        clickDialog(R.id.dialog_message_tv_confirm);
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        String index = api("template/index", "type", "1").toString();
        // The stored content has the pick-up code placed first: typing "包裹{运单号}已到站" is saved as
        // "货号{货号}包裹{运单号}已到站". The index text is passed as the failure message.
        assertTrue(index, index.contains("货号{货号}包裹{运单号}已到站"));
    }

    /** Rules: title, content and (for SMS) a signature are required before anything is sent. */
    @Test
    public void createTemplateRules() {
        login();
        // Checks run in a fixed order: an empty title is reported first, and content is checked
        // only once a title is present.
        CreateTemplateActivity create = start(CreateTemplateActivity.class, new Intent(app, CreateTemplateActivity.class).putExtra("tempType", "1"));
        click(create, R.id.activity_edit_templet_tv_submit);
        assertEquals("请输入模版名称", ShadowToast.getTextOfLatestToast());
        type(create, R.id.activity_edit_templet_tempName, "标题");
        click(create, R.id.activity_edit_templet_tv_submit);
        assertEquals("请输入模版内容", ShadowToast.getTextOfLatestToast());
    }

    /** Rules: the insert buttons add and remove their placeholder and say which they will do; a chosen example drops its leading pick-up code. */
    @Test
    public void placeholdersAndExamples() {
        login();
        CreateTemplateActivity create = start(CreateTemplateActivity.class, new Intent(app, CreateTemplateActivity.class).putExtra("tempType", "1"));
        TextView content = create.findViewById(R.id.activity_edit_templet_et_tempContent);
        TextView waybill = create.findViewById(R.id.activity_edit_templet_tv_ticketNo);
        // setText fills the content directly, so the placeholder is appended to a known text.
        content.setText("包裹已到");
        // One click appends "单号{运单号}" and flips the label to 删除运单号. A second click removes exactly
        // that text and flips the label back.
        click(create, R.id.activity_edit_templet_tv_ticketNo);
        assertEquals("包裹已到单号{运单号}", content.getText().toString());
        assertEquals("删除运单号", waybill.getText().toString());
        click(create, R.id.activity_edit_templet_tv_ticketNo);
        assertEquals("包裹已到", content.getText().toString());
        assertEquals("插入运单号", waybill.getText().toString());

        click(create, R.id.tv_template_example);
        // The intent started by the example button is kept, so the result can be routed back
        // through it below.
        Intent pick = nextIntent();
        TemplateExampleActivity examples = start(TemplateExampleActivity.class, pick);
        RecyclerView list = examples.findViewById(R.id.rl_data_list);
        // The example is read from the child at index 1, so at least two rows must be laid out
        // first.
        waitFor("examples", () -> list.getChildCount() > 1);
        String example = ((TextView) list.getChildAt(1).findViewById(R.id.tv_tempContent)).getText().toString();
        list.getChildAt(1).findViewById(R.id.tv_modify).performClick();
        idle();
        // The examples screen's result code and intent are delivered to the editor by hand, and
        // idling then applies them.
        shadowOf(create).receiveResult(pick, shadowOf(examples).getResultCode(), shadowOf(examples).getResultIntent());
        idle();
        // The chosen example is inserted without its leading "货号{货号}"; the rest of the text is
        // kept unchanged.
        assertEquals(example.replace("货号{货号}", ""), content.getText().toString());
    }

    /** Editing a template from its row's edit button shows its placeholders as words and stores the new title. */
    @Test
    public void editTemplate() {
        login();
        // The stored content uses the marker "@~^#number#~^@", which the editor shows as "{货号}".
        String tid = ownTemplate("旧标题", "货号@~^#number#~^@您的包裹到了");
        TemplateManageActivity2 manage = start(TemplateManageActivity2.class);
        waitFor("templates", () -> hasTitle(templates(manage), "旧标题"));
        row(manage, "旧标题").findViewById(R.id.ll_edit).performClick();
        idle();
        EditTemplateActivity edit = startNext(EditTemplateActivity.class);
        TextView title = edit.findViewById(R.id.activity_edit_templet_tempName);
        // The title field fills only after the template detail loads, so the content is compared
        // only after that.
        waitFor("detail", () -> "旧标题".equals(title.getText().toString()));
        assertEquals("货号{货号}您的包裹到了", ((TextView) edit.findViewById(R.id.activity_edit_templet_et_tempContent)).getText().toString());
        title.setText("新标题");
        click(edit, R.id.tv_submit_update);
        waitFor("review note", () -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ShadowDialog.getLatestDialog().isShowing());
        clickDialog(R.id.dialog_message_tv_confirm);
        assertTrue(edit.isFinishing());
        // The new title is confirmed from the server, not from the closing editor.
        assertEquals("新标题", templateInfo(tid).get("title").getAsString());
    }

    /** A group-call template opens counted against the server's one-charge call length, 55. */
    @Test
    public void editCallTemplateCountsAgainstCallLength() {
        login();
        start(MainActivity.class);   // binds PostService, which stores the server's template settings
        waitFor("template settings", () -> LitePal.findFirst(TempGroupSendLitepal.class) != null);
        // The type 2 template is created without a sid.
        String tid = api("template/addTemplate", "title", "群呼模板", "content", "您的包裹到了", "type", "2")
                .getAsJsonObject("data").get("tid").getAsString();
        // The editor is opened straight from the tid and tempType extras, bypassing the manager.
        EditTemplateActivity edit = start(EditTemplateActivity.class,
                new Intent(app, EditTemplateActivity.class).putExtra("tid", tid).putExtra("tempType", "2"));
        TextView count = edit.findViewById(R.id.activity_edit_templet_tv_showNum);
        waitFor("detail", () -> count.getText().toString().endsWith(" / 55"));
    }

    /** The editor's 删除货号 also removes a pick-up code placeholder that the new-template editor wrote. */
    @Test
    public void editTemplateRemovesPickupCode() {
        login();
        // The prefix "取货码" plus the marker is shown in the editor as "取货码{货号}".
        ownTemplate("取件码模板", "取货码@~^#number#~^@您的包裹到了");
        TemplateManageActivity2 manage = start(TemplateManageActivity2.class);
        waitFor("templates", () -> hasTitle(templates(manage), "取件码模板"));
        row(manage, "取件码模板").findViewById(R.id.ll_edit).performClick();
        idle();
        EditTemplateActivity edit = startNext(EditTemplateActivity.class);
        TextView content = edit.findViewById(R.id.activity_edit_templet_et_tempContent);
        waitFor("detail", () -> "取货码{货号}您的包裹到了".equals(content.getText().toString()));
        // The 删除货号 button removes the whole "取货码{货号}" prefix, leaving only "您的包裹到了".
        click(edit, R.id.activity_edit_templet_tv_sendNo);
        assertEquals("您的包裹到了", content.getText().toString());
    }

    /** A new account makes a third-party template from the kinds the server offers, with the station's address and picked hours. */
    @Test
    public void connectThirdPartyTemplate() {
        login();
        TemplateManageActivity2 manage = start(TemplateManageActivity2.class);
        // Switches to the third-party tab, whose list load brings the kinds that "create" offers.
        click(manage, R.id.activity_templet_ll_third);
        // "create" offers the kinds that the third tab's list load brings; before they arrive it only toasts
        waitFor("kinds loaded", () -> {
            click(manage, R.id.ll_create_template);
            // Peeking leaves the intent in place, so startNext below can still take it. Each poll
            // clicks again until the kinds screen is the one started.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && ThirdTemplateTempActivity.class.getName().equals(next.getComponent().getClassName());
        });
        ThirdTemplateTempActivity kinds = startNext(ThirdTemplateTempActivity.class);
        RecyclerView list = kinds.findViewById(R.id.activity_templet_rv_tempList);
        waitFor("kind rows", () -> list.getChildCount() > 0);
        // The first offered kind is chosen.
        list.getChildAt(0).performClick();
        idle();
        EditThirdTemplateActivity edit = startNext(EditThirdTemplateActivity.class);
        type(edit, R.id.et_tempName, "我的中通模板");
        click(edit, R.id.tv_submit);
        // The name is typed first, so the first rule that fails is the missing address.
        assertEquals("请输入联系地址", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_third_address, "幸福路1号");
        click(edit, R.id.tv_submit);
        assertEquals("请选择开始营业时间", ShadowToast.getTextOfLatestToast());   // unpicked hours show only hints
        // Each time card opens a picker dialog, and confirming it keeps the picker's default.
        // These defaults give the stored hours "09:00-22:00" checked at the end.
        for (int card : new int[]{R.id.ll_time_start, R.id.ll_time_end}) {
            click(edit, card);
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        }
        click(edit, R.id.tv_submit);
        waitFor("review note", () -> ShadowDialog.getLatestDialog() instanceof MessageDialog
                && ShadowDialog.getLatestDialog().isShowing());
        clickDialog(R.id.dialog_message_tv_confirm);
        assertTrue(edit.isFinishing());
        // Scans the type 3 list for the new title. The assertion inside the loop fails if a second
        // template with this title is found, so exactly one save is required.
        String tid = null;
        for (com.google.gson.JsonElement t : api("template/index", "type", "3").getAsJsonObject("data").getAsJsonArray("template")) {
            if ("我的中通模板".equals(t.getAsJsonObject().get("title").getAsString())) {
                assertEquals("stored once", null, tid);
                tid = t.getAsJsonObject().get("tid").getAsString();
            }
        }
        // Both the typed address and the picked hours must reach the server's stored template.
        assertEquals("幸福路1号", templateInfo(tid).get("third_address").getAsString());
        assertEquals("09:00-22:00", templateInfo(tid).get("third_time").getAsString());
    }

    /** The signature chosen from the system list becomes the new template's signature. */
    @Test
    public void chooseSignature() {
        login();
        CreateTemplateActivity create = start(CreateTemplateActivity.class, new Intent(app, CreateTemplateActivity.class).putExtra("tempType", "1"));
        // Opens the signature list, which groups signatures in an outer list, each group holding
        // its own inner list.
        click(create, R.id.activity_edit_templet_rl_signature);
        SignatureActivity signature = startNext(SignatureActivity.class);
        RecyclerView groups = signature.findViewById(R.id.rv_all_Signature_List);
        // Both the outer list and the first group's inner list must have laid-out children before
        // a row can be read.
        waitFor("system signatures", () -> groups.getChildCount() > 0
                && ((RecyclerView) groups.getChildAt(0).findViewById(R.id.rv_signature)).getChildCount() > 0);
        RecyclerView signs = groups.getChildAt(0).findViewById(R.id.rv_signature);
        String name = ((TextView) signs.getChildAt(0).findViewById(R.id.tv_usually_sign_title)).getText().toString();
        signs.getChildAt(0).performClick();
        idle();
        assertTrue(signature.isFinishing());
        // The chosen signature is shown in the editor wrapped in 【】 brackets.
        assertEquals("【" + name + "】", ((TextView) create.findViewById(R.id.activity_edit_templet_tv_signName)).getText().toString());
    }

    /** A custom signature is added and reviewed; without a signature membership the list stays closed. */
    @Test
    public void customSignatures() {
        login();
        CustomerSignActivity custom = start(CustomerSignActivity.class);
        // This description shows when the account has no signature membership, and in that state
        // the signature list is hidden.
        waitFor("membership state", () -> "此功能暂时仅支持苹果手机开通".equals(
                ((TextView) custom.findViewById(R.id.tv_sign_desc)).getText().toString()));
        assertEquals(View.GONE, custom.findViewById(R.id.activity_sv_dataList).getVisibility());

        // The create-signature screen is opened directly, independent of the membership state
        // above.
        CreateSignActivity create = start(CreateSignActivity.class);
        click(create, R.id.activity_cus_group_modify_tv_submit);
        assertEquals("请输入签名内容", ShadowToast.getTextOfLatestToast());
        type(create, R.id.et_sign_name, "幸福驿站");
        click(create, R.id.activity_cus_group_modify_tv_submit);
        // Saving is asynchronous, so the test waits until the screen finishes.
        waitFor("added", create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // The server's tag list with type 1 must now contain the new signature.
        assertTrue(api("signtag/tagList", "type", "1").toString().contains("幸福驿站"));
    }
}
