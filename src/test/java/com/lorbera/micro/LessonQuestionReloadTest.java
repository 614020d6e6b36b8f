package com.lorbera.micro;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.micro.lesson.R;
import com.lorbera.micro.lesson.model.ChangeItem;
import com.lorbera.micro.lesson.ui.LessonQuestionActivity;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import static com.lorbera.micro.MicroScreens.row;
import static com.lorbera.micro.MicroScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Q&A list's rules: a lesson not bought refuses asking, and the list reloads from its first
 * page when a question is published (110) or a thread's answers or state change (-122).
 */
@RunWith(RobolectricTestRunner.class)
public class LessonQuestionReloadTest {

    @Rule
    public final LocalServer local = new LocalServer();

    @Before
    public void setUp() {
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\"}", UserModel.class));
    }

    private static String page(String... texts) {
        StringBuilder rows = new StringBuilder();
        for (String text : texts) {
            rows.append(rows.length() == 0 ? "" : ",").append("{\"id\":\"").append(text).append("\",\"text\":\"").append(text)
                    .append("\",\"if_close\":\"0\",\"if_remarkOn\":\"0\",\"answerPeopleNumber\":\"0\"}");
        }
        return "{\"code\":1000,\"info\":\"\",\"result\":{\"total\":" + texts.length + ",\"datas\":[" + rows + "]}}";
    }

    @Test
    public void unboughtLessonRefusesAskingAndTheListReloadsOnPublishAndThreadChange() throws Exception {
        local.reply(page("q1"));
        // as the lesson page starts it: the whole lesson, bought flag 0
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonQuestionActivity.class)
                .putExtra("microId", "101").putExtra("isBuy", Integer.valueOf(0)).putExtra("chapterId", "0").putExtra("is_all", 0);
        LessonQuestionActivity questions = Robolectric.buildActivity(LessonQuestionActivity.class, intent).setup().get();
        RecyclerView list = questions.findViewById(R.id.recyclerview);
        assertEquals("q1", text(row(list, 0), R.id.tv_content));
        assertEquals(View.GONE, questions.findViewById(R.id.rg_question).getVisibility());

        StandIn.click(questions.findViewById(R.id.tv_question_ask));
        assertEquals("购买课程后才能提问哦！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(questions).getNextStartedActivityForResult());

        local.reply(page("q1", "q2"));
        EventBus.getDefault().post(new EventCenter<>(110));
        LocalServer.await(() -> "q2".equals(text(row(list, 1), R.id.tv_content)));

        local.reply(page("q2"));
        EventBus.getDefault().post(new EventCenter<>(-122, new ChangeItem()));
        LocalServer.await(() -> "q2".equals(text(row(list, 0), R.id.tv_content)));
        assertEquals(3, local.server.getRequestCount());
        for (int i = 0; i < 3; i++) {
            String form = local.server.takeRequest().getBody().readUtf8();
            assertTrue(form, form.contains("chapterId=0") && form.contains("page=1"));
        }
    }
}
