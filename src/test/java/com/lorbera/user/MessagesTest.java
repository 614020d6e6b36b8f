/*
 * Covers the message centre, message and top lists, message and notice details, the notice tabs,
 * notice search and my downloads under Robolectric, with StandIn started and user 1001 stored
 * before each test. The shared helpers row, text, confirmDialog and listIntent are also used by
 * the other test classes: row waits for a laid-out view holder, and listIntent builds the
 * MsgTypeModel extra the lists read. Read counts travel back as activity results carrying msg_type
 * and hasReadCount, and the tests follow MessageHelper's unread count from 4 down as those results
 * arrive. The download tests write real files under the app's files directory and store their
 * models for user 1001.
 */
package com.lorbera.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbera.framework.ui.activity.NativeWebActivity;
import com.lorbera.framework.ui.widgets.TitleBarView;
import com.lorbera.user.model.DownloadModel;
import com.lorbera.user.model.MsgTypeModel;
import com.lorbera.user.model.NoticeAndMsgModel;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.ui.activity.DownLoadActivity;
import com.lorbera.user.ui.activity.message.MainMsgActivity;
import com.lorbera.user.ui.activity.message.MessageCommonDetailActivity;
import com.lorbera.user.ui.activity.message.MsgListActivity;
import com.lorbera.user.ui.activity.message.MsgTopListActivity;
import com.lorbera.user.ui.activity.message.NewMsgActivityActivity;
import com.lorbera.user.ui.activity.message.NoticeDetailActivity;
import com.lorbera.user.ui.activity.message.NoticeSearchActivity;
import com.lorbera.user.utils.MessageHelper;
import com.solrerel.government.Dialogs;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;
import com.solrerel.government.Views;

import org.junit.Before;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Message centre, message lists, message and notice details, notice tabs and search, and my
 * downloads, each against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {

    @Before
    public void setUp() {
        StandIn.start();
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\",\"phone\":\"13800000001\"}", UserModel.class));
        // Every test starts from 4 unread: the centre test takes it to 2 and then 1, and the
        // notice tab test takes it to 3.
        MessageHelper.setRightMessageUnreadCount(4);
    }

    /** The row view at an adapter position, once the list has laid it out. */
    public static View row(RecyclerView list, int position) throws Exception {
        // Waits until a holder exists for the position and no layout is pending, because the
        // adapter fills only after the server replies.
        LocalServer.await(() -> list.findViewHolderForAdapterPosition(position) != null
                && !list.isLayoutRequested());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        // Works for any view whose child with that id is a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the confirm button of the dialog shown last. */
    public static void confirmDialog() {
        // Presses the button labelled 确定 on the latest dialog.
        Dialogs.click("确定");
    }

    /**
     * Both MsgListActivity and MsgTopListActivity read "msg_model"; the type selects the list, and
     * the name becomes the title bar text, as messageListsShowRowsRouteThemAndDelete checks.
     */
    static Intent listIntent(Class<?> screen, int type, String name) {
        MsgTypeModel model = new MsgTypeModel();
        model.setType(type);
        model.setTypeName(name);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("msg_model", model);
    }

    @Test
    public void messageCentreOpensCategoriesAndTakesBackWhatWasRead() throws Exception {
        NewMsgActivityActivity centre = Robolectric.setupActivity(NewMsgActivityActivity.class);
        RecyclerView categories = centre.findViewById(R.id.recyclerview_msg);
        RecyclerView top = centre.findViewById(R.id.recyclerview_top);
        // The homework category comes first, and its badge shows 2 unread.
        View homework = row(categories, 0);
        assertEquals("作业", text(homework, R.id.tv_msg_type_name));
        assertEquals("2", text(homework, R.id.tv_msg_num));
        assertEquals("赞", text(row(top, 0), R.id.tv_msg_type_name));

        // The top grid row opens MsgTopListActivity for a result, with type 18 in its model.
        StandIn.click(row(top, 0));
        Intent toTop = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(MsgTopListActivity.class.getName(), toTop.getComponent().getClassName());
        assertEquals(18, (int) ((MsgTypeModel) toTop.getSerializableExtra("msg_model")).getType());

        StandIn.click(homework);
        Intent toList = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(MsgListActivity.class.getName(), toList.getComponent().getClassName());

        // in the list: mark all read (after the confirmation), then back
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, toList).setup().get();
        // Building the list from the captured intent gives it the same model; waiting for row 2
        // ensures all three rows have loaded before marking them read.
        row(list.findViewById(R.id.recyclerview), 2);
        StandIn.click(list.findViewById(R.id.iv_set_readed));
        // Mark-all asks for confirmation first, with homework wording; nothing changes until 确定 is
        // pressed.
        assertTrue(Dialogs.latestText().contains("作业消息都会变成已读文件"));
        confirmDialog();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        LocalServer.await(() -> row(rows, 0).findViewById(R.id.iv_notice_new).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.iv_notice_new).getVisibility());
        list.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // Delivering the list's result to the centre hides the homework badge and lowers the
        // unread count by the 2 read, from 4 to 2.
        shadowOf(centre).receiveResult(toList, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        LocalServer.await(() -> row(categories, 0).findViewById(R.id.tv_msg_num).getVisibility() == View.GONE);
        assertEquals(2, MessageHelper.getRightMessageUnreadCount());
        // a top category's result lowers the top grid's badge
        shadowOf(centre).receiveResult(toTop, Activity.RESULT_OK, new Intent().putExtra("msg_type", 18).putExtra("hasReadCount", 1));
        // One read in the top category takes its badge to 1 and the total from 2 to 1.
        LocalServer.await(() -> "1".equals(text(row(top, 0), R.id.tv_msg_num)));
        assertEquals(1, MessageHelper.getRightMessageUnreadCount());
    }

    @Test
    public void messageListsShowRowsRouteThemAndDelete() throws Exception {
        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, listIntent(MsgListActivity.class, 1, "作业")).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Row 2 holds a plain text message, and the title bar shows the name from listIntent.
        assertEquals("作业提交提醒", text(row(rows, 2), R.id.tv_msg_title));
        assertEquals("作业", ((TitleBarView) list.findViewById(R.id.titlebar)).getTxtTitle().getText().toString());

        // a plain text message opens the common detail with the row's model
        StandIn.click(row(rows, 2).findViewById(R.id.ll_msg_item));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageCommonDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The common detail receives the row's own model as a parcelable, here m103.
        assertEquals("m103", ((NoticeAndMsgModel) detail.getParcelableExtra("noticeAndMsgModel")).getId());

        // rows with a type_key or a businessType go to the app's listener: the H5 homework page, the banner's news
        StandIn.click(row(rows, 0).findViewById(R.id.ll_msg_item));
        assertEquals(NativeWebActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        StandIn.click(row(rows, 1).findViewById(R.id.ll_msg_item));
        assertEquals("n58", shadowOf(list).getNextStartedActivity().getStringExtra("newsId"));

        // Deleting row 1 removes it from the list, so the former row 2 moves up to position 1.
        StandIn.click(row(rows, 1).findViewById(R.id.tv_notice_delete));
        LocalServer.await(() -> rows.getAdapter().getItemCount() == 3); // 2 rows and the end footer
        assertEquals("作业提交提醒", text(row(rows, 1), R.id.tv_msg_title));

        MsgTopListActivity topList = Robolectric.buildActivity(MsgTopListActivity.class, listIntent(MsgTopListActivity.class, 18, "赞")).setup().get();
        View praise = row(topList.findViewById(R.id.recyclerview), 0);
        assertEquals("张老师", text(praise, R.id.tv_user_name));
        assertEquals("赞了你的动态", text(praise, R.id.tv_action));
        // A top-list row shows who acted, the action and a visible read status.
        assertEquals(View.VISIBLE, praise.findViewById(R.id.tv_read_status).getVisibility());
    }

    @Test
    public void messageDetailShowsThePassedModelOrLoadsItById() throws Exception {
        // When a whole model is passed, the detail shows its fields with no server call, so the
        // asserts below need no wait.
        NoticeAndMsgModel passed = new Gson().fromJson("{\"id\":\"m9\",\"title\":\"放假通知\",\"content\":\"清明节放假三天。\",\"nickName\":\"教务处\",\"createdOn\":\"2026-04-01 10:00\"}", NoticeAndMsgModel.class);
        MessageCommonDetailActivity shown = Robolectric.buildActivity(MessageCommonDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageCommonDetailActivity.class).putExtra("noticeAndMsgModel", passed)).setup().get();
        assertEquals("放假通知", text(shown.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("清明节放假三天。", text(shown.getWindow().getDecorView(), R.id.tv_notice_content));

        // With only an id, the detail loads the message from the server, so the check has to wait
        // for the content.
        MessageCommonDetailActivity message = Robolectric.buildActivity(MessageCommonDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageCommonDetailActivity.class)
                        .putExtra(MessageCommonDetailActivity.COMMON_MESSAGE_ID, "m103")).setup().get();
        LocalServer.await(() -> "语文作文明天上午交。".equals(text(message.getWindow().getDecorView(), R.id.tv_notice_content)));
        assertEquals("李老师", text(message.getWindow().getDecorView(), R.id.tv_name));

        // With the system flag set, n58 is loaded as a system message and its title is shown.
        MessageCommonDetailActivity system = Robolectric.buildActivity(MessageCommonDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageCommonDetailActivity.class)
                        .putExtra(MessageCommonDetailActivity.COMMON_MESSAGE_ID, "n58")
                        .putExtra(MessageCommonDetailActivity.COMMON_MESSAGE_TYPE_SYSTEM, true)).setup().get();
        LocalServer.await(() -> "春季运动会通知".equals(text(system.getWindow().getDecorView(), R.id.tv_title)));
    }

    @Test
    public void noticeTabsMarkAllNoticesReadAndShowTheMessageTab() throws Exception {
        MainMsgActivity main = Robolectric.setupActivity(MainMsgActivity.class);
        View notices = main.findViewById(R.id.viewPager);
        // Views.find locates the notice list inside the pager.
        RecyclerView noticeList = Views.find(notices, RecyclerView.class);
        assertEquals("春季运动会通知", text(row(noticeList, 0), R.id.tv_notice_title));
        assertEquals(View.VISIBLE, row(noticeList, 0).findViewById(R.id.iv_notice_new).getVisibility());

        // The notice tab's mark-all uses notice wording in its confirmation, unlike the message
        // list's.
        StandIn.click(main.findViewById(R.id.iv_set_readed));
        assertTrue(Dialogs.latestText().contains("通知都会变成已读文件"));
        confirmDialog();
        LocalServer.await(() -> row(noticeList, 0).findViewById(R.id.iv_notice_new).getVisibility() == View.GONE);

        StandIn.click(main.findViewById(R.id.iv_search));
        assertEquals(NoticeSearchActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Switching to the message tab hides search, which only the notice tab shows.
        StandIn.click(main.findViewById(R.id.rb_msg_msg));
        assertEquals(View.GONE, main.findViewById(R.id.iv_search).getVisibility());
        RecyclerView categories = main.findViewById(R.id.recyclerview_msg);
        assertEquals("作业", text(row(categories, 0), R.id.tv_msg_type_name));
        StandIn.click(row(categories, 0));
        ShadowActivity.IntentForResult toList = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MsgListActivity.class.getName(), toList.intent.getComponent().getClassName());
        // the list's result reaches the tab through the activity and lowers the counts
        shadowOf(main).receiveResult(toList.intent, Activity.RESULT_OK, new Intent().putExtra("msg_type", 1).putExtra("hasReadCount", 1));
        // The homework badge drops from 2 to 1 and the total from 4 to 3.
        LocalServer.await(() -> "1".equals(text(row(categories, 0), R.id.tv_msg_num)));
        assertEquals(3, MessageHelper.getRightMessageUnreadCount());
    }

    @Test
    public void noticeSearchRunsOnTheSearchActionWithAText() throws Exception {
        NoticeSearchActivity search = Robolectric.setupActivity(NoticeSearchActivity.class);
        EditText field = search.findViewById(R.id.et_search);
        RecyclerView results = search.findViewById(R.id.recyclerview_notice);
        // Text of blanks only starts no search, so the multi-state view stays INVISIBLE.
        field.setText("  ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.INVISIBLE, search.findViewById(R.id.multiStateView).getVisibility()); // no search started

        field.setText("运动会");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("春季运动会通知", text(row(results, 0), R.id.tv_notice_title));
        // One notice matches, plus the end footer.
        assertEquals(2, results.getAdapter().getItemCount()); // one notice and the end footer

        StandIn.click(row(results, 0).findViewById(R.id.ll_item));
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The notice detail receives the result's model under "noticeModel".
        assertEquals("n58", ((NoticeAndMsgModel) detail.getParcelableExtra("noticeModel")).getId());
        search.onBackPressed();
        // Back from search returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        // The same intent builds the detail, which shows the content and the files hint because
        // this notice has attachments.
        NoticeDetailActivity shown = Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup().get();
        assertEquals("本周五举行春季运动会，请穿运动服。", text(shown.getWindow().getDecorView(), R.id.tv_notice_content));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tv_files_hint).getVisibility());
    }

    @Test
    public void noticeDetailShowsTextOpensImagesAndDownloadsThenOpensAnAttachment() throws Exception {
        // from_push with notice_id makes the screen load the notice by id, so the text checks
        // below wait.
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class)
                        .putExtra("from_push", true).putExtra("notice_id", "n58")).setup().get();
        View root = detail.getWindow().getDecorView();
        LocalServer.await(() -> "本周五举行春季运动会，请穿运动服。".equals(text(root, R.id.tv_notice_content)));
        assertEquals("王主任", text(root, R.id.tv_name));
        assertEquals("三年级组长", text(root, R.id.tv_role));

        LinearLayout images = detail.findViewById(R.id.ll_image_contaner);
        // Tapping the first image opens PhotoPagerActivity with the images' URLs, the first ending
        // in sports-day.png.
        StandIn.click(images.getChildAt(0));
        Intent pager = shadowOf(detail).getNextStartedActivity();
        assertEquals("me.iwf.photopicker.PhotoPagerActivity", pager.getComponent().getClassName());
        assertTrue(pager.getStringArrayListExtra("photos").get(0).endsWith("/files/sports-day.png"));

        // Tapping the first attachment downloads it, stores a DownloadModel for user 1001 and then
        // starts ACTION_VIEW; the wait covers the download.
        StandIn.click(row(detail.findViewById(R.id.recyclerview), 0));
        LocalServer.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        DownloadModel saved = DownloadPreferences.getList("1001").get(0);
        assertEquals("运动会安排.txt", saved.getName());
        assertEquals("春季运动会：上午田径，下午接力。", new String(Files.readAllBytes(new File(saved.getPath()).toPath()), StandardCharsets.UTF_8));
    }

    /**
     * Example: "成绩表.xlsx" gives fileType "xlsx", the text after the last dot. With present false
     * no file is written, so the model points at a missing file.
     */
    private static DownloadModel storedFile(String name, boolean present) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "download/1001/" + name);
        // Directories are created even for a missing file, so only the file itself is absent.
        file.getParentFile().mkdirs();
        if (present) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write("内容".getBytes(StandardCharsets.UTF_8));
            }
        }
        DownloadModel model = new DownloadModel();
        model.setName(name);
        model.setUrl("http://files.example/" + name);
        model.setPath(file.getAbsolutePath());
        model.setFileType(name.substring(name.lastIndexOf('.') + 1));
        return model;
    }

    @Test
    public void downloadsOpenAFileAndDeleteTheSelectedOnes() throws Exception {
        DownloadModel plan = storedFile("教学计划.docx", true);
        DownloadModel table = storedFile("成绩表.xlsx", true);
        // Stored under 1001, the stored user's id, which is the list DownLoadActivity shows.
        DownloadPreferences.setList("1001", new ArrayList<>(Arrays.asList(plan, table)));
        DownLoadActivity downloads = Robolectric.setupActivity(DownLoadActivity.class);
        RecyclerView files = downloads.findViewById(R.id.recyclerview);
        assertEquals("教学计划.docx", text(row(files, 0), R.id.tv_name));

        StandIn.click(row(files, 0));
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());

        // The title bar's right text toggles edit mode, reading 取消 while editing and 编辑 otherwise.
        TextView edit = ((TitleBarView) downloads.findViewById(R.id.titlebar)).getRightTextView();
        StandIn.click(edit);
        assertEquals("取消", edit.getText().toString());
        // In edit mode a row tap selects the row instead of opening it.
        StandIn.click(row(files, 1));
        // Delete removes the selected row and its file, then leaves edit mode: the text returns to
        // 编辑 and the delete button is hidden.
        StandIn.click(downloads.findViewById(R.id.delete));
        LocalServer.await(() -> !files.isLayoutRequested() && files.getAdapter().getItemCount() == 1);
        assertEquals("教学计划.docx", text(row(files, 0), R.id.tv_name));
        assertFalse(new File(table.getPath()).exists());
        assertEquals("编辑", edit.getText().toString());
        assertEquals(View.GONE, downloads.findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void aDownloadWhoseFileIsGoneIsDroppedFromTheList() throws Exception {
        DownloadModel gone = storedFile("班级名单.pdf", false);
        DownloadModel kept = storedFile("作息时间.txt", true);
        DownloadPreferences.setList("1001", new ArrayList<>(Arrays.asList(gone, kept)));
        DownLoadActivity downloads = Robolectric.setupActivity(DownLoadActivity.class);
        RecyclerView files = downloads.findViewById(R.id.recyclerview);
        // Tapping a row whose file is missing shows a toast, starts nothing and drops that row,
        // leaving 1 item.
        StandIn.click(row(files, 0));
        assertEquals("文件已不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(downloads).getNextStartedActivity());
        LocalServer.await(() -> !files.isLayoutRequested() && files.getAdapter().getItemCount() == 1);
        assertEquals("作息时间.txt", text(row(files, 0), R.id.tv_name));
    }
}
