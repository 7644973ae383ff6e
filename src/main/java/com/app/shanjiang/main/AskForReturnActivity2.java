/*
 * Runs a screen for requesting a return of an ordered item: the order number, goods and spec ids,
 * unit price and maximum quantity arrive as Intent extras, and the user picks a reason, sets a
 * quantity with the plus and minus buttons and attaches photos. Photos come from the camera
 * (request 1) or a picker activity (request 0). Each one is decoded twice, into a 100x100
 * thumbnail kept in bitmapList for the grid and a larger bitmap kept in pathBitmapList for upload.
 * Their source paths sit in pathList. commit() turns every upload bitmap into Base64 JPEG and
 * posts it with the form fields. pathList and photoPath survive recreation and are decoded again
 * on a worker thread, while MainApp holds the shared "max photos" flag and the photo count.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.ReturnPicGridAdapter;
import com.app.shanjiang.model.ReturnResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.pay.Base64;
import com.app.shanjiang.photo.BitmapUtil;
import com.app.shanjiang.photo.SelectPhotoActivity;
import com.app.shanjiang.tool.FileUtils;
import com.app.shanjiang.ui.ImgGridView;
import com.app.shanjiang.util.PictureUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 申请退货页面
 *
 */
@SuppressLint("HandlerLeak")
public class AskForReturnActivity2 extends BaseActivity implements View.OnClickListener {

    private Spinner spinner;

    /**
     * Shows the text of the spinner entry that was picked last.
     */
    private TextView returnReasonTV;// for returnReasonTV,用于展示reason的

    private TextView returnMoneyTV;// 下面部分

    private TextView returnMoneyTopTV;// 上面部分

    private ImageView returnNumDeleIV;// 减法按钮

    private ImageView returnNumAddIV;// 加法按钮

    private TextView returnNumTV;// return数量的TV

    private EditText returnIntroduceET;

    private Button commitBtn;

    private List<String> strList;// 退货原因的集合

    /**
     * Index of the chosen reason; commit() treats 0 as "no reason chosen".
     */
    public int selectPosition = 0; // 点击了第几个位置

    /**
     * Upper bound for the quantity, read from the "returnNum" extra; stays 1 when the extra is
     * absent.
     */
    private int topReturnNum = 1;// 最大的数量

    /**
     * Grid thumbnails, newest first, followed by the add-photo tile while fewer than three photos
     * are attached.
     */
    private List<Bitmap> bitmapList;// 用于展示图片列表的

    /**
     * Upload-size bitmaps appended oldest first, so their order is the reverse of the thumbnails;
     * each becomes one imageN field on commit.
     */
    private List<Bitmap> pathBitmapList;// 用于上传的图片

    private ImgGridView mGridView;

    private ReturnPicGridAdapter adapter;

    private ArrayList<String> pathList = new ArrayList<String>();// 存放图片的路径

    private ArrayList<String> photoList;// photoList

    Context context;
    /**
     * Matches the literal 1 that onActivityResult tests for camera results.
     */
    private static final int REQUEST_CAMERA = 1;

    private float returnPrice;

    private String orderNo;

    private String goodsId;

    private String specId;

    /**
     * Camera output file path, set just before the capture intent is launched; it is not saved
     * with the instance state.
     */
    private String mCurrentPhotoPath;// 当前拍照图片的路径

    private String localTempImgDir;// 文件存储的路径

    private String localTempImgFileName;// 文件名称的定义

    private Bitmap myBitmap;// 存放图片的信息。 上传服务器的

    private Bitmap minBitmap;// 用于展示的列表页面的

    private Dialog upDialog;

    private String photoPath;

    /**
     * Only the path strings are saved, not the bitmaps; onCreate decodes them again from disk.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putStringArrayList("pathList", pathList);
        savedInstanceState.putString("photoPath", photoPath);
        super.onSaveInstanceState(savedInstanceState);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_for_return);

        context = this;

        // initView must run before initData and the restore block, because both use the views and
        // bitmap lists it creates.
        initView();

        initSpinner();

        initListener();

        initData();

        /**
         * 如果有数据就读取
         */
        if (savedInstanceState != null) {
            // This replaces the pathList field with a new list, which is why the grid refresh
            // always passes the current pathList to the adapter.
            pathList = savedInstanceState.getStringArrayList("pathList");
            photoPath = savedInstanceState.getString("photoPath");
            if (pathList != null) {
                // removeAll on the list itself empties it, dropping the tile initView added so the
                // restored set is rebuilt from scratch.
                bitmapList.removeAll(bitmapList);
                pathBitmapList.removeAll(pathBitmapList);

                ImageView im = new ImageView(context);
                im.setImageResource(R.drawable.photograph_pic_plus);
                Bitmap plus = ((BitmapDrawable) im.getDrawable()).getBitmap();

                bitmapList.add(plus);
                // mCurrentPhotoPath is not restored, so a camera result that arrives after
                // recreation finds it null and is ignored; adding the saved photoPath here is what
                // brings that shot into the list.
                if (!TextUtils.isEmpty(photoPath) && !pathList.contains(photoPath)) {
                    pathList.add(photoPath);
                }

                // Decoding runs off the UI thread; MyRunnable2 posts each list change back to the
                // main thread.
                new Thread(new MyRunnable2()).start();

            }
        }

    }

    @Override
    protected void clearData() {

    }

    private void initData() {

        String returnNum = getIntent().getStringExtra("returnNum");
        if (!TextUtils.isEmpty(returnNum)) {
            // A non-numeric extra would throw here, since parseInt is not guarded.
            topReturnNum = Integer.parseInt(returnNum);
        }

        String str = getIntent().getStringExtra("returnPrice");// 获得退货单价
        if (!TextUtils.isEmpty(str)) {
            returnPrice = Float.parseFloat(str);
        }

        orderNo = getIntent().getStringExtra("orderNo"); // 获得订单号

        goodsId = getIntent().getStringExtra("goodsId"); // 获得商品ID

        specId = getIntent().getStringExtra("specId"); // 获得规格ID

        float moneySub;// 用于设置数量后的金额计算的数据
        // The quantity starts at 1, so the first total equals the unit price; for example a price
        // of "12.5" is shown as "12.5", because float concatenation uses Float.toString and gives
        // no fixed decimal places.
        moneySub = 1 * returnPrice;

        String moneyString = moneySub + "";
        returnNumTV.setText("" + 1);
        returnMoneyTV.setText(String.format(context
                .getString(R.string.return_money), moneyString));
        returnMoneyTopTV.setText(String.format(context
                .getString(R.string.return_money_top), moneyString));

        // With a limit of 1 or less the plus button is disabled right away; the minus button is
        // left enabled, so the quantity can still drop to 0.
        if (1 >= topReturnNum) {// 不可以加的状态.
            returnNumAddIV.setBackgroundResource(R.drawable.return_add_unable);
            returnNumAddIV.setClickable(false);
        }

    }

    private void initView() {
        spinner = (Spinner) findViewById(R.id.spinner);
        returnReasonTV = (TextView) findViewById(R.id.return_reason_tv);
        returnMoneyTV = (TextView) findViewById(R.id.return_money_tv);
        returnMoneyTopTV = (TextView) findViewById(R.id.return_money_tv2);
        returnNumDeleIV = (ImageView) findViewById(R.id.return_num_dele_iv);
        returnNumAddIV = (ImageView) findViewById(R.id.return_num_add_iv);
        returnNumTV = (TextView) findViewById(R.id.return_num_tv);
        returnIntroduceET = (EditText) findViewById(R.id.return_introduce_et);
        commitBtn = (Button) findViewById(R.id.commit_btn);

        mGridView = (ImgGridView) findViewById(R.id.return_gridView);
        bitmapList = new ArrayList<Bitmap>();
        pathBitmapList = new ArrayList<Bitmap>();

        ImageView im = new ImageView(context);
        im.setImageResource(R.drawable.return_photo);
        // The add-photo tile is a bitmap taken from a drawable resource and is always kept as the
        // last grid entry.
        Bitmap plus = ((BitmapDrawable) im.getDrawable()).getBitmap();

        bitmapList.add(plus);

        // Clears the shared max flag so the add tile reacts to clicks on a fresh screen.
        MainApp.getAppInstance().setMax(false);

        localTempImgDir = "sdjj";

        // The adapter gets the same list objects, so changes made here show up after
        // myNotifyDataSetChanged.
        adapter = new ReturnPicGridAdapter(context, bitmapList, pathBitmapList, pathList);
        mGridView.setAdapter(adapter);

    }

    private void initSpinner() {
        String[] strArray = getResources().getStringArray(R.array.return_reasons);
        strList = new ArrayList<String>();
        // strList is looked up by spinner position in the selection listener, so its order must
        // match the spinner's entries.
        for (int i = 0; i < strArray.length; i++) {
            strList.add(strArray[i]);
        }
    }

    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);// 返回按钮
        commitBtn.setOnClickListener(this);// 提交按钮
        returnNumAddIV.setOnClickListener(this);// 加法
        returnNumDeleIV.setOnClickListener(this);// 减法

        /**
         * 照片选择
         */
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {// 要单独添加监听（图片）
                // Only the last cell opens the chooser, and only while the max flag is false; once
                // three photos are attached the tile is removed and the flag is set.
                if ((bitmapList.size() > 0)
                        && (position == (bitmapList.size() - 1))
                        && !(MainApp.getAppInstance().isMax())) {
                    showDialog();

                    // Frees cached images and requests a GC before new bitmaps get decoded.
                    ImageLoader.getInstance().clearMemoryCache();
                    System.gc();
                }
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                selectPosition = position;
                returnReasonTV.setText(strList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: with no data or no "photo_bundle" list, the exception is swallowed and
        // nothing is added.
        if (requestCode == 0) {
            try {
                photoList = data.getExtras().getStringArrayList("photo_bundle");

                // Paths are recorded even when a photo later fails decoding, so pathList can hold
                // more entries than pathBitmapList.
                pathList.addAll(photoList);

                new Thread(new MyRunnable()).start();
            } catch (Exception e) {
            }

        } else if (requestCode == 1) {
            // Camera result: the full image has already been written to mCurrentPhotoPath through
            // EXTRA_OUTPUT, so data is not read.
            if (resultCode == Activity.RESULT_OK) {
                super.onActivityResult(requestCode, resultCode, data);
                try {
                    if (mCurrentPhotoPath != null) {
                        pathList.add(mCurrentPhotoPath);

                        // This decoding runs on the UI thread, unlike the picker path; the width
                        // is capped near 1080 by downsampling.
                        myBitmap = getThumbBitmap(mCurrentPhotoPath,
                                1080);

                        minBitmap = PictureUtil.getSmallBitmap(mCurrentPhotoPath,
                                100, 100);

                        bitmapList.add(0, minBitmap);
                        // Tile plus three thumbnails makes 4 entries, so the last entry, the tile,
                        // is dropped and the max flag set, ending further additions.
                        if (bitmapList.size() > 3) {
                            MainApp.getAppInstance().setMax(true);
                            bitmapList.remove(bitmapList.size() - 1);
                        }
                        pathBitmapList.add(myBitmap);
                        adapter.myNotifyDataSetChanged(pathList);
                    }
                } catch (Exception e) {
                }
            }

        }

        // Runs for every request code and publishes the number of upload bitmaps to the shared app
        // state.
        MainApp.getAppInstance().setPhotoNum(pathBitmapList.size());

    }

    /**
     * 获取resultBitmap
     *
     * @param imgPath
     * @return
     */
    private Bitmap getResultBitmap(String imgPath) {
        Bitmap bitmap = null;

        try {

            FileInputStream fis2 = new FileInputStream(new File(imgPath));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis2, null, options);

            // Integer ratio of height to width: a 3000x4000 photo gives 1, while a 500x3000 strip
            // gives 6 and is rejected.
            int height = options.outHeight / options.outWidth;
            // An accepted image must be wider than 640 px with a ratio under 5; a 3000 px wide one
            // is downsampled toward 1080, and an 800 px wide one is decoded at full size.
            if ((options.outWidth > 640) && (height < 5)) {
                if (options.outWidth > 1080) {
                    bitmap = getThumbBitmap(imgPath, 1080);
                } else {
                    bitmap = getThumbBitmap(imgPath, 0);
                }
            } else {
                // A rejected image returns null after message 102 shows a toast, and callers then
                // skip adding it.
                handler.sendEmptyMessage(102);
            }

        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 压缩图片用的
     *
     * @param imagePath
     * @param imgWidth
     * @return
     * @throws Exception
     */
    private Bitmap getThumbBitmap(String imagePath, int imgWidth)
            throws Exception {
        Bitmap bitmap = null;
        if (imgWidth > 0) {
            BitmapFactory.Options opts = new BitmapFactory.Options();

            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);
            // Integer division picks a power-reducing sample size: a 2500 px wide image with
            // target 1080 gives 2 and decodes at 1250 px; a result of 0 or 1 means no
            // downsampling.
            int scale = opts.outWidth / imgWidth;
            opts.inSampleSize = scale;
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(
                            imagePath)), null,
                    opts);

        } else {
            bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(
                    imagePath)), null, null);
        }
        // The decoded bitmap is passed with its path to BitmapUtil.reviewPicRotate, and that
        // method's result is returned.
        bitmap = BitmapUtil.reviewPicRotate(bitmap, imagePath);
        return bitmap;
    }

    /**
     * Decodes the paths from the picker on a worker thread; a checked exception skips only that
     * path.
     */
    public class MyRunnable implements Runnable {

        public void run() {
            for (int m = 0; m < photoList.size(); m++) {
                try {
                    final Bitmap minBitmap = PictureUtil.getSmallBitmap(photoList.get(m), 100,
                            100);
                    final Bitmap myBitmap = getResultBitmap(photoList.get(m));// 中等图片

                    // The list changes go through runOnUiThread, so the adapter's lists are only
                    // changed on the main thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // A null upload bitmap means the image was rejected or failed, so no
                            // thumbnail is added either and both lists keep matching lengths.
                            if (myBitmap != null) {
                                bitmapList.add(0, minBitmap);
                                pathBitmapList.add(myBitmap);
                            }
                            if (bitmapList.size() > 3) {
                                MainApp.getAppInstance().setMax(true);
                                bitmapList.remove(bitmapList.size() - 1);
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
            // One grid refresh after all paths, queued on the main thread behind the list updates
            // posted above.
            handler.sendEmptyMessage(103);
        }
    }

    /**
     * Same decoding as MyRunnable, but over the restored pathList, with a refresh message sent
     * after each path so the grid fills in step by step.
     */
    public class MyRunnable2 implements Runnable {

        public void run() {
            for (int m = 0; m < pathList.size(); m++) {
                try {
                    final Bitmap minBitmap = PictureUtil.getSmallBitmap(pathList.get(m), 100,
                            100);
                    final Bitmap myBitmap = getResultBitmap(pathList.get(m));// 中等图片

                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (myBitmap != null) {
                                bitmapList.add(0, minBitmap);
                                pathBitmapList.add(myBitmap);
                            }
                            if (bitmapList.size() > 3) {
                                MainApp.getAppInstance().setMax(true);
                                bitmapList.remove(bitmapList.size() - 1);
                            }
                        }
                    });
                } catch (Exception e) {

                }
                handler.sendEmptyMessage(103);
            }
        }
    }

    private void showDialog() {
        // Index 1 of the camerae_choose array starts the camera, and any other index opens the
        // photo picker.
        String[] strArray = getResources().getStringArray(R.array.camerae_choose);
        new AlertDialog.Builder(this).setTitle(getString(R.string.sel_image))
                .setItems(strArray, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            try {
                                // The capture file is created under the localTempImgDir directory,
                                // and its path is stored twice: mCurrentPhotoPath for the result
                                // and photoPath for saved state.
                                localTempImgFileName = "upload_img_"
                                        + SystemClock.currentThreadTimeMillis();
                                File f = PictureUtil.createImageFile(localTempImgDir,
                                        localTempImgFileName);
                                mCurrentPhotoPath = f.getAbsolutePath();
                                photoPath = mCurrentPhotoPath;
                                // A FileProvider content URI with read permission granted lets the
                                // camera app write to the app's own file.
                                Uri imageUri = FileUtils.getUriByFileProvider(context, f);

                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                intent.putExtra("orientation", 0);
                                startActivityForResult(intent, REQUEST_CAMERA);

                            } catch (ActivityNotFoundException e) {

                                Toast toast = Toast.makeText(
                                        AskForReturnActivity2.this,
                                        getString(R.string.not_found_memory_dir),
                                        Toast.LENGTH_LONG);
                                toast.show();
                            }

                        } else {
                            // MainApp.topPicNum is set to 4 before the picker starts.
                            MainApp.topPicNum = 4;
                            Intent intent = new Intent(context,
                                    SelectPhotoActivity.class);
                            startActivityForResult(intent, 0);
                        }
                        // Runs right after launching either choice, before any result has arrived.
                        MainApp.getAppInstance().setPhotoNum(pathBitmapList.size());
                    }
                }).create().show();
    }


    private void commit() {
        String content = returnIntroduceET.getText().toString();
        int returnNum = Integer.parseInt(returnNumTV.getText().toString());

        // The request is refused unless a reason other than index 0 is chosen, the quantity is not
        // 0, and at least one photo decoded for upload.
        if (selectPosition == 0 || returnNum == 0 || pathBitmapList.size() == 0) {
            Toast.makeText(this, "请填写必选项", Toast.LENGTH_SHORT).show();
        } else {
            // The non-cancelable progress dialog stays up until the success handler dismisses it.
            showUploadDialog();// 显示对话框

            RequestParams params = new RequestParams();

            // Each upload bitmap is compressed to JPEG at quality 90 and Base64-encoded into
            // fields image1, image2 and so on, in pathBitmapList order.
            for (int i = 0; i < pathBitmapList.size(); i++) {
                Bitmap imgBmp = pathBitmapList.get(i);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                imgBmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                String img64 = Base64.encode(baos.toByteArray());
                params.put("image" + (i + 1), img64);
            }

            params.add("order_no", orderNo);
            params.add("goods_id", goodsId);
            params.add("spec_id", specId);
            // The reason is sent as its spinner index, not its text.
            params.add("cause", selectPosition + "");
            params.add("number", returnNum + "");
            params.add("explain", content);

            StringBuffer url = new StringBuffer();
            url.append(JsonRequest.HOST).append("m=returnedGoods&a=returnGoods");
            JsonRequest.post(this,
                    url.toString(),
                    params,
                    new FastJsonHttpResponseHandler<ReturnResponce>(this,
                            ReturnResponce.class) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              ReturnResponce response) {
                            handleResponse(statusCode, headers, response);
                        }

                        public void handleResponse(int statusCode, Header[] headers,
                                                   ReturnResponce response) {

                            // 隐藏对话框
                            if (upDialog != null && upDialog.isShowing()) {
                                upDialog.dismiss();
                            }
                            // A null response only closes the dialog; a successful one shows the
                            // returned return number, and otherwise the server's message is shown.
                            if (response != null) {
                                if (response.success()) {
                                    String returnNo = response.getReturnNo();
                                    Toast.makeText(context,"申请成功，跳转--"+returnNo,Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context,response.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Runs on the main thread, so worker threads use it for toasts and grid refreshes; codes
     * without a case, such as 200, do nothing here.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    Toast.makeText(context, getString(R.string.img_leak),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 103:
                    // Publishes the photo count and redraws the grid with the current pathList
                    // field.
                    MainApp.getAppInstance().setPhotoNum(pathBitmapList.size());

                    adapter.myNotifyDataSetChanged(pathList);
                    break;

                case 202:
                    Toast.makeText(context,
                            getString(R.string.p_single_fail), Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    /**
     * 以上是提交部分
     */

    // 手机端 请求接口
    HttpClient httpclient;

    @SuppressLint("NewApi")
    void submit() {
        // Builds the same Base64 JPEG image fields as commit(), here as form name/value pairs.
        List<NameValuePair> params = new ArrayList<NameValuePair>(
                pathBitmapList.size());

        for (int i = 0; i < pathBitmapList.size(); i++) {
            Bitmap imgBmp = pathBitmapList.get(i);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            imgBmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            String img64 = Base64.encode(baos.toByteArray());
            params.add(new BasicNameValuePair("image" + (i + 1), img64));
        }

        try {
            // A new client is created for each call, with 20-second connect and read timeouts.
            httpclient = new DefaultHttpClient();
            httpclient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                    20000);

            HttpPost hp = new HttpPost("");

            UrlEncodedFormEntity entitys = new UrlEncodedFormEntity(params,
                    HTTP.UTF_8);

            // The URL-encoded form is sent chunked, so no Content-Length is computed for the large
            // Base64 body.
            entitys.setChunked(true);

            hp.setEntity(entitys);

            HttpResponse hr = httpclient.execute(hp);
            if (hr.getStatusLine().getStatusCode() == 200) {

                String result = EntityUtils.toString(hr.getEntity());
                // The response body is handed to APIManager.decrypt, and a JSON object with an
                // integer "result" is expected.
                JSONObject resultObject = APIManager.decrypt(result);
                Message msg = null;

                if (resultObject != null) {

                    Bundle bundle = new Bundle();
                    // Result 1 carries a "coin" value under "data"; any other result carries
                    // "message", which is stored as "msg".
                    if (resultObject.getInt("result") == 1) {
                        JSONObject dataObject = resultObject.getJSONObject("data");

                        bundle.putInt("result", resultObject.getInt("result"));
                        bundle.putString("coin", dataObject.getString("coin"));
                    } else {
                        bundle.putInt("result", resultObject.getInt("result"));
                        bundle.putString("msg", resultObject.getString("message"));
                    }
                    msg = new Message();
                    msg.setData(bundle);
                    msg.what = 200;
                    // Sets result code 300 for the calling activity whenever a response was
                    // decoded, whatever its result value.
                    AskForReturnActivity2.this.setResult(300, null);
                }
                handler.sendMessage(msg);

            } else {
                // A non-200 status shows the p_single_fail toast through message 202.
                handler.sendEmptyMessage(202);
            }
        } catch (Exception e) {
            handler.sendEmptyMessage(200);
        }
    }

    public class UploadFileTask extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs submit() on the AsyncTask background thread, so the blocking HTTP call stays off
         * the UI thread.
         */
        protected Void doInBackground(Void... params) {
            submit();
            return null;
        }

        protected void onPostExecute(Void result) {

        }

        protected void onCancelled() {
            super.onCancelled();

        }
    }

    protected void onStop() {

        super.onStop();

        // Drops cached images when the screen leaves view, to lower memory use.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.return_num_dele_iv:
                returnNumDele();
                break;
            case R.id.return_num_add_iv:
                returnNumAdd();
                break;
            case R.id.commit_btn:
                commit();

                break;

            default:
                break;
        }
    }

    /**
     * 数量减法
     */
    private void returnNumDele() {
        // The quantity is read back from the text view, which therefore holds the only copy of the
        // current count.
        int returnNum = Integer.parseInt(returnNumTV.getText().toString()) - 1;
        float moneySub = returnNum * returnPrice;
        String moneyString = moneySub + "";
        returnNumTV.setText("" + returnNum);
        returnMoneyTV.setText(String.format(context
                .getString(R.string.return_money), moneyString));
        returnMoneyTopTV.setText(String.format(context
                .getString(R.string.return_money_top), moneyString));

        // Going below the limit turns the plus button back on, for example from 3 to 2 with a
        // limit of 3.
        if (returnNum < topReturnNum) {// 可用状态
            returnNumAddIV.setBackgroundResource(R.drawable.return_add_able);
            returnNumAddIV.setClickable(true);
        }

        // At 0 the minus button is disabled, and commit() then refuses the request until the count
        // is raised again.
        if (returnNum == 0) {// 不可以减的状态
            returnNumDeleIV.setBackgroundResource(R.drawable.return_sub_unable);
            returnNumDeleIV.setClickable(false);
        } else {// 可以继续减的状态
            returnNumDeleIV.setBackgroundResource(R.drawable.return_sub_able);
            returnNumDeleIV.setClickable(true);
        }
    }

    /**
     * 数量加法
     */
    private void returnNumAdd() {
        int returnNum = Integer.parseInt(returnNumTV.getText().toString()) + 1;
        // The total is count times unit price, for example 3 × 12.5 gives "37.5".
        float moneySub = returnNum * returnPrice;
        String moneyString = moneySub + "";
        returnNumTV.setText("" + returnNum);
        returnMoneyTV.setText(String.format(context
                .getString(R.string.return_money), moneyString));
        returnMoneyTopTV.setText(String.format(context
                .getString(R.string.return_money_top), moneyString));

        if (returnNum > 0) {// 可用状态
            returnNumDeleIV.setBackgroundResource(R.drawable.return_sub_able);
            returnNumDeleIV.setClickable(true);
        }

        // Reaching the limit disables plus, so the count never goes above topReturnNum through
        // this button.
        if (returnNum >= topReturnNum) {// 不可以加的状态
            returnNumAddIV.setBackgroundResource(R.drawable.return_add_unable);
            returnNumAddIV.setClickable(false);
        }
    }

    private void showUploadDialog() {
        // The dialog is created once and reused; it cannot be cancelled by back or outside touch,
        // so only code can close it.
        if (upDialog == null) {
            upDialog = new Dialog(this, R.style.ReturnDialog);
            upDialog.setContentView(R.layout.return_up_dialog);
            upDialog.setCanceledOnTouchOutside(false);
            upDialog.setCancelable(false);
        }
        upDialog.show();
    }
}
