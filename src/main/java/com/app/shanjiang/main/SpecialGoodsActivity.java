/*
 * Hosts a SpecialGoodsFragment that lists goods, set up entirely from Intent extras. onCreate
 * builds the goodsList request URL, reads the page flags and any share data, and wires the
 * title-bar buttons. It then picks one of three fragment constructors by the "fromType" extra and
 * puts the fragment into R.id.fragment. The fragment reports back through callbacks: it can set
 * the title when none was passed, toggle the share and like buttons, and supply share data the
 * Intent lacked. onPostCreate relies on onCreate having already assigned sgFragment.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataGoods;
import com.app.shanjiang.data.DataShare;
import com.app.shanjiang.data.DataSpeciallist;
import com.app.shanjiang.data.ShareDialog;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.util.UMLouDou;

public class SpecialGoodsActivity extends SwipeBackBaseActivity {
    private String url;
    Context context;
    SpecialGoodsFragment sgFragment;
    private String topImgUrl;
    private DataSpeciallist mDataSp;
    private DataGoods mDataGs;
    private String gsId;
    private String templateId;
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        final int orderCount;

        // The count is both tested and captured as a final local, so the Runnable uses the size
        // seen here. With any pending orders, the fragment's bag animation starts 300 ms later on
        // the app handler.
        if ((orderCount = MainApp.getAppInstance().getOrderList().size()) > 0)
            MainApp.getAppInstance().mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sgFragment.startBagAnim(orderCount);
                }
            },300);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(null); // 页面每次重新创建，不恢复系统保存的旧 Fragment
        UMLouDou.specialPageShow(getApplicationContext(), getIntent().getStringExtra("fromType"));
		setContentView(R.layout.gs_special_view);
		super.setNestingFragment(true);
		context = SpecialGoodsActivity.this;
		url = JsonRequest.HOST
				+ "m=Goods&a=goodsList";
		String adSource = getIntent().getStringExtra("adSource");
		if (!TextUtils.isEmpty(adSource)) {
			// adSource is appended as given. For example, "banner" yields a URL ending
			// "m=Goods&a=goodsList&ad_source=banner".
			url += "&ad_source=" + adSource;
		}
		boolean isBrand = getIntent().getBooleanExtra(
				"SpecialGoodsActivity_isBrand", false);
		boolean isMall = getIntent().getBooleanExtra("isMall", false);
		boolean fromMall = getIntent().getBooleanExtra("fromMall", false);
		boolean isDown = getIntent().getBooleanExtra("isDown", false);
		String mallSex = getIntent().getStringExtra("mallSex");
		String acitivtyUrl;
		gsId = getIntent().getStringExtra("SpecialGoodsActivity_gsId");
        templateId = getIntent().getStringExtra("templateId");
		String title = getIntent().getStringExtra("SpecialGoodsActivity_title");
		// Brand pages read neither the header image nor the share data, so mDataSp and mDataGs
		// stay null and both buttons stay hidden below.
		if (!isBrand) {
			topImgUrl = getIntent().getStringExtra(
					"SpecialGoodsActivity_imgurl");
			mDataSp = (DataSpeciallist) getIntent().getSerializableExtra("dataSp");
			mDataGs = (DataGoods) getIntent().getSerializableExtra("dataGs");
		}
		((TextView) findViewById(R.id.btn_title)).setText(title);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		View share = findViewById(R.id.btn_share);
		ImageView likeBrand = (ImageView) findViewById(R.id.btn_like_brand);

		if (isBrand) {
			share.setVisibility(View.INVISIBLE);
			likeBrand.setVisibility(View.INVISIBLE);
		} else {
			share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
                    // At click time, share data held by the app replaces whatever came from the
                    // Intent or from the fragment's share callback.
                    if (MainApp.getAppInstance().getDsShare() != null) {
                        mDataSp = MainApp.getAppInstance().getDsShare();
                    }
					new ShareDialog(context, false, 0, null, mDataGs, mDataSp, 0, null);
				}
			});

			likeBrand.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    if(sgFragment!=null) {
                        sgFragment.startSpecialFllow();
                    }
				}
			});

			// 有title和没有title的活动页都无此按钮
			share.setVisibility(View.INVISIBLE);
			likeBrand.setVisibility(View.INVISIBLE);
		}


		// A title-update callback is passed only when the Intent title is empty, so a given title
		// is never overwritten. The classify and search branches keep both buttons hidden for
		// good. Only the last branch lets scrolling show them.
		if("classify".equals(getIntent().getStringExtra("fromType"))){
			acitivtyUrl = url;
			sgFragment = new SpecialGoodsFragment(acitivtyUrl,
					isMall, getIntent().getStringExtra("SpecialGoodsActivityCatId"),mallSex,
					TextUtils.isEmpty(title)?new SpecialGoodsFragment.UpdateParentTitle() {
						@Override
						public void setParentTitleImg(String title) {
							((TextView) findViewById(R.id.btn_title)).setText(title);
						}
					}:null);
            sgFragment.setTemplateId(templateId);
			share.setVisibility(View.INVISIBLE);
			likeBrand.setVisibility(View.INVISIBLE);

		}else if ("search".equals(getIntent().getStringExtra("fromType"))) {
			acitivtyUrl = url;
			sgFragment = new SpecialGoodsFragment(getIntent().getStringExtra("word"),
					getIntent().getStringExtra("word"),
					TextUtils.isEmpty(title)?new SpecialGoodsFragment.UpdateParentTitle() {
						@Override
						public void setParentTitleImg(String title) {
							((TextView) findViewById(R.id.btn_title)).setText(title);
						}
					}:null);
			share.setVisibility(View.INVISIBLE);
			likeBrand.setVisibility(View.INVISIBLE);
		} else {
			acitivtyUrl = url;
			sgFragment = new SpecialGoodsFragment(acitivtyUrl,
					topImgUrl, gsId, isBrand, false, isDown, TextUtils.isEmpty(title)?new SpecialGoodsFragment.UpdateParentTitle() {
				
				@Override
				public void setParentTitleImg(String title) {
					//在此处设置title
					((TextView) findViewById(R.id.btn_title)).setText(title);
				}
			}:null, fromMall);

            sgFragment.setScollTitleActionBar(new SpecialGoodsFragment.TitleActionBarCall() {
                @Override
                public void execute(boolean show,boolean hasTitle) {
                    // Buttons appear only for show=true with hasTitle=false. For example,
                    // show=true with hasTitle=true still hides them.
                    if(show&&!hasTitle){
                        findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_like_brand).setVisibility(View.VISIBLE);
                    }else{
                        findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
                        findViewById(R.id.btn_like_brand).setVisibility(View.INVISIBLE);
                    }
                }
            });
		}
        // The callback is registered only when the Intent carried no share data. It copies the
        // fragment's DataShare into a fresh DataSpeciallist, which the share button then uses.
        if (!isBrand&&mDataGs==null&&mDataSp==null){
            sgFragment.setShareDataCall(new ShareDataCall() {
                @Override
                public void shareCallBack(DataShare shareBean) {
                    mDataSp = new DataSpeciallist();
                    mDataSp.imgUrl = shareBean.shImgUrl;
                    mDataSp.share_content = shareBean.share_content;
                    mDataSp.share_title = shareBean.share_title;
                    mDataSp.spId = shareBean.shId;
                }
            });
        }
        // Every branch hands the like button to the fragment, so the fragment can change it as
        // well as the scroll callback.
        sgFragment.setBtnLike(likeBrand);

		// replace, together with the null saved state passed to super.onCreate, leaves exactly one
		// fragment in the container.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment, sgFragment).commit();
	}
	
	/**
	 * The fragment delivers its share data through this interface; the anonymous class in onCreate
	 * maps the result into mDataSp.
	 */
	public interface ShareDataCall {
        void shareCallBack(DataShare dsShare);
    }
}
