/*
 * Drives a paged, day-grouped list of scan records. It also drives the filter and search popups
 * that shape the list's query. initPresenter builds the RecyclerView, the sticky day headers and
 * the default option lists, then starts the account fetch. loadScanPage posts the current
 * filterParams to the list endpoint and rebuilds scanItems and dateCountMap from the accumulated
 * scansList. Filter choices flow from the dropdown or the full FilterPopupWindow through
 * onFilterSelected and updateFilterLabels into filterParams, and end in a reload of page 1. The
 * option lists timeList, expressList and accountList are shared between the popups and the
 * presenter, so they are mostly refilled in place rather than replaced.
 */
package app.post.pull;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.prinonia.xbd.R;
import com.prinonia.xbd.model.GridBean;
import com.prinonia.xbd.model.ScanList;
import com.prinonia.xbd.model.ScanResult;
import com.prinonia.xbd.model.ScansList;
import com.prinonia.xbd.model.TimeList;
import com.prinonia.xbd.view.adapters.AccountAdapter;
import com.prinonia.xbd.view.adapters.DataTypeAdapter;
import com.prinonia.xbd.view.adapters.ExpressTypeAdapter;
import com.prinonia.xbd.view.adapters.FilterSendRecordAdapter;
import com.prinonia.xbd.view.adapters.ListSheetRecordItemAdapter2;
import com.prinonia.xbd.view.ui.notice.bean.HttpAccountResult;
import com.prinonia.xbd.view.ui.post.bean.AccountList;
import com.prinonia.xbd.view.ui.post.bean.HttpResult;
import com.prinonia.xbd.view.ui.post.bean.PostExpress;
import com.prinonia.xbd.view.ui.post.bean.litepal.SettingLitepal;
import com.prinonia.xbd.view.widget.FilterPopupWindow;
import com.prinonia.xbd.view.widget.ImageRecyclerView;
import com.prinonia.xbd.view.widget.SpaceDecoration;
import com.prinonia.xbd.view.widget.SpacesItemDecoration;
import com.prinonia.xbd.view.widget.recyclerview.PowerfulStickyDecoration;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import app.gson.CommonUtils;
import app.gson.PermissionCallback2;
import app.util.DateFormatter;
import app.util.FileUtils3;
import app.util.ScreenUtils;
import app.dialog.ExpressesDialog;
import app.dialog.ImageViewDialog;
import app.net.callback.HttpSubscriber;
import app.http.HttpRequest;
import app.view.ImageListView;
import app.imageviewer.ImageViewerDialog;
import app.imageviewer.source.ImageSource;
import app.ui.main.base.BasePresenter;
import app.ui.main.common.util.StringUtils;
import app.main.core.ui.widget.picker.DateRangePicker;
import app.client.core.ui.widget.sticky.listener.DecorationTextProvider;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.main.core.ui.base.mvp.LifecycleView;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePal;

/**
 * Every widget is reached through getMvpView(); several network callbacks check the view and the
 * activity before touching the UI, because they can arrive after the screen is gone.
 */
public class ScanRecordPresenter2 extends BasePresenter<ImageListView, LifecycleView> {
    /**
     * Last page that came back with data. Load-more asks for pageIndex + 1, and a page-1 load sets
     * it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Sent as the "num" page size. The image viewer's paging test also relies on it: index %
     * pageSize == 9 marks the last item of a 10-item page.
     */
    private int pageSize = 10;
    /**
     * Flat list backing multiAdapter. Only ScanResult is registered with the adapter, and
     * loadScanPage casts every element to ScanResult, so nothing else may be put here.
     */
    private Items scanItems;
    private ImageRecyclerView recyclerView;
    private FilterPopupWindow filterPopup;
    private PopupWindow filterWindow;
    private List<TimeList> timeList;
    private List<AccountList> accountList;
    private ExpressTypeAdapter expressAdapter;
    private DataTypeAdapter timeAdapter;
    private AccountAdapter accountAdapter;
    private List<PostExpress> expressList;

    /**
     * Accumulated server data. Page 1 replaces it through copyResult, and later pages append
     * through addResult; scanItems is rebuilt from it after each response.
     */
    private ScansList scansList;
    /**
     * Maps a day key from ScanList.getTime() to that day's total. The header view only renders
     * when the key produced by DateFormatter.formatCompactDateFromSeconds is found here.
     */
    private HashMap dateCountMap;
    /**
     * Current query filters, read by loadScanPage. Its dirty flag tells load-more to restart from
     * page 1.
     */
    private FilterParams filterParams;
    /**
     * First SettingLitepal row. Account type 1 enables the account filter in every popup and
     * label.
     */
    private SettingLitepal settings;
    private PowerfulStickyDecoration stickyDecoration;
    private DateRangePicker datePicker;
    /**
     * Custom range as yyyy-MM-dd strings, parsed with sdf; they are only applied to filterParams
     * when date type 7 is checked.
     */
    private String startDate, endDate;
    private String today;
    private SimpleDateFormat sdf;
    private LinearLayout timeLayout, otherLayout;
    private RecyclerView otherRecycler;
    private MultiTypeAdapter multiAdapter;
    private ImageViewDialog dialog;
    private ExpressesDialog expressDialog;
    /**
     * Search-mode options. Index 0 searches by the last four digits, 1 by the full number and 2 by
     * a leading prefix; checkGridItem keeps exactly one checked.
     */
    private List<GridBean> gridBeans;
    private PopupWindow sendRecordPopup;
    private FilterSendRecordAdapter sendRecordAdapter;

    public ScanRecordPresenter2(ImageListView view, LifecycleView baseView) {
        super(view, baseView);
    }

    /**
     * Creates every collection and adapter the other methods dereference, so it has to run once
     * before any of them.
     */
    public void initPresenter() {
        gridBeans = new ArrayList<>();
        fetchedAccounts = new ArrayList<>();
        filterParams = new FilterParams();
        // "-1" is the sentinel for all couriers; loadScanPage leaves out the eid parameter for it.
        filterParams.setExpressEidValue("-1");
        // Loads the first stored settings row, creating and saving one when none exists or the
        // loaded row is unsaved, so settings is non-null afterwards.
        settings = LitePal.findFirst(SettingLitepal.class);
        if (settings == null || !settings.isSaved()) {
            if (null == settings) {
                settings = new SettingLitepal();
            }
            settings.save();
        }

        // One GridBean per title, with only the first checked, so the default search mode is the
        // last four digits.
        String[] gridString = getMvpView().getSearchTypeTitles();
        for (int i = 0; i < gridString.length; i++) {
            GridBean gridBean = new GridBean();
            gridBean.setTitle(gridString[i]);
            if (i == 0) {
                gridBean.setCheck(true);
            } else {
                gridBean.setCheck(false);
            }
            gridBeans.add(gridBean);
        }
        // Runs after gridBeans is filled, because updateSearchHint reads the title at the checked
        // index.
        updateSearchHint(getCheckedGridIndex());

        recyclerView = getMvpView().getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getMvpView().getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        scansList = new ScansList();
        multiAdapter = new MultiTypeAdapter();

        ListSheetRecordItemAdapter2 listSheetRecordItemAdapter = new ListSheetRecordItemAdapter2();
        // Changing the courier opens ExpressesDialog preselected to the record's eid. Picking one
        // posts updateScanRecord with the new eid and the record id, then closes the dialog.
        listSheetRecordItemAdapter.setImageListener(new ListSheetRecordItemAdapter2.ItemListener() {
            @Override
            public void onModifyExpress(String id, String eid) {
                expressDialog = new ExpressesDialog(getMvpView().getActivity(), eid);
                expressDialog.setOnExpressesListener((selectedEid, name) -> {
                    updateScanRecord(selectedEid, id);
                    expressDialog.dismiss();
                });
                if (!expressDialog.isShowing()) {
                    expressDialog.show();
                }
            }

            @Override
            public void onImageClick(String url, int position) {
                // Opens the image viewer at the tapped adapter position, which matches the
                // ScanResult index because scanItems holds only ScanResult.
                initScanPaging(position);
            }
        });
        // Both containers are filled by loadScanPage; the sticky-header provider below reads them
        // by position.
        scanItems = new Items();
        dateCountMap = new HashMap<>();
        multiAdapter.register(ScanResult.class, listSheetRecordItemAdapter);
        multiAdapter.setItems(scanItems);

        // Vertical gap between rows, taken from a dimension resource and truncated to whole
        // pixels.
        int verticalDecoration = (int) getMvpView().getActivity().getResources().getDimension(R.dimen.dp_6);
        recyclerView.addItemDecoration(new SpacesItemDecoration(verticalDecoration));
        recyclerView.setAdapter(multiAdapter);
        accountList = new ArrayList<>();
        expressList = new ArrayList<>();
        // The "all couriers" entry uses eid -1 and starts selected, so the courier list has a
        // choice before any server data arrives.
        PostExpress all = new PostExpress();
        all.setEid("-1");
        all.setName("全部快递");
        all.setSelected(true);
        expressList.add(all);
        // The sticky decoration labels each position with its day key and draws a header from the
        // inflated group view. Positions at or past the end of scanItems get null for both.
        stickyDecoration = PowerfulStickyDecoration.Builder
                .init(new DecorationTextProvider() {
                    @Override
                    public String getGroupName(int position) {
                        if (scanItems.size() > position) {
                            return DateFormatter.formatCompactDateFromSeconds(((ScanResult) scanItems.get(position)).getUpdate_time());
                        }
                        return null;
                    }

                    @Override
                    public View getGroupView(int position) {
                        if (scanItems.size() > position) {
                            View rootView = getMvpView().getActivity().getLayoutInflater().
                                    inflate(R.layout.adapter_list_sheet_record_title2, null, false);
                            TextView titleDate = rootView.findViewById(R.id.adapter_list_sheet_record_title_tv_datetime);
                            String date = DateFormatter.formatCompactDateFromSeconds(((ScanResult) scanItems.get(position)).getUpdate_time());
                            // The header text is the day label plus the day's total. For example,
                            // a day counted 12 in dateCountMap reads "<day>：共12件". A day missing
                            // from the map gets no header view.
                            if (dateCountMap.containsKey(date)) {
                                titleDate.setText(DateFormatter.formatDayLabelMonthDay(date) + "：共" + dateCountMap.get(date) + "件");
                                return rootView;
                            }
                        }
                        return null;
                    }
                })
                .setGroupBackground(0)
                .setGroupHeight(ScreenUtils.dp2px(getMvpView().getActivity(), 38))
                .setSticky(true).build();
        recyclerView.addItemDecoration(stickyDecoration);
        // Order matters. initDates creates sdf, which validateDateRange and formatDateRange use.
        // initTimeOptions sets the default date type 5 in filterParams. The account fetch is
        // asynchronous and fills accountList later.
        initDates();
        initTimeOptions();
        fetchAccounts();
        bindListeners();
        // The account filter is only offered when account type is 1.
        if (settings.getAccountType() != 1) {
            getMvpView().getAccountFilterView().setVisibility(View.GONE);
        }
    }

    /**
     * Builds five ImageSource entries, each with the same four fixed image URLs.
     */
    private List<ImageSource> buildBannerItems() {
        List<ImageSource> items = new ArrayList<>();
        for (int index = 0; index < 5; index++) {
            items.add(buildBannerItem());
        }
        return items;
    }

    /**
     * Returns an ImageSource over a fixed list of four image URLs, indexed from 0 to 3.
     */
    private ImageSource buildBannerItem() {
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add("https://cdn.pixabay.com/photo/2023/01/09/17/49/people-7707981_1280.jpg");
        imageUrls.add("https://cdn.pixabay.com/photo/2025/11/28/15/29/zebras-9983175_1280.jpg");
        imageUrls.add("https://cdn.pixabay.com/photo/2025/07/17/10/16/firefly-9719231_1280.png");
        imageUrls.add("https://cdn.pixabay.com/photo/2025/11/08/13/23/zebra-9944593_1280.jpg");

        return new ImageSource() {
            @Override
            public int getImageCount() {
                return imageUrls.size();
            }

            @Override
            public String getImageUrl(int index) {
                return imageUrls.get(index);
            }
        };
    }

    /**
     * Open image viewer, or null. loadScanPage pushes refreshed items into it through
     * syncScanItemsAndRefresh while it is non-null.
     */
    private ImageViewerDialog<ScanResult> scanPaging;
    /**
     * Opens a fresh viewer starting at position. Its image list is every ScanResult currently in
     * scanItems.
     */
    private void initScanPaging(int position) {
        scanPaging = new ImageViewerDialog<>();
        scanPaging.show(getMvpView().getActivity(), false, new ImageViewerDialog.ViewerCallback<ScanResult>() {

            @Override
            public int getCurrentPosition() {
                return position;
            }
            @Override
            public List<ScanResult> getImages() {
                List<ScanResult> imageList = new ArrayList<>();
                for (Object item : scanItems) {
                    // 过滤出ScanResult类型的item
                    if (item instanceof ScanResult) {
                        imageList.add((ScanResult) item);
                    }
                }
                return imageList;
            }

            @Override
            public void requestMoreImages(int currentIndex, int totalCount,
                    @NonNull ImageViewerDialog.LoadCallback<ScanResult> callback) {
                // Asks for the next page when the viewer reaches the last item of a page and the
                // count shown is at least the loaded pages. Example: pageIndex 2, currentIndex 19,
                // totalCount 20: 19 % 10 == 9 and 20 >= 2 * 10, so page 3 is loaded with progress.
                if (currentIndex % pageSize == 9 && totalCount >= pageIndex * pageSize ) {
                    loadScanPage(pageIndex+1, true);
                }
            }

            @Override
            public void onPageChanged(int position) {
                // Clearing scanPaging stops syncScanItemsAndRefresh from pushing later pages into
                // the viewer. The list then scrolls to the viewer's position when it is in range.
                scanPaging = null;
                if (position >=0 && position < scanItems.size()) {
                    recyclerView.scrollToPosition(position);
                }
            }

            @Override
            public void onShare(ImageSource image, String path) {
                // Storage write permission is requested first; the download only starts from
                // onGranted.
                CommonUtils.requestPermissions(getMvpView().getActivity(), new String[]{
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                }, new PermissionCallback2() {
                    @Override
                    public void onGranted() {
                        downloadImage(getMvpView().getActivity(), path);
                    }
                });
            }
        });
    }

    /**
     * Wires pull-to-refresh, load-more and the scroll-driven pausing of image loading.
     */
    private void bindListeners() {
        getMvpView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                //上拉加载
                int page = pageIndex + 1;
                // Changed filters make the loaded pages stale, so load-more restarts at page 1.
                // The flag is cleared by the next list response of any outcome.
                if (filterParams.dirty) {
                    page = 1;
                }
                loadScanPage(page, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //下拉刷新
                loadScanPage(1, true);
            }
        });

        recyclerView.setOnScrollStateListener(new ImageRecyclerView.OnScrollStateListener() {
            @Override
            public void onScrollStateChanged(int newState) {
                // Scroll events can arrive while the screen is torn down; with no view or activity
                // the Glide calls are skipped.
                if (getMvpView() == null || getMvpView().getActivity() == null) {
                    return;
                }
                // Image requests are paused while the list moves and resumed when it settles,
                // skipping both while the activity is finishing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(!getMvpView().getActivity().isFinishing()) {
                        Glide.with(getMvpView().getActivity()).resumeRequests();
                    }
                } else {
                    if(!getMvpView().getActivity().isFinishing()) {
                        Glide.with(getMvpView().getActivity()).pauseRequests();
                    }
                }
            }
        });
    }

    /**
     * Sets the default custom range to yesterday through today, formatted as yyyy-MM-dd with a
     * fixed locale so later parsing matches.
     */
    private void initDates() {
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        Calendar startDateCalendar = Calendar.getInstance();
        startDateCalendar.add(Calendar.DAY_OF_YEAR, -1);

        startDate = sdf.format(startDateCalendar.getTime());
        System.out.println("昨天：" + sdf.format(startDateCalendar.getTime()));
        Calendar yesterdayCalendar = Calendar.getInstance();// 当前日期

        today = sdf.format(yesterdayCalendar.getTime());
        endDate = today;
    }
    /**
     * Single-selects the tapped time option. Type 7 (custom) leaves the current check in place,
     * because the range has not been chosen yet. onFilterSelected then opens the full popup for
     * it.
     */
    private void onTimeItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        List<TimeList> list = quickAdapter.getData();
        TimeList timeList = list.get(position);
        if (7 != (timeList.getDate_type())) {
            for (TimeList entity : list) {
                entity.setCheck(false);
            }
            timeList.setCheck(true);
            timeAdapter.notifyDataSetChanged();
        }
        // A throwaway FilterParams carries only the date type; onFilterSelected reads nothing else
        // from it.
        FilterParams params = new FilterParams();
        params.setDateTypeValue(timeList.getDate_type());
        onFilterSelected(FILTER_SELECT_TIME, params);
    }

    /**
     * Single-selects the tapped courier and applies it. The throwaway params only reach
     * onFilterSelected, which falls through to updateFilterLabels, and that reads the selection
     * back from expressList.
     */
    private void onExpressItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        List<PostExpress> list = quickAdapter.getData();
        for (PostExpress entity : list) {
            entity.setSelected(false);
        }
        PostExpress express = list.get(position);
        express.setSelected(true);
        expressAdapter.notifyDataSetChanged();
        FilterParams params = new FilterParams();
        params.setExpressEidValue(express.getEid());
        onFilterSelected(3, params);
    }

    /**
     * Single-selects the tapped account and applies it. As with couriers, updateFilterLabels reads
     * the checked entry from accountList rather than from these params.
     */
    private void onAccountItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        List<AccountList> list = quickAdapter.getData();
        for (AccountList entity : list) {
            entity.setCheck(false);
        }
        AccountList account = list.get(position);
        account.setCheck(true);
        accountAdapter.notifyDataSetChanged();
        FilterParams params = new FilterParams();
        params.setAccountZid(account.getZid());
        onFilterSelected(4, params);
    }

    /**
     * Tapping the dimmed area outside the dropdown only dismisses it; no filter is applied.
     */
    private void onFilterMaskClick(View view) {
        filterWindow.dismiss();
    }

    /**
     * Each tab handler clears the two other tabs it was given and highlights the tapped one. It
     * then switches the dropdown section without copying labels (isPopupClick false).
     */
    private void onTimeTabClick(LinearLayout timeLay, LinearLayout outLay, View view) {
        timeLay.setSelected(false);
        outLay.setSelected(false);
        view.setSelected(true);
        showFilterTab(FILTER_SELECT_TIME, false);
    }

    private void onExpressTabClick(LinearLayout timeLay, LinearLayout outLay, View view) {
        timeLay.setSelected(false);
        outLay.setSelected(false);
        view.setSelected(true);
        showFilterTab(FILTER_SELECT_EXPRESS, false);
    }

    private void onAccountTabClick(LinearLayout timeLay, LinearLayout outLay, View view) {
        timeLay.setSelected(false);
        outLay.setSelected(false);
        view.setSelected(true);
        showFilterTab(FILTER_SELECT_ACCOUNT, false);
    }

    /**
     * Opens the full filter popup in AUTO mode, dismissing the dropdown first.
     */
    private void onSendRecordTabClick(View view) {
        view.setSelected(true);
        showFilterTab(FILTER_SELECT_AUTO, false);
    }

    /**
     * Switches the search mode. Any typed text is cleared so a query from the old mode is not
     * searched under the new one. Dismissing the popup also rotates the arrow back through its
     * dismiss listener.
     */
    private void onSendRecordItemClick(BaseQuickAdapter adapter, View view, int position) {
        checkGridItem(position);
        if(!StringUtils.isEmpty(getMvpView().getSearchEditText().getText().toString())){
            getMvpView().getSearchEditText().setText("");
        }
        updateSearchHint(position);
        sendRecordPopup.dismiss();
    }

    private void onSendRecordMaskClick(View view) {
        sendRecordPopup.dismiss();
    }

    /**
     * Sets the ticket filter for the checked mode and reloads page 1 without the progress dialog.
     */
    public void onSearchClick() {
        String query = getMvpView().getSearchEditText().getText().toString().trim();
        int position = getCheckedGridIndex();
        if (position == 0) { // 单号后四位查询：为空或正好4位时才查询
            // Example: in mode 0, "123" returns without a search, while "1234" or an empty query
            // goes ahead; the empty query clears the ticket filter.
            if (!StringUtils.isEmpty(query) && query.length() != 4) {
                return;
            } else {
                queryByType(query, position);
            }
        } else {
            queryByType(query, position);
        }
        loadScanPage(1, false);
    }

    /**
     * Keeps exactly one search mode checked. A position outside the list unchecks them all, and
     * getCheckedGridIndex then falls back to 0.
     */
    public void checkGridItem(int position) {
        for (int i = 0; i < gridBeans.size(); i++) {
            if (i == position) {
                gridBeans.get(i).setCheck( true);
            } else {
                gridBeans.get(i).setCheck(false);
            }
        }
    }

    /**
     * Rotates the arrow around its centre, from 0 to 180 degrees on open and back on close, over
     * 300 ms.
     */
    public void rotateArrow(boolean open) {
        ImageView imageView = getMvpView().getArrowImageView();
        if (open) {
            RotateAnimation rotate = new RotateAnimation(0, 180,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setFillAfter(true);
            rotate.setDuration(300);
            imageView.startAnimation(rotate);
        } else {
            RotateAnimation rotate = new RotateAnimation(180, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setFillAfter(true);// 设置动画结束后保留结束时的效果
            rotate.setDuration(300);
            imageView.startAnimation(rotate);
        }
    }

    /**
     * Returns the first checked mode, or 0 when none is checked.
     */
    public int getCheckedGridIndex() {
        for (int i = 0; i < gridBeans.size(); i++) {
            if (gridBeans.get(i).isCheck()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Each ticket setter nulls the other two and marks the filter dirty, so only one ticket
     * condition is sent. Any position other than 1 or 2 is treated as the last four digits.
     */
    public void queryByType(String query, int position) {
        switch (position) {
            case 1:
                filterParams.setTicketNo(query);
                break;
            case 2:
                filterParams.setTicketStr(query);
                break;
            default:
                filterParams.setTicketFour(query);
                break;
        }
    }

    /**
     * 根据查询类型设置搜索框的提示文字，屏幕宽度小于1400时使用较小字号
     *
     * @param position
     */
    public void updateSearchHint(int position) {
        // Shows the mode title next to the search box. Modes 0 and 2 have long hints and get an
        // explicit text size; modes 1 and others use the default.
        getMvpView().getSearchTypeTextView().setText(gridBeans.get(position).getTitle());
        int screenWidth = ScreenUtils.getScreenWidth(getMvpView().getActivity());
        if (position == 0) {
            SpannableString ss = new SpannableString("请输入单号后四位");
            AbsoluteSizeSpan ass;
            if (screenWidth < 1400) {
                ass = new AbsoluteSizeSpan((int) getMvpView().getActivity().getResources().getDimension(com.chad.library.R.dimen.sp_12), false);
            } else {
                ass = new AbsoluteSizeSpan((int) getMvpView().getActivity().getResources().getDimension(com.chad.library.R.dimen.sp_14), false);
            }
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
            getMvpView().getSearchEditText().setHint(ss);
        } else if (position == 1) {
            getMvpView().getSearchEditText().setHint("请输入运单号");
        } else if (position == 2) {
            SpannableString ss = new SpannableString("请输入从单号第一位开始的任意前几位查询");
            AbsoluteSizeSpan ass;
            if (screenWidth < 1400) {
                ass = new AbsoluteSizeSpan((int) getMvpView().getActivity().getResources().getDimension(com.chad.library.R.dimen.sp_12), false);
            } else {
                ass = new AbsoluteSizeSpan((int) getMvpView().getActivity().getResources().getDimension(com.chad.library.R.dimen.sp_14), false);
            }
            ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
            getMvpView().getSearchEditText().setHint(ss);
        } else {
            getMvpView().getSearchEditText().setHint("查询");
        }
    }

    /**
     * Builds the dropdown filter once and reuses its views and adapters on later calls; only the
     * first call uses the new itemDecoration. Each call re-syncs the selected tab and labels and
     * re-hides the account tab when needed.
     */
    public void showFilterPopup(View view,int selectTab) {
        int divider = ScreenUtils.dp2px(getMvpView().getActivity(),8);
        SpaceDecoration itemDecoration = new SpaceDecoration(divider);
        if (filterWindow == null) {
            View rootView = View.inflate(getMvpView().getActivity(), R.layout.filter_popup_window_fast, null);
            View maskView = rootView.findViewById(R.id.maskView);
            timeLayout = rootView.findViewById(R.id.ll_filter_content_time);
            otherLayout = (LinearLayout) rootView.findViewById(R.id.ll_other);
            TextView timeTitle = timeLayout.findViewById(R.id.tv_filter_time_title);
            timeTitle.setText("选择时间");

            // 时间区间
            RecyclerView recyclerView = timeLayout.findViewById(R.id.rv_data_time);
            RecyclerView outRecycler = timeLayout.findViewById(R.id.rv_data_out_time);
            LinearLayout outLay = timeLayout.findViewById(R.id.ll_out_time);
            // The out-time section is not used on this screen and stays hidden.
            outLay.setVisibility(View.GONE);
            GridLayoutManager lm = new GridLayoutManager(getMvpView().getActivity(),3);
            recyclerView.setLayoutManager(lm);
            recyclerView.addItemDecoration(itemDecoration);
            // The time adapter keeps the timeList object. showFilterWindow's confirm refills that
            // same list, so the adapter stays in step.
            timeAdapter = new DataTypeAdapter(timeList);
            recyclerView.setAdapter(timeAdapter);
            timeAdapter.setOnItemClickListener((quickAdapter, view1, position) -> {
                onTimeItemClick(quickAdapter, view1, position);
            });

            // Courier and account options share one RecyclerView; showFilterTab swaps the adapter
            // set on it.
            otherRecycler =  otherLayout.findViewById(R.id.rv_data_other);
            GridLayoutManager lmother = new GridLayoutManager(getMvpView().getActivity(),3);
            otherRecycler.setLayoutManager(lmother);
            otherRecycler.addItemDecoration(itemDecoration);
            expressAdapter = new ExpressTypeAdapter(expressList);
            accountAdapter = new AccountAdapter(accountList);
            expressAdapter.setOnItemClickListener((quickAdapter, view1, position) -> {
                onExpressItemClick(quickAdapter, view1, position);
            });
            accountAdapter.setOnItemClickListener((quickAdapter, view1, position) -> {
                onAccountItemClick(quickAdapter, view1, position);
            });

            maskView.setOnClickListener(view1 -> { onFilterMaskClick(view1); });

            LinearLayout timeLay = rootView.findViewById(R.id.ll_filter_time);
            LinearLayout outLayTime = rootView.findViewById(R.id.ll_filter_express);
            LinearLayout accountLay = rootView.findViewById(R.id.ll_filter_account);
            // Each tab gets the other two tabs so its handler can clear their highlight.
            timeLay.setOnClickListener(view1 -> { onTimeTabClick(outLayTime, accountLay, view1); });
            outLayTime.setOnClickListener(view1 -> { onExpressTabClick(timeLay, accountLay, view1); });
            accountLay.setOnClickListener(view1 -> { onAccountTabClick(timeLay, outLayTime, view1); });
            rootView.findViewById(R.id.btn_filter_send_record).setOnClickListener(view1 -> { onSendRecordTabClick(view1); });
            // Focusable, with a transparent background, so outside touches and back close the
            // window.
            filterWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
            filterWindow.setBackgroundDrawable(drawable);
            filterWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });

        }
        // Called with isPopupClick true, so the tab highlight and the three labels are copied from
        // the screen's filter views before showing.
        showFilterTab(selectTab, true);
        if (settings.getAccountType() != 1) {
            filterWindow.getContentView().findViewById(R.id.ll_filter_account).setVisibility(View.GONE);
        }
        filterWindow.showAsDropDown(view);
    }

    /**
     * Builds the search-mode grid once. Its adapter shares gridBeans, so checks made through
     * checkGridItem show after notifyDataSetChanged. Dismissal rotates the arrow back.
     */
    public void showSendRecordPopup(View view) {
        Activity activity = getMvpView().getActivity();
        int divider = ScreenUtils.dp2px(activity,5);
        SpaceDecoration itemDecoration = new SpaceDecoration(divider);
        if (sendRecordPopup == null) {
            View rootView = View.inflate(activity, R.layout.filter_send_record_grid, null);
            RecyclerView recyclerView = rootView.findViewById(R.id.rv_send_record_list);
            View maskView = rootView.findViewById(R.id.maskView);
            GridLayoutManager lm = new GridLayoutManager(activity,3);
            recyclerView.setLayoutManager(lm);
            sendRecordAdapter = new FilterSendRecordAdapter(gridBeans);
            recyclerView.setAdapter(sendRecordAdapter);
            recyclerView.addItemDecoration(itemDecoration);
            sendRecordAdapter.setOnItemClickListener((quickAdapter, view1, position) -> {
                onSendRecordItemClick(quickAdapter, view1, position);
            });
            maskView.setOnClickListener(view1 -> onSendRecordMaskClick(view1));
            sendRecordPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
            sendRecordPopup.setBackgroundDrawable(drawable);
            sendRecordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The dismiss listener can fire during teardown, so the arrow is only animated
                    // while the view exists.
                    if (getMvpView() != null) {
                        rotateArrow(false);
                    }
                }
            });

        }
        if (sendRecordAdapter != null) {
            sendRecordAdapter.notifyDataSetChanged();
        }
        sendRecordPopup.showAsDropDown(view);
        rotateArrow(true);
    }

    /**
     * Opens the full FilterPopupWindow in the given mode, creating it once with the account
     * section enabled only for account type 1.
     */
    public void showFilterWindow(View view, FilterPopupWindow.ShowFilterType filterType) {
        if (filterPopup == null) {
            FilterPopupWindow.FilterConfig filterConfig =
                    new FilterPopupWindow.FilterConfig(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true,
                            settings.getAccountType() == 1,
                            FilterPopupWindow.FilterWindowType.SCAN_RECORD);
            filterPopup = new FilterPopupWindow(getMvpView().getActivity(), filterConfig, new FilterPopupWindow.FilterListener() {
                @Override
                public void onConfirm() {
                    // On confirm, the popup's dates and option states are copied back. clear and
                    // addAll keep the same list objects the dropdown adapters hold.
                    // updateFilterLabels then applies them and reloads.
                    startDate = filterPopup.getStartDate();
                    endDate = filterPopup.getEndDate();
                    timeList.clear();
                    timeList.addAll(filterPopup.getInTimeList());
                    expressList.clear();
                    expressList.addAll(filterPopup.getExpressAllList());
                    if(settings.getAccountType() == 1){
                        accountList.clear();
                        accountList.addAll(filterPopup.getAccountAllList());
                    }
                    updateFilterLabels();
                }
            });
            TextView tvDesc = filterPopup.getContentView().findViewById(R.id.tv_time_customer_desc);
            tvDesc.setText("注意:开始和结束时间不能跨月设置，支持查询最近一年");
        }

        // Each show hands the popup the current shared lists and dates, so it opens with the
        // dropdown's latest state.
        FilterPopupWindow.FilterParams params = new FilterPopupWindow.FilterParams();
        params.outTime = false;

        params.inTimeList = ScanRecordPresenter2.this.timeList;
        params.expressList = ScanRecordPresenter2.this.expressList;
        if(settings.getAccountType() == 1){
            params.accountList = ScanRecordPresenter2.this.accountList;
        }
        params.startDate = startDate;
        params.endDate = endDate;
        params.mode = filterType;
        filterPopup.show(params, view, 5, 0, 0);
    }

    /**
     * Section codes for showFilterTab. -1 opens the full popup instead of a dropdown section.
     */
    private static final int FILTER_SELECT_AUTO = -1;
    private static final int FILTER_SELECT_TIME = 1;
    private static final int FILTER_SELECT_EXPRESS = 2;
    private static final int FILTER_SELECT_ACCOUNT = 3;

    /**
     * Builds the five time options and their server date_type codes: 5 week, 1 today, 2 yesterday,
     * 6 month, 7 custom. The week option starts checked.
     */
    private void initTimeOptions() {
        timeList = new ArrayList<>();
        TimeList time = new TimeList();
        time.setCheck(true);
        time.setName("一周内"); // 默认查询一周记录
        time.setDate_type(5);
        timeList.add(time);

        time = new TimeList();
        time.setCheck(false);
        time.setName("今天");
        time.setDate_type(1);
        timeList.add(time);

        time = new TimeList();
        time.setCheck(false);
        time.setName("昨天");
        time.setDate_type(2);
        timeList.add(time);

        time = new TimeList();
        time.setCheck(false);
        time.setName("一月内");
        time.setDate_type(6);
        timeList.add(time);

        time = new TimeList();
        time.setCheck(false);
        time.setName("自定义时间");
        time.setDate_type(7);
        timeList.add(time);

        // Matches filterParams to the checked default. Because FilterParams starts at 1, this
        // change also marks it dirty.
        filterParams.setDateTypeValue(5);
    }

    /**
     * Accounts from the last successful fetch; populateAccountOptions appends them after the "all
     * accounts" entry.
     */
    private List<AccountList> fetchedAccounts;
    private void fetchAccounts() {
        // Cancels any pending account request first, so only the latest response fills the list.
        HttpRequest.cancelByTag("record/getAllAccount");

        String method = "record/getAllAccount";
        HttpSubscriber<HttpAccountResult> subscriber = new HttpSubscriber<HttpAccountResult>(getMvpView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getMvpView() != null && getMvpView().getActivity() != null && !getMvpView().getActivity().isFinishing()) {
                }
            }

            @Override
            public void showError(int s, String message) {
                if (getMvpView() != null && getMvpView().getActivity() != null && !getMvpView().getActivity().isFinishing()) {
                    getMvpView().showToast(message);
                }
            }

            @Override
            public void showResult(HttpResult<HttpAccountResult> mobileResult) {
                // A successful response rebuilds the options even without data, leaving only the
                // "all accounts" entry when no list came back.
                if (mobileResult != null && mobileResult.isSuccessfully()) {
                    if (mobileResult.getData() != null) {
                        if (mobileResult.getData().getList() != null) {
                            fetchedAccounts = mobileResult.getData().getList();
                        }
                    }
                    populateAccountOptions();
                } else if (mobileResult != null && !StringUtils.isEmpty(mobileResult.getMessage())) {
                    getMvpView().showToast(mobileResult.getMessage());
                } else {
                    getMvpView().showToast("获取失败");
                }
            }

            @Override
            public HttpAccountResult parseData(String result) {
                // An empty body parses to null, which showResult treats as a failure.
                if (!StringUtils.isEmpty(result)) {
                    return CommonUtils.getGson().fromJson(result, new TypeToken<HttpAccountResult>() {
                    }.getType());
                }
                return null;
            }
        };

        HttpRequest request = new HttpRequest.Builder().setBaseUrl("https://api.parcel-hub.example/api/mobile/").setTag(method)
                .setPost().setPath(method).setLifecycle(getLifecycleProvider()).build();
        request.execute(subscriber);

    }

    /**
     * Replaces accountList with a new list. "All accounts" (zid "0", checked) comes first, then
     * the fetched accounts. The dropdown picks up the new object when showFilterTab calls
     * setNewData.
     */
    private void populateAccountOptions() {
        accountList = new ArrayList<>();
        AccountList allAccount = new AccountList();
        allAccount.setCheck(true);
        allAccount.setNickname("全部账号");
        allAccount.setZid("0");
        allAccount.setUsername("");
        accountList.add(allAccount);
        if (fetchedAccounts != null && !fetchedAccounts.isEmpty()) {
            accountList.addAll(fetchedAccounts);
        }
    }

    /**
     * 同步账号信息
     */
    private void syncAccountOptions() {
        // Fills accountList from the response's sub-list when no account filter is set (zid "-1").
        // It then inserts an "all accounts" entry with zid -1 when the first entry is not one.
        if (accountList == null) {
            accountList = new ArrayList<>();
        }

        if (filterParams.getAccountZid().equals("-1")) {
            if (scansList != null && scansList.getSubList() != null) {
                accountList.clear();
                accountList.addAll(scansList.getSubList());
            }
        }

        int accountListSize = accountList.size();
        boolean isHaveAllOption = false;

        // 检查“全部账号”选项是否已存在（列表复用）
        for (int j = 0; j < accountListSize; j++) {
            if (StringUtils.isEqual(accountList.get(0).getZid(), "-1")) {
                isHaveAllOption = true;
                break;
            }
        }

        if (!isHaveAllOption) {
            AccountList all = new AccountList("全部账号", "", "-1");
            accountList.add(0, all);
        }

        accountListSize = accountList.size();

        int selectIndex = 0;
        for (; selectIndex < accountListSize
                && !StringUtils.isEqual(filterParams.getAccountZid(), accountList.get(selectIndex).getZid()); selectIndex++) {
        }
    }

    /**
     * Only a time selection of type 7 (custom) opens the range picker; every other choice is
     * applied at once.
     */
    private void onFilterSelected(int selected, FilterParams filtersParams) {
        if (filtersParams == null) {
            return;
        }
        showIntime(selected == FILTER_SELECT_TIME
                && filtersParams.getDateTypeValue() == 7 ? FilterPopupWindow.ShowFilterType.INTIME : null);
    }

    /**
     * The dropdown is dismissed first. A null type applies the filters, and any other type opens
     * the full popup anchored at the filter bar.
     */
    private void showIntime(FilterPopupWindow.ShowFilterType filterType) {
        filterWindow.dismiss();
        if (filterType != null) {
            showFilterWindow(getMvpView().getFilterAnchor(), filterType);
        } else {
            updateFilterLabels();
        }
    }

    /**
     * isPopupClick is true when the dropdown is just opening: the tab highlight is set here and
     * labels 0, 1 and 2 (time, courier, account) are copied in. Tab clicks pass false because
     * their handlers set the highlight.
     */
    private void showFilterTab(final int select, boolean isPopupClick) {
        switch (select) {
            case FILTER_SELECT_AUTO:
                filterWindow.dismiss();
                showFilterWindow(getMvpView().getFilterAnchor(), FilterPopupWindow.ShowFilterType.AUTO);
                break;
            case FILTER_SELECT_TIME:
                // The time section uses its own RecyclerView, so only visibility changes here.
                timeLayout.setVisibility(View.VISIBLE);
                otherLayout.setVisibility(View.GONE);
                if (timeAdapter != null) {
                    timeAdapter.setNewData(timeList);
                }
                if(isPopupClick){
                    filterWindow.getContentView().findViewById(R.id.ll_filter_time).setSelected(true);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);
                }
                break;
            case FILTER_SELECT_EXPRESS:
                timeLayout.setVisibility(View.GONE);
                otherLayout.setVisibility(View.VISIBLE);
                if (expressAdapter != null) {
                    // Re-attaching the courier adapter is needed because the account tab may have
                    // taken the shared RecyclerView.
                    otherRecycler.setAdapter(expressAdapter);
                    expressAdapter.setNewData(expressList);
                }
                if(isPopupClick){
                    filterWindow.getContentView().findViewById(R.id.ll_filter_express).setSelected(true);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_account).setSelected(false);
                }

                TextView titleTxt = filterWindow.getContentView().findViewById(R.id.tv_filter_other_title);
                titleTxt.setText("快递公司");
                break;
            case FILTER_SELECT_ACCOUNT:
                timeLayout.setVisibility(View.GONE);
                otherLayout.setVisibility(View.VISIBLE);
                if (accountAdapter != null) {
                    otherRecycler.setAdapter(accountAdapter);
                    accountAdapter.setNewData(accountList);
                }
                if(isPopupClick) {
                    filterWindow.getContentView().findViewById(R.id.ll_filter_account).setSelected(true);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_time).setSelected(false);
                    filterWindow.getContentView().findViewById(R.id.ll_filter_express).setSelected(false);
                }
                titleTxt = filterWindow.getContentView().findViewById(R.id.tv_filter_other_title);
                titleTxt.setText("账号");
                break;
        }
        if(isPopupClick){
            TextView timeTxt = filterWindow.getContentView().findViewById(R.id.tv_filter_time);
            // Label texts are copied from the screen's filter views so the dropdown tabs show the
            // current choices.
            timeTxt.setText(getMvpView().getFilterTextViews().get(0).getText());
            TextView expressTxt = filterWindow.getContentView().findViewById(R.id.tv_filter_express);
            expressTxt.setText(getMvpView().getFilterTextViews().get(1).getText());
            TextView accountTxt = filterWindow.getContentView().findViewById(R.id.tv_filter_account);
            accountTxt.setText(getMvpView().getFilterTextViews().get(2).getText());
        }
    }

    /**
     * Reads the checked time, courier and account options into filterParams, updates the three
     * labels and reloads page 1. Defaults apply when nothing is checked: date type 0, the week
     * label, eid -1 and zid "0".
     */
    private void updateFilterLabels() {
        String selectType = "一周内";
        int dateType = 0;
        boolean dateNotNull = true;
        for (int i = 0; i < timeList.size(); i++) {
            TimeList entity = timeList.get(i);
            if (entity.isCheck()) {
                dateType = entity.getDate_type();
                selectType = entity.getName();
                break;
            }
        }
        // A custom range is validated first; an invalid one leaves filters and labels unchanged
        // and skips the reload. A valid range is stored and its label becomes a short start-end
        // form from formatDateRange.
        if (dateType == 7) {
            dateNotNull = validateDateRange(startDate, endDate);
            if (!dateNotNull) {
                return;
            }
            filterParams.setDateRange(startDate, endDate);
            selectType = formatDateRange();
        }
        filterParams.setDateTypeValue(dateType);

        String eid = "-1";
        String name = "快递公司";
        for (int i = 0; i < expressList.size(); i++) {
            PostExpress entity = expressList.get(i);
            if (entity.isSelected()) {
                name = entity.getName();
                eid = entity.getEid();
                break;
            }
        }
        filterParams.setExpressEidValue(eid);

        String nickname = "全部账号";
        String zid = "0";
        // Account is only read for account type 1; otherwise zid "0" is kept. Because "0" is not
        // the "-1" sentinel, loadScanPage sends it as zid.
        if(settings.getAccountType() == 1) {
            for (int i = 0; i < accountList.size(); i++) {
                AccountList entity = accountList.get(i);
                if (entity.isCheck()) {
                    nickname = entity.getNickname();
                    zid = entity.getZid();
                    break;
                }
            }
        }
        filterParams.setAccountZid(zid);
        if (getMvpView() != null) {
            getMvpView().getFilterTextViews().get(0).setText(selectType);
            // The time label's tag stores the numeric date type alongside its text.
            getMvpView().getFilterTextViews().get(0).setTag(dateType);
            getMvpView().getFilterTextViews().get(1).setText(name);
            getMvpView().getFilterTextViews().get(2).setText(nickname);
            loadScanPage(1, true);
        }
    }

    /**
     * Cancels both in-flight record requests by tag.
     */
    public void cancelScanRequests() {
        HttpRequest.cancelByTag("record/scanUpdate");
        HttpRequest.cancelByTag("record/scanListTwo");
    }

    /**
     * description: 修改单号的快递公司
     */
    public void updateScanRecord(String eid, String id) {
        // id 为扫描单号的id
        String method = "record/scanUpdate";
        // Cancels an earlier update with the same tag. The loading dialog is only shown while the
        // refresh layout is idle, so it does not stack on a pull indicator.
        HttpRequest.cancelByTag(method);
        if (getMvpView().getRefreshLayout().getState() == RefreshState.None) {
            getMvpView().showLoading("修改中...",false, false);
        }
        HttpSubscriber<String> subscriber = new HttpSubscriber<String>(getMvpView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getMvpView() != null && getMvpView().getActivity() != null && !getMvpView().getActivity().isFinishing()) {
                    // handleRefreshState(0, 0) closes the loading state on every path. With the
                    // layout idle, total 0 <= items sets noMoreData true; otherwise page 0
                    // finishes a load-more.
                    handleRefreshState(0, 0);
                    getMvpView().showToast("已取消标记");
                }
            }

            @Override
            public void showError(int s, String message) {
                if (getMvpView() != null && getMvpView().getActivity() != null && !getMvpView().getActivity().isFinishing()) {
                    getMvpView().showToast(StringUtils.isEmpty(message) ? "操作失败" : message);
                    handleRefreshState(0, 0);
                }
            }

            @Override
            public void showResult(HttpResult<String> mobileResult) {
                handleRefreshState(0, 0);
                if (mobileResult != null && mobileResult.isSuccessfully()) {
                    getMvpView().showToast(StringUtils.isEmpty(mobileResult.getMessage()) ? "修改成功" : mobileResult.getMessage());
                    // A successful change triggers autoRefresh, which reloads page 1 through
                    // onRefresh.
                    getMvpView().getRefreshLayout().autoRefresh();
                } else {
                    getMvpView().showToast(mobileResult != null && !StringUtils.isEmpty(mobileResult.getMessage()) ? mobileResult.getMessage() : "修改失败");
                }
            }

            @Override
            public String parseData(String result) {
                return result;
            }
        };
        // The record id and the new courier eid are the only parameters posted.
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("eid", eid);
        HttpRequest request = new HttpRequest.Builder().setBaseUrl("https://api.parcel-hub.example/api/mobile/").setTag(method)
                .addParams(params).setPost().setPath(method).setLifecycle(getLifecycleProvider()).build();
        request.execute(subscriber);
    }

    /**
     * 清空数据
     */
    public void clearScanData() {
        // Everything is cleared only when scansList holds a list. The sticky cache is cleared with
        // the items so headers are rebuilt for the new data.
        if (null != scansList && null != scansList.getList()) {
            scansList.setExpress(null);
            scansList.getList().clear();
            scanItems.clear();
            dateCountMap.clear();
            stickyDecoration.clearCache();
            multiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Accepts a yyyy-MM-dd range that parses, is in order and stays within one calendar month. A
     * parse failure leaves the date null and gets the "empty" message. Example: the 28th of one
     * month to the 2nd of the next is rejected by the month check.
     */
    public boolean validateDateRange(String start, String end) {
        Date startDate = null, endDate = null;
        try {
            startDate = sdf.parse(start);
            endDate = sdf.parse(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (startDate == null || endDate == null) {
            getMvpView().showMessage("时间不能为空");
            return false;
        }
        if (startDate.getTime() > endDate.getTime()) {
            getMvpView().showMessage("起始日期不能大于截止日期，请更改起始日期或截止日期");
            return false;
        }
        if (getYearMonthKey(startDate) != getYearMonthKey(endDate)) {
            getMvpView().showMessage("查询跨度不能超过一个月，请更改起始日期或截止日期");
            return false;
        }
        return true;
    }

    /**
     * Calendar.MONTH is zero-based, so March gives year * 100 + 2. Months never reach 100, so each
     * year-month gets a distinct key.
     */
    public int getYearMonthKey(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.MONTH); // 年份*100 + 月份
    }

    /**
     * Formats the stored range as two dotted month-day labels joined by "-", or returns null when
     * either date fails to parse.
     */
    private String formatDateRange() {
        Date startDate = null, endDate = null;
        try {
            startDate = sdf.parse(this.startDate);
            endDate = sdf.parse(this.endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String datr = null;
        if (startDate == null || endDate == null) {
        } else {
            datr = String.format("%s-%s", DateFormatter.formatMonthDayDot(startDate.getTime()),
                    DateFormatter.formatMonthDayDot(endDate.getTime()));
        }
        return datr;
    }

    /**
     * Loads one page for the current filters. Cancelling by tag first means only the latest list
     * request delivers its result. The progress dialog only shows when asked for and no pull
     * gesture is active.
     */
    public void loadScanPage(int page, boolean showProgress) {
        String method = "record/scanListTwo";
        HttpRequest.cancelByTag(method);
        if (showProgress && getMvpView().getRefreshLayout().getState() == RefreshState.None) {
            getMvpView().showLoading("获取中...",false, true);
        }
        HttpSubscriber<ScansList> subscriber = new HttpSubscriber<ScansList>(getMvpView().getActivity()) {
            @Override
            public void onSuccessView() {
                if (getMvpView() != null && getMvpView().getActivity() != null && !getMvpView().getActivity().isFinishing()) {
                    // Total -1 makes handleRefreshState mark no more data, since -1 is below any
                    // item count. Page 1 also empties the list and the shown total.
                    handleRefreshState(page, -1);
                    if (page == 1) {
                        clearScanData();
                        getMvpView().setTotalCount(0);
                    }
                }
            }

            @Override
            public void showError(int s, String message) {
                if (getMvpView() != null && getMvpView().getActivity() != null && !getMvpView().getActivity().isFinishing()) {
                    getMvpView().showToast(message);
                    handleRefreshState(page, -1);
                    if (page == 1) {
                        clearScanData();
                        getMvpView().setTotalCount(0);
                    }
                }
            }

            @Override
            public void showResult(HttpResult<ScansList> mobileResult) {
                // Any response clears dirty, so the next load-more continues from pageIndex + 1.
                filterParams.dirty = false;
                if (mobileResult != null && mobileResult.isSuccessfully()) {
                    if (mobileResult.getData() == null) {
                        handleRefreshState(page, -1);
                    } else {
                        if (page == 1) {
                            clearScanData();
                            // Page 1 replaces scansList. A later page clears the flat list, counts
                            // and header cache, appends to scansList, and then rebuilds everything
                            // below from the whole scansList.
                            scansList.copyResult(mobileResult.getData());
                            if (mobileResult.getData().getTotal() == 0) {
                                getMvpView().showToast("无更多数据");
                            }
                        } else {
                            scanItems.clear();
                            stickyDecoration.clearCache();
                            dateCountMap.clear();
                            scansList.addResult(mobileResult.getData());
                        }
                        List<ScanList> list = scansList.getList();
                        if (!list.isEmpty() && dateCountMap.containsKey(list.get(list.size() - 1).getTime())) {
                            scanItems.addAll(list.get(0).getList());
                            list.remove(list.get(0));
                        }
                        // Empty or null day groups are skipped, so no header exists without rows.
                        // Each kept group adds its day total and its items.
                        for (ScanList scanList : list) {
                            if (null != scanList && null != scanList.getList() && scanList.getList().size() != 0) {
                                String time = scanList.getTime();
                                dateCountMap.put(time, scanList.getTotal());
                                scanItems.addAll(scanList.getList());
                            }
                        }
                        // Pushes the rebuilt items into the open image viewer, if any.
                        syncScanItemsAndRefresh();
                        int index = 0;
                        String lastDay = null;
                        // 为同一天内的条目依次编号，换一天时重新从0开始
                        for (int i = 0; i < scanItems.size(); i++) {
                            ScanResult entity = (ScanResult) scanItems.get(i);
                            String day = DateFormatter.formatCompactDateFromSeconds(entity.getUpdate_time());
                            if (!day.equals(lastDay)) {
                                lastDay = day;
                                index = 0;
                            }
                            entity.setPosition(index++);
                        }
                        multiAdapter.notifyDataSetChanged();
                        // The server total decides whether load-more stays enabled. Example: total
                        // 25 with 20 items shown leaves it on; total 20 turns it off.
                        handleRefreshState(page, mobileResult.getData().getTotal());
                        // 如果当前页的数据源为空的情况下，pageIndex不用累加
                        if (mobileResult.getData().getList() != null
                                && mobileResult.getData().getList().size() > 0) {
                            // pageIndex is set to the page, not incremented, so a page-1 load
                            // resets it.
                            pageIndex = page;
                        }
                    }
                    // Courier options are refreshed from the response on any successful result,
                    // including one without data.
                    syncExpressOptions();
                } else {
                    getMvpView().showToast(StringUtils.isEmpty(mobileResult.getMessage()) ? "没有数据" : mobileResult.getMessage());
                    handleRefreshState(page, -1);
                    if (page == 1) {
                        clearScanData();
                    }
                }
                // The shown total comes from the accumulated scansList, not from this page alone.
                getMvpView().setTotalCount(scansList == null ? 0 : scansList.getTotal());

                // State view 0 is shown with rows and state view 1 without.
                if (scanItems.size() > 0) {
                    getMvpView().getStateView(0).setVisibility(View.VISIBLE);
                    getMvpView().getStateView(1).setVisibility(View.GONE);
                } else {
                    getMvpView().getStateView(0).setVisibility(View.GONE);
                    getMvpView().getStateView(1).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public ScansList parseData(String result) {
                if (!StringUtils.isEmpty(result)) {
                    return CommonUtils.getGson().fromJson(result, new TypeToken<ScansList>() {
                    }.getType());
                }
                return null;
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("num", pageSize);
        // Base query: page, page size and the date type code.
        params.put("date_type", filterParams.dateType);

        // Custom range dates are only sent for type 7.
        if (filterParams.getDateTypeValue() == 7) {
            params.put("time_star", filterParams.getStartDate());
            params.put("time_end", filterParams.getEndDate());
        }
        // Courier and account are left out when empty or set to the "-1" sentinel.
        if (!StringUtils.isEmpty(filterParams.getExpressEid())) {
            if (!StringUtils.isEqual("-1",filterParams.getExpressEid())) {
                params.put("eid", filterParams.getExpressEid());
            }
        }
        if (!StringUtils.isEmpty(filterParams.getAccountZid())) {
            if (!StringUtils.isEqual("-1",filterParams.getAccountZid())) {
                params.put("zid", filterParams.getAccountZid());
            }
        }
        // At most one ticket condition is sent, checked in the order full number, last four,
        // prefix.
        if (!StringUtils.isEmpty(filterParams.ticketNo)) {
            params.put("ticket_no", filterParams.ticketNo);
        } else if (!StringUtils.isEmpty(filterParams.ticketFour)) {
            params.put("ticket_four", filterParams.ticketFour);
        } else if (!StringUtils.isEmpty(filterParams.ticketStr)) {
            params.put("ticket_str", filterParams.ticketStr);
        }
        HttpRequest request = new HttpRequest.Builder().setBaseUrl("https://api.parcel-hub.example/api/mobile/").setTag(method)
                .addParams(params).setPost().setPath(method).setLifecycle(getLifecycleProvider()).build();
        request.execute(subscriber);
    }

    /**
     * 同步图片查看器中的数据
     * */
    private void syncScanItemsAndRefresh() {
        // Does nothing while no viewer is open; otherwise replaces the viewer's images with the
        // ScanResult items.
        if (scanPaging == null) {
            return;
        }

        List<ScanResult> imageList = new ArrayList<>();
        for (Object item : scanItems) {
            if (item instanceof ScanResult) {
                imageList.add((ScanResult) item);
            }
        }
        scanPaging.setImages(imageList);
    }

    /**
     * 同步快递信息
     * */
    public void syncExpressOptions() {
        // Refills expressList in place from the response's couriers so the adapters keep seeing
        // the same list. It then ensures an "all" entry and re-selects the current filter's
        // courier.
        if (expressList == null) {
            expressList = new ArrayList<>();
        }

        if (scansList != null && scansList.getExpress() != null) {
            expressList.clear();
            expressList.addAll(scansList.getExpress());
        }

        int expressListSize = expressList.size();
        boolean isHaveAllOption = false;

        // 检查“全部快递”选项是否已存在（列表复用）
        for (int j = 0; j < expressListSize;  j++) {
            // Only the first entry is examined. An empty list skips the loop and gets the "all"
            // entry added.
            if (StringUtils.isEqual(expressList.get(0).getEid(), "-1")) {
                isHaveAllOption = true;
                break;
            }
        }

        if (!isHaveAllOption) {
            PostExpress all = new PostExpress();
            all.setEid("-1");
            all.setName("全部快递");
            all.setSelected(true);
            expressList.add(0, all);
        }

        expressListSize = expressList.size();

        for (int i = 0; i < expressList.size();  i++) {
            expressList.get(i).setSelected(false);
        }

        // Selects the entry whose eid matches the filter. Example: eid "-1" selects "all". An eid
        // no longer in the list falls back to index 0, while filterParams keeps the old eid.
        int selectIndex = -1;
        for (int i = 0; i < expressListSize;  i++) {
            if (StringUtils.isEqual(filterParams.getExpressEid(), expressList.get(i).getEid())) {
                expressList.get(i).setSelected(true);
                selectIndex = i;
                break;
            }
        }

        if (selectIndex < 0) {
            expressList.get(0).setSelected(true);
        }
    }

    /**
     * With no pull gesture active, this hides the loading dialog and enables or disables load-more
     * by comparing total with the shown items. During a gesture the gesture is finished instead.
     */
    private void handleRefreshState(int page, int total) {
        if (getMvpView().getRefreshLayout().getState() == RefreshState.None) {
            getMvpView().hideLoading();
            if (total <= scanItems.size()) {
                getMvpView().getRefreshLayout().setNoMoreData(true);
            } else {
                getMvpView().getRefreshLayout().setNoMoreData(false);
            }
        } else {
            handleLoadMore(page, total);
        }
    }

    /**
     * Page 1 ends a refresh and scrolls to the top; any other page, including 0, ends a load-more.
     * In both cases load-more turns off once total <= shown items.
     */
    private void handleLoadMore(int page, int total) {
        if (page == 1) {
            getMvpView().getRefreshLayout().finishRefresh(1);
            if (total <= scanItems.size()) {
                getMvpView().getRefreshLayout().setNoMoreData(true);
            } else {
                getMvpView().getRefreshLayout().setNoMoreData(false);
            }
            getMvpView().getRecyclerView().smoothScrollToPosition(0);
        } else {
            getMvpView().getRefreshLayout().finishLoadMore(1);
            if (total <= scanItems.size()) {
                getMvpView().getRefreshLayout().setNoMoreData(true);
            } else {
                getMvpView().getRefreshLayout().setNoMoreData(false);
            }
        }
    }

    /**
     * Saving from a URL runs on a background thread so network and file work stay off the UI
     * thread. The success toast is posted back to it, and a null save result shows no toast.
     */
    private void downloadImage(Context context, String url) {
        Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (null != FileUtils3.saveImageFromUrl(context, url, null, null, true, true)) {
                    getMvpView().getActivity().runOnUiThread(() -> {
                        Toast.makeText(context, "图片下载成功", Toast.LENGTH_SHORT).show();
                    });
                }
            }
        }.start();
    }

    /**
     * Releases the shown lists, cache and dialogs and nulls most fields, so no presenter method
     * should be called after this.
     */
    @Override
    public void onDestroy() {
        if (filterParams != null) {
            filterParams.setTicketNo(null);
            filterParams.setTicketFour(null);
            filterParams = null;
        }
        if (scansList != null && scansList.getList() != null) {
            scansList.setExpress(null);
            scansList.getList().clear();
            multiAdapter.notifyDataSetChanged();
        }
        if (scanItems != null) {
            scanItems.clear();
            scanItems = null;
        }
        if (dateCountMap != null) {
            dateCountMap.clear();
            dateCountMap = null;
        }
        if (stickyDecoration != null) {
            stickyDecoration.clearCache();
            stickyDecoration = null;
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            dialog = null;
        }
        if (expressDialog != null) {
            if (expressDialog.isShowing()) {
                expressDialog.cancel();
            }
            expressDialog = null;
        }
        if (expressList != null) {
            expressList.clear();
            expressList = null;
        }
        multiAdapter = null;
        super.onDestroy();
    }

    /**
     * Query state for loadScanPage. Setters set dirty on a change; the ticket setters always set
     * it. The list response clears it, and load-more reads it to restart at page 1.
     */
    public class FilterParams {
        /**
         * Only one of the three ticket fields holds a value at a time, because each ticket setter
         * nulls the other two.
         */
        private String ticketNo = "";
        private String ticketFour = "";
        private String ticketStr = "";
        /**
         * Starts at 1 but is set to 5 by initTimeOptions.
         */
        private int dateType = 1;
        /**
         * "-1" means no account filter and is left out of requests.
         */
        private String accountZid = "-1";
        private String startDate = "";
        private String endDate = "";
        private String expressEid = "-1";
        private String searchKeyword = "";
        private boolean dirty = true;

        public int getDateTypeValue() {
            return dateType;
        }

        public String getExpressEid() {
            return expressEid;
        }

        public String getSearchKeyword() {
            return searchKeyword;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getTicketFourValue() {
            return ticketFour;
        }

        public String getTicketNoValue() {
            return ticketNo;
        }

        public String getTicketStrValue() {
            return ticketStr;
        }

        public String getAccountZid() {
            return accountZid;
        }

        public boolean isDirtyValue() {
            return dirty;
        }

        public void setDirtyValue(boolean _dirty) {
            dirty = _dirty;
        }

        public void setDateTypeValue(int dateType_) {
            if (dateType != dateType_) {
                dateType = dateType_;
                dirty = true;
            }
        }

        /**
         * Stores the eid without touching dirty.
         */
        public void setExpressEidValue(String expressEid_) {
            expressEid = expressEid_;
        }

        /**
         * Changes the courier and keyword together, and only when the eid differs.
         */
        public void setExpressAndKeyword(String eid,String keyword) {
            if (!StringUtils.isEqual(expressEid, eid)) {
                expressEid = eid;
                searchKeyword = keyword;
                dirty = true;
            }
        }

        public void setSearchKeyword(String keyword) {
            searchKeyword = keyword;
        }

        public void setTicketFour(String ticketFour_) {
            ticketFour = ticketFour_;
            ticketStr = null;
            ticketNo = null;
            dirty = true;
        }

        public void setTicketNo(String ticketNo_) {
            ticketNo = ticketNo_;
            ticketFour = null;
            ticketStr = null;
            dirty = true;
        }

        public void setTicketStr(String ticketStr_) {
            ticketStr = ticketStr_;
            ticketNo = null;
            ticketFour = null;
            dirty = true;
        }

        /**
         * Storing a different range also forces date type 7 and marks the filter dirty. The first
         * range always differs from the empty defaults.
         */
        public void setDateRange(String startDate_, String endDate_) {
            if (!startDate.equals(startDate_) || !endDate.equals(endDate_)) {
                startDate = startDate_;
                endDate = endDate_;
                dateType = 7;
                dirty = true;
            }
        }

        /**
         * dirty is only set when the zid changes; a null zid never equals the current value, so it
         * is stored as a change.
         */
        public void setAccountZid(String zid) {
            if (!accountZid.equals(zid)) {
                accountZid = zid;
                dirty = true;
            }
            accountZid = zid;
        }

    }
}
