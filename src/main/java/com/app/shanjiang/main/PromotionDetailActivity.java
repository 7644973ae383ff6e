/*
 * Shows a promotion page in a CustomWebView inside a swipe-back activity. onCreate wires the
 * toolbar buttons and picks share or refresh for the right-hand button from an intent extra. It
 * then reads the title, URL and data objects from the intent and calls updateView, which appends
 * the user id and loads the page. The WebView calls back to set the title and to swap the close
 * and home buttons. onActivityResult completes the upload callback that MainApp holds, using a
 * camera photo or a gallery pick.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataGoods;
import com.app.shanjiang.data.DataSpeciallist;
import com.app.shanjiang.data.ShareDialog;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.CustomWebView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 专题详情页
 */
public class PromotionDetailActivity extends SwipeBackBaseActivity implements CustomWebView.HideCloseListener, CustomWebView.TitleOnListener{

    /**
     * Upload callback refreshed from MainApp on each result; it is cleared after it receives a
     * single value.
     */
    private ValueCallback<Uri> mUploadMessage;
    private CustomWebView webview;
    Uri cameraUri;
    String activeUrl;
    Dialog shareDialog;
    Context context;
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * REQ_CAMERA and REQ_CHOOSE are matched against requestCode in onActivityResult to tell a
     * camera photo from a gallery pick.
     */
    private static final int REQ_CAMERA = 2;
    private static final int REQ_CHOOSE = 3;
    private ImageView goHome;
    private ImageView ivClose;
    private DataGoods mDataGs;
    private DataSpeciallist mDataSp;
    String imagePaths;
    String strTitle;
    String compressPath = "";
    String title, content, goods_id, share_content;
    int item_type;
    @SuppressLint("HandlerLeak")
	Handler shareHandler = new Handler(){
       	@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Sent by updateView; the title bar shows the special list's title only when a
				// DataSpeciallist came with the intent.
				case 200:{
					if(mDataSp != null){
		        		((TextView) findViewById(R.id.tv_title)).setText(mDataSp.spTitle);
					}
				}
				break;
				default:
					break;
			}
		}
       };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gs_promotion_view);
		  context = this;
		ivClose = (ImageView) findViewById(R.id.btn_close);
		goHome = (ImageView) findViewById(R.id.btn_go_home);
	    goHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainApp.getAppInstance().goHome();
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webview.canGoBack())
					webview.goBack();
				else {
					MainApp.getAppInstance().closeInput(PromotionDetailActivity.this);
					finish();
				}
			}
		});
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainApp.getAppInstance().closeInput(PromotionDetailActivity.this);
				finish();
			}
		});
      	webview = (CustomWebView) findViewById(R.id.gs_webview);
		webview.setOnWebtitle(this);
		webview.setHideClose(this);
		MainApp.getAppInstance().setWebViewSetting(webview, true);
	   // The extra defaults to 0. Only 1 makes the right-hand button share the goods and
	   // special-list data; any other value turns the same button into a refresh button with the
	   // refresh icon.
	   int isShare =  getIntent().getIntExtra("WebviewActivity_isShare", 0);
       if(isShare == 1){
    	   findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
      	   findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
   			
   			@Override
   			public void onClick(View v) {
				  	new ShareDialog(context, false, 0, null,mDataGs, mDataSp, 0,null);
   			}
   		});
        }else{
        	findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
        	findViewById(R.id.btn_share).setBackgroundResource(R.drawable.refresh);
        	findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					webview.reload();
				}
			});
        }
 
        strTitle = getIntent().getStringExtra("PromotionDetailActivity_title");
        activeUrl = getIntent().getStringExtra("PromotionDetailActivity_activeUrl");
		// Either object is null when its extra is absent; the share dialog and the title logic
		// accept that.
		mDataSp = (DataSpeciallist) getIntent().getSerializableExtra("dataSp");
	    mDataGs = (DataGoods) getIntent().getSerializableExtra("dataGs");      
        // An empty image URL is passed rather than null, so the image-loading branch in updateView
        // still runs.
        updateView("", activeUrl);
		// repeatedly hide the soft keyboard during the first moments after start
		for (int i = 1; i < 40; i++) {
			// i runs from 1 to 39, so the keyboard is hidden at 10, 20, … 390 ms after start.
			webview.postDelayed(new Runnable() {
				@Override
				public void run() {
					MainApp.getAppInstance().closeInput(PromotionDetailActivity.this);
				}
			}, i * 10);
		}
	}

    /**
     * Matches user_id only as a query parameter starting with ? or &. For example, "?x_user_id=1"
     * does not match, because "_user_id=" is neither "?user_id=" nor "&user_id=".
     */
    public boolean containUserIdParams(final String url){
        if (url.indexOf("?user_id=") >= 0 || url.indexOf("&user_id=") >= 0)
            return true;
        return false;
    }

	/**
	 * siUrl is an optional header image and goodsUrl is the page. goodsUrl must be non-null,
	 * because indexOf is called on it.
	 */
	void updateView(String siUrl, String goodsUrl){
		  String url = goodsUrl; 
		  if(!containUserIdParams(url)){
			  url = url+(url.indexOf("?") >= 0 ? "&" : "?")+"user_id="+MainApp.getAppInstance().getUser_id();
		  }
		
		  webview.loadUrl(url);
		  shareHandler.sendEmptyMessage(200);
     
		  if(siUrl != null){
		  ImageLoader.getInstance().loadImage(siUrl, new ImageLoadingListener() {
			 @Override
			 public void onLoadingStarted(String imageUri, View view) {
		   		
			 }
			
			 @Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
		
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			   	ImageView im = ((ImageView)findViewById(R.id.imageView1));
			 if(loadedImage != null){
				 // The image is scaled to full screen width. With a 1080 px screen and a 540×300
				 // bitmap, scale is 2.0 and the view height becomes 600.
				 float scale = (float)MainApp.getAppInstance().getScreenWidth()/(float)loadedImage.getWidth();
				   
				 im.getLayoutParams().height = (int)((float)loadedImage.getHeight()*scale) ;
			     im.setImageBitmap(loadedImage);
			    }
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
	  
			}
			});
		  }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri result = null;
		// A requestCode of 100 (login) only marks the WebView as logged in; the upload handling
		// below runs independently of it.
		if(requestCode == 100 && resultCode == RESULT_OK){
			if(webview != null)
			   webview.setLoginStatus(true);
		}
		try {
	    	mUploadMessage = MainApp.getAppInstance().getmUploadMessage();
	    	cameraUri   = MainApp.getAppInstance().getCameraUri();
	    	imagePaths  = MainApp.getAppInstance().getImagePath();
			if (resultCode == RESULT_OK) {
				if (null == mUploadMessage)
					return;
				// A camera result registers the photo file with the gallery and then delivers
				// cameraUri. A gallery result is resolved to a content Uri. Any other code
				// delivers null.
				if (requestCode == REQ_CAMERA) {
					afterOpenCamera(imagePaths);
					result = cameraUri;
				}
				else if (requestCode == REQ_CHOOSE){
			    	result = afterChosePic(data);
					System.gc();
				}
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			} else {
				mUploadMessage.onReceiveValue(null);
				mUploadMessage = null;
			}		
		}
		catch (Exception e){
			
		}
		// This is reached on every path except the early return taken when no upload callback is
		// pending.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void afterOpenCamera(String imagePath) {
		if(!TextUtils.isEmpty(imagePath)) {
			File f = new File(imagePath);
			addImageGallery(f);
	    }
	}
	
	/**
	 * Adds a MediaStore row for the captured file so it shows in the gallery; the MIME type is
	 * always image/jpeg.
	 */
	private void addImageGallery(File f) {
		ContentValues values = new ContentValues();
	    values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
	    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
	    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	
	/**
	 * Returns null when there is no intent data, when the query fails or returns no cursor, or
	 * when the path is not .png/.PNG/.jpg/.JPG; the last case also shows a toast. Mixed case such
	 * as ".Jpg", and ".jpeg", are rejected.
	 */
	private Uri afterChosePic(Intent data) {
		if (data != null) {
			Uri uri = null;
			Cursor cursor = null;
			String[] proj = { MediaStore.Images.Media.DATA };
			try{
				cursor = this.managedQuery(data.getData(), proj, null, null, null);
			}
			catch (Exception e){
				
			}
			if(cursor == null){
				return uri;
			}
		    
		    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		    // Only the first row of the result is read.
		    cursor.moveToFirst();
	
		    String imgNo = cursor.getString(column_index); 
				if (imgNo != null && (imgNo.endsWith(".png") || imgNo.endsWith(".PNG") || imgNo.endsWith(".jpg") || imgNo.endsWith(".JPG"))) {
					uri = getImageContentUri(context, new File(imgNo));
				}
				else {
					Toast.makeText(this, getString(R.string.pic_from_support), Toast.LENGTH_SHORT).show();
				}
			return uri;
		}

		return null;
	}
	
	public static Uri getImageContentUri(Context context, File imageFile) {
	  String filePath = imageFile.getAbsolutePath();
	  Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
	  Uri uri = null;
	  if (cursor != null && cursor.moveToFirst()) {
	    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	    uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
	  } else if (imageFile.exists()) {
	    ContentValues values = new ContentValues();
	    values.put(MediaStore.Images.Media.DATA, filePath);
	    uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	  }
	  return uri;
	}

	@Override
	public void onBackPressed() {
		// Back walks the WebView history first and swipe-finishes the activity only when no
		// history remains.
		if (webview != null && webview.canGoBack())
	    	webview.goBack();
	    else
	    	 scrollToFinishActivity();
	}

	@Override
	public void setWebViewTitle(String strTitle) {
		// The page title is used when there is no special list, or when the intent title is empty.
		// Otherwise the intent title always wins over the page title.
		if(mDataSp == null )
	  	{
		  ((TextView) findViewById(R.id.tv_title)).setText(strTitle);
		}
		else if(Util.isEmpty(this.strTitle)){
			 ((TextView) findViewById(R.id.tv_title)).setText(strTitle);
		}else
			((TextView) findViewById(R.id.tv_title)).setText(this.strTitle);
	}
	void closeInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		// Hides the keyboard only when some view has focus and is attached to a window.
		if (imm != null && view != null && view.getWindowToken() != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void setHideClose(boolean hide) {
		// While hide is true, the close button replaces home and the swipe-back gesture is
		// disabled so a swipe cannot leave the page.
		if (hide) {
			ivClose.setVisibility(View.VISIBLE);
			goHome.setVisibility(View.GONE);
			getSwipeBackLayout().setEnableGesture(false);
		}
		else {
			ivClose.setVisibility(View.GONE);
			goHome.setVisibility(View.VISIBLE);
			getSwipeBackLayout().setEnableGesture(true);
		}
	}
}
