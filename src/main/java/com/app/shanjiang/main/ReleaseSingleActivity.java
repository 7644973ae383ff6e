/*
 * Lets a user post a review of a purchased item with a star score, a text comment and photos. On
 * create it fetches the order's goods and fills the header. Tapping the grid's plus tile picks
 * photos by camera or album behind EasyPermissions checks. Results arrive in onActivityResult, and
 * background runnables decode each photo into a 100x100 grid thumbnail (bitmapList) and an upload
 * bitmap (pathBitmapList). Publishing runs UploadFileTask, whose submit() posts the bitmaps as
 * Base64 JPEG form fields with the comment and score, and the handler turns messages 200, 202, 103
 * and 102 into dialog, toast and grid updates on the main thread.
 */
package com.app.shanjiang.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.PicGridAdapter2;
import com.app.shanjiang.model.ReleaseSingleResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.pay.Base64;
import com.app.shanjiang.photo.BitmapUtil;
import com.app.shanjiang.photo.SelectPhotoActivity;
import com.app.shanjiang.tool.FileUtils;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.ImgGridView;
import com.app.shanjiang.util.PictureUtil;
import com.app.shanjiang.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 里有做权限的判断
 */
public class ReleaseSingleActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
	
	private TextView shopPriceTv;
	private ImageView img_good;
	private TextView txt_num;
	private TextView txt_name;
	private TextView txt_color; //颜色
	private TextView txt_price;
	private TextView txt_size;
	private TextView txt_date;
	private EditText edtContent;
	private RatingBar coreBar;
	private ImgGridView mGridView;
	private TextView textView_msg;
	private TextView textView_btn;
	private Dialog upDlg;
	private LinearLayout linearLayout1;
	private PicGridAdapter2 mAdapter;
	Context context;
	private Bitmap myBitmap;
	/**
	 * Gate for the publish button: true once a camera shot returns or a background decode pass
	 * ends, false while MyRunnable decodes.
	 */
	private boolean isfinish;
	private Bitmap minBitmap;
	/**
	 * Grid tiles: decoded thumbnails are inserted at the front and the plus tile stays last until
	 * the list would exceed six entries, when the last entry is dropped.
	 */
	private List<Bitmap> bitmapList;
	/**
	 * Upload bitmaps in the order they were decoded; submit() sends exactly these, so only images
	 * that passed decoding are uploaded.
	 */
	private List<Bitmap> pathBitmapList;
	/**
	 * Source file paths of chosen photos; saved in onSaveInstanceState so the grid can be decoded
	 * again after the activity is recreated.
	 */
	private ArrayList<String> pathList = new ArrayList<String>();
	/**
	 * Set to 1 only after a successful upload, so cancelling the dialog then closes the screen
	 * instead of aborting a request.
	 */
	private int upload_status;
	private int gsId;
	/**
	 * 0 lets the header open the goods picker; 1 hides the header's right arrow and ignores header
	 * taps.
	 */
	private int isBask;
	private String orderNo;
	/**
	 * Created fresh for each submit and kept so the dialog's cancel and button handlers can shut
	 * down its connection and abort an upload.
	 */
	HttpClient httpclient;
	private ArrayList<String> photoList;
	private int good_id;
	private String spec_id;
	/** 拍照得地址全路径 */
	private String mCurrentPhotoPath = null;
	/**
	 * Directory name handed to PictureUtil.createImageFile for camera shots; assigned in initView.
	 */
	private String localTempImgDir;
	private String localTempImgFileName;

	/**
	 * Drops references to the grid, adapter, dialog and bitmap lists so they can be garbage
	 * collected; pathList is kept.
	 */
	@Override
	protected void clearData() {
		mGridView = null;
		mAdapter = null;
		upDlg = null;
		myBitmap = null;
		minBitmap = null;
		bitmapList = null;
		pathBitmapList = null;
		photoList = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The camera file path is saved too, because the shot may return after the activity was
		// recreated and onCreate then re-adds it to pathList.
		outState.putStringArrayList("pathList", pathList);
		outState.putString("photoPath", photoPath);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Used both to request permissions and as the request code of the settings dialog, whose
	 * return lands in onActivityResult and re-runs the matching task.
	 */
	private static final int RC_CAMERA = 8193;

	private static final int RC_STORAGE = 8194;

	private static final int REQUEST_CAMERA = 1;

	private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	protected void onStop() {
		super.onStop();
		// Frees cached images when the screen leaves the foreground, since the decoded upload
		// bitmaps are large.
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}

	/**
	 * The camera set also asks for storage access because the shot is written to a file that is
	 * later decoded.
	 */
	private static String[] PERMISSIONS_CAMERA = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

	}
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only when the user chose not to be asked again is the settings dialog shown; a plain
		// denial is silently dropped.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			// This will display a dialog directing them to enable the permission in app settings.
			if(requestCode == RC_CAMERA) {
				new AppSettingsDialog.Builder(this, getString(R.string.rationale_camera_ask_again))
						.setPositiveButton(getString(R.string.setting))
						.setNegativeButton(getString(R.string.cancel), null /* click listener */)
						.setRequestCode(RC_CAMERA)
						.build()
						.show();
			} else if(requestCode == RC_STORAGE){
				new AppSettingsDialog.Builder(this, getString(R.string.rationale_camera_choose_again))
						.setPositiveButton(getString(R.string.setting))
						.setNegativeButton(getString(R.string.cancel), null /* click listener */)
						.setRequestCode(RC_STORAGE)
						.build()
						.show();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forward results to EasyPermissions
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before singleList and the adapter, because it reads the intent extras,
		// creates both bitmap lists with the plus tile and builds the upload dialog used by the
		// cancel listener below.
		setContentView(R.layout.single);
		context = this;
		initView();
		singleList();
		mAdapter = new PicGridAdapter2(context, bitmapList, pathBitmapList, pathList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The plus tile is always the last tile, so only a tap on the last position opens
				// the picker; once the cap is reached the plus is gone and isMax blocks the
				// dialog.
				if (bitmapList.size() > 0) {
					if (position == bitmapList.size() - 1) {
						if (!MainApp.getAppInstance().isMax()) {
							showDialog();
							ImageLoader.getInstance().clearMemoryCache();
							System.gc();
						}
					}
				}
			}
		});
		findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.layout_top).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picked good returns with request code 200 and replaces the header fields.
				if (isBask == 0) {
					Intent mIntent = new Intent(context, SelectSingleActivity.class);
					mIntent.putExtra("gsId", good_id);
					startActivityForResult(mIntent, 200);
				}
			}
		});
		edtContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				txt_num.setText(s.length() + "/140");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		findViewById(R.id.btn_publish).setOnClickListener(onClickListener);
		// Cancelling after success closes the screen; otherwise shutting the connection makes
		// execute throw in submit, which reports an empty result and shows the failure toast.
		upDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (upload_status == 1) {
					finish();
				} else if (httpclient != null) {
					httpclient.getConnectionManager().shutdown();
				}
			}
		});

		// Restoring state rebuilds the grid from scratch: both lists are emptied, the plus tile
		// re-added, and every saved path decoded again off the UI thread.
		if (savedInstanceState != null) {
			pathList = savedInstanceState.getStringArrayList("pathList");
			photoPath = savedInstanceState.getString("photoPath");
			if (pathList != null) {
				bitmapList.removeAll(bitmapList);
				pathBitmapList.removeAll(pathBitmapList);
				ImageView ImageView = new ImageView(context);
				ImageView.setImageResource(R.drawable.photograph_pic_plus);
				bitmapList.add(((BitmapDrawable) ImageView.getDrawable()).getBitmap());
				// A camera file saved before recreation is added once so it is not decoded twice.
				if (! TextUtils.isEmpty(photoPath) && ! pathList.contains(photoPath)) {
					pathList.add(photoPath);
				}
				new Thread(new MyRunnable2()).start();
			}
		}
		coreBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// A zero rating is bumped to one star, so the submitted score is never below 20.
				if (rating == 0) {
					ratingBar.setRating(1);
				}
			}
		});
	}

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Blocks publishing while photos are still decoding or before any photo was chosen.
			if (isfinish) {
				sumbitVoid();
			} else {
				Toast.makeText(context, getString(R.string.sel_image), Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void initView() {
		// A gsId of 0 makes showData use the first good in the list instead of searching.
		gsId = getIntent().getIntExtra("gsId", 0);
		isBask = getIntent().getIntExtra("isBask", 0);
		orderNo = getIntent().getStringExtra("orderNo");
		mGridView = (ImgGridView) findViewById(R.id.gridView);
		img_good = (ImageView) findViewById(R.id.imageView1);
		txt_num = (TextView) findViewById(R.id.num_tv);
		txt_name = (TextView) findViewById(R.id.gs_name_tv);
		txt_price = (TextView) findViewById(R.id.price_tv);
		shopPriceTv = (TextView) findViewById(R.id.shop_price_tv);
		txt_size = (TextView) findViewById(R.id.txt_size);
		txt_color = (TextView) findViewById(R.id.txt_color);
		txt_date = (TextView) findViewById(R.id.textView4);
		edtContent = (EditText) findViewById(R.id.editText1);
		coreBar = (RatingBar) findViewById(R.id.score_bar);
		bitmapList = new ArrayList<Bitmap>();
		pathBitmapList = new ArrayList<Bitmap>();
		// A throwaway ImageView turns the plus drawable into a Bitmap so it can live in the same
		// list as the thumbnails.
		ImageView ImageView = new ImageView(context);
		ImageView.setImageResource(R.drawable.photograph_pic_plus);
		bitmapList.add(((BitmapDrawable) ImageView.getDrawable()).getBitmap());
		// The max flag lives on the shared app object, so it is reset for each new screen.
		MainApp.getAppInstance().setMax(false);
		isfinish = false;
		showUploadDialog();
		localTempImgDir = "sdjj";
	}

	/**
	 * GET request for the order's goods with index 0; showData runs only on a successful response,
	 * so on failure the progress bar stays visible.
	 */
	private void singleList() {
		StringBuilder builder = new StringBuilder();
		builder.append(JsonRequest.HOST)
		.append("m=bask_order")
		.append("&a=goods")
		.append("&user_id=")
		.append(MainApp.getAppInstance().getUser_id())
		.append("&goods_id=")
		.append(String.valueOf(gsId))
		.append("&index=")
		.append(0);
		JsonRequest.get(this, builder.toString(), new FastJsonHttpResponseHandler<ReleaseSingleResponce>(this, ReleaseSingleResponce.class){
			@Override
			public void onSuccess(int statusCode, Header[] headers, Object object) {
				 handleResponse(statusCode, headers,(ReleaseSingleResponce)object);
			}
			public void handleResponse(int statusCode, Header[] headers,ReleaseSingleResponce response){
				if (response != null && response.success()) {
					showData(response);
				}
			} });
	}

	void showData(ReleaseSingleResponce value) {
		findViewById(R.id.progressBar1).setVisibility(View.GONE);
		if (value != null) {
			// A total of zero hides the whole goods header.
			if (value.getData().getTotals() == 0) {
				findViewById(R.id.layout_top).setVisibility(View.GONE);
			} else {
				findViewById(R.id.layout_top).setVisibility(View.VISIBLE);
				if (Integer.parseInt(value.getResult()) == 1) {
					List<ReleaseSingleResponce.ReleaseSingleData.GoodsData> goods_list = value.getData().getGoods();
					// With a gsId from the caller the matching good is shown; otherwise the first
					// good in the list fills the header.
					if (gsId > 0) {
						sinleFromOrderdetail(value.getData().getGoods(),gsId);
					} else {
						good_id=goods_list.get(0).getGoodsId();
						spec_id=goods_list.get(0).getSpecId();
						APIManager.loadUrlImage(goods_list.get(0).getPic(),img_good);
						txt_name.setText(goods_list.get(0).getGoodsName());
						// Price text is the yuan sign, the price, then the cut-price text, e.g.
						// price 99 and cut "-10" give "¥99-10": the sign gets 8dp and the
						// characters from the first '-' to the end are tinted.
						StringBuilder senBuilder = new StringBuilder("¥");
						senBuilder.append(goods_list.get(0).getPrice());
						String saveMoney = goods_list.get(0).getCutPrice();
						if (!Util.isEmpty(saveMoney)) {
							senBuilder.append(saveMoney);
						}
						SpannableStringBuilder style = new SpannableStringBuilder(senBuilder.toString());
						int blankQuotes = senBuilder.toString().indexOf("¥");
						int saveIndex = senBuilder.toString().indexOf("-");
						int normalSize = 8;
						style.setSpan(new AbsoluteSizeSpan(normalSize, true), 0, blankQuotes + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						if (!Util.isEmpty(saveMoney)) {
							style.setSpan(new ForegroundColorSpan(Color.parseColor("#f1148f")), saveIndex, senBuilder.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						}
						txt_price.setText(style);

						// 定价
						String shopPrice = "¥" + goods_list.get(0).getShopPrice();
						// The list price is shown struck through with a shrunk yuan sign.
						setTextViewSpannabel(shopPriceTv, shopPrice, normalSize, true);
						String sizeAndcolor = "";
						if (! Util.isEmpty(goods_list.get(0).getColor())) {
							sizeAndcolor += goods_list.get(0).getColor();
						}
						if (! Util.isEmpty(goods_list.get(0).getSkusize())) {
							sizeAndcolor += "  "+ goods_list.get(0).getSkusize() + getString(R.string.gs_yard);
						}
						txt_size.setText(sizeAndcolor);
						txt_date.setText(Util.getDataTime(goods_list.get(0).getOrderTime()));
						// Records which list index is the selected good on the shared app object.
						MainApp.getAppInstance().setIsSelect(0);
					}
					if (isBask == 1) {
						findViewById(R.id.img_right).setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Shrinks everything up to and including the first yuan sign and, when littleTag is set,
	 * strikes the rest; for "¥199" the size span covers index 0 to 1 and the strike covers 1 to 4.
	 */
	private void setTextViewSpannabel(TextView shopPrice, String shopPriceText, int normalSize, boolean littleTag) {
		SpannableStringBuilder style = new SpannableStringBuilder(shopPriceText);
		int blankQuotes = shopPriceText.indexOf("¥");
		style.setSpan(new AbsoluteSizeSpan(normalSize, true), 0, blankQuotes + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (littleTag) {
			StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
			style.setSpan(strikethroughSpan, blankQuotes + 1, shopPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		shopPrice.setText(style);
	}


	/**
	 * Scans every good and fills the header from each whose id matches, so with duplicate ids the
	 * last match wins; the price is plain text here and the color field is also set.
	 */
	void sinleFromOrderdetail(List<ReleaseSingleResponce.ReleaseSingleData.GoodsData> goods_list,int goodsId) {
		int size = goods_list.size();
		for (int i = 0; i < size; i++) {
			if (goodsId==goods_list.get(i).getGoodsId()) {
				good_id=goods_list.get(i).getGoodsId();
				spec_id=goods_list.get(i).getSpecId();
				APIManager.loadUrlImage(goods_list.get(i).getPic(), img_good);
				txt_name.setText(goods_list.get(i).getGoodsName());
				txt_price.setText(goods_list.get(i).getPrice() + getString(R.string.gs_yuan));
				String sizeAndcolor = "";
				if (! Util.isEmpty(goods_list.get(i).getColor())) {
					sizeAndcolor += goods_list.get(i).getColor();
				}
				if (! Util.isEmpty(goods_list.get(i).getSkusize())) {
					sizeAndcolor += "  "+ goods_list.get(i).getSkusize() + getString(R.string.gs_yard);
				}
				txt_size.setText(sizeAndcolor);
				txt_color.setText(goods_list.get(i).getColor());
				txt_date.setText(Util.getDataTime(goods_list.get(i).getOrderTime()));
				MainApp.getAppInstance().setIsSelect(i);
			}
		}
	}

	private String photoPath;

	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getContentResolver();
		if (requestCode == 0) {
			try {
				// When the picker is closed without data the resulting exception is swallowed,
				// leaving the lists unchanged.
				photoList = data.getExtras().getStringArrayList("photo_bundle");
				pathList.addAll(photoList);
				// Album images are decoded on a worker thread, and MyRunnable posts list changes
				// back to the UI thread.
				new Thread(new MyRunnable()).start();
			} catch (Exception e) {
			}
		} else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			// 拍照
			super.onActivityResult(requestCode, resultCode, data);

			try {
				// The camera shot is decoded here on the UI thread straight to a 1080 target
				// width, without the width and ratio checks applied to album images.
				if (mCurrentPhotoPath != null) {
					pathList.add(mCurrentPhotoPath);
					// 1080p
					myBitmap = getThumbBitmap(mCurrentPhotoPath, 1080);
					minBitmap = PictureUtil.getSmallBitmap(mCurrentPhotoPath, 100, 100);
					bitmapList.add(0, minBitmap);
					if (bitmapList.size() > 6) {
						MainApp.getAppInstance().setMax(true);
						bitmapList.remove(bitmapList.size() - 1);
					}
					pathBitmapList.add(myBitmap);
					mAdapter.myNotifyDataSetChanged(pathList);
				}
			} catch (Exception e) {
			}
			// Enables publishing even if decoding the shot threw.
			isfinish = true;
		} else if (requestCode == 200 && resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			Bundle extra = data.getExtras();
			if (extra != null) {
				// The picker's extras replace the good and spec ids that submit() puts into the
				// request URL.
				good_id = extra.getInt("goods_id");
				spec_id = extra.getString("spec_id");
				 APIManager.loadUrlImage(extra.getString("pic"), img_good);
				txt_name.setText(extra.getString("goods_name"));
				txt_price.setText(extra.getString("price"));
				String sizeAndcolor = "";
				if (! Util.isEmpty(extra.getString("color"))) {
					sizeAndcolor += extra.getString("color");
				}
				if (! Util.isEmpty(extra.getString("skusize"))) {
					sizeAndcolor += "  "+ extra.getString("skusize") + getString(R.string.gs_yard);
				}
				txt_size.setText(sizeAndcolor);
				txt_date.setText(extra.getString("order_time"));
			}
		} else if (requestCode == RC_CAMERA) {
			cameraTask();
		} else if (requestCode == RC_STORAGE) {
			storageTask();
		}
		MainApp.getAppInstance().setPhotoNum(pathBitmapList.size());
		if (upDlg.isShowing()) {
			upDlg.dismiss();
		}
	}

	/**
	 * 分析图片
	 * @param bitmap
	 * @param path
	 * @return
	 */
	private Bitmap getRealBitmap(Bitmap bitmap, String path) {
		// Returns a bitmap scaled toward 1080 wide only when the given bitmap is wider than 1080
		// and its integer height/width is below 5; e.g. 1200x1600 is rescaled, 800x600 yields
		// null.
		Bitmap resultBitmap = null;
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		int ratio = height / width;
		if (width > 640 && ratio < 5) {
			if (width > 1080) { // 图片宽度超过1080
				try {
					resultBitmap = getThumbBitmap(path, 1080);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return resultBitmap;
	}

	/**
	 * get Real Bitmap
	 *
	 * @param path
	 */
	private Bitmap getResultBitmap(String path){
		// Reads only the bounds first; images at most 640 wide or with integer height/width of 5
		// or more post message 102 and return null, which the runnables treat as skipped. E.g.
		// 3000x4000 is scaled toward 1080 wide, 900x1200 is decoded at full size, 600x800 is
		// rejected. Any exception also returns null.
		Bitmap resultBitmap = null;
		try {
			InputStream inputStream = new FileInputStream(new File(path));
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
			int height = options.outHeight;
			int width = options.outWidth;
			// Integer division, so a 1000x5999 image gives 5 and is rejected while 1000x4999 gives
			// 4 and passes.
			int ratio = height / width;
			if (width > 640 && ratio < 5) {
				if (width > 1080) { // 图片宽度超过1080
					resultBitmap = getThumbBitmap(path, 1080);
				}else {
					resultBitmap = getThumbBitmap(path,0);
				}
			}else{
				handler.sendEmptyMessage(102);
			}
		} catch (Exception e) {
		}
		return resultBitmap;
	}

	private Bitmap getThumbBitmap(String path,int width) throws Exception{
		Bitmap bitmap = null;
		// A width of 0 decodes the file at full size.
		if(width > 0){
		int originHeight;
		int originWidth;
		int height;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(path, options);

		originHeight = options.outHeight;
		originWidth = options.outWidth;

		if (originHeight != 0) {
			height = originHeight * width / originWidth;
		}

		// Integer subsampling factor, e.g. 4032 wide with target 1080 gives 3, which BitmapFactory
		// rounds down to 2 for a 2016-wide result, so the output is only roughly the target width.
		options.inSampleSize = originWidth / width;
		options.inJustDecodeBounds = false;

		InputStream inputStream = new FileInputStream(new File(path));
		bitmap = BitmapFactory.decodeStream(inputStream, null, options);}
		else{
			InputStream inputStream = new FileInputStream(new File(path));
	        bitmap = BitmapFactory.decodeStream(inputStream, null, null);
		}
		return BitmapUtil.reviewPicRotate(bitmap, path);
	}

	private void showDialog() {
		// Item index 1 starts the camera; any other index opens the album.
		String[] items = getResources().getStringArray(R.array.camerae_choose);
		AlertDialog.Builder cameraBuilder = new AlertDialog.Builder(this);
		cameraBuilder.setTitle(getString(R.string.sel_image)).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 1) {
					cameraTask();
				} else {
					storageTask();
				}
				MainApp.getAppInstance().setPhotoNum(pathBitmapList.size());
			}
		}).create().show();
	}

	/**
	 * Starts the camera when all three permissions are held, otherwise requests them;
	 * EasyPermissions calls this again after they are granted, and onActivityResult calls it again
	 * after a return from settings.
	 */
	@AfterPermissionGranted(RC_CAMERA)
	public void cameraTask() {
		if (EasyPermissions.hasPermissions(this, PERMISSIONS_CAMERA)) {
			// have permission, do the thing!
			requestCamera();
		} else {
			// Request one permission
			EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), RC_CAMERA, PERMISSIONS_CAMERA);
		}
	}
	/**
	 * Same pattern for the album, which only needs the two storage permissions.
	 */
	@AfterPermissionGranted(RC_STORAGE)
	public void storageTask(){
		if(EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)){
			startSelectPhoneActivity();
		}else{
			EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_choose), RC_STORAGE,PERMISSIONS_STORAGE);
		}
	}

	/**
	 * 由相册添加图片,跳转至选择图片界面
	 */
	private void startSelectPhoneActivity() {
		// Sets topPicNum on the shared app object before opening the picker; chosen paths return
		// with request code 0 under "photo_bundle".
		MainApp.getAppInstance().topPicNum = 7;
		Intent photoIntent = new Intent(context, SelectPhotoActivity.class);
		startActivityForResult(photoIntent, 0);
	}

	/**
	 * Request Camera.
	 */
	private void requestCamera() {
		try {
			localTempImgFileName = "upload_img_" + SystemClock.currentThreadTimeMillis();
			File f = PictureUtil.createImageFile(localTempImgDir, localTempImgFileName);
			// Kept in two fields: mCurrentPhotoPath is read when the shot returns, photoPath is
			// what onSaveInstanceState keeps.
			mCurrentPhotoPath = f.getAbsolutePath();
			photoPath = mCurrentPhotoPath;
			// The camera app writes to this content URI instead of the raw file path.
			Uri uri = FileUtils.getUriByFileProvider(this, f);
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			it.putExtra("orientation", 0);
			startActivityForResult(it, REQUEST_CAMERA);
		} catch (ActivityNotFoundException anfe) {
			Toast toast = Toast.makeText(this, getString(R.string.not_found_memory_dir), Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * 将图片编码后与评论一起提交
	 */
	@SuppressLint("NewApi")
	void submit() {
		// Runs on the AsyncTask's background thread. Each upload bitmap becomes a JPEG at quality
		// 90, Base64-encoded into fields image1, image2 and so on, followed by the comment field.
		List<NameValuePair> data = new ArrayList<NameValuePair>(pathBitmapList.size());
		for (int i = 0; i < pathBitmapList.size(); i++) {
			Bitmap bitmap = pathBitmapList.get(i);
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bao);
			String image = Base64.encode(bao.toByteArray());
			data.add(new BasicNameValuePair("image" + (i + 1), image));
		};
		data.add(new BasicNameValuePair("comment", edtContent.getText().toString().trim().replace("//s+/g", "")));
		try {
			String requestURL = APIManager.HOST
							+ new MessageFormat(getString(R.string.single_url)).format(new Object[] { String.valueOf(good_id),spec_id,MainApp.getAppInstance().getUser_id()})
							+"&score="+coreBar.getRating()*20+"&g=" + APIManager.getVersionParam() + "&os=android";
			if(!StringUtils.isEmpty(orderNo)){
				requestURL = requestURL + "&order_no=" + orderNo;
			}
			// Both connect and read time out after 20 seconds; the client is stored so cancelling
			// can shut it down mid-request.
			httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
			HttpPost request = new HttpPost(requestURL);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(data, "UTF-8");
			entity.setChunked(true);
			request.setEntity(entity);
			HttpResponse response = httpclient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(response.getEntity());
				JSONObject myJsonObject = new JSONObject(strResult);
				Message msg = null;
				// Every parsed reply becomes message 200; its bundle carries the result code and,
				// on failure, the server message.
				if (myJsonObject != null) {
					msg = new Message();
					Bundle myBundle = new Bundle();
					if (myJsonObject.getInt("result") == 1) {
						// The value is discarded, but a success reply without a data object throws
						// here and ends in the catch, which reports failure.
						myJsonObject.getJSONObject("data");
						myBundle.putInt("result", myJsonObject.getInt("result"));
					} else {
						myBundle.putInt("result", myJsonObject.getInt("result"));
						myBundle.putString("msg", myJsonObject.getString("message"));
					}
					msg.setData(myBundle);
					msg.what =200;
					// Result code 300 is set on any parsed reply; a confirmed success later sets
					// 251 when the dialog button is pressed.
					setResult(300, null);
				}
				handler.sendMessage(msg);
			} else {
				// A non-200 HTTP status becomes message 202.
				handler.sendEmptyMessage(202);
			}
		} catch (Exception e) {
			// Any exception, including a shutdown caused by cancelling, sends an empty 200 message
			// whose missing result reads as 0 and is shown as a failure.
			handler.sendEmptyMessage(200);
		}
	}

	// 提交图片和内容
	private void sumbitVoid() {
		// Requires at least one successfully decoded upload bitmap, not just chosen paths.
		if (pathBitmapList != null && pathBitmapList.size() > 0) {
			new UploadFileTask().execute();
		} else {
			Toast.makeText(context, getString(R.string.sel_image), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the upload dialog, then runs submit() off the UI thread; outcomes reach the UI through
	 * the handler, so onPostExecute has nothing to do.
	 */
	public class UploadFileTask extends AsyncTask<Void, Void, Void> {
		/**
		 * 运行在UI线程中，在调用doInBackground()之前执行
		 */
		@Override
		protected void onPreExecute() {
			upDlg.show();
			super.onPreExecute();
		}

		/**
		 * 后台执行上传，此方法在后台线程执行，不能直接操作UI。
		 */
		@Override
		protected Void doInBackground(Void... params) {
			submit();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	/**
	 * 显示上传弹出框
	 */
	void showUploadDialog() {
		// Built once: outside taps do not close it, but the back key cancels it and triggers the
		// cancel listener set in onCreate.
		if (upDlg == null) {
			upDlg = new Dialog(this, R.style.GoodDetDialog);
			upDlg.setContentView(R.layout.upimg_dialog);
			upDlg.setCanceledOnTouchOutside(false);
			upDlg.setCancelable(true);
			WindowManager.LayoutParams params = upDlg.getWindow().getAttributes();
			setParams(params);
			linearLayout1 = (LinearLayout) upDlg.findViewById(R.id.linearLayout1);
			textView_msg = (TextView) upDlg.findViewById(R.id.textView_msg);
			textView_btn = (TextView) upDlg.findViewById(R.id.textView_btn);
			// Until success replaces it, this button closes the dialog and aborts any running
			// upload.
			textView_btn.setOnClickListener(new OnClickListener() {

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

	/**
	 * Sizes the dialog window to full screen width and to the screen height minus the top of the
	 * visible frame.
	 */
	private void setParams(WindowManager.LayoutParams params) {
		// activity的根视图 获取屏幕高
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		//根视图的顶部位置：状态栏title即bar在多数手机底部为白色，不同于截图中的黑色，需要进一步获取状态栏高度
		// 状态栏都可以利用setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN)将状态栏设为全屏，故根视图顶部即为屏幕顶部。
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int rootViewTop = rect.top;
		params.height = screenHeight - rootViewTop;
		// 宽度可以全屏
		int screenWidth = dm.widthPixels;
		params.width = screenWidth;
	}
	/**
	 * Decodes the latest picker result; each list change is posted to the UI thread, and message
	 * 103 is sent once after the loop, so it queues behind every posted change and the refresh
	 * sees them all.
	 */
	public class MyRunnable implements Runnable {

		@Override
		public void run() {
			isfinish = false;
			// For example, starting with only the plus tile, the sixth added thumbnail makes seven
			// entries, so the plus tile is removed and setMax blocks further picking.
			for (int i = 0; i < photoList.size(); i++) {
				try {
					final Bitmap minBitmap = PictureUtil.getSmallBitmap(photoList.get(i), 100, 100);
					final Bitmap myBitmap = getResultBitmap(photoList.get(i));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (myBitmap != null) {
								bitmapList.add(0, minBitmap);
								pathBitmapList.add(myBitmap);
							}
							// 超过最大数量时移除末尾的＋号
							if (bitmapList.size() > 6) {
								MainApp.getAppInstance().setMax(true);
								bitmapList.remove(bitmapList.size() - 1);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			handler.sendEmptyMessage(103);
			isfinish = true;
		}
	}

	/**
	 * Rebuilds both bitmap lists from the restored pathList; unlike MyRunnable it sends a grid
	 * refresh after every image.
	 */
	public class MyRunnable2 implements Runnable {
		@Override
		public void run() {
			for (int i = 0; i < pathList.size(); i++) {
				try {
					final Bitmap minBitmap = PictureUtil.getSmallBitmap(pathList.get(i), 100, 100);
					final Bitmap myBitmap = getResultBitmap(pathList.get(i));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (myBitmap != null) {
								bitmapList.add(0, minBitmap);
								pathBitmapList.add(myBitmap);
							}
							if (bitmapList.size() > 6) {
								MainApp.getAppInstance().setMax(true);
								bitmapList.remove(bitmapList.size() - 1);
							}
						}
					});
				} catch (Exception e) {
				}
				handler.sendEmptyMessage(103);
			}
			isfinish = true;
		}
	}

	/**
	 * Created on the main thread, so its messages run there after any runOnUiThread posts queued
	 * before them.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 200:
					System.out.println("msg.getData()==" + message.getData());
					// Success switches the dialog to its success text, empties the upload bitmaps,
					// resets the photo count and asks MainApp.getSingleList(0, null, null); the
					// button then returns 251 and closes the screen.
					if (message.getData().getInt("result") == 1) {
						upload_status = 1;
						linearLayout1.setVisibility(View.GONE);
						textView_msg.setText(getString(R.string.p_single_succ));
						textView_btn.setText(getString(R.string.sure));
						if (pathBitmapList.size() > 0) {
							pathBitmapList.clear();
						}
						MainApp.getAppInstance().setPhotoNum(0);
						MainApp.getAppInstance().getSingleList(0, null, null);

						textView_btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								upDlg.dismiss();
								setResult(251);
								finish();
							}
						});
					} else {
						// Shows the server's message when present, otherwise a generic failure
						// toast.
						if (!Util.isEmpty(message.getData().getString("msg"))) {
							Toast.makeText(context, message.getData().getString("msg"), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
						}
						upDlg.dismiss();
					}
					break;
				case 202:
					Toast.makeText(context, getString(R.string.p_single_fail), Toast.LENGTH_SHORT).show();
					upDlg.dismiss();
					break;
				case 103:
					// Refreshes the photo count and the grid after decoding.
					MainApp.getAppInstance().setPhotoNum(pathBitmapList.size());
					mAdapter.myNotifyDataSetChanged(pathList);
					break;
				case 102:
					// Posted by getResultBitmap for images that are too narrow or too tall.
					Toast.makeText(context, getString(R.string.img_leak), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
			super.handleMessage(message);
		}
	};
}
