/*
 * Collects the string tags that name each panel, element, resource and progress-bar type into four
 * nested interfaces, whose fields are implicitly public static final.
 */
package com.brirevio.www.omcsdk.launcher.analysis.constant;

/**
 * Declares no members of its own and is final, so it serves only as a namespace that groups the
 * constant interfaces.
 */
public final class TagConstant {

    public interface PanelTagConstant {
        String COLUMN_PANEL_TAG = "ColumnPanel";
        String DYNAMIC_PANEL_TAG = "DynamicPanel";
        String LIST_PANEL_TAG = "ListPanel";
        String SCROLL_PANEL_TAG = "ScrollPanel";
    }

    public interface ElementTagConstant {
        String COLUMN_ELEMENT_TAG = "ColumnElement";
        String MARQUEE_ELEMENT_TAG = "MarqueeElement";
        String MULTI_STATE_ELEMENT_TAG = "MultiStateElement";
        String POP_ELEMENT_TAG = "PopElement";
        String SMART_APP_ELEMENT_TAG = "SmartAppElement";
        String TV_ELEMENT_TAG = "TVElement";
    }

    public interface ResourceTagConstant {
        String IMAGE_RES_TAG = "ImageRes";
        String TEXT_RES_TAG = "TextRes";
    }

    public interface ProgressBarTagConstant
    {
        String NORMAL_PROGRESS_TAG = "NormalProgress";
        String CYCLE_PROGRESS_TAG = "CycleProgress";
    }
}
