/*
 * Turns parsed resource beans into child views. ImageRes becomes an OmcImageView, or an
 * OmcMemberImageView for member elements, and TextRes becomes an OmcTextView; every entry point
 * first checks the context and a positive-size rect. The setResourceToElement routines also attach
 * the view to an OmcBaseElement. They choose the layer or plain child slot for images and register
 * views under the resource's specify tag.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.parser;

import android.content.Context;
import android.view.View;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.ImageRes;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.TextRes;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.base.BaseRes;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.HomeBackgroundImageView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.OmcImageView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.OmcMemberImageView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.OmcTextView;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

public class ResourceParser {

    private static final String TAG = "ResourceParser";

    /**
     * The flag only labels the null-context and null-resource log lines; the rect messages do not
     * include it. A rect with width or height at or below zero fails just like a missing rect.
     */
    private static boolean checkVaild(Context context, BaseRes baseRes,String flag){
        if(context == null){
            LauncherLog.eLog(TAG,flag + "，context = null");
            return false;
        }

        if(baseRes == null){
            LauncherLog.eLog(TAG,flag + "，baseRes = null");
            return false;
        }

        BaseRect baseRect =  baseRes.getBaseRect();

        if(baseRect == null || baseRect.getWidth() <= 0 || baseRect.getHeight() <= 0){
            if(baseRect == null){

                LauncherLog.eLog(TAG,"baseRect == null，无法生成OmcBaseElement");
            }else{

                LauncherLog.eLog(TAG,"宽或者是高错误，无法生成BaseRes "+ baseRect.getHeight()+" "+ baseRect.getWidth());
            }
            return false;
        }

        return true;
    }

    //////////////////////////////////////////////////////////////////////////
    /**
     * 通过不同的资源类型生成View
     * @param context context
     * @param baseRes 资源,包含这相关的Resource的属性信息
     * @return 返回了新的图片控件或者是文字控件
     */
    public static View getResource(Context context, BaseRes baseRes){
        // Default mode 0, which builds images with the two-argument constructor.
        return getResource(context,baseRes,0);
    }

    /**
     * 通过不同的资源类型生成View
     * @param context context
     * @param baseRes 资源,包含这相关的Resource的属性信息
     * @param mode 图片控件的模式
     * @return 返回了新的图片控件或者是文字控件
     */
    public static View getResource(Context context,BaseRes baseRes,int mode){

        if(!checkVaild(context,baseRes,"getResource")){
            return null;
        }
        View view = null;

        // Tags other than ImageRes and TextRes pass validation but produce null.
        if ("ImageRes".equals(baseRes.getTag())){ // 判断是否为ImageRes

            view = getImageView(context, (ImageRes) baseRes,mode);

        }else if ("TextRes".equals(baseRes.getTag())){ // 判断是否为TextRes

            view = getTextView(context,(TextRes) baseRes);
        }

        return view;
    }

    /**
     * 生成imageView子元素
     * @param context context
     * @param baseRes ImageRes
     * @param mode 为2时将模式传给OmcImageView
     * @return 图片控件
     */
    private static OmcImageView getImageView(Context context, ImageRes baseRes,int mode) {
        // Only mode 2 reaches the three-argument constructor; every other mode, including 0, is
        // dropped here and the default constructor is used.
        if(mode == 2){
            return new OmcImageView(context,baseRes,mode);
        }
        OmcImageView imageView = new OmcImageView(context,baseRes);

        return imageView;
    }

    /**
     * 生成TextView子元素
     * @param context context
     * @param baseRes TextRes
     * @return 文字控件
     */
    private static OmcTextView getTextView(Context context, TextRes baseRes) {

        OmcTextView textView = new OmcTextView(context,baseRes);
        return textView;
    }

    //////////////////////////////////////////////////////////////////////////

    /**
     * background生成imageView
     * @param context context
     * @param baseRes ImageRes
     * @param mode 图片控件的模式
     * @return 图片控件
     */
    public static OmcImageView  getBgView(Context context, ImageRes baseRes,int mode){

        // Logs under the "getResource" label; the mode is handled as in getImageView.
        if(!checkVaild(context,baseRes,"getResource")){
            return null;
        }

        return getImageView(context,baseRes,mode);
    }

    public static HomeBackgroundImageView getHomeBgImageView(Context context, ImageRes imageRes){

        if(!checkVaild(context,imageRes,"getHomeBgImageView")){
            return null;
        }

        // Builds a HomeBackgroundImageView directly, with no mode and no layer settings.
        HomeBackgroundImageView imageView =  new HomeBackgroundImageView(context,imageRes);

        return imageView;
    }

    //////////////////////////////////////////////////////////////////////////
    /**
     * 将各个子资源添加到Element中
     * @param context context
     * @param element 节点,元素
     * @param baseRes  资源,包含这相关的Resource的属性信息
     * @param mode 图片控件的模式
     */
    public static void setResourceToElement(Context context, OmcBaseElement element, BaseRes baseRes,int mode){

        // The element must be non-null, since it is used without a check once the resource passes
        // validation. Invalid resources are skipped without touching the element.
        if(!checkVaild(context,baseRes,"setResourceToElement")){
            return;
        }

        if ("ImageRes".equals(baseRes.getTag())){ // 判断是否为ImageRes

            // 将ImageRes添加到元素中
            OmcImageView imageView = getElementChildImageView(context,element.getElementAttribute(),(ImageRes)baseRes,mode);
            // Stacked images go into the element's layer slot and others become ordinary children;
            // both kinds are recorded in the map under the resource's specify tag.
            if(imageView.isStackedGrap()){
                element.addLayerView(imageView);
            }else{
                element.addView(imageView);
            }

            element.addToMap(baseRes.getSpecifyTag(),imageView);

            
        }else if ("TextRes".equals(baseRes.getTag())){ // 判断是否为TextRes

            // 将TextRes添加到元素中
            OmcTextView textView = getTextView(context,(TextRes)baseRes);
            //往元素中添加子元素
            element.addStateViewToElement(textView);
            // TextRes views go through addStateViewToElement rather than addView, then are mapped
            // like images.
            element.addToMap(baseRes.getSpecifyTag(),textView);

        }

    }

    /**
     * The element here is the bean from getElementAttribute, read only for its focus scale.
     */
    private static OmcImageView getElementChildImageView(Context context, Element element, ImageRes baseRes,int mode) {

        OmcImageView imageView = getImageView(context,baseRes,mode);

        setLayerParams(element, baseRes, imageView);

        return imageView;
    }

    /**
     * Only stacked images are changed: the bean's scale type is forced to CENTER_INSIDE, and the
     * layer focus scale becomes the resource's scale minus the element's. For example, 1.2 and 1.1
     * give about 0.1, and equal scales give 0.
     */
    private static void setLayerParams(Element element, ImageRes baseRes, OmcImageView imageView) {
        if(imageView.isStackedGrap()){
            baseRes.setScaleType("CENTER_INSIDE");
            imageView.setLayerFocusScale(baseRes.getFocusScale()-element.getFocusScale());
        }
    }

    /**
     * Mirrors setResourceToElement except that images come from getMemberImageView and are not
     * added to the element's map; text resources are still mapped.
     */
    public static void setMemberResourceToElement(Context context, OmcBaseElement element, BaseRes baseRes, int mode){
        if(!checkVaild(context,baseRes,"setMemberResourceToElement")){
            return;
        }

        if ("ImageRes".equals(baseRes.getTag())){ // 判断是否为ImageRes

            // 将ImageRes添加到元素中
            OmcImageView imageView = getMemberImageView(context,element.getElementAttribute(),(ImageRes)baseRes,mode);

            if(imageView.isStackedGrap()){
                element.addLayerView(imageView);
            }else{
                element.addView(imageView);
            }


        }else if ("TextRes".equals(baseRes.getTag())){ // 判断是否为TextRes

            // 将TextRes添加到元素中
            OmcTextView textView = getTextView(context,(TextRes)baseRes);
            //往元素中添加子元素
            element.addStateViewToElement(textView);

            element.addToMap(baseRes.getSpecifyTag(),textView);

        }

    }

    private static OmcImageView getMemberImageView(Context context,Element element,ImageRes imageRes,int mode){
        // replaceRes is applied to the bean before either constructor runs, so the view is built
        // from the bean as replaceRes leaves it.
        OmcMemberImageView.replaceRes(imageRes, 0);
        OmcImageView imageView;
        // As in getImageView, only mode 2 uses the three-argument constructor.
        if(mode == 2){
            imageView = new OmcMemberImageView(context,imageRes,mode);
        }else{
            imageView = new OmcMemberImageView(context,imageRes);
        }

        // The member view gets the same stacked-layer settings as a normal image.
        setLayerParams(element, imageRes, imageView);

        return imageView;
    }

}
