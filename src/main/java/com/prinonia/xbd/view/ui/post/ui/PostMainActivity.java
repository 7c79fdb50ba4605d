/*
 * Hosts a PostFragment inside a bottom-tab screen, tells its caller which tab was chosen, and uses
 * a bound PostService to load data. initView first sets up the HttpRequest config with a
 * return_type parameter, a form-encoded content type and a token header, then binds the service.
 * Once the service connects, it fetches user info and the version. Later requests arrive as
 * PostMainEvent objects on the main thread and reach the service only once it is bound. Tab clicks
 * set url and finish the activity, and onDestroy unbinds the service.
 */
package com.prinonia.xbd.view.ui.post.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.http.HttpRequest;

import com.prinonia.xbd.R;
import com.prinonia.xbd.view.ui.base.BaseActivity;
import com.prinonia.xbd.view.ui.post.bean.event.PostMainEvent;
import com.prinonia.xbd.view.ui.post.fragment.PostFragment;
import com.prinonia.xbd.view.ui.post.service.PostService;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostMainActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE = 0x31;
    private PostFragment postFragment;
    private ServiceConnection serviceConnection;
    private PostService postService;
    /**
     * Tab key handed back to the caller; if it is empty, the activity finishes without setting a
     * result.
     */
    private String url = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_main;
    }

    @Override
    public void initData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Looks up by simple class name, the same tag used when adding, so after re-creation the
        // restored fragment is reused instead of a second one being stacked.
        if (fragmentManager.findFragmentByTag(PostFragment.class.getSimpleName()) == null) {
            postFragment = new PostFragment();
            fragmentTransaction.replace(R.id.activity_post_main_fl_fragments, postFragment, postFragment.getClass().getSimpleName());
            fragmentTransaction.commit();
        } else {
            postFragment = (PostFragment) fragmentManager.findFragmentByTag(PostFragment.class.getSimpleName());
        }
    }

    @Override
    public void initView() {
        initClickListeners();
        // Existing params are kept and return_type is added or overwritten; a fresh map is made
        // only when none is set.
        HttpRequest.Config config = HttpRequest.Config.getInstance();
        Map<String, Object> map = config.getParams();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("return_type", 1);
        config.setParams(map);
        Map<String, Object> headerParams = new HashMap<>();
        headerParams.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        headerParams.put("token", getIntent().getStringExtra("token"));
        // Replaces the headers map as a whole; the token comes from the launching intent and is
        // null when that extra is absent.
        config.setHeaders(headerParams);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The service reference exists only from this callback on, which is why
                // postService is null before it and the event handler checks for that.
                setPostService(PostMainActivity.this, ((PostService.PostBinder) service).getService());
                getPostService(PostMainActivity.this).fetchUserInfo(PostMainActivity.this);
                getPostService(PostMainActivity.this).fetchVersion(PostMainActivity.this);
            }

            // Nothing is reset here, so postService keeps the last instance after a disconnect.
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // BIND_AUTO_CREATE creates the service if needed; the binding is released in onDestroy.
        bindService(new Intent(this, PostService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    private void initClickListeners() {
        findViewById(R.id.activity_post_main_ll_home).setOnClickListener(this);
        findViewById(R.id.activity_post_main_ll_post).setOnClickListener(this);
        findViewById(R.id.activity_post_main_ll_xbd).setOnClickListener(this);
        findViewById(R.id.activity_post_main_ll_found).setOnClickListener(this);
        findViewById(R.id.activity_post_main_ll_mine).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_post_main_enter, R.anim.anim_web_exit);
    }

    @Override
    public void onClick(View v) {
        // Home, xbd, found and mine each set a fixed key (the mine tab sends "User") and end the
        // screen through returnResult; other ids fall through with no action.
        switch (v.getId()) {
            case R.id.activity_post_main_ll_home: {
                url = "Home";
                returnResult();
                break;
            }
            case R.id.activity_post_main_ll_xbd: {
                url = "wechat";
                returnResult();
                break;
            }
            case R.id.activity_post_main_ll_found: {
                url = "Found";
                returnResult();
                break;
            }
            case R.id.activity_post_main_ll_mine: {
                url = "User";
                returnResult();
                break;
            }
        }
    }

    private void returnResult() {
        // Skips a tap while the activity is already finishing, so the result and the finish
        // animation are not applied twice.
        if (isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // Reuses the launching intent as the result, so its extras (token, if present) go back
            // along with url.
            Intent intent = getIntent();
            intent.putExtra("url", url);
            setResult(RESULT_OK, intent);
        }
        finish();
        overridePendingTransition(R.anim.anim_post_main_enter, R.anim.anim_web_exit);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostMainThread(PostMainEvent event) {
        if (event != null) {
            // what 1 refreshes user info; 2 fetches config with the event object as text, or "-1"
            // when the object is null; 3 fetches the default template. Each case is skipped while
            // the service is not yet bound.
            switch (event.getWhat()) {
                case 1: {
                    if (postService != null) {
                        postService.fetchUserInfo(this);
                    }
                    break;
                }
                case 2: {
                    if (postService != null) {
                        postService.fetchConfig(this, event.getObject() == null ? "-1" : event.getObject().toString());
                    }
                    break;
                }
                case 3: {
                    // Stops when the activity is finishing or the object's text is empty, so no
                    // template request is sent with a blank argument.
                    if (isFinishing() || TextUtils.isEmpty(event.getObject().toString())) {
                        return;
                    }
                    if (postService != null) {
                        postService.fetchDefaultTemplate(this, event.getObject().toString());
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the connection after unbinding keeps a later call from unbinding it a second
        // time.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
        super.onDestroy();
        url = null;
    }

    /**
     * Static accessors let the anonymous ServiceConnection store and read the service field;
     * setPostService returns the value it assigned.
     */
    public static PostService setPostService(PostMainActivity postMainActivity, PostService postService) {
        return postMainActivity.postService = postService;
    }

    public static PostService getPostService(PostMainActivity postMainActivity) {
        return postMainActivity.postService;
    }
}
