/*
 * Shows a paged list of user posts about purchased goods ("share orders"), with per-post like
 * toggles, photo grids and a bottom bar for publishing a new post. Pages are fetched from the
 * server by appending an offset to a prebuilt URL. Each response is parsed into the shared mList
 * and the adapter is refreshed, and the pull-to-refresh view decides whether more pages exist
 * through isCanRefresh. Header refresh resets the offset and list, footer refresh appends. Like
 * state per post is mirrored in shared preferences under "state" plus the post id, so rows can
 * show it without a server round trip.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.ShImgAdapter;
import com.app.shanjiang.data.DataGoods;
import com.app.shanjiang.data.DataShowOrderItem;
import com.app.shanjiang.data.ParseJsonData;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.frame.ContentFragment;
import com.app.shanjiang.model.BaseResponce;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.view.IsCanRefresh;
import com.app.shanjiang.view.PullToRefreshView;
import com.loopj.android.http.tools.RequestListener;
import com.loopj.android.http.tools.RequestManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ShareOrderFragment extends ContentFragment implements
		IsCanRefresh, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private View view;

	private TextView tvShareTitle;

	/**
	 * type selects the list flavour (2 reads "totalsAll", anything else "totalsGoods"), index is
	 * the paging offset sent to the server, and totalNum is the server-side item count used to
	 * decide whether more pages exist.
	 */
	private int type = 2, index, totalNum;

	private String url, gsId, userId;

	private ListView mListView;

	boolean isShow = true;

	private View layoutLoading;

	private RelativeLayout layoutBottom;

	private TextView textNum;

	public boolean isRecyleBack;

	private boolean isShowMe;

	ArrayList<DataShowOrderItem> mList = new ArrayList<DataShowOrderItem>();

	ShareOrderAdapter mAdapter;

	DataGoods dg;

	int available_count;

	Activity mAc;

	public ShareOrderFragment() {
	}

	/**
	 * The URL is built once here and ends with "&index=", so loadList only has to append the
	 * current offset. Type is 2 at this point, so the query always carries type=2.
	 */
	@SuppressLint("ValidFragment")
	public ShareOrderFragment(Activity mAc) {
		this.mAc = mAc;
		userId = MainApp.getAppInstance().getUser_id();
		StringBuilder sb = new StringBuilder();
		sb.append(JsonRequest.HOST).append("m=bask_order&a=lists")
				.append("&goods_id=").append(gsId).append("&type=")
				.append(type).append("&user_id=")
				.append(userId).append("&index=");
		url = sb.toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = MainApp.getAppInstance().getUser_id();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Both branches issue the same GET for url + index and hand the response to parseJson. Without
	 * a pull view (first load or reload after publishing), the fragment's own loading overlay is
	 * shown for the request's duration. With a pull view, that view's header or footer acts as the
	 * indicator. Parse failures are only printed, so a bad response leaves the list as it was.
	 */
	void loadList(final PullToRefreshView mPullToRefreshView,
			final boolean isHeader) {
		if (mPullToRefreshView == null) {
			RequestManager.getInstance(mAc).get(url + index,
					new RequestListener() {

						@Override
						public void onStart() {
							layoutLoading.setVisibility(View.VISIBLE);
						}

						@Override
						public void onProgress(int visitedLength, int gross,
								int percent) {
						}

						@Override
						public void onCompleted(int status, JSONObject object,
								String errorMsg, int tag) {
							layoutLoading.setVisibility(View.GONE);
							try {
							parseJson(mPullToRefreshView, object, isHeader);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 0);
		} else {
			RequestManager.getInstance(mAc).get(url + index,
					new RequestListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onProgress(int visitedLength, int gross,
								int percent) {

						}

						@Override
						public void onCompleted(int status, JSONObject object,
								String errorMsg, int tag) {
							try {
							parseJson(mPullToRefreshView, object, isHeader);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 0);
		}
	}

	/**
	 * Only responses with result == 1 change state. The list is cleared here only for a header
	 * refresh driven by the pull view, so footer pages and the null-view load append to whatever
	 * is already in mList.
	 */
	void parseJson(PullToRefreshView mPullToRefreshView, JSONObject object,
			boolean isHeader) throws Exception {
		if (null != object) {
			if (object.getInt("result") == 1) {
				JSONObject jsonObject = object.getJSONObject("data");
				if (isShowMe) {
					totalNum = jsonObject.getInt("totals");
				} else
					totalNum = jsonObject.getInt(type == 2 ? "totalsAll"
							: "totalsGoods");

				if (null != mPullToRefreshView && isHeader)
					mList.clear();

				if (isShowMe) {
					ParseJsonData.parseDataShowMyOrderItem(mList, jsonObject);
				} else {
					// availableCount is optional in the payload; when the key is missing the
					// previous value of available_count is kept.
					try {
						available_count = jsonObject.getInt("availableCount");
					} catch (Exception e) {
					}
					ParseJsonData.parseDataShowOrderItem(mList, jsonObject,
							type);
				}

				// The next request offset equals the number of loaded items, e.g. after two pages
				// of 10 the next URL ends with "&index=20".
				index = mList.size();

				// The pull view must be told which refresh finished, otherwise its header or
				// footer stays in the loading state. After a header refresh the footer is reset as
				// well.
				if (null != mPullToRefreshView) {
					if (isHeader) {
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.setDefOnFoot();
					} else {
						mPullToRefreshView.onFooterRefreshComplete();
					}
				}

				updateView();
			}
		}
	}

	/**
	 * Title reads the all_single string followed by "(totalNum)". For an empty list, the app-wide
	 * available count picks the empty state: above zero shows textView2, zero shows layout_no. The
	 * adapter is created on the first update and only notified afterwards.
	 */
	void updateView() {
		tvShareTitle.setText(getString(R.string.all_single) + "(" + totalNum
				+ ")");
		if (mList.size() == 0 && MainApp.getAppInstance().getAvailableCount() > 0) {
			view.findViewById(R.id.textView2).setVisibility(View.VISIBLE);
			view.findViewById(R.id.layout_no).setVisibility(View.GONE);
		} else if (mList.size() == 0 && MainApp.getAppInstance().getAvailableCount() == 0) {
			view.findViewById(R.id.textView1).setVisibility(View.GONE);
			view.findViewById(R.id.layout_no).setVisibility(View.VISIBLE);

		}
		if (mAdapter == null) {
			mAdapter = new ShareOrderAdapter();
			mListView.setAdapter(mAdapter);
		} else
			mAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is cached across onCreateView calls. A cached view must be detached
		// from its old parent first, because Android throws IllegalStateException when a view that
		// already has a parent is added to another container.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		} else {
			view = inflater.inflate(R.layout.share_order_list, container,
					false);

			tvShareTitle = (TextView) view.findViewById(R.id.text_title);
			layoutLoading = view.findViewById(R.id.loading);
			layoutBottom = (RelativeLayout) view
					.findViewById(R.id.publish_order_rl);
			// Alpha 214 of 255 makes the bottom publish bar slightly translucent over the list.
			layoutBottom.getBackground().setAlpha(214);

			final PullToRefreshView mPullTo = (PullToRefreshView) view
					.findViewById(R.id.share_order_sv);
			mPullTo.setOnHeaderRefreshListener(this);
			mPullTo.setOnFooterRefreshListener(this);
			mPullTo.setIsCanRefresh(this);
			mPullTo.setDefOnFoot();
			mPullTo.setBottomText(getString(R.string.go_last));
			mListView = (ListView) view.findViewById(R.id.share_order_lv);
			textNum = (TextView) view.findViewById(R.id.textView_num);
			// The first page loads only when the view is first inflated, so returning to a cached
			// view does not refetch.
			loadList(null, false);

			// publish_order_rl
			view.findViewById(R.id.publish_order_rl).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Publishing needs a login and the "loginHasShowOrder" flag. A
							// logged-out user goes to login with request code 110, and
							// onActivityResult resumes the publish flow from there.
							if (Util.getLoginStatus(mAc)) {
								if (MainApp.mShard.getBoolean(
										"loginHasShowOrder", false)) {
									start();
								} else
									Toast.makeText(
											mAc,
											ShareOrderFragment.this
													.getString(R.string.no_deliver_data),
											Toast.LENGTH_SHORT).show();
							} else {
								Intent mItent = new Intent(mAc,
										LoginActivity.class);
								mItent.putExtra("type", 1);
								startActivityForResult(mItent, 110);
							}
						}
					});
		}

		return view;
	}

	/**
	 * Opens the publish screen with request code 130. The image memory cache is cleared and a GC
	 * requested right after launching it.
	 */
	void start() {

		Intent mIntent = new Intent(mAc, ReleaseSingleActivity.class);

		startActivityForResult(mIntent, 130);

		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 300 from the publish screen triggers a full reload from offset 0 with the
		// fragment's own loading overlay. The isHeader flag has no clearing effect here because
		// the pull view is null, which is why the list is cleared beforehand.
		if (requestCode == 130 && resultCode == 300) {
			index = 0;
			mList.clear();
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			loadList(null, true);
		}
		if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
			startReleaseSingleActivity();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs after a successful login and rechecks the same preference flag as the click handler,
	 * but shows a different message when it is not set.
	 */
	void startReleaseSingleActivity() {
		if (MainApp.mShard.getBoolean("loginHasShowOrder", false)) {
			start();
		} else
			Toast.makeText(getActivity(), getString(R.string.no_buy_goods),
					Toast.LENGTH_LONG).show();
	}

	class ShareOrderAdapter extends BaseAdapter {

		Boolean deleteMode = false;

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled row is reused only when its tag, set to the post id in createItemView,
		 * matches the item at this position. Otherwise a fresh row is inflated, so each row view
		 * is only ever bound to one post.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataShowOrderItem item = mList.get(position);
			if (convertView == null) {
				convertView = createItemView(item, position);
			} else if (!((String) convertView.getTag()).equals(item.shId)) {
				convertView = createItemView(item, position);
			}

			updateDeleteButton(convertView);
			return convertView;
		}

		public Boolean getDeleteMode() {
			return deleteMode;
		}

		public void setDeleteMode(Boolean deleteMode) {
			this.deleteMode = deleteMode;
		}

		void updateDeleteButton(View view) {
			view.findViewById(R.id.btn_del).setVisibility(
					deleteMode ? View.VISIBLE : View.GONE);
		}

		/**
		 * Like state lives in shared preferences under "state" + post id, 1 for liked and 0
		 * otherwise. Missing keys read as 0.
		 */
		int getLikeState(String bs_Id) {
			return MainApp.mShard.getInt("state" + bs_Id, 0);
		}

		void setLikeState(String bs_Id, int state) {
			MainApp.mShard.edit().putInt("state" + bs_Id, state).commit();
		}

		View createItemView(final DataShowOrderItem item, int position) {
			View view = View.inflate(mAc, R.layout.show_order_item, null);
			view.setTag(item.shId);

			TextView tvUser = (TextView) view.findViewById(R.id.tv_user);
			ImageView iv_left = (ImageView) view.findViewById(R.id.iv_left);
			final RatingBar scorebar = (RatingBar) view
					.findViewById(R.id.score_bar);
			final TextView tvName = (TextView) view.findViewById(R.id.tv_name);
			TextView text_tag = (TextView) view.findViewById(R.id.text_tag);
			LinearLayout layout_tag = (LinearLayout) view
					.findViewById(R.id.layout_tag);

			// Score is divided by 20 to fit the rating bar, e.g. a score of 100 gives 5 stars and
			// 60 gives 3.
			scorebar.setRating(item.score / 20);

			if (isShowMe) {
				tvUser.setVisibility(View.GONE);
			} else
				tvUser.setText(item.userName);

			// For type above 1 only positions 0 and 3 get a label, hot for the first and best-new
			// for the fourth. Every other row and every row of the other type hides the tag
			// layout.
			if (type > 1) {
				layout_tag.setVisibility(View.VISIBLE);
				if (position == 0) {
					layout_tag.setVisibility(View.VISIBLE);
					text_tag.setText(getString(R.string.hotshow));
				} else if (position == 3) {
					layout_tag.setVisibility(View.VISIBLE);
					text_tag.setText(getString(R.string.best_new));
				} else {
					layout_tag.setVisibility(View.GONE);
				}
			} else
				layout_tag.setVisibility(View.GONE);

			// The goods name is rendered the same way in every branch. Only the status icon
			// differs by status text, and an unknown status leaves the layout's default icon.
			Spanned mSpan;
			if (getString(R.string.hot_sale).equals(item.status_text)) {
				mSpan = Html.fromHtml("<font color=#000000>" + item.goodsName
						+ "</font>");
				iv_left.setImageResource(R.drawable.order_tag1);
			} else if (getString(R.string.alr_undercarriage).equals(
					item.status_text)) {
				mSpan = Html.fromHtml("<font color=#000000>" + item.goodsName
						+ "</font>");
				iv_left.setImageResource(R.drawable.order_tag2);
			} else if (getString(R.string.sale_finish).equals(item.status_text)) {
				mSpan = Html.fromHtml("<font color=#000000>" + item.goodsName
						+ "</font>");
				iv_left.setImageResource(R.drawable.order_tag3);
			} else {
				mSpan = Html.fromHtml("<font color=#000000>" + item.goodsName
						+ "</font>");
			}

			if (isShowMe && type == 2)
				tvName.setVisibility(View.GONE);
			else
				tvName.setText(mSpan);

			TextView mTextAttr = (TextView) view.findViewById(R.id.tv_Attr);
			// The attribute line is hidden when both size and colour are empty. Without a colour
			// it shows only the size; otherwise it shows colour then size.
			mTextAttr.setVisibility(Util.isEmpty(item.skusize)
					&& Util.isEmpty(item.color) ? View.GONE : View.VISIBLE);
			mTextAttr
					.setText(Util.isEmpty(item.color) ? getString(R.string.order_size)
							+ item.skusize
							: getString(R.string.order_color)
									+ item.color
									+ "， "
									+ getString(R.string.order_size)
									+ item.skusize);

			TextView tvDate = (TextView) view.findViewById(R.id.tv_time);
			tvDate.setText(item.time);

			final TextView tvContent = (TextView) view
					.findViewById(R.id.tv_content);
			if (TextUtils.isEmpty(item.comment))
				tvContent.setVisibility(View.GONE);
			else
				tvContent.setText(item.comment);

			// Tapping the post opens goods details unless the goods status is the
			// removed-from-sale text. The goods object is passed through the app singleton rather
			// than the intent.
			view.findViewById(R.id.layout_main).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (!getString(R.string.alr_undercarriage).equals(
									item.status_text)) {
								Intent mIntent = new Intent(getActivity(),
										GoodsDetailActivity.class);
								mIntent.putExtra("fromPage", "晒单");
								mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								MainApp.getAppInstance().setTmpDataGoods(
										item.gs);
								startActivity(mIntent);
							} else
								Toast.makeText(
										getActivity(),
										getString(R.string.goods_alr_undercarriage),
										Toast.LENGTH_SHORT).show();

						}
					});

			final ImageView iv_like = (ImageView) view.findViewById(R.id.iv_like);
			final TextView tv_like = (TextView) view.findViewById(R.id.tv_like_num);
			tv_like.setText(String.valueOf(item.favNum));
			// Initial like icon: for a logged-in user whose post is praised by the server, show
			// liked and store 1. For a logged-out user with praise 0, use the stored state. In
			// every other case 0 is stored and the layout's default icon is kept.
			if (!Util.isEmpty(userId) && item.praise == 1) {

				iv_like.setImageResource(R.drawable.photograph_liked);
				setLikeState(item.shId, 1);
			} else if (Util.isEmpty(userId) && item.praise == 0) {
				int i = getLikeState(item.shId);
				iv_like.setImageResource(i == 0 ? R.drawable.photograph_like
						: R.drawable.photograph_liked);
			} else {
				setLikeState(item.shId, 0);
			}

			view.findViewById(R.id.layout_like).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The toggle is optimistic: preference and icon flip before the
							// request. The count only changes when the server answers result "1",
							// and on any other result the icon is flipped back.
							int state = getLikeState(item.shId);
							if (state == 0) {
								setLikeState(item.shId, 1);
								iv_like.setImageResource(R.drawable.photograph_liked);
								StringBuilder url = new StringBuilder();
								url.append(JsonRequest.HOST)
										.append("m=bask_order").append("&a=like")
										.append("&bo_id=").append(item.shId)
										.append("&user_id=").append(userId);
								JsonRequest
										.get(
												mAc,
												url.toString(),
												new FastJsonHttpResponseHandler<BaseResponce>(
														mAc,
														BaseResponce.class) {

													@Override
													public void onSuccess(
															int statusCode,
															Header[] headers,
															BaseResponce responce) {
														if (null != responce) {
															if (responce.getResult().equals("1")) {
																item.favNum++;
																tv_like.setText(String.valueOf(item.favNum));
																// A successful like marks the hosting
																// ShowOrderActivity as changed and resets the app's
																// show flag.
																if(getActivity() instanceof ShowOrderActivity){
																	((ShowOrderActivity)getActivity()).setIschange(true);
																}
																MainApp.getAppInstance().setShow(false);
															}else
																iv_like.setImageResource(R.drawable.photograph_like);
														}
													}

												});
							} else if (state == 1) {
								setLikeState(item.shId, 0);
								iv_like.setImageResource(R.drawable.photograph_like);
								StringBuilder url = new StringBuilder();
								url.append(JsonRequest.HOST)
										.append("m=bask_order")
										.append("&a=unlike").append("&bo_id=")
										.append(item.shId).append("&user_id=")
										.append(userId);
								JsonRequest
										.get(
												mAc,
												url.toString(),
												new FastJsonHttpResponseHandler<BaseResponce>(
														mAc,
														BaseResponce.class) {

													@Override
													public void onSuccess(
															int statusCode,
															Header[] headers,
															BaseResponce responce) {
														if (null != responce) {
															if (responce.getResult().equals("1")) {
																// Unlike mirrors the like branch: the count
																// decreases only on success, otherwise the liked
																// icon is restored.
																item.favNum--;
																tv_like.setText(String.valueOf(item.favNum));
																if(getActivity() instanceof ShowOrderActivity){
																	((ShowOrderActivity)getActivity()).setIschange(true);
																}
																MainApp.getAppInstance().setShow(false);
															}else
																iv_like.setImageResource(R.drawable.photograph_liked);
														}
													}

												});
							}
						}
					});

			if (item.thumbs != null && item.thumbs.length > 0) {

				// Cell width is one third of the screen minus 13dp margins on both sides, less 2dp
				// of spacing, e.g. 1080px screen at 3x density gives (1080 - 78) / 3 - 6 = 328.
				int mgWidth = (int) ((MainApp.getAppInstance().getScreenWidth() - Util
						.dip2px(null, 13.0F) * 2) / 3)
						- Util.dip2px(null, 2.0F);

				GridView mGvImg = (GridView) view.findViewById(R.id.gridView1);
				mGvImg.setAdapter(new ShImgAdapter(item.thumbs, mAc, mgWidth));
				// Rows are the thumbnail count divided by 3, rounded up: 1–3 thumbs give 1 row and
				// 4 give 2. Grid height is fixed to rows times cell width, so the grid shows every
				// thumbnail without scrolling inside the list item.
				int line = (item.thumbs.length - 1) / 3 + 1;
				mGvImg.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, mgWidth * line));
				mGvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						// The image viewer gets the tapped position together with both the
						// full-size and thumbnail arrays and the goods id.
						Intent mIntent = new Intent(mAc, ImagesActivity.class);
						mIntent.putExtra("ImagesActivity_index", pos);
						mIntent.putExtra("ImagesActivity_show", true);
						mIntent.putExtra("ImagesActivity_imgs", item.pics);
						mIntent.putExtra("ImagesActivity_thumbs", item.thumbs);
						mIntent.putExtra("ImagesActivity_gsId", item.gs.gsId);
						startActivity(mIntent);
					}
				});

			}

			return view;
		}
	}

	/**
	 * More pages are offered while the server total exceeds what has been loaded, e.g. 25 total
	 * with 20 loaded still allows a footer refresh.
	 */
	@Override
	public boolean isCanRefresh() {
		return totalNum > mList.size();
	}

	/**
	 * Clears the support Fragment's private child fragment manager through reflection after
	 * detaching, so the next attach starts without the manager from the previous host. A missing
	 * field or denied access is rethrown as RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Loads the next page at the current offset; parseJson appends it.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadList(view, false);
	}

	/**
	 * Resets offset and list before the request, so the list shows empty until the first page
	 * arrives.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		index = 0;
		mList.clear();
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
		loadList(view, true);
	}

	/**
	 * Toggles delete buttons only on rows currently attached to the ListView. Rows built later
	 * take their visibility from the adapter's deleteMode instead.
	 */
	void setRecyleView() {
		for (int i = 0; i < mListView.getChildCount(); i++)
			mListView.getChildAt(i).findViewById(R.id.btn_del)
					.setVisibility(isRecyleBack ? View.VISIBLE : View.GONE);

	}

	/**
	 * Refreshes the bottom bar each time the fragment resumes, so the count reflects changes made
	 * on other screens. The app object gets the bar and count view, and the count text is set from
	 * its current available count.
	 */
	@Override
	public void onResume() {

		MainApp.getAppInstance().getSingleList(0, layoutBottom, textNum);
		textNum.setText(getString(R.string.p_single) + "("
				+ MainApp.getAppInstance().getAvailableCount() + ")");

		super.onResume();
	};

}
