/*
 * Lets the user post a review of a purchased item, with up to six photos and a comment. onCreate
 * builds the views and the upload dialog, attaches listeners, then requests the user's goods list.
 * The response fills a product card with either the entry whose id equals the gsId extra or the
 * first entry. Photos arrive from the camera or the gallery through onActivityResult into
 * pathList, which backs the grid adapter and is mirrored into MainApp's photo count. Publishing
 * posts every file plus the product ids and the comment, and success turns the upload dialog into
 * a confirmation that closes the screen.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.PicGridAdapter;
import com.app.shanjiang.model.CommitResponce;
import com.app.shanjiang.model.ReleaseSingleResponce;
import com.app.shanjiang.model.ReleaseSingleResponce.ReleaseSingleData.GoodsData;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.photo.SelectPhotoActivity;
import com.app.shanjiang.tool.FileUtils;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.ImgGridView;
import com.app.shanjiang.util.PictureUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;

public class ReleaseSingleActivity2 extends BaseActivity implements
		View.OnClickListener {
	private PicGridAdapter adapter;
	Context context;
	private ImgGridView mGridView;
	HttpClient httpclient;

	private ImageView img_good;
	private TextView textView_btn;
	private TextView txt_num;
	private TextView txt_name;
	private TextView txt_price;
	private TextView txt_size;
	private TextView txt_color;
	private TextView txt_date;
	private EditText edtContent;
	private Dialog upDlg;
	private TextView textView_msg;
	private LinearLayout linearLayout1;
	/**
	 * Stays 0 until a commit succeeds, then 1; the dialog's cancel listener reads it to choose
	 * between finishing the screen and shutting down the HTTP client.
	 */
	private int upload_status;
	/**
	 * Directory and file name handed to PictureUtil.createImageFile when the camera is used; the
	 * name gets a fresh time suffix on every capture.
	 */
	private String localTempImgDir;
	private String localTempImgFileName;
	private static final int REQUEST_CAMERA = 1;
	/**
	 * Ordered paths of the chosen photos; the adapter renders it and publishing requires at least
	 * one entry.
	 */
	private ArrayList<String> pathList = new ArrayList<String>();
	/**
	 * Path the camera app is told to write to; it is appended to pathList only when the capture
	 * returns RESULT_OK.
	 */
	private String mCurrentPhotoPath;
	/**
	 * Copy of the pending camera path kept in instance state, so a recreated activity still knows
	 * where the capture lands.
	 */
	private String photoPath;
	/**
	 * Goods id from the launching intent; 0 when absent, which selects the first entry of the list
	 * instead of a search.
	 */
	private int gsId;
	/**
	 * Product ids sent with the commit; they come from the list response or from
	 * SelectSingleActivity.
	 */
	private int good_id;
	private String spec_id;
	/**
	 * When 1 the product card cannot be tapped to switch goods.
	 */
	private int isBask;

	@Override
	protected void clearData() {
		mGridView = null;
		adapter = null;
		upDlg = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the photo list and pending camera path so both survive recreation, for example
		// while the camera app is in front.
		outState.putStringArrayList("pathList", pathList);
		outState.putString("photoPath", photoPath);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single);
		context = this;
		// initView must run before initListener, because the listeners are attached to mGridView
		// and upDlg, which initView creates.
		initView();
		initData();
		initListener();
		singleList();
		// Restoring runs after initView, so the adapter already exists; the restored list replaces
		// the field, which is why it is passed explicitly to myNotifyDataSetChanged.
		if (savedInstanceState != null) {
			pathList = savedInstanceState.getStringArrayList("pathList");
			photoPath = savedInstanceState.getString("photoPath");
			if (pathList != null) {
				if (!TextUtils.isEmpty(photoPath)) {
					mCurrentPhotoPath = photoPath;
				}
				MainApp.getAppInstance().setPhotoNum(pathList.size());
				adapter.myNotifyDataSetChanged(pathList);
			}
		}
	}

	private void initData() {
		localTempImgDir = "sdjj";
		// Missing extras default to 0: no goods search, and the card stays switchable.
		gsId = getIntent().getIntExtra("gsId", 0);
		isBask = getIntent().getIntExtra("isBask", 0);
	}

	private void initListener() {
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.layout_top).setOnClickListener(this);
		findViewById(R.id.btn_publish).setOnClickListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Opens the picker only when the list is empty or the tap lands on the slot just
				// past the last photo while fewer than six exist; with three photos, position 3
				// opens it and positions 0 to 2 do nothing.
				if (pathList.size() == 0
						|| (pathList.size() < 6 && position == pathList.size())) {
					showDialog();
					// Frees cached bitmaps and requests a collection before the camera or gallery
					// loads more images.
					ImageLoader.getInstance().clearMemoryCache();
					System.gc();

				}
			}
		});
		edtContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the current length against 140, e.g. "12/140"; the limit itself is not
				// enforced here.
				txt_num.setText(s.length() + "/140");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Touching outside is disabled, so this fires on the back key: after a successful upload
		// it closes the screen, otherwise it shuts down the client if one is set.
		upDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialog) {
				if (upload_status == 1) {
					finish();
				} else if (httpclient != null) {
					httpclient.getConnectionManager().shutdown();
				}
			}
		});
	}

	private void initView() {
		mGridView = (ImgGridView) findViewById(R.id.gridView);

		img_good = (ImageView) findViewById(R.id.imageView1);
		txt_num = (TextView) findViewById(R.id.textView1);
		txt_name = (TextView) findViewById(R.id.textView2);
		txt_price = (TextView) findViewById(R.id.textView3);
		txt_size = (TextView) findViewById(R.id.txt_size);
		txt_color = (TextView) findViewById(R.id.txt_color);
		txt_date = (TextView) findViewById(R.id.textView4);
		edtContent = (EditText) findViewById(R.id.editText1);
		// Creates upDlg, which initListener needs for its cancel listener.
		showUploadDialog();
		adapter = new PicGridAdapter(ReleaseSingleActivity2.this, pathList);
		mGridView.setAdapter(adapter);

	}

	/**
	 * Fetches the user's review-able goods for gsId starting at index 0; only non-null successful
	 * responses reach showData, otherwise the progress bar stays visible.
	 */
	private void singleList() {
		StringBuilder sb = new StringBuilder();
		sb.append(JsonRequest.HOST).append("m=bask_order")
				.append("&a=goods").append("&user_id=")
				.append(MainApp.getAppInstance().getUser_id())
				.append("&goods_id=").append(String.valueOf(gsId))
				.append("&index=").append(0);
		JsonRequest.get(ReleaseSingleActivity2.this, sb.toString(),
				new FastJsonHttpResponseHandler(this, ReleaseSingleResponce.class) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  Object responseBody) {
						handleSingleResponse(statusCode, headers, (ReleaseSingleResponce)responseBody);
					}

					public void handleSingleResponse(int statusCode, Header[] headers,
													 ReleaseSingleResponce response) {
						if (response != null && response.success()) {
							showData(response);
						}
					}
				});
	}

	void showData(ReleaseSingleResponce result) {
		// A zero total hides the product card entirely.
		findViewById(R.id.progressBar1).setVisibility(View.GONE);
		if (result != null) {
			if (result.getData().getTotals() == 0) {
				findViewById(R.id.layout_top).setVisibility(View.GONE);
			} else {
				findViewById(R.id.layout_top).setVisibility(View.VISIBLE);
				int index = 0;// 默认第一条
				// The result field is a numeric string; only "1" fills the card, and index stays
				// 0, so the default branch always uses the first item.
				if (Integer.parseInt(result.getResult()) == 1) {
					List<GoodsData> data = result.getData().getGoods();

					// A positive gsId means the screen was opened from an order: search for that
					// goods id rather than taking the first entry.
					if (gsId > 0) {
						sinleFromOrderdetail(result.getData().getGoods(), gsId);
					} else {
						good_id = data.get(index).getGoodsId();
						spec_id = data.get(index).getSpecId();
						APIManager.loadUrlImage(data.get(index).getPic(),
								img_good);
						txt_name.setText(data.get(index).getGoodsName());
						txt_price.setText(data.get(index).getPrice()
								+ getString(R.string.gs_yuan));
						String color = "";
						if (!Util.isEmpty(data.get(index).getColor())) {
							color = data.get(index).getColor();
						}
						// Builds the spec line, e.g. color "Red" and sku size "38" give "Red  38"
						// followed by the yard string; with no size only the color shows.
						String size = color;
						if (!Util.isEmpty(data.get(index).getSkusize())) {
							size = color
									+ "  "
									+ data.get(index).getSkusize()
									+ getString(R.string.gs_yard);
						}
						txt_size.setText(size);
						txt_date.setText(Util.getDataTime(data.get(index)
								.getOrderTime()));
						// Records in the app singleton which list entry is shown.
						MainApp.getAppInstance().setIsSelect(index);
					}

					if (isBask == 1) { // 从晒单列表过来 ,不能点击切换商品
						findViewById(R.id.img_right).setVisibility(View.GONE);
					}
				}
			}
		}
	}

	// 点击订单列表过来 , 并不是从晒单过来
	void sinleFromOrderdetail(List<GoodsData> data, int type) {
		int len = data.size();
		for (int i = 0; i < len; i++) {
			if (type == data.get(i).getGoodsId()) {
				good_id = data.get(i).getGoodsId();
				spec_id = data.get(i).getSpecId();
				APIManager.loadUrlImage(data.get(i).getPic(), img_good);
				txt_name.setText(data.get(i).getGoodsName());
				txt_price.setText(data.get(i).getPrice()
						+ getString(R.string.gs_yuan));
				String color = "";
				if (!Util.isEmpty(data.get(i).getColor())) {
					color = data.get(i).getColor();
				}
				String size = color;
				if (!Util.isEmpty(data.get(i).getSkusize())) {
					size = color + "  " + data.get(i).getSkusize()
							+ getString(R.string.gs_yard);
				}
				txt_size.setText(size);
				txt_color.setText(data.get(i).getColor());
				txt_date.setText(Util.getDataTime(data.get(i).getOrderTime()));
				MainApp.getAppInstance().setIsSelect(i);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the gallery picker, which returns its paths under "photo_bundle"; any
		// exception, such as a null intent when the user backs out, leaves pathList unchanged.
		if (requestCode == 0) {
			try {
				Bundle bundle = data.getExtras();
				pathList.addAll(bundle.getStringArrayList("photo_bundle"));
				adapter.myNotifyDataSetChanged(pathList);
			} catch (Exception e) {
			}
		} else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			try {
				// The camera writes to the path chosen before launch, so only that stored path is
				// appended; reaching six photos sets the max flag in MainApp.
				if (mCurrentPhotoPath != null) {
					pathList.add(mCurrentPhotoPath);
					if (pathList.size() >= 6) {
						MainApp.getAppInstance().setMax(true);
					}

					adapter.myNotifyDataSetChanged(pathList);

				}
			} catch (Exception e) {
			}
		} else if (requestCode == 200 && resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				good_id = bundle.getInt("goods_id");
				spec_id = bundle.getString("spec_id");
				APIManager.loadUrlImage(bundle.getString("pic"), img_good);
				txt_name.setText(bundle.getString("goods_name"));
				txt_price.setText(bundle.getString("price"));
				String color = "";
				if (!Util.isEmpty(bundle.getString("color"))) {
					color = bundle.getString("color");
				}
				String size = color;
				if (!Util.isEmpty(bundle.getString("skusize"))) {
					size = color + "  " + bundle.getString("skusize")
							+ getString(R.string.gs_yard);
				}
				txt_size.setText(size);
				txt_date.setText(bundle.getString("order_time"));
			}
		}
		// Runs for every result code so the shared photo count matches pathList.
		MainApp.getAppInstance().setPhotoNum(pathList.size());
		if (upDlg.isShowing()) {
			upDlg.dismiss();
		}
	}

	@Override
	public void onClick(View Vv) {

		switch (Vv.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.layout_top:
			// Switching goods is allowed only when isBask is 0; the current good_id is passed so
			// the picker knows the selection.
			if (isBask == 0) {
				Intent intent = new Intent(context, SelectSingleActivity.class);
				intent.putExtra("gsId", good_id);
				startActivityForResult(intent, 200);
			}
			break;
		case R.id.btn_publish:
			// Publishing needs at least one photo; otherwise a toast asks for an image.
			if (pathList == null || pathList.size() <= 0) {
				Toast.makeText(context, getString(R.string.sel_image),
						Toast.LENGTH_SHORT).show();
				return;
			}
			submit();
			break;
		default:
			break;
		}
	}

	private void showDialog() {
		String[] camerae_choose = getResources().getStringArray(
				R.array.camerae_choose);

		new AlertDialog.Builder(this).setTitle(getString(R.string.sel_image))
				.setItems(camerae_choose, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 1 is the camera; any other item opens the gallery.
						if (which == 1) { // 从相机拿图片
							try {
								// The suffix is the current thread's CPU time in milliseconds,
								// giving each capture its own file name.
								localTempImgFileName = "upload_img_"
										+ SystemClock.currentThreadTimeMillis();
								File f = PictureUtil.createImageFile(
										localTempImgDir, localTempImgFileName);
								// The path is stored before launching so both the result handler
								// and onSaveInstanceState know where the image will be.
								mCurrentPhotoPath = f.getAbsolutePath();
								photoPath = mCurrentPhotoPath;
								// The camera app writes to a FileProvider content URI, and the
								// flag grants it access to that URI.
								Uri uri = FileUtils.getUriByFileProvider(context, f);
								Intent it = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
								it.putExtra("orientation", 0);
								startActivityForResult(it, REQUEST_CAMERA);
							} catch (ActivityNotFoundException anfe) {
								Toast.makeText(
										ReleaseSingleActivity2.this,
										getString(R.string.not_found_memory_dir),
										Toast.LENGTH_LONG).show();
							}
						} else { // 从相册拿图片
							MainApp.getAppInstance();
							// Sets a shared limit read by the gallery picker.
							MainApp.topPicNum = 7;
							Intent intent = new Intent(context,
									SelectPhotoActivity.class);
							startActivityForResult(intent, 0);
						}
						// Syncs the photo count right after either choice.
						MainApp.getAppInstance()
								.setPhotoNum(pathList.size());
					}
				}).create().show();
	}

	private void submit() {
		// The dialog shows progress while the upload runs.
		if (upDlg != null && !upDlg.isShowing()) {
			upDlg.show();
		}
		RequestParams params = new RequestParams();
		for (String imagePath : pathList) {
			File file = new File(imagePath);
			try {
				// Every file is added under the same key "uploadfile"; if adding one throws, the
				// method returns and nothing is sent.
				params.put("uploadfile", file);
			} catch (Exception e) {
				return;
			}
		}
		params.add("goods_id", String.valueOf(good_id));
		params.add("spec_id", spec_id);
		params.add("user_id", MainApp.getAppInstance().getUser_id());
		// The comment is trimmed before sending.
		params.add("comment", "" + edtContent.getText().toString().trim());
		StringBuffer sbf = new StringBuffer();
		sbf.append(JsonRequest.HOST).append("m=bask_order").append("&a=commit");
		JsonRequest.post(ReleaseSingleActivity2.this, sbf.toString(), params,
				new FastJsonHttpResponseHandler(this, CommitResponce.class){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
									   Object responseBody) {
						handleCommitResponse(statusCode, headers, (CommitResponce)responseBody);
					}

					public void handleCommitResponse(int statusCode, Header[] headers,
													 CommitResponce response) {
						// Success passes the reward to uploadSuccess; a failure or null response
						// dismisses the dialog and shows the server message or a generic failure
						// toast.
						if (response != null) {
							if (response.success()) {
								uploadSuccess(response.getData().getCoin());
							} else {
								if (upDlg != null && upDlg.isShowing()) {
									upDlg.dismiss();
								}
								Toast.makeText(ReleaseSingleActivity2.this.context,
										response.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} else {
							if (upDlg != null && upDlg.isShowing()) {
								upDlg.dismiss();
							}
							Toast.makeText(ReleaseSingleActivity2.this.context,
									getString(R.string.submit_fail),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void uploadSuccess(String coin) {
		// Marks success so a later cancel finishes the screen.
		upload_status = 1;
		linearLayout1.setVisibility(View.GONE);
		textView_msg.setText(getString(R.string.p_single_succ));
		textView_btn.setText(getString(R.string.sure));
		// Clears the photos and resets the shared count, then asks the app singleton to reload its
		// list from index 0.
		if (pathList.size() > 0) {
			pathList.clear();
		}
		MainApp.getAppInstance().setPhotoNum(0);
		MainApp.getAppInstance().getSingleList(0, null, null);
		// Replaces the button's earlier handler, so it now closes the dialog and the screen.
		textView_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				upDlg.dismiss();
				finish();
			}
		});
	}

	/**
	 * Builds the dialog only once; it can be cancelled with back but not by touching outside.
	 */
	void showUploadDialog() {
		if (upDlg == null) {
			upDlg = new Dialog(ReleaseSingleActivity2.this, R.style.GoodDetDialog);
			upDlg.setContentView(R.layout.upimg_dialog);
			upDlg.setCanceledOnTouchOutside(false);
			upDlg.setCancelable(true);
			WindowManager.LayoutParams p = upDlg.getWindow().getAttributes();
			setParams(p);
			linearLayout1 = (LinearLayout) upDlg.findViewById(R.id.linearLayout1);
			textView_msg = (TextView) upDlg.findViewById(R.id.textView_msg);
			textView_btn = (TextView) upDlg.findViewById(R.id.textView_btn);
			// Before a successful upload the button dismisses the dialog and shuts down the client
			// if one exists.
			textView_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					upDlg.dismiss();
					if (httpclient != null) {
						httpclient.getConnectionManager().shutdown();
					}
				}
			});
		}
	}

	@SuppressWarnings("deprecation")
	private void setParams(WindowManager.LayoutParams param) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		Rect outRect = new Rect();
		this.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(outRect);
		param.height = outMetrics.heightPixels - outRect.top;
		param.width = outMetrics.widthPixels;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops cached images and requests a collection once the screen is no longer visible.
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}
}
