/*
 * Plays a classroom camera stream, counts the seconds watched, and turns that count into results,
 * stored records and server uploads when the viewer leaves. Launch extras are read by
 * getBundleExtras, then initViewsAndEvents sizes the player area, lets a subclass build the player
 * through initPlayerView, and loads the charge rule; the rule then drives the price panel and the
 * VIP-expiry watch. Player callbacks start the one-second timerRun, and every way out (back,
 * completion, error, close-all event, trial limit, VIP expiry, onStop) reads the shared
 * timePlayed, videoKey and isBackPressed state. A banner ad is requested and shown in parallel.
 */
package com.solrerel.government.ui.activity.lookme.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixnovan.destureviewbinder.GestureHelper;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.config.BaseAppConstants;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.DislikeDialog;
import com.lorbera.framework.utils.Callback;
import com.lorbera.framework.utils.CompressImageUtil;
import com.lorbera.framework.utils.CrashReportUtil;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.FileUtils;
import com.lorbera.framework.utils.NetworkUtil;
import com.lorbera.framework.utils.TLog;
import com.lorbera.framework.utils.TTAdManagerHolder;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.api.ApiOther;
import com.lorbera.user.model.AliyunOssAuthModel;
import com.solrerel.government.AppPreferences;
import com.solrerel.government.R;
import com.solrerel.government.api.ApiLookme;
import com.solrerel.government.api.ApiVip;
import com.solrerel.government.model.CameraVipUseModel;
import com.solrerel.government.model.LookmeChargeRule;
import com.solrerel.government.model.LookmeVideoModel;
import com.solrerel.government.model.LookmeVideoPlayedModel;
import com.solrerel.government.ui.activity.lookme.past.PastLookmeActivity;
import com.solrerel.government.utils.LookmeHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public abstract class BaseLookmeDetailActivity extends BaseActivity {
    /**
     * Intent extra keys shared by the static launchers, getBundleExtras and getUserVipInfo;
     * LOOKME_MODEL is also forwarded unchanged to PastLookmeActivity.
     */
    public static final String LOOKME_MODEL = "lookme_model";
    public static final String CAN_LOOK_MINITE = "can_look_minite";
    public static final String CAN_LOOK_ONCE_BY_ONCE = "can_look_once_by_once";
    public static final String VIDEO_ID = "video_id";
    public static final String USER_VIP_INFO = "user_vip_info";
    private LookmeVideoModel lookmeModel;

    /**
     * A random UUID made once per initViewsAndEvents; every LookmeVideoPlayedModel built in this
     * session carries it, so all records of one viewing share the same key.
     */
    private String videoKey;

    String TAG = "LookmeDetailActivity_";

    /**
     * Becomes true at the first onPrepared and is never reset; onResume uses it to decide whether
     * there is playback and a timer to restart.
     */
    private boolean isStartPlay = false;
    String isNotWifiRemind = "当前为非WIFI环境，是否使用流量观看视频";

    /**
     * Runs only the watch timer, separate from mHandler, so removeCallbacks(timerRun) cannot drop
     * the snapshot or orientation messages.
     */
    private Handler handler_ = new Handler();
    int TIMER_DELAYED = 1000;
    /**
     * Seconds counted by timerRun; kept across activity recreation through the saved state, and a
     * value of 0 means no result or record is produced on exit.
     */
    int timePlayed = 0;
    /**
     * When above 0 the session is a free trial capped at this many minutes; trial sessions skip
     * the local record in onStop and the snapshot in toBackPage.
     */
    private int minitesOfCanFreeLooked;
    /**
     * Defaults to true when the extra is missing; false hides the whole charge panel in bindData.
     */
    private boolean canLookOnceByOnce;

    /**
     * Time of the last close-all event accepted by intervalLessThanOnSecond.
     */
    long tempInterval = 0;

    private TextView tv_topast_lookme;

    private FrameLayout mSurfaceContainer;
    protected View targetView;
    private LinearLayout ll_progress;
    private TextView tv_lookme_classroom_name;
    private TextView tv_lookme_classroom_camara;

    private TextView tv_lookme_classroom_name_full_screen;
    private LinearLayout ll_charge_container;
    private TextView tv_lookme_charge_1;
    private TextView tv_lookme_charge_2;
    private LinearLayout ll_lookme_charge_2;

    private TextView tv_lookme_price_primary_account;

    private FrameLayout mBannerContainer;

    private TextView tv_wifi_hint;

    private LookmeChargeRule chargeRule;
    /**
     * Set just before each deliberate finish so the onStop that follows does not store the watch
     * record again; onResume clears it when the screen comes back.
     */
    boolean isBackPressed = false;
    protected boolean vipExpire = false;
    public static final String TO_VIP_BUY_ACTIVITY = "to_vip_buy_activity";
    private GestureHelper mGestureHelper;


    protected AliVcMediaPlayer mPlayer;
    private String realUserId;
    private String currentStudentId;
    private String currentSchoolId;
    /**
     * Read once at init while the screen is in portrait; landscape layout uses them swapped,
     * height as width.
     */
    int displayWidth, displayHeight, playerHeightPortrait;

    /**
     * Message code for mHandler; kept distinct from 0, which mHandler uses for the snapshot
     * upload.
     */
    public static final int SCREEN_ORIENTATION_FOLLOW_SENSOR = 100;

    /**
     * 0 disables the expiry check in timerRun; set only when the VIP has under three days left and
     * its end time is still in the future.
     */
    private long vipEndTimeMillis = 0;

    public static void startActivityForResult(Activity activity, LookmeVideoModel lookmeVideoModel,
                                              boolean canLookOnceByOnce, CameraVipUseModel cameraVipUseModel) {
        // Activity launch with no free-trial minutes, passing VIP info through.
        startActivityForResult(activity, lookmeVideoModel, canLookOnceByOnce, 0, cameraVipUseModel);
    }

    public static void startActivityForResult(Fragment fragment, LookmeVideoModel lookmeVideoModel, boolean canLookOnceByOnce) {
        // Fragment launch with no free-trial minutes.
        startActivityForResult(fragment, lookmeVideoModel, canLookOnceByOnce, 0);
    }

    /**
     * Starts whichever activity class getaClass picks for the device; only this overload passes
     * the VIP info, which lets getUserVipInfo skip its network request.
     */
    public static void startActivityForResult(Activity activity, LookmeVideoModel lookmeVideoModel,
                                              boolean canLookOnceByOnce, int minitesOfCanFreeLooked, CameraVipUseModel cameraVipUseModel) {
        Intent intent = new Intent(activity, getaClass());
        intent.putExtra(LOOKME_MODEL, lookmeVideoModel);
        intent.putExtra(CAN_LOOK_MINITE, minitesOfCanFreeLooked);
        intent.putExtra(CAN_LOOK_ONCE_BY_ONCE, canLookOnceByOnce);
        intent.putExtra(USER_VIP_INFO, (Parcelable) cameraVipUseModel);
        // The request code lets the caller match the result set later by toBackPage, timerRun or
        // the VIP-expiry dialog.
        activity.startActivityForResult(intent, BaseAppConstants.LOOKME_REQUEST_CODE);
    }

    /**
     * Fragment variant; it puts no USER_VIP_INFO, so getUserVipInfo will fall back to asking the
     * server.
     */
    public static void startActivityForResult(Fragment fragment, LookmeVideoModel lookmeVideoModel, boolean canLookOnceByOnce, int minitesOfCanFreeLooked) {
        Intent intent = new Intent(fragment.getContext(), getaClass());
        intent.putExtra(LOOKME_MODEL, lookmeVideoModel);
        intent.putExtra(CAN_LOOK_MINITE, minitesOfCanFreeLooked);
        intent.putExtra(CAN_LOOK_ONCE_BY_ONCE, canLookOnceByOnce);
        fragment.startActivityForResult(intent, BaseAppConstants.LOOKME_REQUEST_CODE);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        TLog.i(TAG, "getBundleExtras()");
        Intent data = getIntent();
        if (data != null) {
            // Reads from getIntent() rather than the passed Bundle; a missing trial extra means 0
            // minutes (no trial) and a missing once-by-once extra means true.
            lookmeModel = (LookmeVideoModel) data.getSerializableExtra(LOOKME_MODEL);
            minitesOfCanFreeLooked = data.getIntExtra(CAN_LOOK_MINITE, 0);
            canLookOnceByOnce = data.getBooleanExtra(CAN_LOOK_ONCE_BY_ONCE, true);
            TLog.i(TAG, "getBundleExtras() -- minitesOfCanFreeLooked: " + minitesOfCanFreeLooked);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return 0;
    }

    @Override
    protected void initViewsAndEvents() {
        // Without the model nothing can be played or reported, so the screen closes; a missing
        // user instead hands control to the token-out handler and returns without building any
        // views.
        if (lookmeModel == null) {
            CrashReportUtil.postCatchedException("lookmeModel is null");
            finish();
            return;
        }
        if (UserPreferences.getUserInfo() == null) {
            CrashReportUtil.postCatchedException("userInfo == null");
            FrameworkLibManager.getLibListener().tokenOut(mContext, null);
            return;
        }

        displayHeight = DensityUtil.getDisplayHeight(mContext);
        displayWidth = DensityUtil.getDisplayWidth(mContext);
        // 0.5625 is 9/16, giving a 16:9 player in portrait; for a 1080 px wide screen 1080 ×
        // 0.5625 = 607.5, truncated to 607.
        playerHeightPortrait = (int) (displayWidth * 0.5625);

        videoKey = UUID.randomUUID().toString();
        TLog.i(TAG_LOG, "initViewsAndEvents -- videoKey: " + videoKey);

        ll_progress = $(R.id.ll_progress);
        tv_wifi_hint = $(R.id.tv_wifi_hint);
        tv_lookme_classroom_name = $(R.id.tv_lookme_classroom_name);
        tv_lookme_classroom_camara = $(R.id.tv_lookme_classroom_camara);
        tv_lookme_classroom_name_full_screen = $(R.id.tv_lookme_classroom_name_full_screen);
        // An exactly empty class name falls back to the camera name; the full-screen title joins
        // class and camera name with a space.
        tv_lookme_classroom_name.setText("".equals(lookmeModel.getClassName()) ? lookmeModel.getName() : lookmeModel.getClassName());
        tv_lookme_classroom_camara.setText(lookmeModel.getName());
        tv_lookme_classroom_name_full_screen.setText("".equals(lookmeModel.getClassName()) ? lookmeModel.getName() :
                lookmeModel.getClassName() + " " + lookmeModel.getName());

        ll_charge_container = $(R.id.ll_charge_container);
        tv_lookme_charge_1 = $(R.id.tv_lookme_charge_1);
        tv_lookme_charge_2 = $(R.id.tv_lookme_charge_2);
        tv_topast_lookme = $(R.id.tv_topast_lookme);

        ll_lookme_charge_2 = $(R.id.ll_lookme_charge_2);
        tv_lookme_price_primary_account = $(R.id.tv_lookme_price_primary_account);
        mBannerContainer = $(R.id.banner_container);

        mSurfaceContainer = (FrameLayout) findViewById(R.id.surfaceViewContainer);
        // The container gets its portrait size before initPlayerView, so the subclass builds the
        // player into an already sized view.
        setSurfaceContainerLayoutParam(displayWidth, playerHeightPortrait);

        // initPlayerView must come before initEvent, because initEvent hands targetView to
        // GestureHelper and reads it at that moment.
        initPlayerView();
        initEvent();
        handleWifiHint();

        // The rule arrives asynchronously; until then chargeRule is null, which handleBack
        // tolerates by leaving without confirmation.
        loadChargeRule();

        initTTSDKConfig();
    }

    /**
     * 初始化头条SDK的配置
     */
    private void initTTSDKConfig() {
        //step1:创建TTAdNative对象，用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //step2:申请部分权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        //加载模板渲染广告 300x75
        loadExpressAd("945631121", 300, 75);
    }

    /**
     * 加载模板渲染广告
     */
    private void loadExpressAd(String mCodeId, int expressViewWidth, int expressViewHeight) {
        // The old banner is removed before each request; up to three ads are asked for in a 300×75
        // dp slot, but only the first returned is shown.
        mBannerContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setAdCount(3)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty answer leaves the container blank, as it was cleared above.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // The banner carousel changes slide every 3000 ms.
                mTTAd.setSlideIntervalTime(3000);
                bindAdListener(mTTAd);
                // Rendering reports back through onRenderSuccess set in bindAdListener, which is
                // where the view enters the container.
                mTTAd.render();
            }
        });
    }

    /**
     * The latest loaded ad; mTTAdNative below is created in initTTSDKConfig before loadExpressAd
     * first uses it.
     */
    private TTNativeExpressAd mTTAd;

    private TTAdNative mTTAdNative;

    /**
     * Exposed for the subclass to attach to mPlayer; preparation is the point where counting watch
     * time begins.
     */
    protected MediaPlayer.MediaPlayerPreparedListener preparedListener =
            new MediaPlayer.MediaPlayerPreparedListener() {

                @Override
                public void onPrepared() {
                    TLog.i(TAG_LOG, "onPrepared ... ");
                    // Marks that playback has begun so a later onResume resumes play and the
                    // timer.
                    isStartPlay = true;
                    startTimer();
                    ll_progress.setVisibility(View.GONE);

                    // Trial sessions tell the server a look has started; both outcomes are
                    // ignored.
                    if (minitesOfCanFreeLooked > 0) {
                        ApiLookme.addUserlook(new ApiBase.ResponseMoldel<Object>() {
                            @Override
                            public void onSuccess(Object o) {

                            }

                            @Override
                            public void onFailure(int statusCode, String ErrorMessage) {

                            }
                        });
                    }
                }
            };

    /**
     * The stream ending is treated like leaving: toBackPage stores the record and returns the
     * result.
     */
    protected MediaPlayer.MediaPlayerCompletedListener completedListener =
            new MediaPlayer.MediaPlayerCompletedListener() {

                @Override
                public void onCompleted() {
                    TLog.i(TAG_LOG, "onCompleted ... ");
                    CrashReportUtil.postCatchedException(
                            "MediaPlayerCompletedListener,onCompleted,camaraId:" + (lookmeModel == null ? "" : lookmeModel.getId()));
                    toBackPage(null);
                }
            };

    /**
     * Shows the player's message, then exits through toBackPage with it, so the caller finds it
     * under the "message" extra when a paid record is returned.
     */
    protected MediaPlayer.MediaPlayerErrorListener errorListener =
            new MediaPlayer.MediaPlayerErrorListener() {
                public void onError(int what, String extra) {
                    Toast.makeText(mContext, extra, Toast.LENGTH_LONG).show();
                    ll_progress.setVisibility(View.GONE);
                    TLog.i(TAG_LOG, "onError -- code : " + what + ",message:" + extra);
                    CrashReportUtil.postCatchedException(
                            "MediaPlayerErrorListener,errorListener -- code:" + what + ",message:" + extra + ",camaraId:" +
                                    (lookmeModel == null ? "" : lookmeModel.getId()));
                    toBackPage(extra);
                }
            };


    private void initEvent() {
        // Back button goes through handleBack, the same path as the system back key.
        $(R.id.iv_back).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        handleBack();
                    }
                });

        // Toggles portrait and landscape; see changeScreenOrientation for how sensor rotation is
        // restored.
        findViewById(R.id.iv_lookme_full_screen).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        changeScreenOrientation();
                    }
                });

        // Opens the recordings of the same camera, passing the model along.
        tv_topast_lookme.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PastLookmeActivity.class);
                        intent.putExtra(LOOKME_MODEL, lookmeModel);
                        startActivity(intent);
                    }
                });

        // Binds pinch/drag gestures to the player area; resetScale is called on every orientation
        // switch.
        mGestureHelper = new GestureHelper(this, mSurfaceContainer, targetView);
        mGestureHelper.initGestureViewBinder();
    }

    /**
     * Resizes the player container in pixels, used for both orientations.
     */
    private void setSurfaceContainerLayoutParam(int width, int height) {
        ViewGroup.LayoutParams layoutParams = mSurfaceContainer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mSurfaceContainer.setLayoutParams(layoutParams);
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // 关闭所有页面的事件
        if (eventCenter.getEventCode() == -1) {
            if (intervalLessThanOnSecond()) {
                return;
            }
            TLog.i("test_lookme", "eventcode_close_all_activity");
            // Unlike onStop, this path uploads the watch time at once as well as storing it.
            if (timePlayed > 0) {
                LookmeVideoPlayedModel lookmeVideoPlayedModel = new LookmeVideoPlayedModel(
                        lookmeModel.getId(), timePlayed, videoKey, realUserId, currentStudentId, currentSchoolId);
                AppPreferences.setLiveTimeData(lookmeVideoPlayedModel);
                LookmeHelper.uploadVideoWatchTimeToServer(lookmeVideoPlayedModel);
            }
            // Marks the exit as deliberate so the onStop after finish does not save again.
            isBackPressed = true;
            finish();
        }
    }

    protected abstract void initPlayerView();

    @Override
    protected void onResume() {
        // Clearing the flag here means returning from another screen is again treated as a
        // non-deliberate stop.
        super.onResume();
        isBackPressed = false;
        // Nothing to resume before the first onPrepared.
        if (isStartPlay) {
            resume();
            startTimer();
        }
        TLog.i(TAG, "onStart -- isStartPlay : " + isStartPlay);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TLog.i(TAG, "onStop()");
        // Pauses playback and stops counting whenever the screen is hidden, including before a
        // finish.
        savePlayerState();
        stopTimer();
        // Trial sessions never keep a local record.
        if (minitesOfCanFreeLooked > 0) {
            return;
        }
        // A stop without a deliberate exit (app sent to background, another screen opened) only
        // stores the record locally; nothing is uploaded here.
        if (!isBackPressed) {
            if (timePlayed > 0) {
                LookmeVideoPlayedModel lookmeVideoPlayedModel = new LookmeVideoPlayedModel(
                        lookmeModel.getId(), timePlayed, videoKey, realUserId, currentStudentId, currentSchoolId);
                AppPreferences.setLiveTimeData(lookmeVideoPlayedModel);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        TLog.i(TAG_LOG, "onRestoreInstanceState --- ");
        if (savedInstanceState != null) {
            // Restores the counter so watch time keeps accumulating after the activity is
            // recreated.
            timePlayed = savedInstanceState.getInt("time_played", 0);
            vipExpire = savedInstanceState.getBoolean("vip_expire");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TLog.i(TAG_LOG, "onSaveInstanceState --- ");
        // Saves the counter and expiry flag for recreation.
        outState.putInt("time_played", timePlayed);
        outState.putBoolean("vip_expire", vipExpire);
    }

    private void handleWifiHint() {
        // Off WIFI the hint shows for 5 seconds then hides itself; on WIFI it is hidden at once.
        if (!NetworkUtil.isWifiConnected(this)) {
            tv_wifi_hint.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tv_wifi_hint != null) {
                        tv_wifi_hint.setVisibility(View.GONE);
                    }
                }
            }, 5000);
        } else {
            tv_wifi_hint.setVisibility(View.GONE);
        }
    }

    private void loadChargeRule() {
        // On success the panel is filled first and then the VIP-expiry watch is set, both needing
        // chargeRule.
        LookmeHelper.getChargeRule(mContext, new Callback() {
            @Override
            public void onSuccess(Object obj) {
                chargeRule = (LookmeChargeRule) obj;
                bindData();
                initVipEndTimeMillis();
            }

            @Override
            public void onFailure(int statusCode, String ErrorMessage) {
                ll_charge_container.setVisibility(View.GONE);
                // Without a rule the screen cannot price the session, so the dialog's action
                // closes it.
                mDialog.showMsgDialog(null, ErrorMessage, new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }


    private void initVipEndTimeMillis() {
        // Primary accounts have no VIP end to watch.
        if (chargeRule.isPrimaryAccount()){
            return;
        }
        getUserVipInfo(new Callback() {
            @Override
            public void onSuccess(Object obj) {
                CameraVipUseModel cameraVipUseModel = (CameraVipUseModel) obj;
                Double days = cameraVipUseModel.getDays();
                // A remaining value of 2.4 days qualifies; 3, negative values or a null value
                // leave the watch off.
                if (days != null && days >= 0 && days < 3) {//会员剩余不足三天时记录到期时间
                    long endTime = dateToStamp(cameraVipUseModel.getEnd_time());
                    // A parse failure gives 0 and a past end gives a smaller value, so both keep
                    // vipEndTimeMillis at 0.
                    if (endTime > System.currentTimeMillis()) {
                        vipEndTimeMillis = endTime;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String ErrorMessage) {
            }
        });
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone into epoch milliseconds,
     * returning 0 when the text does not match.
     */
    public static long dateToStamp(String s) {
        long ts = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(s);
            ts = date.getTime();
            return ts;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }

    private void getUserVipInfo(Callback callback) {
        // Prefers the VIP info passed by the Activity launcher; otherwise asks the server.
        Intent intent = getIntent();
        if (intent != null) {
            CameraVipUseModel cameraVipUseModel = intent.getParcelableExtra(USER_VIP_INFO);
            if (cameraVipUseModel != null) {
                callback.onSuccess(cameraVipUseModel);
                return;
            }
        }
        //**********************异步请求*****************************
        ApiVip.getCameraVipUser(mContext, new ApiBase.ResponseMoldel<CameraVipUseModel>() {
            @Override
            public void onSuccess(CameraVipUseModel cameraVipUseModel) {
                callback.onSuccess(cameraVipUseModel);
            }

            @Override
            public void onFailure(int statusCode, String ErrorMessage) {
            }
        });

    }

    private void bindData() {
        // Sessions not charged per viewing show no price panel.
        if (!canLookOnceByOnce) {
            ll_charge_container.setVisibility(View.GONE);
            return;
        }

        ll_charge_container.setVisibility(View.VISIBLE);

        // State 1 is the education primary account: its own price text replaces both price rows.
        if (chargeRule.getState() != null && chargeRule.getState() == 1) {//教育主账号权限
            ll_lookme_charge_2.setVisibility(View.GONE);
            tv_lookme_charge_1.setVisibility(View.GONE);
            tv_lookme_price_primary_account.setVisibility(View.VISIBLE);
            tv_lookme_price_primary_account.setText(chargeRule.getZhu_show());
            return;
        }

        ll_lookme_charge_2.setVisibility(View.VISIBLE);
        tv_lookme_charge_1.setVisibility(View.VISIBLE);
        tv_lookme_price_primary_account.setVisibility(View.GONE);
        tv_lookme_charge_1.setText(getPricePerMinute(chargeRule));

        // The second row is the cost of a full hour: with before charge 5, norm_min 10 and after
        // charge 0.3 it is 5 + (60 − 10) × 0.3 = 20, shown as "20".
        Integer norm_min = chargeRule.getNorm_min();
        tv_lookme_charge_2.setText(df.format(
                chargeRule.getBefore_charge() + (60 - norm_min) * chargeRule.getAfter_charge()));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TLog.i(TAG_LOG, "onConfigurationChanged ...==================================== ");
        // Layout follows the orientation the system reports, whether rotated by button or sensor.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TLog.i(TAG_LOG, "landscape...");
            changeLayoutToLandscape();
        } else {
            TLog.i(TAG_LOG, "portrait...");
            changeLayoutToPortrait();
        }
    }

    public void changeScreenOrientation() {

        // Forces the opposite orientation; the delayed message below hands rotation back to the
        // sensor after 3 s.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation((ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        }
        // Removing first means repeated taps restart the 3 s window instead of stacking messages.
        mHandler.removeMessages(SCREEN_ORIENTATION_FOLLOW_SENSOR);
        mHandler.sendEmptyMessageDelayed(SCREEN_ORIENTATION_FOLLOW_SENSOR, 3000);
    }

    private void changeLayoutToPortrait() {
        tv_lookme_classroom_name_full_screen.setVisibility(View.GONE);
        setSurfaceContainerLayoutParam(displayWidth, playerHeightPortrait);
        // Portrait restores the 16:9 size and drops any zoom.
        if (mGestureHelper != null) mGestureHelper.resetScale();
    }

    private void changeLayoutToLandscape() {
        tv_lookme_classroom_name_full_screen.setVisibility(View.VISIBLE);
        // Fills the screen using the portrait-read dimensions swapped.
        setSurfaceContainerLayoutParam(displayHeight, displayWidth);
        if (mGestureHelper != null) mGestureHelper.resetScale();


        // The WIFI hint is hidden in landscape so it does not cover the full-screen video.
        if (tv_wifi_hint.getVisibility() == View.VISIBLE) {
            tv_wifi_hint.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the first price row and colours the two amounts red and bold by locating marker
     * characters in the finished text.
     */
    private SpannableStringBuilder getPricePerMinute(LookmeChargeRule chargeRule) {
        Integer norm_min = chargeRule.getNorm_min();

        // With norm_min 10, before charge 5 and after charge 0.3 the text reads "1. 观看前10分钟价格 5
        // 元(不满10分钟按10分钟计算，超过10分钟后，每分钟只需 0.3 元)".
        String prefix = "1. ";
        String afterMinutePriceStart = "格";
        String afterMinutePriceEnd = "元";
        String afterMinutePriceNextStart = "需";

        StringBuffer sb = new StringBuffer();
        sb.append(prefix)
                .append("观看前").append(norm_min).append("分钟价格 ")
                .append(df.format(chargeRule.getBefore_charge()))
                .append(" 元(不满").append(norm_min).append("分钟按")
                .append(norm_min).append("分钟计算，超过")
                .append(norm_min).append("分钟后，每分钟只需 ")
                .append(df.format(chargeRule.getAfter_charge()))
                .append(" 元)");
        String totalText = sb.toString();

        // The first span runs from just after "格" to the first "元", covering " 5 " in the example;
        // this relies on those characters not appearing earlier in the text.
        int afterMinutePriceEnd_ = totalText.indexOf(afterMinutePriceStart) + 1;
        int afterMinutePriceStart_ = totalText.indexOf(afterMinutePriceEnd);
        int afterMinutePriceNextEnd_ = totalText.indexOf(afterMinutePriceNextStart) + 1;
        // The text always ends in " 元)", so length − 2 is the index of that "元" and the second
        // span covers " 0.3 " after "需".
        int afterMinutePriceNextStart_ = totalText.length() - 2;

        SpannableStringBuilder builder = new SpannableStringBuilder(totalText);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan afterMinutePriceRed = new ForegroundColorSpan(getResources().getColor(R.color.holo_red_light));
        builder.setSpan(afterMinutePriceRed, afterMinutePriceEnd_, afterMinutePriceStart_, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), afterMinutePriceEnd_, afterMinutePriceStart_, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan afterMinutePriceRedNext = new ForegroundColorSpan(getResources().getColor(R.color.holo_red_light));
        builder.setSpan(afterMinutePriceRedNext, afterMinutePriceNextEnd_, afterMinutePriceNextStart_, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), afterMinutePriceNextEnd_, afterMinutePriceNextStart_, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Prints at most two decimals and drops trailing zeros: 5.0 becomes "5", 1.234 becomes "1.23".
     */
    private DecimalFormat df = new DecimalFormat("#.##");

    /**
     * Shown by timerRun once the VIP end passes; both buttons close the screen with RESULT_OK.
     */
    private void showVipExpireDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("您好！您的会员套餐已到期，请及时续费！");
        builder.setPositiveButton("立即续费", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                Intent intent = new Intent();
                // The extra tells the caller to open VIP purchase; the other button returns no
                // data.
                intent.putExtra(TO_VIP_BUY_ACTIVITY, true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        builder.setNegativeButton("暂不续费", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        // The viewer must choose one of the two buttons.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private Handler mHandler = new Handler() {

        // Runs on the main thread: code 0 carries a compressed snapshot path from sendSnapShot's
        // worker thread, SCREEN_ORIENTATION_FOLLOW_SENSOR restores sensor rotation.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://截屏回来,上传截屏图片
                    String path = (String) msg.obj;
                    uploadImageToOss(path);
                    break;
                case SCREEN_ORIENTATION_FOLLOW_SENSOR://恢复跟随传感器旋转屏幕
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void startTimer() {
        // Removing first keeps a single pending tick even when startTimer is called twice
        // (onPrepared and onResume).
        handler_.removeCallbacks(timerRun);
        handler_.postDelayed(timerRun, TIMER_DELAYED);
    }

    private void stopTimer() {
        handler_.removeCallbacks(timerRun);
    }

    /**
     * Ticks once per second on handler_, adding one to timePlayed and rescheduling itself.
     */
    public Runnable timerRun = new Runnable() {
        @Override
        public void run() {
            // Once the recorded VIP end passes, playback stops and the renewal dialog appears.
            if (vipEndTimeMillis != 0 && vipEndTimeMillis < System.currentTimeMillis()) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    changeScreenOrientation();
                }
                // The 200 ms delay lets the rotation back to portrait apply before the player is
                // released and the dialog shows.
                new Handler().postDelayed(() -> {
                    vipExpire = true;
                    releasePlayer();
                    showVipExpireDialog();
                }, 200);
                // Returning without rescheduling ends the timer for good.
                return;
            }

            timePlayed++;
            TLog.i(TAG_LOG, "timePlayed --- " + timePlayed);
            // Rescheduled before the trial check; finish then triggers onStop, which removes the
            // pending tick.
            handler_.postDelayed(timerRun, TIMER_DELAYED);
            // A 2-minute trial ends when timePlayed reaches 120, closing with RESULT_OK and no
            // data.
            if (minitesOfCanFreeLooked > 0 && timePlayed >= minitesOfCanFreeLooked * 60) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    };

    private void resume() {
        // Restarts only a player that exists and is not already playing.
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.play();
        }
    }

    protected void prepareAndPlay() {
        // The progress bar shown here is hidden by onPrepared or the error listener.
        if (mPlayer != null) {
            mPlayer.prepareAndPlay(lookmeModel.getPlayUrl());
            ll_progress.setVisibility(View.VISIBLE);
        }
    }

    private void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    private void releasePlayer() {
        // Nulling mPlayer turns every later player call in this class into a no-op.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.destroy();
            mPlayer = null;
        }
    }

    private void savePlayerState() {
        // Pauses only a playing player, leaving a stopped or released one alone.
        if (mPlayer != null && mPlayer.isPlaying()) {
            pause();
        }
    }

    private void pause() {
        // Pauses an existing player; savePlayerState is its only caller shown.
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * The common exit: returns the watch record to the caller and closes the screen.
     */
    public void toBackPage(String message) {
        TLog.i(TAG, "toBackPage() -- timePlayed： " + timePlayed + " minitesOfCanFreeLooked: " + minitesOfCanFreeLooked);
        // With no counted seconds no result is set, so the caller gets the default cancelled
        // result.
        if (timePlayed > 0) {
            if (minitesOfCanFreeLooked == 0) {
                LookmeVideoPlayedModel lookmeVideoPlayedModel = new LookmeVideoPlayedModel(
                        lookmeModel.getId(), timePlayed, videoKey, realUserId, currentStudentId, currentSchoolId);
                AppPreferences.setLiveTimeData(lookmeVideoPlayedModel);
                // A paid session also stores the record locally and uploads a frame as the
                // camera's cover.
                sendSnapShot();
                Intent intent = new Intent();
                intent.putExtra("lookmeVideoPlayedModel", lookmeVideoPlayedModel);
                if (!TextUtils.isEmpty(message)) {
                    intent.putExtra("message", message);
                }
                setResult(Activity.RESULT_OK, intent);
            } else {
                setResult(Activity.RESULT_OK);
            }
        }
        // Marks the exit as deliberate before finish so onStop does not save a second time.
        isBackPressed = true;
        finish();
    }

    private void sendSnapShot() {
        if (mPlayer == null) {
            return;
        }

        // The frame is grabbed on the calling thread while the player still exists; saving and
        // compressing happen on a new thread.
        final Bitmap bitmap = mPlayer.snapShot();
        if (bitmap == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name uses the hash of the current time's decimal string.
                String md5Name = "video_snap_shot_" + String.valueOf(System.currentTimeMillis()).hashCode();
                String filePath = FileUtils.saveBitmap(BaseAppConstants.getTempCachePath(), md5Name, bitmap);
                File file = CompressImageUtil.compressImage(mContext, new File(filePath));
                if (file != null) {
                    String localPath = file.getAbsolutePath();
                    // Message code 0 routes the path back to mHandler, which starts
                    // uploadImageToOss on the main thread.
                    Message message = Message.obtain(mHandler, 0);
                    message.obj = localPath;
                    message.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Gets storage credentials, uploads the file, then passes the returned URL to
     * uploadImageUrlToServer; any failure ends the chain silently.
     */
    private void uploadImageToOss(String filePath) {
        TLog.i(TAG_LOG, "uploadImageToOss ... " + filePath);
        ApiOther.getAliyunOSSAuthorization(new ApiBase.ResponseMoldel<AliyunOssAuthModel>() {
            @Override
            public void onSuccess(AliyunOssAuthModel aliyunOssAuthModel) {
                ApiOther.uploadFile(aliyunOssAuthModel, new File(filePath), new ApiBase.ResponseMoldel<String>() {
                    @Override
                    public void onSuccess(String s) {
                        uploadImageUrlToServer(s);
                    }

                    @Override
                    public void onFailure(int statusCode, String ErrorMessage) {
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String ErrorMessage) {
            }
        });
    }

    private void uploadImageUrlToServer(String url) {
        TLog.i(TAG_LOG, "uploadImageUrlToServer ... url:" + url);
        // After the server accepts the cover, the model is updated and broadcast as event 1001 so
        // other screens can show the new image.
        ApiLookme.updateliveCover(lookmeModel.getId(), url, new ApiBase.ResponseMoldel<Object>() {
            @Override
            public void onSuccess(Object o) {
                TLog.i(TAG_LOG, "uploadImageUrlToServer -- onSuccess");
                lookmeModel.setLiveCover(url);
                EventBus.getDefault().post(new EventCenter(1001, lookmeModel));
            }

            @Override
            public void onFailure(int statusCode, String ErrorMessage) {
                TLog.i(TAG_LOG, "uploadImageUrlToServer -- onFailure");
            }
        });
    }

    /**
     * Returns true for a call within 1000 ms of the last accepted one, updating the time only when
     * accepting: calls at 0, 600 and 1200 ms give false, true, false.
     */
    private boolean intervalLessThanOnSecond() {
        long now = System.currentTimeMillis();
        if (now - tempInterval < 1000) {
            return true;
        }
        tempInterval = now;
        return false;
    }

    private static Class getaClass() {
        // Android N (API 24) and above get LookmeDetailGeaterNActivity, older versions
        // LookmeDetailLessNActivity.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LookmeDetailGeaterNActivity.class : LookmeDetailLessNActivity.class;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * In landscape, back returns to portrait instead of leaving.
     */
    private void handleBack() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeScreenOrientation();
        } else {
            // Only a loaded rule for a non-VIP, non-primary viewer asks for confirmation before
            // leaving; all other cases leave straight away.
            if (chargeRule != null && !chargeRule.isVip() && !chargeRule.isPrimaryAccount()) {
                mDialog.showConfirmDialog("确定要退出本次观看吗？", null,
                        "退出观看", "继续观看", new Runnable() {
                    @Override
                    public void run() {
                        toBackPage(null);
                    }
                });
            } else {
                toBackPage(null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and drops any pending orientation message so it cannot fire after
        // destruction.
        releasePlayer();
        if (mHandler != null) {
            mHandler.removeMessages(SCREEN_ORIENTATION_FOLLOW_SENSOR);
        }
        super.onDestroy();
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        // Click and show are only logged or ignored; a successful render replaces the container's
        // content with the ad view.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, "onAdClicked: ");
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // 仅下载类广告需要下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        // The download listener is only attached for interaction type 4; its sole effect is
        // setting mHasShowDownloadActive on the first progress callback.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    private boolean mHasShowDownloadActive = false;

    /**
     * The only call in this class passes false, so the SDK's own dislike dialog is used; either
     * branch clears the banner once a reason is chosen.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            // 使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // A custom dialog needs reasons to list, so without filter words no dislike handling
            // is set.
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mBannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }

        // The SDK's dislike dialog reports the chosen reason here.
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {

            }
        });
    }
}
