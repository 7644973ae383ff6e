/*
 * Computes pixel sizes for floor-template images by scaling the "width:height" strings from each
 * item's getWh() to MainApp's screen width. getTotalWidth sums the width parts of the items
 * sharing one row, and the public methods divide an item's width or height by that sum and
 * multiply by the screen width. getLayoutHeight sizes the whole floor, while getComImageW,
 * getComImageH, getIvWidth and getIvHeight size single images. All members are static and keep no
 * state.
 */
package com.app.shanjiang.view;

import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.mall.model.MallTemplateItemBean;
import com.app.shanjiang.tool.Util;

import java.util.ArrayList;
import java.util.List;

public class TemplatesView {
    /**
     * Template type codes compared by the methods below; values outside these branches fall
     * through to each method's default path.
     */
    public static final int TEMPTYPE = 0;
    public static final int TEMPTYPE1=1;
    public static final int TEMPTYPE2=2;
    public static final int TEMPTYPE3=3;
    public static final int TEMPTYPE4=4;
    public static final int TEMPTYPE5=5;



    /**
     * 楼层模板获取高度
     */
    public static int getLayoutHeight(int tempType, List<MallTemplateItemBean> items) {
        int layoutH = 0;
        if(tempType == TEMPTYPE){
            MallTemplateItemBean item=items.get(0);
            int h=0;
            try{
                // A missing or malformed height leaves h at 0, so this branch yields 0 whenever
                // the widths still parse.
                h=Integer.parseInt(item.getWh().split(":")[1]);
            }catch (Exception e){}
            int totalWidth=getTotalWidth(items,tempType);
            float s=Float.valueOf(h)/Float.valueOf(totalWidth);
            // With items "300:200" and "400:200" on a 1080-pixel screen, s = 200/700 ≈ 0.2857 and
            // the height is about 308.6 before conversion to int.
            layoutH= Util.floatTransInt(s * MainApp.getAppInstance().getScreenWidth());//按比例计算高度
        } else if(tempType == TEMPTYPE1||tempType == TEMPTYPE2||tempType==TEMPTYPE5){
            //顶级模型上面一部分
            MallTemplateItemBean bean1;
            // Only lists with more than two items are sized, so smaller ones return 0; the row
            // height is taken from the first item.
            if(items.size() > 2){
                bean1=items.get(0);
                int h=Integer.parseInt(bean1.getWh().split(":")[1]);
                int totalWidth=getTotalWidth(items,tempType);
                layoutH= Util.floatTransInt((h/Float.valueOf(totalWidth)) * MainApp.getAppInstance().getScreenWidth());
            }
        }else if(tempType == TEMPTYPE3||tempType==TEMPTYPE4){
            //顶级模型下面一部分
            MallTemplateItemBean bean;
            if(items.size() > 2){
                // These types take the row height from the second item instead of the first.
                bean=items.get(1);
                int h=Integer.parseInt(bean.getWh().split(":")[1]);
                int totalWidth=getTotalWidth(items,tempType);
                layoutH =Util.floatTransInt((h/Float.valueOf(totalWidth)) * MainApp.getAppInstance().getScreenWidth());
            }
        }

        return layoutH;
    }


    //根据模板获取宽度
    private static int getTotalWidth(List<MallTemplateItemBean> items,int tempType){
        // Sums the width parts, before the colon, for one row: every item for TEMPTYPE, the first
        // three for TEMPTYPE5 and the first two otherwise, so the list must hold at least that
        // many.
        int w=0;
        if(tempType==TEMPTYPE){//全模块楼层模板
            for(int i=0;i<items.size();i++){
                MallTemplateItemBean itemBean=items.get(i);
                w+=Integer.parseInt(itemBean.getWh().split(":")[0]);
            }
        }else if(tempType==TEMPTYPE5){
            for(int i=0;i<3;i++){
                MallTemplateItemBean itemBean=items.get(i);
                w+=Integer.parseInt(itemBean.getWh().split(":")[0]);
            }
        } else {
            for(int i=0;i<2;i++){
                MallTemplateItemBean itemBean=items.get(i);
                w+=Integer.parseInt(itemBean.getWh().split(":")[0]);
            }
        }
        return w;
    }

    /***
     * 获取不是广告的图宽度
     */
    public static int getComImageW(int type, int size, List<MallTemplateItemBean> items, MallTemplateItemBean item) {
        int ivWidth = 0;
        // For TEMPTYPE2 and TEMPTYPE4 with size of two or more, getIvWidth measures a copy that
        // lacks the last two items.
        if(type ==  TEMPTYPE2 || type == TEMPTYPE4 ){
            if(size >= 2){
                items = getDoubleItem(items,2);
                ivWidth = getIvWidth(type,items,item);
            }else
                ivWidth = getIvWidth(type,items,item);

        }else{
            ivWidth = getIvWidth(type,items,item);
        }

        return ivWidth;
    }

    /***
     * 复制集合并移除末尾的n项
     */
    private static List<MallTemplateItemBean> getDoubleItem(List<MallTemplateItemBean> items,int n){
        // Works on a copy so the caller's list stays unchanged; the list needs at least n items,
        // or remove(-1) throws IndexOutOfBoundsException.
        List<MallTemplateItemBean> list = new ArrayList<>();
        list.addAll(items);
        for(int i= 0 ; i < n ; i++){
            list.remove(list.size()-1);
        }
        return list;
    }

    /***
     * 获取不是广告的图高度
     */
    public static int getComImageH(int type,int size,List<MallTemplateItemBean> items,MallTemplateItemBean item) {
        int ivHeight = 0;
        // Raw heights from getWh are subtracted without screen scaling: TEMPTYPE3 uses the second
        // minus the first, TEMPTYPE1 the first minus the second. With "100:200" then "100:300",
        // TEMPTYPE3 gives 100.
        if(type == TEMPTYPE3 && size ==2){
            MallTemplateItemBean bean;
            bean=items.get(1);
            int h2= Integer.parseInt(bean.getWh().split(":")[1].toString());
            bean=items.get(0);
            int h1= Integer.parseInt(bean.getWh().split(":")[1].toString());
            ivHeight = h2 - h1;

        }else if(type == TEMPTYPE1 && size ==2){
            MallTemplateItemBean bean;
            bean=items.get(0);
            int h1= Integer.parseInt(bean.getWh().split(":")[1].toString());
            bean=items.get(1);
            int h2= Integer.parseInt(bean.getWh().split(":")[1].toString());
            ivHeight = h1 - h2;
        }else if (type ==TEMPTYPE5)
            ivHeight = getIvHeight(TEMPTYPE5,items,item);
        else
            ivHeight = getIvHeight(TEMPTYPE1,items,item);

        return ivHeight;
    }



    /***
     * 获取图片的高度
     */
    public static int getIvHeight(int tempType,List<MallTemplateItemBean> itemBeansList,MallTemplateItemBean item){
        // The row width is computed for every type, although only TEMPTYPE, TEMPTYPE1 and
        // TEMPTYPE5 use it; any other type returns 0.
        int totalWidth=getTotalWidth(itemBeansList,tempType);
        int ivHeight = 0;
        if(tempType==TEMPTYPE){
            ivHeight =Util.floatTransInt((Float.valueOf(item.getWh().split(":")[1])/totalWidth)* MainApp.getAppInstance().getScreenWidth());
        }
        else if((tempType==TEMPTYPE1)||tempType==TEMPTYPE5){
            ivHeight =Util.floatTransInt((Float.valueOf(item.getWh().split(":")[1])/totalWidth)* MainApp.getAppInstance().getScreenWidth());
        }

        return ivHeight;
    }


    /***
     * 获取图片的宽度
     */
    public static int getIvWidth(int tempType,List<MallTemplateItemBean> itemBeansList,MallTemplateItemBean item){
        int size = itemBeansList.size();
        int ivWidth = 0;
        if(tempType==TEMPTYPE){
            // TEMPTYPE splits the screen evenly by item count with integer division, for example
            // 1080/4 = 270, ignoring the items' own widths.
            ivWidth = (MainApp.getAppInstance().getScreenWidth()/size);
        }
        else{
            int totalWidth=getTotalWidth(itemBeansList,tempType);
            // Other types get the item's share of the screen: a "300:200" item in a 700-wide row
            // on 1080 pixels gets 1080/700*300 ≈ 462.9.
            ivWidth = Util.floatTransInt(Float.valueOf(MainApp.getAppInstance().getScreenWidth())/Float.valueOf(totalWidth)*Integer.parseInt(item.getWh().split(":")[0]));
        }
        return ivWidth;
    }
}
