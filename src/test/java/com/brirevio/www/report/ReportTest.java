/*
 * Exercises the report APIs for startup, update, crash and feedback, checking both the callback
 * and what the server stored. Each test starts its own stub server on a free port, points the
 * report base URL at it and re-initialises DataUtil, whose install, startup and online-time
 * figures feed the app reports. Sends complete on other threads, so Result.await() pumps the main
 * looper until a callback arrives. Refusals from the APIs' own checks arrive without a request, so
 * those tests read the result without waiting. The codes seen are -1 for a local check, -3001 when
 * nothing answers and -3002 when the server refuses.
 */
package com.brirevio.www.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.brirevio.www.omcsdk.omcutils.OMCServiceConfig;
import com.brirevio.www.report.api.ApiApp;
import com.brirevio.www.report.api.ApiCollection;
import com.brirevio.www.report.api.ApiCrash;
import com.brirevio.www.report.api.ReportCallBack;
import com.brirevio.www.report.bean.CrashClientInfo;
import com.brirevio.www.report.bean.ReportBean;
import com.brirevio.www.report.util.DataUtil;
import com.brirevio.www.report.util.MessageUtil;
import com.torsazo.stub.OMCStubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private OMCStubServer server;
    private Application app;

    /** Records one callback; await() runs the main looper until it came (5 s at most). */
    private static class Result implements ReportCallBack {
        /**
         * The response's data object, which the stub fills with the report it stored; it stays
         * null until success, or for good if the response has none.
         */
        JSONObject data;
        Integer code;
        String msg;

        @Override
        public void onSuccess(JSONObject response) {
            data = response.optJSONObject("data");
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        Result await() throws InterruptedException {
            // Stops at the first callback or after 500 rounds of 10 ms, and returns either way, so
            // callers assert on whatever arrived.
            for (int i = 0; i < 500 && data == null && code == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Before
    public void startServer() throws Exception {
        // A new server per test, stopped in stopServer, so report counts start from zero each
        // time.
        server = new OMCStubServer(0);
        server.start();
        OMCServiceConfig.getInstance().setReportBaseUrl("http://127.0.0.1:" + server.getPort() + "/report/");
        app = RuntimeEnvironment.getApplication();
        // The report calls read the app figures that DataUtil keeps, so it is initialised with the
        // app before any of them.
        DataUtil.getInstance().init(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startupAndUpdateReportsCarryTheAppFiguresAndDeviceInfo() throws Exception {
        DataUtil data = DataUtil.getInstance();
        Result startup = new Result();
        new ApiApp().startup(startup);
        JSONObject stored = startup.await().data;
        assertEquals(MessageUtil.getTime(data.getInstallTime()), stored.getString("installTime"));
        assertEquals(MessageUtil.getTime(data.getLastStartupTime()), stored.getString("lastStartupTime"));
        // Nothing was online before this first start, so the last online time is 0.
        assertEquals(0, stored.getLong("lastOnlineTime"));
        assertEquals(Build.MODEL, stored.getJSONObject("deviceInfo").getString("model"));
        assertEquals("com.torsazo.rtmp", stored.getJSONObject("appInfo").getString("packageName"));
        // The stub's stored copy must match the returned data exactly.
        assertEquals(stored.toString(), server.getReports("startup").get(0).toString());

        // the app is updated to 2.0.0 and starts again
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0.0";
        data.init(app);
        Result update = new Result();
        new ApiApp().update(update);
        stored = update.await().data;
        assertEquals("1.0.0", stored.getString("lastVersionName"));
        assertEquals("2.0.0", stored.getJSONObject("appInfo").getString("versionName"));
        assertEquals(MessageUtil.getTime(data.getUpdateTime()), stored.getString("updateTime"));
        assertEquals(1, server.getReports("update").size());
    }

    @Test
    public void crashReportsFromFieldsAndFromBeanAndAMissingFieldIsRefusedBeforeSending() throws Exception {
        Result fields = new Result();
        // true is sent as "1" in isRealTime, and false as "0" below.
        new ApiCrash().crash("2024-05-01 10:00:00", true, "http://127.0.0.1/portal/live005", "timeout", "ping 0% loss", fields);
        assertEquals("1", fields.await().data.getString("isRealTime"));
        assertEquals("timeout", fields.data.getString("errorType"));

        ReportBean bean = new ReportBean("http://127.0.0.1/portal/vod011", "http 500", "dns ok");
        bean.setTime("2024-05-01 10:05:00");
        CrashClientInfo client = new CrashClientInfo();
        // Padded on purpose, since the stored value is trimmed.
        client.setNetworkType(" wifi ");
        bean.setCrashClientInfo(client);
        Result fromBean = new Result();
        new ApiCrash().crash(false, bean, fromBean);
        JSONObject stored = fromBean.await().data;
        assertEquals("0", stored.getString("isRealTime"));
        assertEquals("wifi", stored.getJSONObject("crashClientInfo").getString("cClientNetworkType"));
        assertEquals("", stored.getJSONObject("crashServerInfo").getString("cServerPing"));

        Result none = new Result();
        // A null bean and an empty errorType are both refused locally with -1, before any request,
        // so only the two valid crashes reach the server.
        new ApiCrash().crash(true, null, none);
        assertEquals(Integer.valueOf(-1), none.code);
        Result noType = new Result();
        new ApiCrash().crash("2024-05-01 10:00:00", true, "http://127.0.0.1/portal/live005", "", "ping 0% loss", noType);
        assertEquals(Integer.valueOf(-1), noType.code);
        assertEquals("errorType is empty", noType.msg);
        assertEquals(2, server.getReports("crash").size());
    }

    @Test
    public void feedbackReachesTheServerWithItsTypeString() throws Exception {
        Result result = new Result();
        // The enum goes out as its name prefixed with TYPE_.
        new ApiCollection().feedback(ApiCollection.FeedbackType.PLAYBACK_STALLING, "13800000000", "直播卡顿", result);
        JSONObject stored = result.await().data;
        assertEquals("TYPE_PLAYBACK_STALLING", stored.getString("feedbackType"));
        assertEquals("直播卡顿", stored.getString("suggestion"));
        assertEquals(1, server.getReports("feedback").size());
    }

    @Test
    public void serverDownOrNoAddressGivesTheHttpError() throws Exception {
        // With the server stopped the connection fails, which reports -3001.
        server.stop();
        Result down = new Result();
        new ApiApp().startup(down);
        assertEquals(Integer.valueOf(-3001), down.await().code);

        // An empty base URL gives the same -3001 as an unreachable server.
        OMCServiceConfig.getInstance().setReportBaseUrl("");
        Result unset = new Result();
        new ApiCollection().feedback(ApiCollection.FeedbackType.ADVISE, "", "建议", unset);
        assertEquals(Integer.valueOf(-3001), unset.await().code);
    }

    @Test
    public void theCallsOwnChecksRefuseBeforeSending() throws Exception {
        Result negative = new Result();
        // A negative time fails the call's own check, which answers -1 before any request.
        new ApiApp().startup(0L, -1L, 0L, negative);
        assertEquals(Integer.valueOf(-1), negative.code);
        Result empty = new Result();
        new ApiCollection().feedback(ApiCollection.FeedbackType.ADVISE, "a@b.c", "", empty);
        assertEquals(Integer.valueOf(-1), empty.code);
        assertTrue(server.getReports("startup").isEmpty() && server.getReports("feedback").isEmpty());
    }

    @Test
    public void theServerRefusesAReportMissingARequiredField() throws Exception {
        // a bean made without setTime sends an empty time
        Result result = new Result();
        // Passes the local checks but lacks a time, so the stub answers 400 naming the field; the
        // API reports -3002 with that text, and the stub stores nothing.
        new ApiCrash().crash(true, new ReportBean("http://127.0.0.1/x", "timeout", ""), result);
        assertEquals(Integer.valueOf(-3002), result.await().code);
        assertTrue(result.msg, result.msg.contains("400") && result.msg.contains("time"));
        assertNull(result.data);
        assertTrue(server.getReports("crash").isEmpty());
    }

    @Test
    public void onlineTimeCountsOnlyInTheForegroundAndBecomesTheLastOnlineTimeAtTheNextStart() {
        DataUtil data = DataUtil.getInstance();
        long installTime = data.getInstallTime();
        // The started activity is in the foreground: 5 s online, a stop leaves 30 s of background,
        // and the restart adds 2 s, so 5 + 2 = 7 s are counted.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).create().start();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        activity.stop();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        activity.restart();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.stop();
        // The running total does not become the last online time until the next init.
        assertEquals(0, data.getLastOnlineTime());

        data.init(app);
        // 7000 ms comes from the 5 s and 2 s foreground spans, with the 30 s in the background not
        // counted.
        assertEquals(7000, data.getLastOnlineTime());
        // Re-init keeps the first install time, and with the version unchanged no previous version
        // is recorded.
        assertEquals(installTime, data.getInstallTime());
        assertEquals("", data.getLastVersionName());
    }
}
