/*
 * Robolectric tests of the sign-in calendar screen: the month's days paged by week, the sign-in
 * button with its streak, the assistant prompts and the gold shown. Setup reuses RewardsTest's,
 * and users are logged in through UserCentreTest before SignInActivity is built. The day and today
 * helpers page the calendar to a day's week and return the resource id of that cell's background,
 * which tells a signed day from an unsigned one. Requests are counted or awaited by server path,
 * and RewardsTest.restart checks what survives a restart.
 */
package com.evritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evritro.app.app.AppApplication;
import com.evritro.app.view.DateWidgetDaySign;
import com.evritro.app.view.MyViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The sign-in calendar (SignInActivity): the month with the signed days, one sign-in a day on the user tab's store. */
@RunWith(RobolectricTestRunner.class)
public class SignInCalendarTest {

    /**
     * Server paths of the calendar's sign-in and of the assistant prompts, for request counting
     * and waiting.
     */
    static final String SIGN_IN = "api.news.example/api/app/sign_in.php";
    static final String ADJUTANT = "api.news.example/api/app/adjutant_new.php";

    @Before
    public void up() throws Exception {
        // Reuses RewardsTest's setup for the server and the app.
        new RewardsTest().up();
    }

    @After
    public void down() {
        LunchActivity1Test.down();
    }

    static SignInActivity open() {
        return Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    /** The drawable behind today's bonus in the calendar. */
    static int today(SignInActivity a) {
        // Today's date decides which week page is shown, so the result depends on when the test
        // runs.
        return day(a, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /** The drawable behind the bonus of this month's day in the calendar, its week shown. */
    static int day(SignInActivity a, int day) {
        MyViewPager pager = a.findViewById(R.id.calendar_container);
        // Week page index: day 14 gives (14 + 6) / 7 - 1 = 1, the second page; days 1 to 7 give
        // page 0.
        pager.setCurrentItem((day + 6) / 7 - 1);
        for (int p = 0; p < pager.getChildCount(); p++) {
            ViewGroup week = (ViewGroup) pager.getChildAt(p);
            for (int d = 0; d < week.getChildCount(); d++) {
                View cell = week.getChildAt(d);
                // Cells are matched by the day's number followed by "日" in their icon2 text.
                if ((day + "日").equals(((TextView) cell.findViewById(android.R.id.icon2)).getText().toString())) {
                    // The resource id of the bonus icon's background drawable, as Robolectric
                    // recorded it.
                    return shadowOf(cell.findViewById(android.R.id.icon1).getBackground()).getCreatedFromResId();
                }
            }
        }
        // Fails the test when no page shows that day.
        throw new AssertionError(day + " is not on the calendar's pages");
    }

    @Test
    public void anOldMonthsSignInIsNotShownOnThisMonth() throws Exception {
        UserCentreTest.loginAndStart("10003"); // signed in on 2023-11-14 only
        SignInActivity a = open();
        // Day 14 shows the unsigned drawable, and the button shows a streak of 1.
        assertEquals(R.drawable.calendar_wei_m, day(a, 14));
        assertEquals("签到, 连续天数：1", UserCentreTest.text(a, R.id.sign_in)); // its streak of 15 has ended
    }

    @Test
    public void signsInOnceFromTheCalendarAndTheServerAddsGold() throws Exception {
        UserCentreTest.loginAndStart("10001");
        SignInActivity a = open();
        MyViewPager pager = a.findViewById(R.id.calendar_container);
        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        // One page per started week: a 30-day month gives (30 + 6) / 7 = 5 pages, a 28-day month
        // 4.
        assertEquals((days + 6) / 7, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof ViewGroup
                && ((ViewGroup) pager.getChildAt(0)).getChildAt(0) instanceof DateWidgetDaySign);
        assertEquals(R.drawable.calendar_wei_m, today(a));
        assertEquals("签到, 连续天数：1", UserCentreTest.text(a, R.id.sign_in));

        a.findViewById(R.id.sign_in).performClick();
        UserCentreTest.await(SIGN_IN, 1);
        assertEquals("签到成功", AccountTest.toast());
        assertEquals(R.drawable.calendar_sun, today(a));
        assertEquals("已签到, 连续天数：1", UserCentreTest.text(a, R.id.sign_in));
        // Signing in raises the gold from the 300 the reward prompt shows to 310.
        assertEquals("310", UserCentreTest.text(a, R.id.gold_coins));

        RewardsTest.restart();
        assertEquals("310", AppApplication.getInstance().getUserInfo().getGold());
        assertEquals("true", AppApplication.getInstance().getUserInfo().getSignIn());
        // After a restart the stored user info keeps the gold and the signed-in flag, and the
        // button still reads as signed.
        assertEquals("已签到, 连续天数：1", UserCentreTest.text(open(), R.id.sign_in));
    }

    @Test
    public void signingInLoggedOutOpensTheLogin() throws Exception {
        LunchActivity1Test.startSplash();
        SignInActivity a = open();
        assertEquals("签到", UserCentreTest.text(a, R.id.sign_in));
        assertEquals(R.drawable.calendar_wei_m, today(a));
        a.findViewById(R.id.sign_in).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Logged out, the button opens the login screen and sends no request.
        assertEquals(0, RewardsTest.count(SIGN_IN));
    }

    @Test
    public void theAdjutantShowsTheServersPromptsPageByPage() throws Exception {
        UserCentreTest.loginAndStart("10001");
        SignInActivity a = open();
        UserCentreTest.await(ADJUTANT, 1);
        assertEquals("副官：列兵同志, 今天也要记得签到", UserCentreTest.text(a, R.id.tip_text));
        // The prompt's count of unfinished tasks comes from the stored user info.
        int tasks = AppApplication.getInstance().getUserInfo().getMyTask().getUnFinishTask();
        assertEquals("还有" + tasks + "个任务未完成, 做完再领金币", UserCentreTest.text(a, R.id.sign_text));
        assertEquals("每日一抽, 试试手气", UserCentreTest.text(a, R.id.sign_hand_text));
        assertEquals("你有300金币, 去商城兑换礼品", UserCentreTest.text(a, R.id.reward_text));

        // the whole prompt shows: "more" asks for the next page
        a.findViewById(R.id.start_scroll).performClick();
        // The second page is fetched with a second request to the same path.
        UserCentreTest.await(ADJUTANT, 2);
        assertEquals("副官：列兵同志, 连续签到奖励更多", UserCentreTest.text(a, R.id.tip_text));
    }

    @Test
    public void theUserTabsSignInShowsOnTheCalendarAndASecondIsRefused() throws Exception {
        MainActivitying main = RewardsTest.userTab("10001");
        main.findViewById(R.id.option_qiandao).performClick();
        // Signing in from the user tab sends its own request (RewardsTest.SIGN), not the
        // calendar's.
        UserCentreTest.await(RewardsTest.SIGN, 1);
        RewardsTest.restart();

        SignInActivity a = open();
        assertEquals(R.drawable.calendar_sun, today(a));
        assertTrue(UserCentreTest.text(a, R.id.sign_in).startsWith("已签到"));
        a.findViewById(R.id.sign_in).performClick();
        // Already signed, the button sends no request.
        assertEquals(0, RewardsTest.count(SIGN_IN));

        // logged in again elsewhere, from before the sign-in: the server refuses
        UserCentreTest.login("10001");
        // After the new login the screen is built again and lets the user try once more.
        a = open();
        a.findViewById(R.id.sign_in).performClick();
        UserCentreTest.await(SIGN_IN, 1);
        // The server refuses; after a restart the gold stays 310.
        assertEquals("请求失败, 请稍后再试", AccountTest.toast());
        RewardsTest.restart();
        assertEquals("310", AppApplication.getInstance().getUserInfo().getGold());
    }
}
