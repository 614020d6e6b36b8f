/*
 * Drives MainActivity under Robolectric with a logged-in user stored in setUp: switching the
 * bottom tabs hides and re-shows one home fragment instance, a view link resolves to MainActivity
 * and is passed on to the news detail, a new intent carrying message extras is routed to its
 * screen, and the favourites screen fills from the server before its tag rows and see-all link are
 * clicked. No test starts the target screens; each reads the next started intent from the
 * activity's shadow and checks only the class and extras requested.
 */
package com.solrerel.government;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lorbera.news.ui.NewsDetailActivcity;
import com.lorbera.news.ui.TagDetailActivity;
import com.lorbera.news.ui.TagListActivity;
import com.lorbera.user.UserPreferences;
import com.lorbera.user.model.UserModel;
import com.solrerel.government.ui.activity.GrowthRecordDetailActivity;
import com.solrerel.government.ui.activity.MainActivity;
import com.solrerel.government.ui.activity.UserCollectedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity: its two tabs, the news link and a message action handed on to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Runs before each test: the server must be up and a user with a token stored before any
     * activity is built, and the storage permission is granted up front so screens that check it
     * find it held.
     */
    @Before
    public void setUp() {
        StandIn.start();
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\",\"phone\":\"13800000001\"}", UserModel.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void switchingTabsKeepsEachTabAndTheMeTabOpensTheFavourites() throws Exception {
        // The home fragment found by its tag is kept so that the later assertSame can prove
        // switching tabs reuses this instance instead of making a new one.
        MainActivity main = HomeTest.openHome();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tag_fragment_home");
        StandIn.click(main.findViewById(R.id.rb_main_tab_me));
        // Fragment transactions commit asynchronously, so pending ones are executed here to make
        // the hide and show visible to the asserts.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(home.isHidden());
        // The favourites row id lives in the user library's R because the me tab's layout comes
        // from there; the click only records a started intent.
        StandIn.click(main.findViewById(com.lorbera.user.R.id.rl_collection));
        assertEquals(UserCollectedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        StandIn.click(main.findViewById(R.id.rb_main_tab_home));
        main.getSupportFragmentManager().executePendingTransactions();
        assertSame(home, main.getSupportFragmentManager().findFragmentByTag("tag_fragment_home"));
        assertFalse(home.isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tag_fragment_me").isHidden());
        // Ten headline items after the round trip show that the home's loaded list survived being
        // hidden.
        assertEquals(10, HomeTest.headlines(main).getItemCount());
    }

    @Test
    public void aNewsLinkOpensTheNewsDetail() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lorbera://news?id=n5"));
        assertEquals(MainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // setup() runs create through resume, so the link is handled while the activity starts;
        // the id n5 from the query must come out as the newsId extra.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivcity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n5", detail.getStringExtra("newsId"));
    }

    @Test
    public void aMessageHandedOnToMainRunsItsAction() {
        // newIntent delivers the extras to a MainActivity that is already running; message_woher 1
        // with the key type_growth must start the growth record detail.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent().putExtra("message_woher", 1).putExtra("message_type_key", "type_growth"));
        assertEquals(GrowthRecordDetailActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFavouritesShowCollectedNewsAndUpToThreeFollowedTags() throws Exception {
        UserCollectedActivity favourites = Robolectric.setupActivity(UserCollectedActivity.class);
        RecyclerView list = favourites.findViewById(R.id.recyclerview);
        LinearLayout tags = favourites.findViewById(R.id.ll_tag);
        // Loading is asynchronous, so await idles the main looper until there are 2 collected
        // items and 3 tag rows, failing after 20 s.
        LocalServer.await(() -> list.getAdapter().getItemCount() == 2 && tags.getChildCount() == 3);
        // The first tag row opens the tag detail with the tag's name as its title extra.
        StandIn.click(tags.getChildAt(0));
        Intent tag = shadowOf(favourites).getNextStartedActivity();
        assertEquals(TagDetailActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("校园安全", tag.getStringExtra("title"));
        // The see-all row leads to the full tag list.
        StandIn.click(favourites.findViewById(R.id.ll_see_all));
        assertEquals(TagListActivity.class.getName(), shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
    }
}
