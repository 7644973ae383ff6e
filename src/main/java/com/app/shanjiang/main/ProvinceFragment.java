/*
 * Lists the provinces from the local region table, grouped under sticky letter headers with a side
 * index bar, and returns the tapped one to the calling activity. onCreate gets the DAO, pinyin
 * parser and comparator. onCreateView inflates once and wires listeners. loadData then builds
 * lettered SortModel rows, sorts them and feeds the adapter and side bar. The header and touch
 * callbacks do nothing.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.app.shanjiang.dao.CbdChinaRegion;
import com.app.shanjiang.dao.CbdChinaRegionDao;
import com.app.shanjiang.main.frame.ContentFragment;
import com.app.shanjiang.sortview.CharacterParser;
import com.app.shanjiang.sortview.PinyinComparator;
import com.app.shanjiang.sortview.SideBar;
import com.app.shanjiang.sortview.SideBarEntity;
import com.app.shanjiang.sortview.SortModel;
import com.app.shanjiang.stickylistview.StickyListHeadersListView;
import com.app.shanjiang.stickylistview.StickyLvAdapter;
import com.app.shanjiang.ui.UserDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ProvinceFragment extends ContentFragment implements View.OnTouchListener, StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderChangedListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {
    /**
     * view is kept across onCreateView calls so inflation and the data load run once per fragment
     * instance.
     */
    View view, layoutLoading;
    private StickyListHeadersListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private StickyLvAdapter stickyLvAdapter;
    private CharacterParser characterParser;
    /**
     * Rows with sort letters, sorted by pinyinComparator; the adapter is built over this same
     * list.
     */
    private List<SortModel> SourceDateList;
    private CbdChinaRegionDao regionDao;
    private List<SortModel> bList;
    private PinyinComparator pinyinComparator;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		regionDao = MainApp.getDaoSession(getActivity()).getCbdChinaRegionDao();
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
    	// On a repeat call the cached view is detached from its old parent and reused, skipping
    	// initView, initListener and loadData.
    	if(view != null) {
    		ViewGroup parent = (ViewGroup) view.getParent();
		    if(parent!=null){
		      parent.removeAllViews();
	    	}
		    return view;
    	}
		view = inflater.inflate(R.layout.brand_view, container, false);
		initView(view);
		initListener();
	    sideBar.setTextView(dialog);
		loadData();
		return view;
	}

	private void initView(View view) {
	    sideBar = (SideBar) view.findViewById(R.id.sidrbar);
	    dialog = (TextView) view.findViewById(R.id.dialog);
	    sortListView = (StickyListHeadersListView) view.findViewById(R.id.country_lvcountry);
    }

	private void initListener() {
		sortListView.setOnHeaderClickListener(this);
		sortListView.setOnStickyHeaderChangedListener(this);
		sortListView.setOnStickyHeaderOffsetChangedListener(this);
		sortListView.setDrawingListUnderStickyHeader(true);
		sortListView.setAreHeadersSticky(true);
		sortListView.setOnTouchListener(this);
		
	    sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The side bar's string is parsed as an int and used directly as the list
				// position, so a non-numeric value throws NumberFormatException.
				sortListView.setSelection(Integer.parseInt(s));
		    }
	    });

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent provinceIntent = new Intent(ProvinceFragment.this.getActivity(), UserDialogFragment.class);
				SortModel provinceModel = (SortModel) stickyLvAdapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("proviceId", provinceModel.getId());
				bundle.putSerializable("proviceName", provinceModel.getName());
				provinceIntent.putExtras(bundle);
				// Id and name go back as extras under proviceId and proviceName; the result is set
				// before finish so the caller receives it.
				getActivity().setResult(Activity.RESULT_OK, provinceIntent);
				getActivity().finish();
			}
        });
    }
	
	@SuppressLint("DefaultLocale")
	private List<SortModel> filledData(List<SortModel> list) { 
        List<SortModel> sortList = new ArrayList<SortModel>();
        for (int i = 0; i < list.size(); i++) {
            SortModel sortModel = new SortModel();  
            sortModel.setId(list.get(i).getId());
            sortModel.setName(list.get(i).getName());
            sortModel.setBrandIcon(list.get(i).getBrandIcon());
            String pinyin = characterParser.getSelling(list.get(i).getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]"))
              sortModel.setSortLetters(sortString.toUpperCase());
            else 
              sortModel.setSortLetters("#");
            sortList.add(sortModel);
        }
        return sortList;

    }
	
	/**
	 * Keeps entries whose name contains filterStr or whose pinyin starts with it; an empty filter
	 * takes the whole source list, sorted in place.
	 */
	private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr))
          filterDateList = SourceDateList;
        else {
          filterDateList.clear();
          for (SortModel sortModel : SourceDateList) {
            String name = sortModel.getName();
            if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString()))
              filterDateList.add(sortModel);
          }
        }
        Collections.sort(filterDateList, pinyinComparator);
    }

	private void loadData() {
		layoutLoading = view.findViewById(R.id.loading);
		layoutLoading.setVisibility(View.GONE);
		// Reads regions of type 1; only id and name are copied, so no row gets an icon.
		ArrayList<CbdChinaRegion> brands = (ArrayList<CbdChinaRegion>) regionDao.findByRegionType(1);
		bList = new ArrayList<SortModel>();
		SortModel sortModel;
		for (CbdChinaRegion brand : brands) {
			sortModel = new SortModel();
			sortModel.setId(brand.getRegionId().toString());
			sortModel.setName(brand.getRegionName());
			bList.add(sortModel);
		}
		brands.clear();
		SourceDateList = filledData(bList);
		// Sorted before the adapter is built so rows sharing a sort letter sit next to each other.
		Collections.sort(SourceDateList, pinyinComparator);      
		// The adapter needs a Context; if the fragment is detached, the sorted data is kept but
		// the list and side bar stay empty.
		if(getActivity() != null){
			stickyLvAdapter = new StickyLvAdapter(getActivity(), SourceDateList);
			stickyLvAdapter.setShowIcon(false);
			sortListView.setAdapter(stickyLvAdapter);
			// Side bar entries come from the adapter once it holds the sorted list.
			List<SideBarEntity> ls = stickyLvAdapter.getSideBarList();
			sideBar.updadeData(ls);
			sideBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
    }
	
	@Override
	public void onStickyHeaderOffsetChanged( StickyListHeadersListView l, View header, int offset) {
	}

	@Override
	public void onStickyHeaderChanged( StickyListHeadersListView l, View header, int itemPosition, long headerId) {  
	}

	@Override
	public void onHeaderClick( StickyListHeadersListView l, View header,int itemPosition, long headerId, boolean currentlySticky) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so the list still scrolls and handles item
		// clicks.
		return false;
	}
}
