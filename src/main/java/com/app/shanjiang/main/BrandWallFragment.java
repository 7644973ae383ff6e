/*
 * Shows all brands as an alphabetically grouped list with sticky letter headers and a side index
 * bar, loaded once from the server. onCreateView inflates the layout, wires listeners and starts
 * loadBrandData. The response handler turns each brand into a SortModel, tags it with an
 * upper-case first letter via filledData, and sorts the list with PinyinComparator. It then hands
 * the list to StickyLvAdapter, whose side-bar entries feed the SideBar. Tapping a row opens
 * SpecialGoodsActivity for that brand.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.main.frame.ContentFragment;
import com.app.shanjiang.model.AllBrandResponce;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.sortview.CharacterParser;
import com.app.shanjiang.sortview.PinyinComparator;
import com.app.shanjiang.sortview.SideBar;
import com.app.shanjiang.sortview.SideBarEntity;
import com.app.shanjiang.sortview.SortModel;
import com.app.shanjiang.stickylistview.StickyListHeadersListView;
import com.app.shanjiang.stickylistview.StickyLvAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

/*品牌墙*/
@SuppressLint("DefaultLocale")
public class BrandWallFragment extends ContentFragment implements View.OnTouchListener, StickyListHeadersListView.OnHeaderClickListener , StickyListHeadersListView.OnStickyHeaderChangedListener , StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {
	
	private StickyListHeadersListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	/**汉字转换成拼音的类*/
	private CharacterParser characterParser;
	/**
	 * Sorted brand list built by filledData in the response handler; filterData reads it, so it
	 * stays null until the first successful load.
	 */
	private List<SortModel> SourceDateList;
	
	/**根据拼音来排列ListView里面的数据类*/
	private PinyinComparator pinyinComparator;
	
	private StickyLvAdapter stickyLvAdapter;
	/**
	 * Raw brand models built from the server response, before letters are assigned and the list is
	 * sorted.
	 */
	private List<SortModel> bList;
	
	/**
	 * The inflated root is kept so later onCreateView calls reuse it instead of inflating and
	 * reloading again.
	 */
	View view,layoutLoading;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
	}

	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned; the brand data is not requested again on this path.
        if(view != null){
        	ViewGroup parent = (ViewGroup) view.getParent();
        	if(parent != null){
        		parent.removeView(view);
        	}
        	return view;
        }
        view = inflater.inflate(R.layout.brand_view, container, false);
        initView(view);
        initListener();
        // Links the side bar to the overlay TextView. This runs after initView because both
        // references are only found there.
        sideBar.setTextView(dialog);
        loadBrandData();
        return view;
    }  

    private void initView(View view){
    	sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		dialog = (TextView) view.findViewById(R.id.dialog);
		sortListView = (StickyListHeadersListView) view.findViewById(R.id.country_lvcountry);
    }
    
    private void initListener(){
    	sortListView.setOnHeaderClickListener(this);
		sortListView.setOnStickyHeaderChangedListener(this);
		sortListView.setOnStickyHeaderOffsetChangedListener(this);
		sortListView.setDrawingListUnderStickyHeader(true);
		sortListView.setAreHeadersSticky(true);

		// onTouch returns false, so list touches are observed but not consumed and scrolling still
		// works.
		sortListView.setOnTouchListener(this);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				// The side bar reports a numeric string, which is used directly as the list
				// position to jump to.
				int position = Integer.parseInt(s);
				sortListView.setSelection(position);
			}
		});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
				/*品牌墙点击进去品牌馆*/
				Intent intent = new Intent(getActivity(), SpecialGoodsActivity.class);
				intent.putExtra("fromType","品牌墙");
				intent.putExtra("SpecialGoodsActivity_isBrand", true);
				// arg2 is the clicked position; the same adapter item supplies both the brand id
				// and the title passed to the brand page.
				intent.putExtra("SpecialGoodsActivity_gsId", ((SortModel)stickyLvAdapter.getItem(arg2)).getId());
				
				intent.putExtra("SpecialGoodsActivity_title", ((SortModel)stickyLvAdapter.getItem(arg2)).getName());
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				getActivity().startActivity(intent);
			}
		});
    }
    @SuppressLint("DefaultLocale")
	private List<SortModel> filledData(List<SortModel> dataList){
		List<SortModel> mSortList = new ArrayList<SortModel>();
		
		for(int i=0; i<dataList.size(); i++){
			SortModel sortModel = new SortModel();
			sortModel.setId(dataList.get(i).getId());
			sortModel.setName(dataList.get(i).getName());
			sortModel.setBrandIcon(dataList.get(i).getBrandIcon());
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(dataList.get(i).getName());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if(sortString.matches("[A-Z]")){
				sortModel.setSortLetters(sortString.toUpperCase());
			}else{
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;
		
	}
	

	/**
	 * 根据输入的值来过滤数据并排序
	 */
	private void filterData(String filterStr){
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		
		if(TextUtils.isEmpty(filterStr)){
			filterDateList = SourceDateList;
		}else{
			filterDateList.clear();
			for(SortModel sortModel : SourceDateList){
				String name = sortModel.getName();
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
	}
	
	private void loadBrandData(){
		layoutLoading = view.findViewById(R.id.loading);
		
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(JsonRequest.HOST).append("m=Goods&a=allBrand");
		String url = stringBuffer.toString();

		JsonRequest.get(getActivity(), url, new FastJsonHttpResponseHandler(getActivity(),AllBrandResponce.class, layoutLoading) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, Object obj) {
				handleBrandResponse(statusCode, headers, (AllBrandResponce) obj);
			}

			@Override
			public void onFailureClick() {
				// A retry click repeats the whole request, which resets layoutLoading and issues a
				// new GET.
				loadBrandData();
			}

			public void handleBrandResponse(int statusCode, Header[] headers, AllBrandResponce responce) {

				if (responce != null && responce.success()) {

					bList = new ArrayList<SortModel>();

					for (int i = 0; i < responce.getData().size(); i++) {
						AllBrandResponce.AllBrandData data = (AllBrandResponce.AllBrandData) responce.getData().get(i);
						SortModel model = new SortModel();
						model.setId(data.getBrandId());
						model.setName(data.getBrandName());
						model.setBrandIcon(data.getBrandIcon());
						bList.add(model);
					}

					// filledData must run before sorting, since the comparator works on the
					// section letters it assigns.
					SourceDateList = filledData(bList);

					Collections.sort(SourceDateList, pinyinComparator);

					// The reply can arrive after the fragment has left its activity; the adapter
					// needs an activity context, so in that case the list and side bar are not
					// filled.
					if(getActivity() != null) {
						stickyLvAdapter = new StickyLvAdapter(getActivity(), SourceDateList);
						sortListView.setAdapter(stickyLvAdapter);
						List<SideBarEntity> sideBarList = stickyLvAdapter.getSideBarList();
						// Side-bar entries come from the adapter, so the index matches the sorted
						// list. The bar is only made visible once data exists.
						sideBar.updadeData(sideBarList);
						sideBar.setVisibility(View.VISIBLE);
					}
				}
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView arg0, View arg1, int arg2) {
		
	}

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView arg0, View arg1, int arg2, long arg3, boolean arg4) {
		
	}
}
