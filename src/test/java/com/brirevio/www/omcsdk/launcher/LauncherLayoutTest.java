/*
 * Robolectric tests of layout parsing. One server layout is read as text by ScreenApiManager,
 * saved to a file and read by ScreenZipManager, and compared with the bundled asset read by
 * ScreenAssetsManager. Further tests cover the error code each reader gives for bad input,
 * checkLegal's log line for a bad field, unknown tags, and the filtering of column configurations.
 * Answers arrive through OMCLauncherParseCallback into Result; after the text and asset readers,
 * the tests idle the main looper before reading the answer.
 */
package com.brirevio.www.omcsdk.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirevio.www.omcsdk.launcher.analysis.OMCLauncherParseCallback;
import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.BaseElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.ColumnElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.TVElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ListPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.launcherapi.DataFactory;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnConfigurationV3;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.launcher.transform.api.ScreenApiManager;
import com.brirevio.www.omcsdk.launcher.transform.assets.ScreenAssetsManager;
import com.brirevio.www.omcsdk.launcher.transform.zip.ScreenZipManager;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherLayoutTest {

    /** The home layout the stub launcher server hands out (its data file). */
    static JSONObject serverLayout() throws Exception {
        // Reads the whole resource as UTF-8 and keeps only layouts[0].layout, which is the object
        // the parsers take.
        try (InputStream in = LauncherLayoutTest.class.getResourceAsStream("/stub-data/launcher.json")) {
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return data.getJSONArray("layouts").getJSONObject(0).getJSONObject("layout");
        }
    }

    static class Result<T> implements OMCLauncherParseCallback<T> {
        T value;
        OMCError error;
        /**
         * Counts both callbacks together, so a test can assert exactly one answer.
         */
        int calls;

        @Override
        public void onError(OMCError e) {
            error = e;
            calls++;
        }

        @Override
        public void onResponse(T t) {
            value = t;
            calls++;
        }
    }

    private static List<String> classes(List<?> items) {
        List<String> out = new ArrayList<>();
        for (Object o : items) {
            // Each entry reads "SimpleName:id". Any item that is not a Panel is cast to Element,
            // so a list of any other type would throw.
            out.add(o.getClass().getSimpleName() + ":" + (o instanceof Panel ? ((Panel) o).getId() : ((Element) o).getId()));
        }
        return out;
    }

    @Test
    public void layoutFromTextFileAndAssetsHasItsPanelsAndElements() throws Exception {
        String text = serverLayout().toString();
        Result<LauncherScreen> fromText = new Result<>();
        ScreenApiManager.optLauncherScreen(text, fromText);
        shadowOf(Looper.getMainLooper()).idle();
        LauncherScreen screen = fromText.value;
        // A single call, together with a non-null value, shows the parser did not answer both
        // onResponse and onError.
        assertEquals(1, fromText.calls);
        // Comparing whole strings checks classes, ids and their order at once.
        assertEquals("[ColumnElement:col_recommend, ColumnElement:col_apps, ColumnElement:col_columns, MarqueeElement:marquee, BaseElement:weather, "
                + "MultiStateElement:net_state, MultiStateElement:account_state, BaseElement:member, BaseElement:clock]",
                classes(screen.getHomePanel().getElementList()).toString());
        assertEquals("[ScrollPanel:scroll_recommend, ScrollPanel:scroll_apps, ScrollPanel:scroll_columns]",
                classes(screen.getHomePanel().getPanelList()).toString());
        Panel recommend = screen.getHomePanel().getPanelList().get(0);
        assertEquals("[TVElement:tv_live, SmartAppElement:app_player, PopElement:pop_notice]", classes(recommend.getElementList()).toString());
        assertEquals("http://127.0.0.1:3000/live/cctv1.m3u8", ((TVElement) recommend.getElementList().get(0)).getListPlayUrls().get(0));
        // The column element's relyId equals the id of the first scroll panel.
        assertEquals("scroll_recommend", ((ColumnElement) screen.getHomePanel().getElementList().get(0)).getRelyId());
        assertEquals(2, screen.getVersionInfo().getConfigVersion());
        assertTrue(screen.checkLegal());

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "home_config.dat");
        // The same text is saved as a file, so the file reader must produce the same panels as the
        // text parser.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        Result<LauncherScreen> fromFile = new Result<>();
        // The looper is not idled here, so the assertion below relies on the file reader answering
        // before it returns.
        ScreenZipManager.optLauncherScreen(file.getPath(), false, fromFile);
        assertEquals(classes(screen.getHomePanel().getPanelList()), classes(fromFile.value.getHomePanel().getPanelList()));

        Result<LauncherScreen> fromAssets = new Result<>();
        ScreenAssetsManager.optLauncherScreen(RuntimeEnvironment.getApplication(), "home_config.dat", fromAssets);
        shadowOf(Looper.getMainLooper()).idle();
        // The bundled asset is a different layout: version 1, with a single scroll panel.
        assertEquals(1, fromAssets.value.getVersionInfo().getConfigVersion());
        assertEquals("[ScrollPanel:scroll_recommend]", classes(fromAssets.value.getHomePanel().getPanelList()).toString());
        assertTrue(fromAssets.value.checkLegal());
    }

    @Test
    public void brokenOrMissingLayoutsGiveTheirParseErrors() {
        // A truncated document and an empty object both fail with -5011, so the code does not tell
        // a syntax error from missing content.
        String[] broken = {"{\"homePanel\": {\"id\": ", "{}"};
        for (String text : broken) {
            Result<LauncherScreen> r = new Result<>();
            ScreenApiManager.optLauncherScreen(text, r);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(text, r.value);
            assertEquals(text, -5011, r.error.getErrorCode());
        }
        Result<LauncherScreen> noFile = new Result<>();
        // A missing file gives -5013 and a missing asset gives -5014, each read without idling the
        // looper.
        ScreenZipManager.optLauncherScreen("/no/such/home_config.dat", false, noFile);
        assertEquals(-5013, noFile.error.getErrorCode());
        Result<LauncherScreen> noAsset = new Result<>();
        ScreenAssetsManager.optLauncherScreen(RuntimeEnvironment.getApplication(), "no_such.dat", noAsset);
        assertEquals(-5014, noAsset.error.getErrorCode());
    }

    @Test
    public void checkLegalReportsAWrongFieldWithItsElementAndPanel() throws Exception {
        JSONObject layout = serverLayout();
        // Sets xSize to 0 on the first element of the first panel, the element asserted above as
        // tv_live.
        layout.getJSONObject("homePanel").getJSONArray("panelList").getJSONObject(0).getJSONArray("elementList")
                .getJSONObject(0).getJSONObject("rect").put("xSize", 0);
        // getLauncherScreen returns the parsed screen directly, with no callback.
        LauncherScreen screen = ScreenApiManager.getLauncherScreen(layout.toString());
        // Logging is on only around checkLegal, and the finally block turns it off even when the
        // assertion fails, so the switch does not stay on for later tests.
        LauncherLog.isOpenLog(true);
        try {
            // Clearing earlier entries leaves only this check's messages.
            ShadowLog.clear();
            assertFalse(screen.checkLegal());
        } finally {
            LauncherLog.isOpenLog(false);
        }
        List<String> errors = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LauncherCheckError")) {
            // Filtering on "xSize <= 0" ignores any other messages under the same tag.
            if (item.msg != null && item.msg.contains("xSize <= 0")) {
                errors.add(item.msg);
            }
        }
        assertEquals(1, errors.size());
        // The single message must name the rect class, the element id and the element class.
        assertTrue(errors.get(0), errors.get(0).contains("{ BaseRect }") && errors.get(0).contains("{ tv_live }")
                && errors.get(0).contains("{ TVElement }"));
    }

    @Test
    public void unknownTagsAreSkippedForPanelsAndPlainForElements() {
        LauncherScreen screen = ScreenApiManager.getLauncherScreen("{\"homePanel\":{\"id\":\"h\",\"panelList\":["
                + "{\"tag\":\"GridPanel\",\"id\":\"g\"},{\"tag\":\"ListPanel\",\"id\":\"l\",\"elementList\":[{\"tag\":\"Clock\",\"id\":\"c\"}]}]}}");
        List<Panel> panels = screen.getHomePanel().getPanelList();
        // The GridPanel entry is dropped, leaving only the ListPanel.
        assertEquals(1, panels.size());
        assertTrue(panels.get(0) instanceof ListPanel);
        // Unlike the unknown panel, the unknown Clock element is kept as a plain BaseElement.
        assertEquals(BaseElement.class, panels.get(0).getElementList().get(0).getClass());
    }

    @Test
    public void columnConfigurationKeepsOnlyElementsWithASize() {
        // There are three elements: one with a positive size, one with xSize 0 and one with no
        // rect. Only the first one survives.
        ColumnConfigurationV3 config = DataFactory.getColumnConfiguration("{\"bgImg\":\"column_bg\",\"width\":1280,\"height\":240,"
                + "\"elementList\":[{\"tag\":\"TVElement\",\"id\":\"tv\",\"rect\":{\"x\":0,\"y\":0,\"xSize\":400,\"ySize\":220}},"
                + "{\"tag\":\"SmartAppElement\",\"id\":\"app\",\"rect\":{\"x\":420,\"y\":0,\"xSize\":0,\"ySize\":220}},"
                + "{\"tag\":\"BaseElement\",\"id\":\"more\"}]}");
        assertEquals("column_bg", config.getBgImg());
        assertEquals(240, config.getHeight());
        assertEquals(1, config.getElementList().size());
        assertTrue(config.getElementList().get(0) instanceof TVElement);
        // Truncated JSON still gives a configuration object, but its element list is null.
        assertNull(DataFactory.getColumnConfiguration("{\"elementList\": [").getElementList());
    }
}
