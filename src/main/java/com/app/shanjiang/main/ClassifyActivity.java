/*
 * Shows the special list for one category inside ClassifyFragment. onCreate reads the intent
 * extras, sets up the title bar, builds the request URL and puts the fragment into R.id.fragment.
 * initData must run before initView and getUrl, because both read sptitle and cartId.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataGoods;
import com.app.shanjiang.data.DataSpeciallist;
import com.app.shanjiang.net.JsonRequest;

/**
 * 专场列表页面
 * 
 */
public class ClassifyActivity extends SwipeBackBaseActivity {
	ClassifyFragment spFragment;
	DataSpeciallist mDataSp; // 专场所有数据
	DataGoods mDataGs; // 商品所有数据
	Context context;
	private String sptitle; // 专场标题
	String cartId;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cf_special_view);
		super.setNestingFragment(true);
		context = this;
		initData();
		initView();
		StringBuilder url = getUrl();
		spFragment = new ClassifyFragment(url.toString(), true, sptitle, cartId);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, spFragment).commit();
	}

	@NonNull
	public StringBuilder getUrl() {
		// Builds HOST plus the query, e.g. cat_id "7" with no adSource gives HOST +
		// "m=Goods&a=specialListByCate&cat_id=7&nowpage=". The open nowpage lets a page number
		// follow, and a null cartId appends "null".
		StringBuilder url = new StringBuilder(JsonRequest.HOST);
		url.append("m=Goods&a=specialListByCate");
		String ad_source = getIntent().getStringExtra("adSource");
		if (!TextUtils.isEmpty(ad_source)) {
			url.append("&ad_source=").append(ad_source);
		}
		url.append("&cat_id=").append(cartId);
		url.append("&nowpage=");
		return url;
	}

	private void initView() {
		((TextView) findViewById(R.id.btn_title)).setText(sptitle);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The share button is hidden but keeps its space.
		findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
	}

	private void initData() {
		// The serialized special and goods data are read only when the brand flag is false or
		// absent.
		boolean isBrand = getIntent().getBooleanExtra("SpecialGoodsActivity_isBrand", false);
		cartId = getIntent().getStringExtra("ClassifyActivity_cartId");
		sptitle = getIntent().getStringExtra("ClassifyActivity_title");

		if (!isBrand) {
			mDataSp = (DataSpeciallist) getIntent().getSerializableExtra("dataSp");
			mDataGs = (DataGoods) getIntent().getSerializableExtra("dataGs");
		}
	}

}
