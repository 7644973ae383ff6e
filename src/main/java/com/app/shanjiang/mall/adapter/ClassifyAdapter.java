/*
 * Binds classification-page rows of MallClassifyTransBean into a RecyclerView grid: a four-icon
 * category row sized from the screen width, and smaller hot-brand cells that take one grid span
 * each. onBindBinding sizes each binding, fills its state text and records it in viewHolderMap by
 * position. computingTime later reads that map to update the sale text of hot-brand cells in the
 * range passed to startTime. Category taps go through ActionCatTypeOnClickListener, which reads
 * the MallCatTypeBean stored as the cell's tag during binding and passes it to the listener set
 * with setCatTypeOnClickListener.
 */
package com.app.shanjiang.mall.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.ItemCatTypeBinding;
import com.app.shanjiang.databinding.ItemHotBrandBinding;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.mall.model.MallCatTypeBean;
import com.app.shanjiang.mall.model.MallClassifyTransBean;
import com.app.shanjiang.tool.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.tatarka.bindingcollectionadapter.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter.ItemViewArg;

public class ClassifyAdapter extends BindingRecyclerViewAdapter<MallClassifyTransBean> {
    private CatTypeOnClickListener catTypeOnClickListener;
    private int padding;//距离最右侧大小
    private int spac;//距离右侧的宽度
    private int width;
    private int height;//图标大小
    /**
     * Holds the latest binding bound at each adapter position, so the countdown callback can reach
     * cells directly without rebinding. A position keeps its entry until another bind at that
     * position replaces it.
     */
    private Map<Integer,ViewDataBinding> viewHolderMap=new HashMap<>();
    /**
     * This is 86400 seconds. A sale time below it gets the mall_brand_time_end text, and one at or
     * above it gets dianzan_flashing, both here and in onBindBinding.
     */
    private long time=24 * 60 * 60;//距离当前时间24小时 显示结束的时间
    private int[] startEnd;

    public ClassifyAdapter(@NonNull ItemViewArg<MallClassifyTransBean> itemViewArg) {
        super(itemViewArg);
        padding= Util.dip2px(null,13);
        spac= Util.dip2px(null,10);
        width=MainApp.getAppInstance().getScreenWidth();
        // This is the space left for the four icons after both outer paddings and the three gaps
        // between cells. For example, on a 1080px screen with padding 39px and spac 30px it is
        // 1080-(78+90)=912, so each icon is 228px square.
        width=width-(padding*2+spac*3);
        height=width/4;
    }
    public CatTypeOnClickListener getCatTypeOnClickListener() {
        return catTypeOnClickListener;
    }

    public void setCatTypeOnClickListener(CatTypeOnClickListener catTypeOnClickListener) {
        this.catTypeOnClickListener = catTypeOnClickListener;
    }
    /**
     * 显示在屏幕内的秒杀Position
     * @param startEnd
     */
    public void startTime(int[] startEnd){
        // Expects two entries, the first and last position, both inclusive. The callback keeps a
        // reference to this array, so later writes into the same array change the range it walks.
        this.startEnd=startEnd;
        computingTime(startEnd);
    }


    /**
     * Registers a callback with MainApp.refreshBargainTime. On each callback, every hot-brand item
     * in the range with saleTime above zero loses one from saleTime, and its likeTv text is chosen
     * again. For example, saleTime 86400 becomes 86399, which is below time, so the text switches
     * to mall_brand_time_end. An item is only updated if its binding in viewHolderMap is an
     * ItemHotBrandBinding.
     */
    private void computingTime(final int[] startEnd){
        MainApp.getAppInstance().refreshBargainTime(new MainApp.RefreshViewTimeCallBack() {
            @Override
            public void callback() {
                // Nothing is updated when both ends of the range are equal.
                if(startEnd[0]!=startEnd[1]){
                    MallClassifyTransBean mallClassifyTransBean;
                    for (int i=startEnd[0];i<=startEnd[1];i++){
                        mallClassifyTransBean=getAdapterItem(i);
                        if(mallClassifyTransBean!=null&&mallClassifyTransBean.getSaleTime()>0){
                            ViewDataBinding viewDataBinding=viewHolderMap.get(i);
                            if(viewDataBinding!=null&&viewDataBinding instanceof ItemHotBrandBinding){
                                ItemHotBrandBinding mItemHotBrandBandingHolder= (ItemHotBrandBinding) viewDataBinding;
                                if(mallClassifyTransBean.getSaleTime()>0){
                                    // The bean itself is decremented, so a later rebind of this
                                    // position shows the reduced time.
                                    mallClassifyTransBean.setSaleTime(mallClassifyTransBean.getSaleTime()-1);
                                    mItemHotBrandBandingHolder.likeTv.setVisibility(View.VISIBLE);
                                    if(mallClassifyTransBean.getSaleTime()<time){//秒杀结束
                                        mItemHotBrandBandingHolder.likeTv.setText(MainApp.getAppInstance().getResources().getText(R.string.mall_brand_time_end));
                                    }else {//秒杀正在进行中
                                        mItemHotBrandBandingHolder.likeTv.setText(MainApp.getAppInstance().getResources().getText(R.string.dianzan_flashing));
                                    }
                                }else {
                                    mItemHotBrandBandingHolder.likeTv.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Formats seconds as HH:MM:SS with zero-padded fields. For 3725, hour is 1, minutes are
     * (3725-3600)/60=2 and seconds are 5, giving "01:02:05". For 125 the else branch runs and
     * gives "00:02:05". Hours are not limited to two digits.
     */
    public String getTimeText(long time){
        StringBuffer sb = new StringBuffer();
        long hour=time/3600;
        if(hour>0){
            sb.append(appendValue(hour)).append(":") ;
            sb.append(appendValue(((time - hour * 60 * 60) / 60)) ).append(":");
        }else {
            sb.append(appendValue(0)).append(":") ;
            sb.append(appendValue(time / 60)).append(":") ;
        }
        sb.append(appendValue((time % 60)));
        return sb.toString();
    }

    /**
     * Pads values below 10 with a leading zero; larger values print as they are.
     */
    private String appendValue(long value){
        return value<10 ?"0"+ value : String.valueOf(value)     ;
    }

    /**
     * 一行显示四个
     * @param recyclerView
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Span sizes are only set when the list uses a GridLayoutManager. Hot-brand cells take one
        // span so several share a row, while category, title and any other rows fill the whole
        // row.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    switch (type){
                        case R.layout.item_cat_type:
                            return gridLayoutManager.getSpanCount();
                        case R.layout.item_type_title:
                            return gridLayoutManager.getSpanCount();
                        case R.layout.item_hot_brand:
                            return 1;
                        default:
                            return gridLayoutManager.getSpanCount();
                    }
                }
            });
        }
    }

    @Override
    public ViewDataBinding onCreateBinding(LayoutInflater inflater, @LayoutRes int layoutId, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, false);
    }

    @Override
    public void onBindBinding(ViewDataBinding binding, int bindingVariable, @LayoutRes int layoutId, int position, MallClassifyTransBean mallClassifyTransBean) {
        super.onBindBinding(binding, bindingVariable, layoutId, position, mallClassifyTransBean);
        // Recorded before the type-specific work so computingTime can find this cell by position.
        viewHolderMap.put(position,binding);
        View itemView= binding.getRoot();
        if(binding instanceof ItemHotBrandBinding){
            // Each hot-brand cell is a quarter of the screen wide, with its height a fixed
            // fraction of that width. These params replace whatever layout params the cell was
            // inflated with.
            int hotWidth=MainApp.getAppInstance().getScreenWidth()/4;
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(hotWidth, (int)(hotWidth*0.7222222222f));
            itemView.setLayoutParams(lp);
            ItemHotBrandBinding mItemHotBrandBandingHolder= (ItemHotBrandBinding) binding;
            // There are three states. A positive saleTime shows the sale text, chosen by the same
            // threshold as computingTime. A like count at or above max shows dianzan_complete.
            // Otherwise the progress view shows instead of likeTv.
            if(mallClassifyTransBean.getSaleTime()>0){//秒杀
                mItemHotBrandBandingHolder.likeTv.setVisibility(View.VISIBLE);
                mItemHotBrandBandingHolder.downProjress.setVisibility(View.GONE);
                if(mallClassifyTransBean.getSaleTime()<time){//秒杀结束
                    mItemHotBrandBandingHolder.likeTv.setText(itemView.getContext().getResources().getText(R.string.mall_brand_time_end));
                }else {//秒杀正在进行中
                    mItemHotBrandBandingHolder.likeTv.setText(itemView.getContext().getResources().getText(R.string.dianzan_flashing));
                }
            }else if(mallClassifyTransBean.getLikeNum()>=mallClassifyTransBean.getMax()){
                mItemHotBrandBandingHolder.likeTv.setText(itemView.getContext().getString(R.string.dianzan_complete));
                mItemHotBrandBandingHolder.likeTv.setVisibility(View.VISIBLE);
                mItemHotBrandBandingHolder.downProjress.setVisibility(View.GONE);
            }else {
                mItemHotBrandBandingHolder.likeTv.setVisibility(View.GONE);
                mItemHotBrandBandingHolder.downProjress.setVisibility(View.VISIBLE);
            }
        }else if(binding instanceof ItemCatTypeBinding){
            ItemCatTypeBinding itemCatTypeBinding= (ItemCatTypeBinding) binding;
            // The four cells get widths height+padding, height+spac, height+spac and
            // height+padding+spac, with matching side padding. These add up to
            // 4*height+2*padding+3*spac, which is the screen width up to the remainder dropped
            // when height was divided by four.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(height+padding, ViewGroup.LayoutParams.MATCH_PARENT);
            itemCatTypeBinding.leftCatType.setLayoutParams(lp);
            itemCatTypeBinding.leftCatType.setPadding(padding,0,0,0);
            itemCatTypeBinding.leftImage.getLayoutParams().width=height;
            itemCatTypeBinding.leftImage.getLayoutParams().height=height;
            // Each cell's tag holds its MallCatTypeBean, which ActionCatTypeOnClickListener casts
            // back to that type on a tap.
            itemCatTypeBinding.leftCatType.setTag(mallClassifyTransBean.getFirstCatType());
            itemCatTypeBinding.leftCatType.setOnClickListener(new ActionCatTypeOnClickListener());
            lp = new LinearLayout.LayoutParams(height+padding+spac, ViewGroup.LayoutParams.MATCH_PARENT);
            itemCatTypeBinding.rightCatType.setLayoutParams(lp);
            itemCatTypeBinding.rightCatType.setPadding(spac,0,padding,0);
            itemCatTypeBinding.rightImage.getLayoutParams().width=height;
            itemCatTypeBinding.rightImage.getLayoutParams().height=height;
            itemCatTypeBinding.rightCatType.setTag(mallClassifyTransBean.getFourCatType());
            itemCatTypeBinding.rightCatType.setOnClickListener(new ActionCatTypeOnClickListener());
            lp = new LinearLayout.LayoutParams(height+spac, ViewGroup.LayoutParams.MATCH_PARENT);
            itemCatTypeBinding.lcCatType.setLayoutParams(lp);
            itemCatTypeBinding.lcCatType.setPadding(spac,0,0,0);
            itemCatTypeBinding.lcImage.getLayoutParams().width=height;
            itemCatTypeBinding.lcImage.getLayoutParams().height=height;
            itemCatTypeBinding.lcCatType.setTag(mallClassifyTransBean.getSecondCatType());
            itemCatTypeBinding.lcCatType.setOnClickListener(new ActionCatTypeOnClickListener());
            // lc and rc share one LayoutParams object because they have the same width.
            itemCatTypeBinding.rcCatType.setLayoutParams(lp);
            itemCatTypeBinding.rcCatType.setPadding(spac,0,0,0);
            itemCatTypeBinding.rcImage.getLayoutParams().width=height;
            itemCatTypeBinding.rcImage.getLayoutParams().height=height;
            itemCatTypeBinding.rcCatType.setTag(mallClassifyTransBean.getThreeCatType());
            itemCatTypeBinding.rcCatType.setOnClickListener(new ActionCatTypeOnClickListener());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * A tap with no CatTypeOnClickListener set is ignored.
     */
    public class ActionCatTypeOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            if(catTypeOnClickListener!=null){
                MallCatTypeBean mallCatTypeBean= (MallCatTypeBean) view.getTag();
                catTypeOnClickListener.onClick(view,mallCatTypeBean);
            }

        }
    }

    public interface CatTypeOnClickListener{
        void onClick(View v,MallCatTypeBean mallCatTypeBean);
    }

}
