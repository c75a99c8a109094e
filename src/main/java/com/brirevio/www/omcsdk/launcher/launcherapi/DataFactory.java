/*
 * Turns a JSON string into a ColumnConfigurationV3. Gson parses the text into a generic map, and
 * the background image, height and width are copied across. Each entry of elementList becomes a
 * TVElement, SmartAppElement or BaseElement, chosen by its tag. An element is kept only when its
 * rect has a positive width and height.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.BaseElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.SmartAppElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.TVElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnConfigurationV3;
import com.torsazo.omc.integration.gson.Gson;
import com.torsazo.omc.integration.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataFactory {

    public static ColumnConfigurationV3 getColumnConfiguration(@SuppressWarnings("SameParameterValue") String str) {
        ColumnConfigurationV3 columnConfigurationV3 = new ColumnConfigurationV3();
        // A null or empty string returns a new, unfilled configuration rather than null, so every
        // path of this method hands back an object.
        if(TextUtils.isEmpty(str)) return columnConfigurationV3;
        Gson gson = new Gson();
        Type mapType = new TypeToken<Map<String, Object>>() {}.getType();
        //noinspection unchecked
        Map<String, Object> map = null;
        // Malformed JSON is caught here: map is set to null, and the length check below decides
        // whether to return the unfilled configuration.
        try {
            //noinspection UnusedAssignment
            map = (Map<String, Object>) gson.fromJson(str, mapType);
        } catch (Exception e) {
            map = null;
        }
        if(OmcMapUtils.length(map) <= 0) return columnConfigurationV3;
        columnConfigurationV3.setBgImg(OmcMapUtils.optString(map, "bgImg"));
        columnConfigurationV3.setHeight(OmcMapUtils.optInt(map, "height"));
        columnConfigurationV3.setWidth(OmcMapUtils.optInt(map, "width"));
        List list = OmcMapUtils.optList(map, "elementList");
        if(OmcMapUtils.length(list) > 0) {
            List<BaseElement> elementList = new ArrayList<>(OmcMapUtils.length(list));
            for(int i = 0; i < list.size(); ++i) {
                String elementType = OmcMapUtils.optString(OmcMapUtils.optMap(list, i), "tag");
                // A missing tag becomes the empty string, because a switch on a null String
                // throws; the empty tag falls through to the plain BaseElement.
                if(elementType == null) elementType = "";
                BaseElement baseElement;
                switch(elementType) {
                    case "TVElement":
                        baseElement = new TVElement();
                        break;
                    case "SmartAppElement":
                        baseElement = new SmartAppElement();
                        break;
                    default:
                        baseElement = new BaseElement();
                        break;
                }
                // The same list entry is fetched again and handed to the chosen element, which
                // fills its own fields; its rect is then checked below.
                baseElement.parse(OmcMapUtils.optMap(list, i));

                BaseRect rect = baseElement.getRect();
                if(rect != null) {
                    // Both sides must be positive: an entry with width 300 and height 0 is parsed
                    // but dropped, so it never reaches elementList.
                    if (rect.getHeight() > 0 && rect.getWidth() > 0) {
                        elementList.add(baseElement);
                    }
                }
            }
            // When elementList is absent or empty this setter is skipped, and the configuration
            // keeps whatever list it was created with.
            columnConfigurationV3.setElementList(elementList);
        }

        return columnConfigurationV3;
    }
}
