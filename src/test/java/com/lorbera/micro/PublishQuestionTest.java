package com.lorbera.micro;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.ui.PublishQuestionActivity;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import me.iwf.photopicker.PhotoPickerActivity;

import static com.lorbera.micro.MicroScreens.awaitToast;
import static com.lorbera.micro.MicroScreens.row;
import static com.lorbera.micro.MicroScreens.started;
import static com.lorbera.micro.MicroScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing in the Q&A: empty title or text refused with their messages and nothing sent; a
 * question with a photo (compressed, then uploaded to the OSS host) and a voice clip from the
 * recorder page, posted with event 110.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishQuestionTest {

    @Rule
    public final LocalServer local = new LocalServer();

    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventCenter event) {
        events.add(event.getEventCode());
    }

    @Before
    public void setUp() {
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\"}", UserModel.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static PublishQuestionActivity publish(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishQuestionActivity.class).putExtra("type", type)
                .putExtra("microId", "101").putExtra("chapterId", "c12").putExtra("dynamicId", "d1");
        return Robolectric.buildActivity(PublishQuestionActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void emptyTitleOrTextIsRefusedAndNothingIsSent() {
        PublishQuestionActivity ask = publish(PublishQuestionActivity.COMMENT_TYPE);
        StandIn.click(ask.findViewById(R.id.tv_publish));
        assertEquals("标题内容不能为空", ShadowToast.getTextOfLatestToast());
        type(ask, R.id.et_msg_title, "通分");
        StandIn.click(ask.findViewById(R.id.tv_publish));
        assertEquals("发布内容不能为空", ShadowToast.getTextOfLatestToast());

        PublishQuestionActivity answer = publish(PublishQuestionActivity.COMMENT_TYPE_FIRST);
        assertEquals(View.GONE, answer.findViewById(R.id.ll_theme).getVisibility());
        StandIn.click(answer.findViewById(R.id.tv_publish));
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, local.server.getRequestCount());
    }

    @Test
    public void questionGoesOutWithItsCompressedPhotoAndVoiceClip() throws Exception {
        PublishQuestionActivity ask = publish(PublishQuestionActivity.COMMENT_TYPE);
        assertEquals("发布问题", text(ask.getWindow().getDecorView(), R.id.title_text));
        type(ask, R.id.et_msg_title, "通分");
        type(ask, R.id.et_msg_content, "公分母怎么找？");
        assertEquals("2/20", text(ask.getWindow().getDecorView(), R.id.tv_title_hint));

        // a photo from the picker
        RecyclerView photos = ask.findViewById(R.id.ry_photos);
        StandIn.click(row(photos, 0).findViewById(R.id.iv_photo_add));
        ShadowActivity.IntentForResult pick = started(ask, PhotoPickerActivity.class);
        assertEquals(3, pick.intent.getIntExtra("MAX_COUNT", 0));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "board.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(ask).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        LocalServer.await(() -> photos.getAdapter().getItemCount() == 2);

        // a clip from the recorder page
        ask.onActivityResult(PublishQuestionActivity.REQUEST_CODE_RECORD_AUDIO, Activity.RESULT_OK, new Intent()
                .putExtra("url", "oss/voice-q1.mp3").putExtra("second", 6).putExtra("filePath", photo.getAbsolutePath()));
        assertEquals(View.VISIBLE, ask.findViewById(R.id.ll_yuyin).getVisibility());
        assertEquals("6”", text(ask.getWindow().getDecorView(), R.id.tv_yuyin_times));

        String oss = local.server.url("/oss/").toString();
        local.reply("{\"code\":1000,\"info\":\"\",\"result\":{\"authorization\":{\"accessid\":\"a\",\"policy\":\"p\",\"signature\":\"s\",\"dir\":\"document/\",\"host\":\"" + oss + "\"}}}");
        local.reply("");
        local.reply("{\"code\":1000,\"info\":\"\",\"result\":\"3\"}");
        StandIn.click(ask.findViewById(R.id.tv_publish));
        LocalServer.await(ask::isFinishing);
        assertEquals("发布成功，积分+3", ShadowToast.getTextOfLatestToast());
        assertTrue(events.contains(110));

        local.server.takeRequest();
        RecordedRequest upload = local.server.takeRequest();
        assertEquals("/oss/", upload.getPath());
        assertTrue(upload.getBody().readUtf8().contains("compress_"));
        RecordedRequest question = local.server.takeRequest();
        assertEquals("/parent/micro/addDynamic", question.getPath());
        String form = URLDecoder.decode(question.getBody().readUtf8(), "UTF-8");
        assertTrue(form, form.contains("images=" + oss + "document/"));
        assertTrue(form, form.contains("voice=oss/voice-q1.mp3") && form.contains("voiceTime=6"));
        assertTrue(form, form.contains("microId=101") && form.contains("chapterId=c12") && form.contains("title=通分"));
    }
}
