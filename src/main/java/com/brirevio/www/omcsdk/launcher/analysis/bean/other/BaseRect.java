/*
 * BaseRect holds a component's position and size, read from the JSON keys x, y, xSize, ySize,
 * offSetX and offSetY into left, top, width, height, offsetX and offsetY. parse clamps negative
 * sizes to zero, so checkLegal can treat missing, zero and negative sizes alike with a single <= 0
 * test. Only width and height are validated, and either failing makes the result false.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.other;

import com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck;
import com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;
import com.brirevio.www.omcsdk.launcher.tools.log.LogInput;

import java.util.Map;

public class BaseRect implements OMCStbJsonParseBase, OMCJsonCheck {

    private static final String TAG = "BaseRect";

    private int left, top, width, height;
    private int offsetX, offsetY;

    @Override
    public boolean checkLegal(LauncherParentParam... params) {
        boolean check = true;
        LogInput checkLog = LauncherCheckFactory.getLauncherCheckLog( LauncherCheckFactory.getLauncherParentParam(params), TAG, "BaseRect", "" );

        // Both size tests always run, so a rect with both sizes bad logs two errors before
        // returning false.
        if (width <= 0) {
            check = false;
            LauncherCheckLog.checkErrorLog( checkLog.strLog( " xSize <= 0,导致控件或者面板不能用显示在终端, xSize = " + width, "xSize  必须> 0 , 并且请看下其他参数是否正常" ) );
        }
        if (height <= 0) {
            check = false;
            LauncherCheckLog.checkErrorLog( checkLog.strLog( " ySize <= 0,导致控件或者面板不能用显示在终端, xSize = " + height, "ySize  必须> 0 , 并且请看下其他参数是否正常" ) );
        }
        return check;
    }

    public int getHeight() {
        return height;
    }

    public int getLeft() {
        return left;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public void parse(Map map) {
        if (OmcMapUtils.length( map ) == 0) return;
        left = OmcMapUtils.optInt( map, "x" );
        top = OmcMapUtils.optInt( map, "y" );

        // Absent sizes become 0. The clamp below turns, for example, xSize -5 into width 0, which
        // checkLegal then rejects with an error.
        width = OmcMapUtils.optInt( map, "xSize", 0 );
        height = OmcMapUtils.optInt( map, "ySize", 0 );

        if (width < 0) {
            width = 0;
        }
        if (height < 0) {
            height = 0;
        }
        // Offsets, like x and y, are stored exactly as read, with no clamp or range check.
        offsetX = OmcMapUtils.optInt( map, "offSetX" );
        offsetY = OmcMapUtils.optInt( map, "offSetY" );
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setTop(int top) {
        this.top = top;
    }

    /**
     * Setters bypass the parse-time clamp, but a negative or zero width set here is still caught
     * by the <= 0 test in checkLegal.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "BaseRect{" +
                "left=" + left +
                ", top=" + top +
                ", width=" + width +
                ", height=" + height +
                ", offsetX=" + offsetX +
                ", offsetY=" + offsetY +
                '}';
    }
}
