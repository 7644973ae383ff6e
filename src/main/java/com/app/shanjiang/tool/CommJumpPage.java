/*
 * Turns a tapped entry's type code, or a parsed link scheme, into an Activity launch. JumpTo maps
 * JumpPageData.getType() to one screen, copies the entry's name, link id and image url into extras
 * under the keys that screen reads, and starts it once at the end. startFromWebActivity does the
 * same for a SchemeBean by matching its host and path against string resources, and
 * startYueActivity handles a smaller set of types. The methods are static and keep no state, and
 * the Context passed in is what starts each activity.
 */
package com.app.shanjiang.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataSpeciallist;
import com.app.shanjiang.data.JumpPageData;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.ClassifyActivity;
import com.app.shanjiang.main.ForegroundActivity;
import com.app.shanjiang.main.PromotionDetailActivity;
import com.app.shanjiang.main.SpecialGoodsActivity;
import com.app.shanjiang.mall.activity.ClassifyGoodsItemsActivity;
import com.app.shanjiang.mall.activity.MallClassifyActivity;
import com.app.shanjiang.model.SchemeBean;

public class CommJumpPage {
	
	/**
	 * A null data returns at once. The link id means something different per type: a goods id for
	 * 0, a special id for 1 and 3, an activity url for 2, a url string for 4, a category id for 6
	 * and a tag for 7. A type with no branch here leaves intent null, so nothing starts.
	 */
	public static void JumpTo(Context context, JumpPageData data, DataSpeciallist dataSp) {
		if (data == null) {
			return;
		}
		Intent intent = null;
		if (data.getType() == 0) {
			intent = new Intent(context, GoodsDetailActivity.class);
			intent.putExtra("fromPage", "专题页面");
			// fromMall is only put when it is true, so for non-mall entries the extra is absent
			// rather than false.
			if (data.isFromMall()) {
				intent.putExtra("fromMall", data.isFromMall());
			}
			intent.putExtra("GoodsDetailActivity_gsId", data.getLinkId());
			// SINGLE_TOP stops a second launch from stacking another copy when the detail screen
			// is already on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else if (data.getType() == 2) {
			intent = new Intent(context, PromotionDetailActivity.class);
			intent.putExtra("PromotionDetailActivity_title", data.getName());
			intent.putExtra("PromotionDetailActivity_topUrl", data.getImgUrl());
			intent.putExtra("PromotionDetailActivity_activeUrl", data.getLinkId());
			intent.putExtra("dataSp", dataSp);
		} else if (data.getType() == 1 || data.getType() == 3) {
			intent = new Intent(context, SpecialGoodsActivity.class);
			// fromType comes from the homepage string resource, unlike the fixed label that type 0
			// passes as fromPage.
			intent.putExtra("fromType", context.getString(R.string.homepage));
			intent.putExtra("SpecialGoodsActivity_title", data.getName());
			intent.putExtra("SpecialGoodsActivity_gsId", data.getLinkId());
			intent.putExtra("SpecialGoodsActivity_imgurl", data.getImgUrl());

			if (data.isFromMall()) {
				intent.putExtra("fromMall", data.isFromMall());
			}
			intent.putExtra("dataSp", dataSp);

			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else if (data.getType() == 4) {
			// With no link there is nothing to open, so the method ends here.
			if (data.getLinkId() == null) {
				return;
			}
			Uri uri;
			try {
				uri = Uri.parse(data.getLinkId());
				// Hands the link to whatever app answers ACTION_VIEW for it, for example a browser
				// for an http url, and returns because no in-app intent follows. If parsing or
				// starting throws, the catch lets control fall through with intent still null, so
				// nothing else starts.
				context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				return;
			} catch (Exception e) {
			}
		} else if (data.getType() == 5) {
		} else if (data.getType() == 6) {

			// For mall categories, an empty link id opens the full category list, and a non-empty
			// one opens that category's items with its template id.
			if (data.isMallCat()) {
				if (TextUtils.isEmpty(data.getLinkId())) {
					intent = new Intent(context, MallClassifyActivity.class);
				} else {
					intent = new Intent(context, ClassifyGoodsItemsActivity.class);
					intent.putExtra("title", data.getName());
					intent.putExtra("cat_id", data.getLinkId());
					intent.putExtra("template_id", data.getTemplateId());
					intent.putExtra("from_mall_home", data.isFromMall());
				}
			} else {
				intent = new Intent(context, ClassifyActivity.class);
				intent.putExtra("ClassifyActivity_cartId", data.getLinkId());
				intent.putExtra("ClassifyActivity_title", data.getName());
			}
			// Sex is added whichever target was picked, because every branch of the type-6 block
			// assigns intent.
			if (!Util.isEmpty(data.getSex())) {
				intent.putExtra("sex", data.getSex());
			}
		} else if (data.getType() == 7) {
			intent = new Intent(context, ForegroundActivity.class);
			intent.putExtra("title", data.getName());
			intent.putExtra("tag", data.getLinkId());
		}
		// Branches that launch nothing leave intent null, and this guard turns them into no-ops.
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * Each branch compares the scheme's host and path with a pair of string resources. The first
	 * matching pair wins, and a pair that matches none starts nothing. Only the goods and special
	 * targets get SINGLE_TOP, and the web target reads getUrl() where the others read getId().
	 */
	public static void startFromWebActivity(Context mContext, SchemeBean schemeBean) {

		if (mContext.getResources().getString(R.string.scheme_host_item).equals(schemeBean.getHost())
			&& mContext.getResources().getString(R.string.scheme_path_special).equals(schemeBean.getPath())) {
			Intent intent = new Intent(mContext, SpecialGoodsActivity.class);
			intent.putExtra("SpecialGoodsActivity_gsId", schemeBean.getId());
			intent.putExtra("fromType", "外部网页");
			intent.putExtra("adSource", schemeBean.getAdSource());
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mContext.startActivity(intent);
		} else if (mContext.getResources().getString(R.string.scheme_host_detail).equals(schemeBean.getHost())
			&& mContext.getResources().getString(R.string.scheme_path_goods).equals(schemeBean.getPath())) {
			Intent intent = new Intent(mContext, GoodsDetailActivity.class);
			intent.putExtra("GoodsDetailActivity_gsId", schemeBean.getId());
			intent.putExtra("adSource", schemeBean.getAdSource());
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mContext.startActivity(intent);
		} else if (mContext.getResources().getString(R.string.scheme_host_web).equals(schemeBean.getHost())
			&& mContext.getResources().getString(R.string.scheme_path_active).equals(schemeBean.getPath())) {
			Intent intent = new Intent(mContext, PromotionDetailActivity.class);
			intent.putExtra("PromotionDetailActivity_activeUrl", schemeBean.getUrl());
			mContext.startActivity(intent);
		} else if (mContext.getResources().getString(R.string.scheme_host_classify).equals(schemeBean.getHost())
			&& mContext.getResources().getString(R.string.scheme_path_classify).equals(schemeBean.getPath())) {
			Intent intent = new Intent(mContext, ClassifyActivity.class);
			intent.putExtra("ClassifyActivity_cartId", schemeBean.getId());
			// An empty title is passed because the scheme carries none.
			intent.putExtra("ClassifyActivity_title", "");
			intent.putExtra("adSource", schemeBean.getAdSource());
			mContext.startActivity(intent);
		}
	}


	/**
	 * Only type 1 starts a screen here, opening the promotion page with the link id as its url. In
	 * JumpTo that same page is type 2, so the type numbers here do not match the ones JumpTo uses.
	 */
	public static void  startYueActivity(Context context, JumpPageData data) {

		if (data == null) {
			return;
		}

		if (data.getType() == 1) {
			Intent intent = new Intent(context, PromotionDetailActivity.class);
			intent.putExtra("PromotionDetailActivity_title", data.getName());
			intent.putExtra("PromotionDetailActivity_topUrl", data.getImgUrl());
			intent.putExtra("PromotionDetailActivity_activeUrl", data.getLinkId());
			context.startActivity(intent);
		} else if (data.getType() == 2) {
		}
	}
}
