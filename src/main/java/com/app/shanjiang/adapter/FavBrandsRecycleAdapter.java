/*
 * Feeds a RecyclerView with a favorites list that mixes three kinds of rows, section titles, brand
 * tiles and sale-session banners, placed after any header views. getItemViewType maps each bean's
 * FavoriteType value, offset by the header count, to a view type. onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it, sending sale rows through bindGoodsViewItemData.
 * With a GridLayoutManager, brand rows take one span and every other type fills the row. A shared
 * delete flag shows or hides the delete icons, and the remove methods edit the same data list in
 * place and then refresh the whole list.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.main.FavorBrandFragment;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.model.FavoriteBrandSpecailBean;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 品牌收藏夹适配器<br/>
 * 有特卖/预售/数据的时候显示标题分隔栏
 */
public class FavBrandsRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 头部分割栏布局
     */
    public static final int ITEM_TYPE_HEADER = 100;
    /**
     * Equals 103. The view-type constants are only compared for equality in getItemViewType,
     * getSpanSize and the two switches, so any distinct ints would work.
     */
    public static final int ITEM_TYPE_CONTENT_TITLE = ITEM_TYPE_HEADER + 3;
    /**内容品牌*/
    public static final int ITEM_TYPE_CONTENT_BRAND = 104;
    /**内容特卖专场*/
    public static final int ITEM_TYPE_CONTENT_SPECIAL = 105;

    /**
     * addHeaderView keeps this equal to headerView.size(). Positions 0 to mHeaderCount-1 are
     * headers, and a content row's data index is position - mHeaderCount.
     */
    private int mHeaderCount = 0;//头部View个数
    private List<View> headerView = new ArrayList<View>(1);
    private Context mContext;
    /**
     * The constructor and setDatas store the caller's list itself, so every remove method below
     * edits that same list.
     */
    private List<FavoriteBrandSpecailBean> data;

    private OnDeleteItemListener mOnDeleteItemListener;
    private OnBrandViewItemClickListener mOnBrandItemClickListener;
    private OnSpecialViewItemClickListener mOnSpecialItemClickListener;
    
    /**
     * Edit mode. When true, sale rows and brand rows that have an image show their delete icon.
     */
    private boolean delete = false;

    public FavBrandsRecycleAdapter(Context context) {
        mContext = context;
    }

    public FavBrandsRecycleAdapter(Context context,List<FavoriteBrandSpecailBean> data) {
    	this(context);
    	this.data = data;
	}

    /**
     * 删除按钮监听
     * @param l
     */
    public void setOnDeleteItemListener(OnDeleteItemListener l) {
        // Sale rows check this at each bind, but BrandViewHolder reads it only in its constructor.
        // Brand tiles created before this call get no delete click handler.
        mOnDeleteItemListener = l;
    }
    
    /**
     * 品牌按钮监听
     * @param l
     */
    public void setOnBrandItemClickListener(OnBrandViewItemClickListener l) {
    	// Read only in the BrandViewHolder constructor, so it must be set before brand tiles are
    	// first created.
    	mOnBrandItemClickListener = l;
    }
    
    /**
     * 特卖专场按钮监听
     * @param l
     */
    public void setOnSpecialItemClickListener(OnSpecialViewItemClickListener l) {
    	// Read only in the SpecialsViewHolder constructor, so it must be set before sale rows are
    	// first created.
    	mOnSpecialItemClickListener = l;
    }
	
    /**
     * 设置编辑状态
     * @param delete
     */
    public void setDelete(boolean delete){
    	this.delete = delete;
    	// A full refresh makes every visible row rebind and pick up the new delete-icon
    	// visibility.
    	notifyDataSetChanged();
    }

    /**
     * 添加头部分割栏
     * @param v
     */
    public void addHeaderView(View v){
        headerView.add(v);
        // Each added view adds one header position, but onCreateViewHolder builds every header
        // holder from the first view in the list.
        mHeaderCount = headerView.size();
    }

    /**
     * 列表内容布局个数,去掉头部分割栏布局
     * @return
     */
    public int getContentItemCount(){
        // Returns 0 for a null list, so getItemCount works before any data is set.
        return (data!=null && !data.isEmpty()) ? data.size() : 0;
    }
    
    /**
     * 检测其他分割栏的数据是否为空
     * @return
     */
    public boolean isDataEmpty() {
    	// True when no BRAND or SPECIAL row remains, for example when only titles are left. Unlike
    	// getContentItemCount, data must not be null here, because the for-each loop would throw.
    	boolean empty = true;
    	for(FavoriteBrandSpecailBean bean: data) {
    		if(FavoriteType.SPECIAL.getValue() == bean.getViewType()
    				|| FavoriteType.BRAND.getValue() == bean.getViewType()) {
    			empty = false;
    			break;
    		}
    	}
    	return empty;
    }
    
    /**
     * 删除品牌/特卖数据<br/>
     * 需要删除对应标题栏
     * @param brandId 品牌id
     * @param specialId 特卖id
     * @return
     */
    public boolean removeBrandSpecailData(String brandId, String specialId){
        // Removes only SPECIAL rows whose brandId equals the argument; specialId is not read.
        // brandId must be non-null because equals is called on it. The surviving SPECIAL rows are
        // counted by sale type so that empty sections can lose their title.
        if (data != null && !data.isEmpty()) {
        	int saleSize = 0,preSaleSize = 0;
        	FavoriteBrandSpecailBean saleTitle = null,preSaleTitle=null;
        	Iterator<FavoriteBrandSpecailBean> iter = data.iterator();
        	while(iter.hasNext()) {
        		FavoriteBrandSpecailBean item = iter.next();
        		// Keeps the last title row seen for each sale type. The iterator never removes
        		// title rows; they are handled after the loop.
        		if(FavoriteType.TITLE.getValue() == item.getViewType()) {
        			if(FavorBrandFragment.SpecialType.SALE.getValue().equals(item.getSpecialType()))
        				saleTitle = item;
        			if(FavorBrandFragment.SpecialType.PRE_SALE.getValue().equals(item.getSpecialType()))
        				preSaleTitle = item;
        		}
        		if(FavoriteType.SPECIAL.getValue() == item.getViewType()) {
        			if(brandId.equals(item.getBrandId()) ) {
        				iter.remove();
			        } else {
        				if(FavorBrandFragment.SpecialType.SALE.getValue().equals(item.getSpecialType()))
        					saleSize+=1;
        				if(FavorBrandFragment.SpecialType.PRE_SALE.getValue().equals(item.getSpecialType()))
        					preSaleSize +=1;
        			}
        		}
        	}
        	// The titles are removed after the iteration ends, which avoids modifying the list
        	// while the iterator is open. Example: with [SALE title, SPECIAL(brand A, SALE)],
        	// removing A leaves saleSize at 0, so the SALE title is dropped too.
        	if(saleSize == 0 && saleTitle!=null)
    			data.remove(saleTitle);
        	if(preSaleSize == 0 && preSaleTitle!=null)
    			data.remove(preSaleTitle);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }
    
    /**
     * 删除品牌数据(删除该品牌下所有特卖专场)<br/>
     * 需要删除对应标题栏
     * @param brandId 品牌id
     * @return
     */
    public boolean removeBrandSpecailData(String brandId){
    	// Removes the matching SPECIAL rows only. Unlike the two-argument overload, section titles
    	// stay even when their section becomes empty.
    	if (data != null && !data.isEmpty()) {
    		Iterator<FavoriteBrandSpecailBean> iter = data.iterator();
        	while(iter.hasNext()) {
        		FavoriteBrandSpecailBean item = iter.next();
        		if(FavoriteType.SPECIAL.getValue() == item.getViewType()) {
        			if(brandId.equals(item.getBrandId()) ) {
        				iter.remove();
			        }
        		}
        	}
        	notifyDataSetChanged();
    		return true;
    	}
    	return false;
    }

    /**
     * 删除数据
     * @param position 列表位置
     * @return
     */
    public boolean removeData(int position){
        // position is a data index, not an adapter position, so subtract mHeaderCount first when
        // there are headers. An index out of range, or null data, throws.
        data.remove(position);
        notifyDataSetChanged();
        return true;
    }
    
    /**
     * 删除数据
     * @param bean
     * @return
     */
    public boolean removeData(FavoriteBrandSpecailBean bean){
    	// Removes the bean by equals. Then, if no BRAND row with a non-empty brandId remains,
    	// BRAND rows at the front are stripped until the first row of another type.
    	data.remove(bean);
    	if(isEmpty(data)) {
    		int size = data.size();
        	// size is read before any removal, so the loop runs at most that many times. Checking
        	// index 0 each time works because each removal shifts the next row to the front.
        	// Example: [BRAND, BRAND, TITLE] removes two rows and then breaks at TITLE.
        	for(int i=0; i< size; i++) {
        		FavoriteBrandSpecailBean __beanDel = data.get(0);
        		if(FavoriteType.BRAND.getValue() == __beanDel.getViewType()) {
        			data.remove(__beanDel);
        		} else {
        			break;
        		}
        	}
    	}
        notifyDataSetChanged();
        return true;
    }
    
    /**
     * Returns true when no BRAND row has a non-empty brandId, and also for an empty list.
     */
    private boolean isEmpty(List<FavoriteBrandSpecailBean> mList) {
    	boolean empty = true;
    	for(FavoriteBrandSpecailBean bb: mList) {
    		if(FavoriteType.BRAND.getValue() == bb.getViewType() 
    				&& !Util.isEmpty(bb.getBrandId())){
    			empty = false;
    			break;
    		}
    	}
    	return empty;
    }

    /**
     * 删除某品牌下的特卖专场数据
     * @param brandId
     * @return
     */
    public boolean removeSpecailData(String brandId) {
    	// Rows are chosen by having a non-empty specialId and a matching brandId, not by viewType.
    	// They are collected first and removed after the scan, so the indices used by get(i) stay
    	// valid.
    	if (data != null && !data.isEmpty()) {
    		int size = data.size();
    		try {
    			List<FavoriteBrandSpecailBean> types = new ArrayList<FavoriteBrandSpecailBean>();
    			for(int i=0;i<size;i++) {
    				FavoriteBrandSpecailBean bean = data.get(i);
    				if(!Util.isEmpty(bean.getSpecialId()) 
    						&& bean.getBrandId().equals(brandId)) {
    					types.add(bean);
    				}
    			}
    			for(FavoriteBrandSpecailBean bean: types){
    				data.remove(bean);
    			}
    			notifyDataSetChanged();
    			return true;
    		} catch (Exception e) {
				// A row with a non-empty specialId but a null brandId throws during the scan,
				// before anything is removed. The method then returns false and the list is
				// unchanged.
				e.printStackTrace();
			}
    	}
    	return false;
    }
    
    /**
     * 获取指定Item的数据
     * @param position
     * @return
     */
    public FavoriteBrandSpecailBean getItem(int position) {
        // position is a data index. The method returns null only when data is null; an index out
        // of range throws.
        return data != null ? data.get(position) : null;
    }

    /**
     * 获取列表数据
     * @return
     */
    public List<FavoriteBrandSpecailBean> getDatas() {
        return data;
    }

    /**
     * 设置列表数据
     * @param datas
     */
    public void setDatas(List<FavoriteBrandSpecailBean> datas) {
        this.data = datas;
        notifyDataSetChanged();
    }

    /**
     * 返回RecycleView中item个数<br/>
     * 内容布局个数+头部布局个数
     * @return
     */
    @Override
    public int getItemCount() {
        // Headers are counted even when there is no data, so the headers still show on an empty
        // list.
        return getContentItemCount() + mHeaderCount;
    }

    @Override
    public int getItemViewType(int position) {
    	int viewType;
        // Example: with one header, position 0 is the header and position 3 reads data index 2.
        if(mHeaderCount != 0 && position < mHeaderCount){//头部分隔栏布局
        	viewType = ITEM_TYPE_HEADER;
        } else {//内容布局
        	Object o = getItem(position-mHeaderCount);
        	if(o instanceof FavoriteBrandSpecailBean) {
        		FavoriteBrandSpecailBean data = (FavoriteBrandSpecailBean)o;
        		if(data.getViewType() == FavoriteType.TITLE.getValue()) {
        			return ITEM_TYPE_CONTENT_TITLE;
        		}
        		if(data.getViewType() == FavoriteType.BRAND.getValue()) {
        			return ITEM_TYPE_CONTENT_BRAND;
        		}
        		if(data.getViewType() == FavoriteType.SPECIAL.getValue()) {
        			return ITEM_TYPE_CONTENT_SPECIAL;
        		}
        	}
        	// Reached when the bean's viewType matches no FavoriteType value, or when getItem
        	// returned null. The row falls back to the sale layout.
        	viewType = ITEM_TYPE_CONTENT_SPECIAL;
        }
        return viewType;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 处理GridLayoutManager情况
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
        	final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            // Example: with a span count of 4, brand tiles sit four to a row, while headers,
            // titles and sale banners each fill a row. This fits BrandViewHolder, which sizes each
            // tile to a quarter of the screen width.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                	int itemType = getItemViewType(position);
                    switch (itemType) {
                        case ITEM_TYPE_HEADER://头部分隔栏占满一行
                        	return gridLayoutManager.getSpanCount();
                        case ITEM_TYPE_CONTENT_TITLE://标题占满一行
                        	return gridLayoutManager.getSpanCount();
                        case ITEM_TYPE_CONTENT_BRAND://品牌单个占一列
                        	return 1;
                        case ITEM_TYPE_CONTENT_SPECIAL://特卖占满一行
                        	return gridLayoutManager.getSpanCount();
                        default://内容占满一行
                        	return gridLayoutManager.getSpanCount();
                    }
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows need no binding, because their whole view comes from addHeaderView.
        int itemType = getItemViewType(position);
        switch (itemType){
            case ITEM_TYPE_HEADER://头部分隔栏布局
                break;
            case ITEM_TYPE_CONTENT_BRAND:
            case ITEM_TYPE_CONTENT_SPECIAL:
            case ITEM_TYPE_CONTENT_TITLE:
            	final int dataIndex = position-mHeaderCount;//数据列表索引，不包含头部分隔栏
            	final FavoriteBrandSpecailBean bean = getItem(dataIndex);
            	// The holder class, not itemType, picks the branch. Both come from the same
            	// getItemViewType result, so they agree.
            	if(holder instanceof TitleViewHolder) {//标题
            		if(!Util.isEmpty(bean.getTitleIcon())) {
            			APIManager.loadUrlImageNoIcon(bean.getTitleIcon(), ((TitleViewHolder)holder).iconIv);
            		}
            		// The bar stays visible when either the title text or the icon URL is present.
            		// The icon is loaded only when its URL is non-empty.
            		if( Util.isEmpty(bean.getFavTitle()) && Util.isEmpty(bean.getTitleIcon()) ) {
            			((TitleViewHolder) holder).titleBarLayout.setVisibility(View.GONE);
            		} else {
            			((TitleViewHolder) holder).titleBarLayout.setVisibility(View.VISIBLE);
            		}
            		((TitleViewHolder)holder).titleTv.setText(bean.getFavTitle());
            		((TitleViewHolder)holder).separate.setVisibility(View.VISIBLE);
            	} else if(holder instanceof BrandViewHolder) {//品牌
	                ((BrandViewHolder)holder).itemView.setTag(bean);
	                ((BrandViewHolder)holder).downLabelIv.setTag(bean);
	                // A brand with no image URL or no brandId shows as an empty tile with no
	                // delete icon, even in edit mode. The drawable is cleared because the holder
	                // may be recycled from another brand.
	                if(!Util.isEmpty(bean.getImageUrl()) && bean.getBrandId() != null) {
	                	APIManager.loadUrlImage(bean.getImageUrl(), ((BrandViewHolder)holder).brandImageIv);
	                    ((BrandViewHolder)holder).downLabelIv.setVisibility(delete?View.VISIBLE:View.GONE);
	                } else {
	                	((BrandViewHolder)holder).brandImageIv.setImageDrawable(null);
	                	((BrandViewHolder)holder).downLabelIv.setVisibility(View.GONE);
	                }
            	} else if(holder instanceof SpecialsViewHolder) {//特卖
	                ((SpecialsViewHolder)holder).itemView.setTag(bean);
	                ((SpecialsViewHolder)holder).delIcon.setTag(bean);
	                // The delete listener is attached at bind time and captures dataIndex, so the
	                // callback gets this row's data index as it was when bound. The bean is read
	                // back from the tag set just above.
	                if(mOnDeleteItemListener != null) {
	                	((SpecialsViewHolder)holder).delIcon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								FavoriteBrandSpecailBean bean = (FavoriteBrandSpecailBean) v.getTag();
								mOnDeleteItemListener.onDeleteItemClick(bean, dataIndex);
							}
						});
	                }
	                bindGoodsViewItemData((SpecialsViewHolder)holder , bean);
            	}
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType){
            case ITEM_TYPE_HEADER://头部分隔栏布局
                // The header type is only produced when mHeaderCount > 0, so headerView.get(0)
                // exists whenever this case runs.
                holder = new HeaderViewHolder(headerView.get(0));
                break;
            case ITEM_TYPE_CONTENT_TITLE:
            	holder = new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_brand_type_title, parent, false));
            	break;
            case ITEM_TYPE_CONTENT_BRAND:
            	holder = new BrandViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_brand_item, parent, false));
            	break;
            case ITEM_TYPE_CONTENT_SPECIAL:
        	// Any unknown type falls back to the sale layout, matching the fallback in
        	// getItemViewType.
        	default:
            	holder = new SpecialsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_special_item,parent,false));
        		;
        } 
        return holder;
    }

    private void bindGoodsViewItemData(SpecialsViewHolder holder, FavoriteBrandSpecailBean bean) {  
		// The banner height comes from the screen width and the bean's wh value through
		// MainApp.getSpecialHeight. The image is given exactly that height.
		int width = MainApp.getAppInstance().getScreenWidth();
		int height = MainApp.getAppInstance().getSpecialHeight(width, bean.getWh());   
		// The last row is sized to the image alone. Every other row is 5dp taller, which leaves a
		// gap under its banner.
		if(bean.isLastPosition()){
			holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(MainApp.getAppInstance().getScreenWidth(),height ));
		}else{
			holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(MainApp.getAppInstance().getScreenWidth(),Util.dip2px(null,5)+height ));
		}
		holder.delIcon.setVisibility(delete ? View.VISIBLE:View.GONE);
		RelativeLayout.LayoutParams corner = ( RelativeLayout.LayoutParams)holder.cornerIcon.getLayoutParams();
		corner.width = width;
		// The corner icon is as wide as the banner and 40dp shorter than it.
		corner.height = height - Util.dip2px(null, 40);
		APIManager.loadUrlImage3(bean.getCornerIcon(), holder.cornerIcon);
		
        RelativeLayout.LayoutParams special = ( RelativeLayout.LayoutParams)holder.specialImageView.getLayoutParams();
        special.width = width;
        special.height = height;
		APIManager.loadUrlImage(bean.getImageUrl(), holder.specialImageView  , true);
		
		// The name and sale time are set only when flashDown text exists. While the bar is hidden,
		// a recycled holder keeps its older text.
		if(Util.isEmpty(bean.getFlashDown())){
			holder.specialBarLayout.setVisibility(View.GONE);
		}else{		
			holder.specialBarLayout.setVisibility(View.VISIBLE);
			holder.specialNameTv.setText(bean.getTitle());
			holder.flashDownTv.setText(bean.getFlashDown());
			holder.saleTimeTv.setText(bean.getSaleTime());				
		}
	}
    
    /**
	 * 品牌收藏夹中的Gridview Holder
	 */
	public class BrandViewHolder extends RecyclerView.ViewHolder{
		ImageView downLabelIv, brandImageIv;
		
		public BrandViewHolder(View itemView) {
			super(itemView);
			downLabelIv = (ImageView) itemView.findViewById(R.id.down_label);
			brandImageIv = (ImageView) itemView.findViewById(R.id.brand_image_iv);
			downLabelIv.setImageResource(R.drawable.collection_smalldel);
			
			// Each tile is a quarter of the screen width, and its height is that width times
			// 0.7222222, truncated. Example: a 1000px screen gives 250 x 180, since 180.55 is cast
			// down to 180.
			int width = MainApp.getAppInstance().getScreenWidth()/4;
        	int height = (int) (width * 0.7222222f);
        	itemView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
			
			// The bean comes from the tag set in onBindViewHolder, and the delete callback always
			// passes position 0 for brand tiles.
			if(mOnDeleteItemListener != null) {
				downLabelIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FavoriteBrandSpecailBean bean = (FavoriteBrandSpecailBean) v.getTag();
						mOnDeleteItemListener.onDeleteItemClick(bean,0);
					}
				});
			}
			if(mOnBrandItemClickListener != null) {
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FavoriteBrandSpecailBean bean = (FavoriteBrandSpecailBean) v.getTag();
						mOnBrandItemClickListener.onBrandItemClick(v, bean);
					}
				});
			}
		}
	}
	
	public class SpecialsViewHolder extends RecyclerView.ViewHolder{
		private TextView flashDownTv, saleTimeTv, specialNameTv;
		private View specialBarLayout;
		private ImageView specialImageView, delIcon, cornerIcon;
		
		public SpecialsViewHolder(View view) {
			super(view);
			view.setBackgroundColor(view.getResources().getColor(R.color.special_grey));
			// A 5dp right padding over the grey background trims the banner on the right side.
			view.setPadding(0, 0, Util.dip2px(view.getContext(), 5), 0);
			flashDownTv = (TextView) view.findViewById(R.id.flash_down_tv);
			saleTimeTv = (TextView) view.findViewById(R.id.sale_time_tv);
			specialNameTv = (TextView) view.findViewById(R.id.special_name_tv);
			specialBarLayout = view.findViewById(R.id.special_bar_layout);
			delIcon = (ImageView) view.findViewById(R.id.special_del);
			cornerIcon = (ImageView) view.findViewById(R.id.s_corner_icon);
			specialImageView = (ImageView) view.findViewById(R.id.special_image_view);
			
			if(mOnSpecialItemClickListener != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FavoriteBrandSpecailBean bean = (FavoriteBrandSpecailBean) v.getTag();
						mOnSpecialItemClickListener.onSpecialItemClick(v, bean);
					}
				});
			}
		}
	}
	
	/**
	 * 品牌标题栏
	 */
	public class TitleViewHolder extends RecyclerView.ViewHolder {
		ImageView iconIv; TextView titleTv; View separate;
		LinearLayout titleBarLayout;
		public TitleViewHolder(View itemView) {
			super(itemView);
			separate = itemView.findViewById(R.id.title_separate);
			titleTv = (TextView) itemView.findViewById(R.id.tv_title);
			iconIv = (ImageView) itemView.findViewById(R.id.icon_iv);
			titleBarLayout = (LinearLayout) itemView.findViewById(R.id.title_bar_layout);
			separate.setBackgroundColor(itemView.getResources().getColor(R.color.special_grey));
		}
	}
	

    //头部分隔栏布局
    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
    
    /**
     * 品牌删除按钮监听接口
     */
    public interface OnDeleteItemListener {
    	/**
    	 * 删除按钮回调接口
    	 * @param bean
    	 * @param pos 点击按钮索引
    	 */
        public void onDeleteItemClick(FavoriteBrandSpecailBean bean, int pos);
    }
    
    /**
     * 品牌按钮监听回调接口
     */
    public interface OnBrandViewItemClickListener {
    	public void onBrandItemClick(View v, FavoriteBrandSpecailBean bean);
    }
    
    /**
     * 特卖/预售按钮监听回调接口
     */
    public interface OnSpecialViewItemClickListener {
    	public void onSpecialItemClick(View v, FavoriteBrandSpecailBean bean);
    }
    
    /*收藏夹三类*/
    public enum FavoriteType {
    	/**
    	 * These ints are compared directly with bean.getViewType(), so they must match the values
    	 * the beans carry.
    	 */
    	TITLE(0), BRAND(1), SPECIAL(2);
    	private int value;
    	private FavoriteType(int i) {
    		this.value = i;
    	}
    	public int getValue() {
    		return value;
    	}
    }
}
