/*
 * Drives the wallet screens through Robolectric against the HTTP server that LunchActivity1Test
 * runs, and checks both what each screen shows and what the server stored afterwards. Setup and
 * teardown come from a WalletTest instance, so every test starts from the same cleared preferences
 * and server state. Each test opens WalletActivity through wallet(), which waits for the balance
 * request before returning. It then clicks through to a child screen with WalletTest.open and
 * waits on the endpoint that screen calls before asserting. Helpers bind an account over HTTP
 * ahead of time and read list rows by building adapter views.
 */
package com.evritro.app;

import static com.evritro.app.UserCentreTest.await;
import static com.evritro.app.UserCentreTest.loginAndStart;
import static com.evritro.app.UserCentreTest.text;
import static com.evritro.app.WalletTest.open;
import static com.evritro.app.WalletTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evritro.app.activity.wallet.BalanceGet;
import com.evritro.app.activity.wallet.ConvertDetail;
import com.evritro.app.activity.wallet.NumberBound;
import com.evritro.app.activity.wallet.RedPageConvert;
import com.evritro.app.activity.wallet.RedPageHelp;
import com.evritro.app.activity.wallet.WalletActivity;
import com.evritro.app.app.AppApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The old wallet screens (activity/wallet), started as WalletActivity starts them; 10001 has 120.00 cash. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    /**
     * Prefix for the request keys passed to await and matched against the server's request log;
     * each test appends the endpoint file name, so the prefix carries no scheme.
     */
    static final String APP = "api.app.example/api/app/";

    /**
     * The shared fixture lives on this instance, so its up and down are called by hand from this
     * class's own Before and After methods.
     */
    final WalletTest base = new WalletTest();

    @Before
    public void up() throws Exception {
        // Must run before anything else, because WalletTest.up starts the server that bind and
        // every await depend on.
        base.up();
    }

    @After
    public void down() {
        // Stops the server and clears the stored user, so the next test logs in afresh.
        base.down();
    }

    /** Logged in as 10001, the wallet screen with the server's balance. */
    static ActivityController<WalletActivity> wallet() throws Exception {
        // Logging in first gives WalletActivity a user whose balance it can request during setup.
        loginAndStart("10001");
        ActivityController<WalletActivity> w = Robolectric.buildActivity(WalletActivity.class).setup();
        // Blocks until one balance request has reached the server, so the returned screen already
        // holds the fetched amount.
        await(APP + "walletbalance.php", 1);
        return w;
    }

    /** Binds an Alipay account on the server as NumberBound does. */
    static void bind(String uid, String account) throws Exception {
        // Posts straight to the running server's port instead of going through the app, so a test
        // can start with an account already bound; NO_PROXY keeps a system proxy from catching the
        // loopback call.
        URL url = new URL("http://127.0.0.1:" + LunchActivity1Test.server.port() + "/api/app/accountbinde.php");
        HttpURLConnection c = (HttpURLConnection) url.openConnection(java.net.Proxy.NO_PROXY);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The form body is built by plain concatenation with no URL encoding, so uid and
            // account must not contain '&' or '='.
            out.write(("userid=" + uid + "&account_binde=" + account + "&binde_type=0").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request; any status other than 200 fails the test
        // before a screen is opened.
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Both ConvertDetail and RedPageHelp use the blListView id, so one helper waits for either
     * screen's list request and returns its adapter.
     */
    static ListAdapter list(android.app.Activity a, String path) throws Exception {
        await(APP + path, 1);
        return ((ListView) a.findViewById(R.id.blListView)).getAdapter();
    }

    static String row(ListAdapter adapter, int position, int id) {
        // Passes no recycled view and a throwaway parent, so the text comes only from the
        // adapter's data at that position.
        View v = adapter.getView(position, null, new android.widget.FrameLayout(AppApplication.getInstance()));
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // ---- the screens ----

    @Test
    public void walletShowsTheBalanceFromTheServer() throws Exception {
        WalletActivity w = wallet().get();
        // 120.00 is 10001's seeded cash in the two-decimal form the server returns.
        assertEquals("120.00", text(w, R.id.money));
        assertEquals("我的钱包", text(w, R.id.textView_apptitle));
    }

    @Test
    public void balanceWithdrawalLowersTheBalance() throws Exception {
        // Binding beforehand makes BalanceGet show the account instead of the unbound message.
        bind("10001", "zs@pay.example");
        ActivityController<WalletActivity> w = wallet();
        BalanceGet get = open(w.get(), R.id.option_get, BalanceGet.class);
        assertEquals("zs@pay.example", text(get, R.id.bala_userid));
        assertEquals("温馨提示:余额需不小于20元才可以进行提现", text(get, R.id.bala_details));

        // Taking 50 from 120.00 leaves 70.00, which must appear both on this screen and in the
        // server's record.
        type(get, R.id.bala_sum, "50");
        get.findViewById(R.id.bala_button).performClick();
        await(APP + "balancepropose.php", 1);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提现申请已提交,3天内到账", shadowOf(done).getMessage().toString());
        assertEquals("可提现余额为70.00元", text(get, R.id.bala_countMoney));
        assertEquals("70.00", ArticleTest.userField("10001", "cash"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the finish that the dialog button posts, before isFinishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(get.isFinishing());
        // After the restart the wallet must read 70.00, so the new balance reaches it when the
        // screen is shown again.
        w.pause().stop().restart();
        assertEquals("70.00", text(w.get(), R.id.money));
    }

    @Test
    public void accountBindingIsStored() throws Exception {
        WalletActivity wallet = wallet().get();
        BalanceGet get = open(wallet, R.id.option_get, BalanceGet.class);
        assertEquals("您还未绑定支付宝账号!", text(get, R.id.isBind));
        NumberBound bound = open(get, R.id.bala_userid, NumberBound.class);
        type(bound, R.id.bound_userid, "zs@pay.example");
        bound.findViewById(R.id.bound_button).performClick();
        // Clicking this view of the confirmation dialog is what sends the bind request that is
        // awaited next.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_cancel1).performClick(); // 确定
        await(APP + "accountbinde.php", 1);
        assertEquals("绑定成功", AccountTest.toast());
        assertTrue(bound.isFinishing());
        assertEquals("zs@pay.example", ArticleTest.userField("10001", "account_binde"));
        // Finishing the first BalanceGet and opening a new one makes the bound message come from a
        // fresh screen, not from the old one.
        get.finish();
        assertEquals("您已经绑定支付宝账号!", text(open(wallet, R.id.option_get, BalanceGet.class), R.id.isBind));
    }

    @Test
    public void redPacketConversionAddsToTheBalance() throws Exception {
        RedPageConvert convert = open(wallet().get(), R.id.option_convert, RedPageConvert.class);
        // This code is worth 10 on the server, so 120.00 becomes 130.00 there, while the app's
        // cached user holds the same sum as 130 with no decimals.
        type(convert, R.id.command_edit, "HB2026");
        convert.findViewById(R.id.convert_extview).performClick();
        await(APP + "redenvelope.php", 1);
        assertEquals("兑换成功,获得10元", AccountTest.toast());
        assertEquals("130.00", ArticleTest.userField("10001", "cash"));
        assertEquals("130", AppApplication.getInstance().getUserInfo().getWalletMoney());
    }

    @Test
    public void exchangeDetailsAreListedFromTheServer() throws Exception {
        ConvertDetail detail = open(wallet().get(), R.id.option_detail, ConvertDetail.class);
        // The server returns two rows; the first is a 30 withdrawal, shown with a leading minus
        // and with the account in its title.
        ListAdapter rows = list(detail, "exchangedetails.php");
        assertEquals(2, rows.getCount());
        assertEquals("余额提现到zs@pay.example", row(rows, 0, R.id.exchange_title));
        assertEquals("-30元", row(rows, 0, R.id.exchange_money));
        assertEquals("已兑换", row(rows, 0, R.id.exchange_type));
    }

    @Test
    public void redPacketHelpListsTheQuestions() throws Exception {
        RedPageHelp help = open(wallet().get(), R.id.page_head_function, RedPageHelp.class);
        // The help endpoint returns three questions, and the row check covers the first one only.
        ListAdapter rows = list(help, "helpful.php");
        assertEquals(3, rows.getCount());
        assertEquals("红包口令在哪里获得？", row(rows, 0, R.id.help_question_title));
    }

    // ---- the rules they rest on ----

    @Test
    public void withdrawalOverTheBalanceIsRefused() throws Exception {
        bind("10001", "zs@pay.example");
        BalanceGet get = open(wallet().get(), R.id.option_get, BalanceGet.class);
        // 500 is more than the 120.00 balance, so the server refuses, the screen stays open and
        // the stored cash is unchanged.
        type(get, R.id.bala_sum, "500");
        get.findViewById(R.id.bala_button).performClick();
        await(APP + "balancepropose.php", 1);
        assertEquals("余额不足", AccountTest.toast());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // only the LoadingDialog, dismissed
        assertFalse(get.isFinishing());
        assertEquals("120.00", ArticleTest.userField("10001", "cash"));
    }

    @Test
    public void emptyWithdrawalAmountIsRefusedBeforeAsking() throws Exception {
        bind("10001", "zs@pay.example");
        BalanceGet get = open(wallet().get(), R.id.option_get, BalanceGet.class);
        // With the amount field left empty the screen refuses on its own; idling delivers the
        // toast, and the request log must show no withdrawal call.
        get.findViewById(R.id.bala_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入提现金额", AccountTest.toast());
        assertFalse(LunchActivity1Test.server.requests().contains(APP + "balancepropose.php"));
    }

    @Test
    public void aRedPacketCodeCountsOncePerUser() throws Exception {
        RedPageConvert convert = open(wallet().get(), R.id.option_convert, RedPageConvert.class);
        // 10001 has already redeemed this code, so the server answers with the already-redeemed
        // message and cash stays at 120.00.
        type(convert, R.id.command_edit, "XINCHUN");
        convert.findViewById(R.id.convert_extview).performClick();
        await(APP + "redenvelope.php", 1);
        assertEquals("该红包已兑换过了", AccountTest.toast());
        assertEquals("120.00", ArticleTest.userField("10001", "cash"));
    }
}
