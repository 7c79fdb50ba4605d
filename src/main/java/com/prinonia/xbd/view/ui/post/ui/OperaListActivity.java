/*
 * Shows a scrollable list of help-guide titles taken from a string-array resource whose id arrives
 * in the launching intent. When an OperaEvent reaches this screen on the main thread, the screen
 * builds a list of step captions and asset image URLs for the chosen guide and opens
 * OperaDetailActivity with them. The field selectedResId links the two halves. initView sets it
 * only after the array has loaded, and getGuideDetails picks the vue or stack set of steps from
 * it. Until initView has accepted a resource, every lookup returns null, so events are ignored.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prinonia.xbd.R;
import com.prinonia.xbd.model.OperaEvent;
import com.prinonia.xbd.view.adapters.ListDetailTypeAdapter;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.OperaDetail;

import app.ui.main.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity's layout comes from getLayoutId, and its list is wired up in initView. After that,
 * it reacts to OperaEvent posts by opening the detail screen for one guide entry.
 */
public class OperaListActivity extends BaseActivity {

    /**
     * The view field is filled by ButterKnife binding. initView calls methods on it directly, so
     * binding has to happen before initView runs, or the first setLayoutManager call throws a
     * NullPointerException.
     */
    @BindView(R.id.activity_opera_detail_rv_details)
    public RecyclerView rvDetails;

    /**
     * It stays -1 until initView has loaded a non-empty array for the intent's resId.
     * getGuideDetails only produces lists when this equals R.array.vue_useGuide or
     * R.array.stack_useGuide. Any other value, including -1, makes every case return null.
     */
    private int selectedResId = -1;

    /**
     * 获得帮助的详情
     */
    public ArrayList<OperaDetail> getGuideDetails(int what){

        String baseUrl = "file:///android_asset/";
        if(selectedResId == R.array.vue_useGuide){
            baseUrl = baseUrl + "vue/";
        }else if(selectedResId == R.array.stack_useGuide){
            baseUrl = baseUrl + "stack/";
        }

        // The value what selects the guide entry. Values 1 to 11 have their own cases, and any
        // other value, including 0, falls to default. Cases 1 to 7 and default have both a vue and
        // a stack branch, while cases 8 to 11 have only a vue branch. So, for example, what=9 with
        // the stack array returns null, and the event handler then opens nothing.
        switch (what){
            case 1: {
                if(selectedResId == R.array.vue_useGuide){
                    // The number passed to ArrayList is only an initial capacity. The list still
                    // grows if more steps are added than that count, and callers receive exactly
                    // as many entries as there are add calls.
                    ArrayList<OperaDetail> details = new ArrayList<>(4);
                    // Each path is a subfolder plus a file-name prefix. The step image is the
                    // prefix followed by the step's number and an extension, appended to baseUrl.
                    String path = "sendRecord/icon_sendrecord_";
                    details.add(new OperaDetail("1、点击进入发送记录页面",baseUrl +path + "1.jpg"));
                    details.add(new OperaDetail("2、选择查询时间以及发送方式",baseUrl +path + "2.jpg"));
                    details.add(new OperaDetail("3、选择查询方式",baseUrl +path + "3.jpg"));
                    details.add(new OperaDetail("4、点击右方的扫描图片扫描运单号后查询",baseUrl +path + "4.jpg"));
                    return details;
                }else if(selectedResId == R.array.stack_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(5);
                    String path = "pull/icon_pull_";
                    details.add(new OperaDetail("1、点击进入取件出库页面",baseUrl +path + "1.jpg"));
                    details.add(new OperaDetail("2、选择出库方式。例如运单号出库",baseUrl +path + "2.jpg"));
                    details.add(new OperaDetail("3、出库后会自动调用相机拍照保留底单（注意：此步骤需在设置中打开“出库拍照”开关）",baseUrl +path + "3.jpg"));
                    details.add(new OperaDetail("4、单件出库后会显示此联系人的所有在库件,选择是否出库（注意：此步骤需在设置中打开“合并出库”开关）",baseUrl +path + "4.jpg"));
                    details.add(new OperaDetail("5、“出库拍照”关闭后，在合并出库界面可以一键出库",baseUrl +path + "5.jpg"));
                    details.add(new OperaDetail("6、出库成功",baseUrl +path + "6.jpg"));
                    return details;
                }
                // This is reached when selectedResId matches neither guide array. Callers treat
                // null as "nothing to show".
                return null;
            }
            case 2: {
                if(selectedResId == R.array.vue_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(3);
                    String path = "draftBox/icon_draftbox_";
                    details.add(new OperaDetail("1、点击进入草稿箱",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、点击草稿箱获取保存在草稿箱的发送列表",baseUrl + path + "2.jpg"));
                    details.add(new OperaDetail("3、点击定时发送获取已经定时的发送列表",baseUrl + path + "3.jpg"));
                    return details;
                }else if(selectedResId == R.array.stack_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(3);
                    String path = "stackmanage/icon_stackmanage_";
                    details.add(new OperaDetail("1、点击进入库存管理页面",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、根据条件查询库存，对快递的状态进行标记以及拍照保留底单",baseUrl + path + "2.jpg"));
                    details.add(new OperaDetail("3、选中库存件后，标记库存件的状态以及发送通知（注意：固号不能发送）",baseUrl + path + "3.jpg"));
                    return details;
                }
                return null;
            }
            case 3: {
                if(selectedResId == R.array.vue_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(3);
                    String path = "template/icon_template_";
                    details.add(new OperaDetail("1、点击进入模板管理页面",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、点击短信模板可以获取短信模板列表",baseUrl + path + "2.jpg"));
                    details.add(new OperaDetail("3、点击群呼模板可以获取群呼模板列表",baseUrl + path + "3.jpg"));
                    return details;
                }else if(selectedResId == R.array.stack_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(4);
                    String path = "send/icon_send_";
                    details.add(new OperaDetail("1、点击进入发送通知页面",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、按照时间和快递公司查询，发送后可过10分钟左右在“发送记录”页面查询下发送状态是否成功，以免影响派件",baseUrl + path + "2.jpg"));
                    details.add(new OperaDetail("3、如需不通知，点击“设为不通知”按钮，选择不需要通知的信息根据提示确认",baseUrl + path + "3.jpg"));
                    details.add(new OperaDetail("4、不通知信息可在“发送通知”页面“不通知”里显示",baseUrl + path + "4.jpg"));
                    return details;
                }
                return null;
            }
            case 4: {
                if(selectedResId == R.array.vue_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(3);
                    String path = "scanPull/icon_scanpull_";
                    details.add(new OperaDetail("1、点击进入扫描出库界面",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、扫描运单号会自动保存底单",baseUrl + path + "2.jpg"));
                    details.add(new OperaDetail("3、点击扫码记录查看保存的底单",baseUrl + path + "3.jpg"));
                    return details;
                }else if(selectedResId == R.array.stack_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(4);
                    String path = "scan/icon_scan_";
                    details.add(new OperaDetail("1、点击进入扫码通知页面",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、选择发送方式，扫描或输入运单号，输入运单号后点击查询快递",baseUrl + path + "2.jpg"));
                    details.add(new OperaDetail("3、扫描后出现快递信息",baseUrl + path + "3.jpg"));
                    details.add(new OperaDetail("4、可进行多次扫描，扫描完成发送",baseUrl + path + "4.jpg"));
                    return details;
                }
                return null;
            }
            case 5: {
                if(selectedResId == R.array.vue_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(4);
                    String path = "takeManage/icon_takemanage_";
                    details.add(new OperaDetail("1、点击进入取件管理界面",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、查询快递列表",baseUrl + path + "2.jpg"));
                    details.add(new OperaDetail("3、左滑可以查看已经保存的底单或拍照保存底单",baseUrl + path + "3.jpg"));
                    details.add(new OperaDetail("4、可以对快递进行标记状态",baseUrl + path + "4.jpg"));
                    return details;
                }else if(selectedResId == R.array.stack_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(2);
                    String path = "record/icon_record_";
                    details.add(new OperaDetail("1、点击进入发送记录页面",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、选择需要搜索的时间和通知方式后显示发送记录，可根据发送状态进行重发",baseUrl + path + "2.jpg"));
                    return details;
                }
                return null;
            }
            case 6: {
                if(selectedResId == R.array.vue_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(3);
                    String path = "rechargeCenter/icon_rechargecenter_";
                    details.add(new OperaDetail("1、点击进入充值中心页面",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、选择短信或者群呼充值",baseUrl + path + "2.jpg"));
                    details.add(new OperaDetail("3、也可以在“我的”页面点击充值进入充值页面",baseUrl + path + "3.jpg"));
                    return details;
                }else if(selectedResId == R.array.stack_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(2);
                    String path = "move/icon_move_";
                    details.add(new OperaDetail("1、点击进入移库页面",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、需先输入货架号，然后扫描运单号，显示快递信息后点击确认移库",baseUrl + path + "2.jpg"));
                    return details;
                }
                return null;
            }
            case 7: {
                if(selectedResId == R.array.vue_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(3);
                    String path = "customeCenter/icon_customecenter_";
                    details.add(new OperaDetail("1、点击进入客户管理页面",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、可以把客户进行分组",baseUrl + path + "2.jpg"));
                    details.add(new OperaDetail("3、在通知界面录入手机号时会显示手机号的分组",baseUrl + path + "3.jpg"));
                    return details;
                }else if(selectedResId == R.array.stack_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(3);
                    String path = "exit/icon_exit_";
                    details.add(new OperaDetail("1、点击进入退件出库页面",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、选择退件方式，根据提示输入相对应的信息。例如扫描退件",baseUrl + path + "2.jpg"));
                    details.add(new OperaDetail("3、确认撤销出库后，快递的状态改为“待出库”",baseUrl + path + "3.jpg"));
                    return details;
                }
                return null;
            }
            case 8: {
                if(selectedResId == R.array.vue_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(4);
                    String path = "shareAccount/icon_shareaccount_";
                    details.add(new OperaDetail("1、点击进入共享账户页面",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、建立子账号",baseUrl + path + "2.jpg"));
                    details.add(new OperaDetail("3、在登录页面点击共享账号登录",baseUrl + path + "3.jpg"));
                    details.add(new OperaDetail("4、输入子账号的信息进行登录",baseUrl + path + "4.jpg"));
                    // Case 8 and the cases after it return early only from their vue branch. With
                    // the stack array, control reaches the null return below.
                    return details;
                }
                return null;
            }
            case 9: {
                if(selectedResId == R.array.vue_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(3);
                    String path = "wechatNotify/icon_wechatnotify_";
                    details.add(new OperaDetail("1、点击进入微信通知页面",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、打开微信通知按钮，发送通知时，微信公众号会同步推送给已关注的收件人",baseUrl + path + "2.jpg"));
                    return details;
                }
                return null;
            }
            case 10: {
                if(selectedResId == R.array.vue_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(3);
                    String path = "shopCenter/icon_shopcenter_";
                    details.add(new OperaDetail("1、点击进入商城中心页面",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、使用积分兑换短信或群呼余额",baseUrl + path + "2.jpg"));
                    details.add(new OperaDetail("3、可以抢购有折扣的商品",baseUrl + path + "3.jpg"));
                    return details;
                }
                return null;
            }
            case 11: {
                if(selectedResId == R.array.vue_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(5);
                    String path = "express/icon_express_";
                    details.add(new OperaDetail("1、用户在禾苗社区APP打开禾苗码排队取件功能",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、用户扫描快递员的二维码",baseUrl + path + "2.jpg"));
                    details.add(new OperaDetail("3、扫描后可查看本站点所有的包裹",baseUrl + path + "3.jpg"));
                    details.add(new OperaDetail("4、操作员可在快递员小禾苗查看申请列表",baseUrl + path + "4.jpg"));
                    details.add(new OperaDetail("5、操作员可将已申请的用户的包裹取件出库，用户在禾苗社区的状态更新为已取件",baseUrl + path + "5.jpeg"));
                    return details;
                }
                return null;
            }
            // Default is also the target for any what above 11. It yields the send-notification
            // walkthrough for the vue guide and the put (stock-in) walkthrough for the stack
            // guide.
            default:{
                if(selectedResId == R.array.vue_useGuide){
                    // Twelve captions are added here. Their image numbers run 1 to 10 and then 13
                    // and 14, so the caption numbers and file numbers differ for the last two
                    // entries.
                    ArrayList<OperaDetail> details = new ArrayList<>(14);
                    String path = "sendNotify/icon_sendnotify_";
                    details.add(new OperaDetail("1、点击进入短信通知界面",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、选择货号模式",baseUrl + path + "2.jpg"));
                    details.add(new OperaDetail("3、输入货号（注意：如果选择“无”货号模式，此步骤省略）",baseUrl + path + "3.jpg"));
                    details.add(new OperaDetail("4、录入手机号。分三种方式，此处用扫描方式录入",baseUrl + path + "4.jpg"));
                    details.add(new OperaDetail("5、在扫描界面扫描手机号后返回短信发送界面",baseUrl + path + "5.jpg"));
                    details.add(new OperaDetail("6、短信发送界面会显示扫描界面的录入的手机号",baseUrl + path + "6.jpg"));
                    details.add(new OperaDetail("7、点击其它货号模式时可以更改货号和清除手机号列表",baseUrl + path + "7.jpg"));
                    details.add(new OperaDetail("8、点击修改“修改”可以对已经选择的模板进行编辑，不用通过审核可以直接使用",baseUrl + path + "8.jpg"));
                    details.add(new OperaDetail("9、发送列表左滑也可以删除，如果需要定时发送，可选择需要定时发送的时间，内容在“预存定时”里“定时”可见",baseUrl + path + "9.jpg"));
                    details.add(new OperaDetail("10、可以选择定时发送，也可以保存到草稿箱",baseUrl + path + "10.jpg"));
                    details.add(new OperaDetail("11、点击进入群呼通知界面",baseUrl + path + "13.jpg"));
                    details.add(new OperaDetail("12、可打开群呼失败转短信功能，其余操作步骤和短信+群呼通知相同",baseUrl + path + "14.jpg"));
                    return details;
                }else if(selectedResId == R.array.stack_useGuide){
                    ArrayList<OperaDetail> details = new ArrayList<>(5);
                    String path = "put/icon_put_";
                    details.add(new OperaDetail("1、点击进入入库扫描页面",baseUrl + path + "1.jpg"));
                    details.add(new OperaDetail("2、选择快递公司、编号模式，然后输入货号，货号（取件码）是由货架号和编号组成，依次录入运单号和手机号，即可入库成功",baseUrl + path + "2.jpg"));
                    details.add(new OperaDetail("3、选择录入手机号的方式按钮，扫描运单号后会根据您所选择的手机号录入方式录入手机号即可",baseUrl + path + "3.jpg"));
                    details.add(new OperaDetail("4、例如选择语音手机号，录入运单号后会弹出语音界面，语音输入手机号即可入库",baseUrl + path + "4.jpg"));
                    details.add(new OperaDetail("5、入库成功后可以撤销入库或修改入库信息",baseUrl + path + "5.jpg"));
                    return details;
                }
                return null;
            }
        }
    }

    @Override
    public void initView() {
        // A missing extra also yields -1, so a launch without "resId" closes the screen at once.
        // Returning right after finish keeps the rest of setup from running on a closing activity.
        int resId = getIntent().getIntExtra("resId",-1);
        if(resId==-1){
            finish();
            return;
        }
        // An id that names no string array makes getStringArray throw Resources.NotFoundException
        // rather than return. An array with no entries leads to finish, since there would be
        // nothing to tap.
        String[] guides = getResources().getStringArray(resId);
        if(guides==null || guides.length==0){
            finish();
            return;
        }
        // The id is stored only after the array has been read successfully. As a result,
        // getGuideDetails never sees an id that failed to load, and it keeps returning null for
        // every request until this point.
        selectedResId = resId ;
        // A vertical, non-reversed linear layout shows the guide titles top to bottom in the
        // resource's order.
        rvDetails.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        DividerItemDecoration itemDecoration1 = new DividerItemDecoration(OperaListActivity.this, DividerItemDecoration.VERTICAL);//分割线
        // This replaces the default divider drawable of DividerItemDecoration with the app's gray
        // line, drawn between vertical items.
        itemDecoration1.setDrawable(getResources().getDrawable(R.drawable.line_color_gray_line));
        rvDetails.addItemDecoration(itemDecoration1);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // Every item in the list is a plain String, one guide title per row. Registering String
        // with ListDetailTypeAdapter is therefore the only binder the adapter needs. An item of
        // any other class would have no registered binder.
        adapter.register(String.class, new ListDetailTypeAdapter());
        // Arrays.asList wraps the array as a fixed-size list backed by the resource strings. A
        // row's position matches its index in the string-array.
        adapter.setItems(Arrays.asList(guides));
        rvDetails.setAdapter(adapter);
        // The back control in the layout closes this screen in the same way as the system back
        // action.
        findViewById(R.id.activity_opera_list_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * EventBus delivers this on the main thread whatever thread posted the event. That keeps
     * startActivity and intent construction on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOperaThread(OperaEvent operaEvent){
        // Events are dropped when they have no title or a negative what. A what of 0 passes this
        // check and is served by the default branch of getGuideDetails.
        if(operaEvent==null || StringUtils.isEmpty(operaEvent.getTitle() ) || operaEvent.getWhat()<0){
            return;
        }
        // A null or empty result means the current guide has no steps for this what, or initView
        // never accepted a resource. In either case nothing is launched.
        ArrayList<OperaDetail> details = getGuideDetails(operaEvent.getWhat());
        if(details==null || details.isEmpty()){
            return;
        }
        // The detail screen receives the event's title under "title" and the step list under
        // "details". These keys have to match what OperaDetailActivity reads.
        Intent intent = new Intent(OperaListActivity.this, OperaDetailActivity.class);
        intent.putExtra("title",operaEvent.getTitle());
        // ArrayList is Serializable, so this resolves to the Serializable overload of putExtra.
        // The list's OperaDetail elements are serialized with it when the intent is marshalled.
        intent.putExtra("details",details);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // Called by the base class to obtain the screen's layout. The layout has to contain the
        // RecyclerView and back-control ids used in initView.
        return R.layout.activity_opera_list;
    }
}
