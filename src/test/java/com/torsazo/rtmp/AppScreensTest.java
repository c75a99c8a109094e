/*
 * Drives the app's screens through Robolectric without a streaming server. It covers the statement
 * dialog shown by MainActivity, SettingActivity's checks and the StreamConfig it stores in
 * Setting, the barcode scan reply, the title's version toggle, the web pages behind the
 * statement's links, and StreamActivity's checks for a URL, permissions and orientation. Setting
 * is reached through a static getInstance, so its values can carry over between tests;
 * resetSetting clears the URL and config before each one. nextStarted reads the started activities
 * one at a time, in launch order.
 */
package com.torsazo.rtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brirevio.www.omcsdk.stream.CameraConfig;
import com.brirevio.www.omcsdk.stream.StreamConfig;
import com.brirevio.www.omcsdk.stream.VideoConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    @Before
    public void resetSetting() {
        Setting.getInstance().setRtmpUrl(null);
        Setting.getInstance().setConfig(new StreamConfig());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports the next launch
     * not yet seen, and null means nothing further was started.
     */
    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void statementIsAskedUntilAgreedAndThenRemembered() {
        // First run: cancelling the statement finishes MainActivity and launches nothing.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(first.isFinishing());
        assertNull(nextStarted(first));

        // Second run: the statement was not agreed, so a new dialog asks again; confirming
        // dismisses it and opens the settings screen.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        again.findViewById(R.id.confirm).performClick();
        assertFalse(again.isShowing());
        assertEquals(SettingActivity.class.getName(), nextStarted(second));

        // Third run: the agreement is remembered, so no new dialog appears and the latest one is
        // still the dialog confirmed before. The settings screen is not started at once, only once
        // the main looper has advanced one second; after that MainActivity finishes.
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(again, ShadowDialog.getLatestDialog());
        assertNull(nextStarted(third));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SettingActivity.class.getName(), nextStarted(third));
        assertTrue(third.isFinishing());
    }

    @Test
    public void settingsValidateAndBuildTheStreamConfig() {
        // Seeds the saved URL in the same preferences file that SettingActivity reads, so the URL
        // field starts filled.
        RuntimeEnvironment.getApplication().getSharedPreferences("omcRtmp", 0).edit()
                .putString(SettingActivity.SP_KEY_URL, "rtmp://saved/live/a").commit();
        Setting.getInstance().setConfig(new StreamConfig());
        // A starting bit rate of 2050 is expected to show as seek-bar progress 15 out of 75, and
        // progress 75, the maximum, as 8000kbps.
        Setting.getInstance().getConfig().setVideoConfig(new VideoConfig.Builder().setBps(2050, 2050, 2050).build());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        EditText url = activity.findViewById(R.id.url_input);
        EditText frame = activity.findViewById(R.id.frame_rate_input);
        SeekBar seekBar = activity.findViewById(R.id.bitrate_seek_bar);
        TextView thumb = activity.findViewById(R.id.bitrate_thumb);
        assertEquals("rtmp://saved/live/a", url.getText().toString());
        assertEquals(75, seekBar.getMax());
        assertEquals(15, seekBar.getProgress());
        seekBar.setProgress(75);
        assertEquals("8000kbps", thumb.getText().toString());

        // The frame field starts at 30 here: one step down gives 29, and two steps up give 31.
        activity.subFrame(null);
        assertEquals("29", frame.getText().toString());
        activity.addFrame(null);
        activity.addFrame(null);
        assertEquals("31", frame.getText().toString());

        // An empty URL is refused with a toast, and no screen is opened.
        url.setText("");
        activity.confirm(null);
        assertEquals(activity.getString(R.string.rtmp_url_null), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));

        url.setText("rtmp://127.0.0.1:1935/live/t");
        // Thirty more steps take the field from 31 to 61. confirm then shows the high-rate notice
        // with 60 as both format arguments, and confirming the notice writes 60 back and opens the
        // stream screen.
        for (int i = 0; i < 30; i++) {
            activity.addFrame(null);
        }
        activity.confirm(null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(String.format(activity.getString(R.string.dialog_notice_frame_high), 60, 60),
                ((TextView) notice.findViewById(R.id.message)).getText().toString());
        notice.findViewById(R.id.confirm).performClick();
        assertFalse(notice.isShowing());
        assertEquals("60", frame.getText().toString());
        assertEquals(StreamActivity.class.getName(), nextStarted(activity));

        // Fifty-nine steps down take 60 to 1, which is below what is accepted. The low-rate notice
        // names 2, and 2 is the rate stored.
        for (int i = 0; i < 59; i++) {
            activity.subFrame(null);
        }
        // The 720 choice in vertical mode gives a 720 by 1280 frame and camera orientation 2, and
        // progress 15 gives a bit rate of 2000, as asserted below.
        activity.findViewById(R.id.resolution_720).performClick();
        activity.findViewById(R.id.radio_vertical).performClick();
        seekBar.setProgress(15);
        activity.confirm(null);
        // The message is read from the notice found earlier, so the test expects SettingActivity
        // to reuse a single notice dialog.
        assertEquals(String.format(activity.getString(R.string.dialog_notice_frame_low), 2, 2),
                ((TextView) notice.findViewById(R.id.message)).getText().toString());
        notice.findViewById(R.id.confirm).performClick();
        assertEquals(StreamActivity.class.getName(), nextStarted(activity));

        // Confirming stores the URL both in Setting and in the preferences, and puts the chosen
        // values into the shared StreamConfig.
        StreamConfig config = Setting.getInstance().getConfig();
        assertEquals("rtmp://127.0.0.1:1935/live/t", Setting.getInstance().getRtmpUrl());
        assertEquals("rtmp://127.0.0.1:1935/live/t",
                activity.getSharedPreferences("omcRtmp", 0).getString(SettingActivity.SP_KEY_URL, null));
        assertEquals(720, config.getVideoConfig().width);
        assertEquals(1280, config.getVideoConfig().height);
        assertEquals(2, config.getVideoConfig().fps);
        assertEquals(2000, config.getVideoConfig().bps);
        assertEquals(2, config.getCameraConfig().orientation);
    }

    @Test
    public void scanFillsTheUrlOrToastsOnCancel() {
        // toScan must start the scanner's CaptureActivity for a result; its intent is then used to
        // deliver the replies.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.toScan(null);
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.getComponent().getClassName());

        // An OK reply's SCAN_RESULT extra fills the URL field and is saved to the preferences at
        // once, without pressing confirm.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "rtmp://scanned/live/b"));
        assertEquals("rtmp://scanned/live/b",
                ((EditText) activity.findViewById(R.id.url_input)).getText().toString());
        assertEquals("rtmp://scanned/live/b",
                activity.getSharedPreferences("omcRtmp", 0).getString(SettingActivity.SP_KEY_URL, null));

        // A cancelled reply with null data must end in a toast instead of reading an extra.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("扫码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void threeQuickTitleTapsToggleTheVersion() {
        // Two taps leave the title unchanged, the third appends the version in brackets, and three
        // more remove it again. The taps count as quick because performClick runs at once and no
        // looper time passes between them.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.title);
        title.performClick();
        title.performClick();
        assertEquals("推流设置", title.getText().toString());
        title.performClick();
        assertEquals("推流设置(1.0.0-1)", title.getText().toString());
        for (int i = 0; i < 3; i++) {
            title.performClick();
        }
        assertEquals("推流设置", title.getText().toString());
    }

    @Test
    public void statementLinksOpenTheWebPages() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // toPrivacy passes the page address to WebActivity in its URL extra, and the page loads
        // exactly that address into its WebView.
        activity.toPrivacy(null);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://portal.example:8082/appH5/privacy.html", web.getStringExtra(WebActivity.URL));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertFalse(page.isFinishing());
        assertEquals("http://portal.example:8082/appH5/privacy.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web)).getLastLoadedUrl());

        // Without the URL extra, WebActivity finishes straight away.
        assertTrue(Robolectric.buildActivity(WebActivity.class).setup().get().isFinishing());

        // The statement dialog's message holds clickable spans. The first span starts WebActivity
        // through the application context, so its intent is read from the application's shadow,
        // not the activity's.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        android.text.Spanned text = (android.text.Spanned) message.getText();
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(message);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("http://portal.example:8082/appH5/service.html", service.getStringExtra(WebActivity.URL));
    }

    @Test
    public void streamScreenFollowsTheOrientationAndNeedsAUrl() {
        // With no RTMP URL in Setting, the stream screen shows a toast and finishes.
        StreamActivity noUrl = Robolectric.buildActivity(StreamActivity.class).setup().get();
        assertTrue(noUrl.isFinishing());
        assertEquals(noUrl.getString(R.string.rtmp_url_null), ShadowToast.getTextOfLatestToast());

        // without the permissions: an interrupted request and a refusal open the app's settings,
        // and a tap on the screen does nothing
        Setting.getInstance().setRtmpUrl("rtmp://127.0.0.1:1/live/x");
        StreamActivity refused = Robolectric.buildActivity(StreamActivity.class).setup().get();
        // The request recorded during setup supplies the request code and permission names, so
        // each result below reaches the branch that a real reply would.
        ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(refused).getNextStartedActivity().getAction());
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(refused).getNextStartedActivity().getAction());
        refused.findViewById(R.id.stream_container).performClick();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A registered camera lets the preview open; with it, the stream container gets one child
        // view.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        Setting.getInstance().setRtmpUrl("rtmp://127.0.0.1:1/live/x");
        StreamActivity portrait = Robolectric.buildActivity(StreamActivity.class).setup().get();
        // The default camera orientation gives a portrait screen with the icons in a row;
        // orientation 1 gives landscape with the icons in a column.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portrait.getRequestedOrientation());
        assertEquals(1, ((android.widget.FrameLayout) portrait.findViewById(R.id.stream_container)).getChildCount());
        assertEquals(android.widget.LinearLayout.HORIZONTAL,
                ((android.widget.LinearLayout) portrait.findViewById(R.id.icon_container)).getOrientation());

        Setting.getInstance().getConfig().setCameraConfig(new CameraConfig.Builder().setOrientation(1).build());
        StreamActivity landscape = Robolectric.buildActivity(StreamActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, landscape.getRequestedOrientation());
        assertEquals(android.widget.LinearLayout.VERTICAL,
                ((android.widget.LinearLayout) landscape.findViewById(R.id.icon_container)).getOrientation());
    }
}
