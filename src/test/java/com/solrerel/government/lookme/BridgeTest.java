/*
 * Calls WebNativeUtil methods directly, as page script would through the "android" interface, and
 * checks what reaches the app and what is sent back as evaluated JavaScript. setUp swaps
 * FrameworkLibManager's static libListener for a proxy that records pay's arguments and forwards
 * every other call to the saved listener; tearDown puts that listener back. Replies to the page
 * are read from the WebView shadow's last evaluated script after idling the main looper. Actions
 * are caught by registering this test on the default EventBus.
 */
package com.solrerel.government.lookme;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.lorbera.framework.FrameworkLibManager;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.activity.NativeWebActivity;
import com.lorbera.framework.ui.activity.SmallVideoPlayerActivity;
import com.lorbera.recordvideo.activity.VideoRecordActivity;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.government.R;
import com.solrerel.government.ui.activity.ScoreAnalysisActivity;
import com.solrerel.government.utils.WebNativeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 bridge as the page calls it: an order reaches the app's pay in the interface's order and
 * a free order is refused; only videos the bridge handed out are uploaded; the screens it opens;
 * a recording the camera could not make is answered as cancelled; actions go to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * The listener in place at setUp, kept so non-pay calls can be delegated to it and so tearDown
     * can restore it.
     */
    private FrameworkLibManager.FrameworkLibListener app;
    /**
     * Arguments of each pay call after the first, in call order.
     */
    private final List<Object> paid = new ArrayList<>();
    /**
     * Data of each EventCenter with code -1000 received while this test is registered.
     */
    private final List<Map<?, ?>> actions = new ArrayList<>();
    private NativeWebActivity page;
    private ShadowWebView web;
    private WebNativeUtil bridge;

    @Before
    public void setUp() throws Exception {
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\"}", UserModel.class));
        // the app's listener, with its pay watched
        app = FrameworkLibManager.getLibListener();
        // The proxy intercepts only pay: it drops args[0], records the rest and returns null
        // without reaching the real pay. Any other method is invoked on the saved listener with
        // the same arguments.
        setListener(Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{FrameworkLibManager.FrameworkLibListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("pay")) {
                        paid.addAll(Arrays.asList(args).subList(1, args.length));
                        return null;
                    }
                    return method.invoke(app, args);
                }));
        // The bridge is fetched from the WebView shadow by its interface name after the page is
        // set up.
        page = Robolectric.buildActivity(NativeWebActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:8775/h5/index.html?page=x")).setup().get();
        web = shadowOf((WebView) page.findViewById(R.id.native_web_view));
        bridge = (WebNativeUtil) web.getJavascriptInterface("android");
    }

    @After
    public void tearDown() throws Exception {
        // Restores the static field so later tests do not see the proxy.
        setListener(app);
    }

    private static void setListener(Object listener) throws Exception {
        // libListener is a private static field, so it is set by reflection with a null receiver.
        Field field = FrameworkLibManager.class.getDeclaredField("libListener");
        field.setAccessible(true);
        field.set(null, listener);
    }

    @Subscribe
    public void onEvent(EventCenter<Map<?, ?>> event) {
        // Only code -1000 is recorded; other events on the bus are ignored.
        if (event.getEventCode() == -1000) {
            actions.add(event.getData());
        }
    }

    @Test
    public void anOrderIsPaidInTheInterfacesOrderAndAFreeOneIsRefused() {
        // An orderPrice of 0 is refused with a toast before pay is reached.
        bridge.pay("{\"actionId\":\"p1\",\"orderName\":\"午餐费\",\"orderDetail\":\"三月午餐\",\"orderNo\":\"O-77\",\"orderPrice\":0}");
        assertEquals("订单号或价格不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(paid.isEmpty());
        bridge.pay("{\"actionId\":\"p2\",\"orderName\":\"午餐费\",\"orderDetail\":\"三月午餐\",\"orderNo\":\"O-77\",\"orderPrice\":120.5}");
        // The JSON lists name, detail, number, price, but pay receives the request code, then
        // number, name, detail, price.
        assertEquals(Arrays.<Object>asList(WebNativeUtil.REQUEST_CODE_PAY, "O-77", "午餐费", "三月午餐", 120.5), paid);
        // A cancelled pay result is answered for the pending action p2 with status 1 and 取消支付; the
        // script shows up only after the main looper runs.
        bridge.onActivityResult(WebNativeUtil.REQUEST_CODE_PAY, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals("nativeCallback(\"p2\",1,\"取消支付\")", web.getLastEvaluatedJavascript());
    }

    @Test
    public void onlyVideosTheBridgeHandedOutAreUploaded() {
        // A path the bridge never handed out, here a prefs file, is answered for u1 with 无效的视频文件.
        bridge.uploadVideo("{\"actionId\":\"u1\",\"filePath\":\"/data/data/com.solrerel.government/shared_prefs/user.xml\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("nativeCallback(\"u1\",1,\"无效的视频文件\")", web.getLastEvaluatedJavascript());

        // The four permissions are granted before recordVideo, whose started recorder is checked
        // next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        bridge.recordVideo("{\"actionId\":\"v1\",\"second\":15}");
        ShadowLooper.idleMainLooper();
        Intent record = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(VideoRecordActivity.class.getName(), record.getComponent().getClassName());
        // The requested length in seconds travels as the "second" extra.
        assertEquals(15, record.getIntExtra("second", 0));
        // 替身没有相机：录像页直接返回取消
        Activity recorder = Robolectric.buildActivity(VideoRecordActivity.class, record).setup().get();
        assertTrue(recorder.isFinishing());
        // The recorder's own result code is fed back, and the bridge answers v1 with 取消.
        shadowOf(page).receiveResult(record, shadowOf(recorder).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        assertEquals("nativeCallback(\"v1\",1,\"取消\")", web.getLastEvaluatedJavascript());
    }

    @Test
    public void theBridgeOpensScreensAndHandsActionsToTheApp() {
        // An empty JSON object is enough to open the score analysis screen.
        bridge.openResults("{}");
        assertEquals(ScoreAnalysisActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // playVideo passes filePath to the player as the "path" extra even with an empty
        // imagePath.
        bridge.playVideo("{\"actionId\":\"v2\",\"filePath\":\"http://127.0.0.1:8775/v.mp4\",\"imagePath\":\"\"}");
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(SmallVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8775/v.mp4", player.getStringExtra("path"));

        // Registered only around sendAction; finally unregisters even if the call throws.
        EventBus.getDefault().register(this);
        try {
            bridge.sendAction("{\"actionName\":\"home-refresh\",\"actionParams\":\"{}\"}");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The JSON's actionName arrives as a key of the event's map.
        assertEquals("home-refresh", actions.get(0).get("actionName"));
        // pop finishes the activity hosting the bridge.
        bridge.pop("{}");
        assertTrue(page.isFinishing());
    }
}
