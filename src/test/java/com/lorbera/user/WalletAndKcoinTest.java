/*
 * Exercises the wallet, the child's K-coin summary, ledger, rules and shop pages, and the
 * customer-service page under Robolectric. Before each test, a signed-in user and a cached balance
 * of "0" are put in UserPreferences. Each test then creates an activity and waits with
 * LocalServer.await for its data to arrive. List rows are read through rowText, which forces the
 * RecyclerView to lay out so that its view holders exist. Failure cases queue replies on their own
 * LocalServer. The shop tests reach a product page through the intent a grid cell's click started.
 */
package com.lorbera.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.user.model.UserModel;
import com.lorbera.user.ui.activity.WalletActivity;
import com.lorbera.user.ui.activity.integral.IntegralDetailActivity;
import com.lorbera.user.ui.activity.integral.IntegralInfoActivity;
import com.lorbera.user.ui.activity.integral.IntegralShopActivity;
import com.lorbera.user.ui.activity.integral.IntegralShopDetailActivity;
import com.lorbera.user.ui.activity.integral.StudentIntegralActivity;
import com.lorbera.user.ui.activity.regist.CustomerServiceActivity;
import com.solrerel.government.Dialogs;
import com.solrerel.government.LocalServer;
import com.solrerel.government.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet, the child's K-coin pages and shop, and the customer-service page, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletAndKcoinTest {

    @Before
    public void setUp() {
        StandIn.start();
        UserPreferences.setUserInfo(new Gson().fromJson("{\"userId\":\"1001\",\"token\":\"token-1001\",\"phone\":\"13800000001\"}", UserModel.class));
        // The cached balance starts at "0", so the wallet test can tell that the loaded value was
        // written back.
        UserPreferences.setUserBalance("0");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view inside the list row at a position (laid out first). */
    private static String rowText(RecyclerView list, int position, int id) {
        // A RecyclerView has no size until it is measured. Scrolling first and then laying out at
        // a fixed 480 by 800 creates the holder at the position; without this,
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String footerText(RecyclerView list) {
        // The footer is the adapter's last item, so its index is the count minus one. With 17 rows
        // plus a footer, that index is 17.
        return rowText(list, list.getAdapter().getItemCount() - 1, R.id.framework_load_more_text);
    }

    @Test
    public void walletShowsAndCachesTheBalanceAndListsTheLedger() throws Exception {
        WalletActivity wallet = Robolectric.setupActivity(WalletActivity.class);
        RecyclerView list = (RecyclerView) wallet.findViewById(R.id.ry_record);
        // Waits for both the balance and the ledger, because the two may arrive in either order.
        LocalServer.await(() -> "120".equals(text(wallet, R.id.tv_k_money)) && list.getAdapter().getItemCount() > 0);
        // The loaded balance is also written to the cache.
        assertEquals("120", UserPreferences.getUserBalance());
        // Row 0 is a credit and row 2 a debit. Each text carries its own sign and the 个 suffix.
        assertEquals("+5个", rowText(list, 0, R.id.tv_kmoney_water));
        assertEquals("-15个", rowText(list, 2, R.id.tv_kmoney_water));
    }

    @Test
    public void ledgerLoadsTheNextPageAtTheBottomAndEndsThere() throws Exception {
        WalletActivity wallet = Robolectric.setupActivity(WalletActivity.class);
        RecyclerView list = (RecyclerView) wallet.findViewById(R.id.ry_record);
        LocalServer.await(() -> list.getAdapter().getItemCount() > 0);
        // 15 of 17: a full first page, so there is more
        assertEquals(wallet.getString(R.string.framework_load_more_loading), footerText(list));
        // The laid-out footer in footerText is the only scroll in this test, and it is followed by
        // 17 ledger rows plus one footer item.
        LocalServer.await(() -> list.getAdapter().getItemCount() == 17 + 1);
        assertEquals(wallet.getString(R.string.framework_load_more_end), footerText(list));
        // Row 16 is the last ledger row and comes from the second page.
        assertEquals("-30个", rowText(list, 16, R.id.tv_kmoney_water));
    }

    @Test
    public void aFailedLedgerLoadShowsTheServersMessageInTheFailView() throws Throwable {
        LocalServer local = new LocalServer();
        local.before();
        // The refusal is queued twice, so a second request the page makes also gets it.
        local.reply("{\"code\":1009,\"info\":\"服务器繁忙，请稍后再试\"}");
        local.reply("{\"code\":1009,\"info\":\"服务器繁忙，请稍后再试\"}");
        WalletActivity wallet = Robolectric.setupActivity(WalletActivity.class);
        MultiStateView states = (MultiStateView) wallet.findViewById(R.id.multiStateView);
        LocalServer.await(() -> states.getViewState() == MultiStateView.VIEW_STATE_ERROR);
        // The error state's own errorMsg TextView shows the server's info text.
        TextView message = (TextView) states.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
        assertEquals("服务器繁忙，请稍后再试", message.getText().toString());
        local.after();
    }

    @Test
    public void childsKcoinPageShowsTheTotalsAndOpensItsPages() throws Exception {
        StudentIntegralActivity page = Robolectric.setupActivity(StudentIntegralActivity.class);
        // 86 is the total. The added and used figures are read once it has loaded.
        LocalServer.await(() -> "86".equals(text(page, R.id.tv_score)));
        assertEquals("5", text(page, R.id.tv_add));
        assertEquals("20", text(page, R.id.tv_used));
        StandIn.click(page.findViewById(R.id.ll_shop));
        // getNextStartedActivity also takes the intent off the queue, so the three checks see the
        // pages in the order they were clicked.
        assertEquals(IntegralShopActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        StandIn.click(page.findViewById(R.id.rl_jifen_mingxi));
        assertEquals(IntegralDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        StandIn.click(page.findViewById(R.id.rl_jifen_jieshao));
        assertEquals(IntegralInfoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void kcoinLedgerSignsCreditsAndDebitsOnce() throws Exception {
        IntegralDetailActivity ledger = Robolectric.setupActivity(IntegralDetailActivity.class);
        RecyclerView list = (RecyclerView) ledger.findViewById(R.id.recyclerView);
        LocalServer.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("完成作业", rowText(list, 0, R.id.tvActionName));
        // tvSource shows the signed amount with one sign, for example +5 for a gain and -20 for a
        // spend.
        assertEquals("+5", rowText(list, 0, R.id.tvSource));
        assertEquals("-20", rowText(list, 1, R.id.tvSource));
        // 2 of 2: the list ends
        assertEquals(ledger.getString(R.string.framework_load_more_end), footerText(list));
    }

    @Test
    public void kcoinRulesAreShownAsHtml() throws Exception {
        IntegralInfoActivity info = Robolectric.setupActivity(IntegralInfoActivity.class);
        WebView webView = (WebView) info.findViewById(R.id.wv_webview);
        // The rules arrive as HTML data loaded into the WebView, not as a URL to fetch.
        LocalServer.await(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("K币规则"));
    }

    /** Opens the product in a grid cell of the shop as a tap does. */
    private static IntegralShopDetailActivity openProduct(IntegralShopActivity shop, int row, int column) {
        RecyclerView grid = (RecyclerView) shop.findViewById(R.id.recyclerview);
        // rowText is called here only for its layout step, so the holder at this row exists.
        rowText(grid, row, R.id.tv_name);
        // Each adapter item is one grid row. Its cells sit in the row's second child, with column
        // 0 at child 0 and column 1 at child 2.
        ViewGroup cells = (ViewGroup) ((ViewGroup) grid.findViewHolderForAdapterPosition(row).itemView).getChildAt(1);
        StandIn.click(cells.getChildAt(column * 2).findViewById(R.id.ll_root));
        Intent started = shadowOf(shop).getNextStartedActivity();
        // The product page is built from the started intent, which tells it which product was
        // tapped.
        return Robolectric.buildActivity(IntegralShopDetailActivity.class, started).setup().get();
    }

    @Test
    public void shopShowsTwoColumnsAndAProductCanBeExchanged() throws Exception {
        IntegralShopActivity shop = Robolectric.setupActivity(IntegralShopActivity.class);
        RecyclerView grid = (RecyclerView) shop.findViewById(R.id.recyclerview);
        LocalServer.await(() -> grid.getAdapter().getItemCount() > 0);
        // 3 products make 2 rows; the second row keeps its empty cell's place
        assertEquals(2, grid.getAdapter().getItemCount());
        ViewGroup lastRow = (ViewGroup) ((ViewGroup) grid.findViewHolderForAdapterPosition(1).itemView).getChildAt(1);
        assertEquals("跳绳", ((TextView) lastRow.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The missing third cell is INVISIBLE rather than GONE, so it still takes up its space.
        assertEquals(View.INVISIBLE, lastRow.getChildAt(2).getVisibility());

        IntegralShopDetailActivity product = openProduct(shop, 0, 0);
        assertEquals("卡通文具套装", text(product, R.id.tv_name));
        // The price is shown with the K币 suffix.
        assertEquals("60K币", text(product, R.id.tv_score));
        assertTrue(shadowOf((WebView) product.findViewById(R.id.wv_webview)).getLastLoadDataWithBaseURL().data.contains("铅笔"));
        StandIn.click(product.findViewById(R.id.btn_buy));
        // A successful exchange is confirmed in a dialog, while the refusal in the next test
        // arrives as a toast.
        LocalServer.await(() -> Dialogs.latestText() != null && Dialogs.latestText().contains("兑换成功"));
    }

    @Test
    public void aRefusedExchangeShowsTheServersMessage() throws Exception {
        IntegralShopActivity shop = Robolectric.setupActivity(IntegralShopActivity.class);
        RecyclerView grid = (RecyclerView) shop.findViewById(R.id.recyclerview);
        LocalServer.await(() -> grid.getAdapter().getItemCount() > 0);
        // The product in column 1 of the first row is the one the server refuses.
        IntegralShopDetailActivity product = openProduct(shop, 0, 1);
        assertEquals("儿童绘本", text(product, R.id.tv_name));
        StandIn.click(product.findViewById(R.id.btn_buy));
        LocalServer.await(() -> "K币不足，无法兑换".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void customerServiceSavesTheQrCodeToTheAlbum() throws Exception {
        // Granting the storage permission up front leaves no permission prompt between the click
        // and the save.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CustomerServiceActivity page = Robolectric.setupActivity(CustomerServiceActivity.class);
        StandIn.click(page.findViewById(R.id.ll_save_qrcode));
        LocalServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(saved).getMessage().toString();
        // The path is matched loosely, allowing any directory before Pictures and a numeric file
        // name, for example .../Pictures/IMG_42.jpg.
        assertTrue(message, message.matches("图片已保存到相册，路径：.*/Pictures/IMG_\\d+\\.jpg"));
    }
}
