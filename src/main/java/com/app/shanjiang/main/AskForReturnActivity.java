/*
 * Runs the return-request screen for one order item. It loads return causes from the server into a
 * spinner and lets the user pick a quantity, which updates the refund amount shown. The user can
 * attach photos from the camera or a gallery picker and write an explanation. On commit the form
 * is validated, the images are compressed on a background thread, and `handler` brings control
 * back to the main thread to post a multipart request; success opens the return detail screen.
 * `pathList` is the shared state: the grid adapter, the saved instance state, the compression step
 * and the upload all read or change it.
 */
package com.app.shanjiang.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.ReturnPicGridAdapter2;
import com.app.shanjiang.adapter.SpinnerAdapter;
import com.app.shanjiang.model.CauseBean;
import com.app.shanjiang.model.RefundCauseBean;
import com.app.shanjiang.model.ReturnResponce;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.photo.SelectPhotoActivity;
import com.app.shanjiang.tool.FileUtils;
import com.app.shanjiang.ui.ImgGridView;
import com.app.shanjiang.util.PictureUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 *申请退货页面
 */
@SuppressLint("HandlerLeak")
public class AskForReturnActivity extends BaseActivity implements View.OnClickListener ,EasyPermissions.PermissionCallbacks {

    /**
     * `REQUEST_CAMERA` identifies the capture intent's result. `RC_CAMERA` and `RC_STORAGE` are
     * the permission request codes, and they are also given to the settings dialogs, so
     * `onActivityResult` can rerun the matching task when the user comes back from system
     * settings.
     */
    private final static int REQUEST_CAMERA = 1;
    private final static int RC_CAMERA = 0x2001;
    private final static int RC_STORAGE = 0x2002;
    /**
     * The camera flow checks the two storage permissions as well as the camera permission, because
     * the photo is written to a file before the camera app is started.
     */
    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    Context context;

    private ImgGridView mGridView;
    /**
     * Holds the file paths of the attached images. Its indexes must line up with
     * `adapter.bitmapList`, because `changePicDegree` compresses the bitmap at the same index as
     * each path.
     */
    private ArrayList<String> pathList = new ArrayList<String>();

    private ImageView returnPicBcIv;
    private ImageView returnPicTpIv;
    private Spinner spinner;
    private TextView returnReasonTV;
    private TextView returnMoneyTV;
    private TextView returnMoneyTopTV;

    private ImageView returnNumDeleIV;
    private ImageView returnNumAddIV;
    private TextView returnNumTV;

    private EditText returnIntroduceET;

    /**
     * Path of the file handed to the camera app. It is saved in the instance state, so a recreated
     * activity can still add the captured photo to the list.
     */
    private String photoPath;
    private String explain;
    private String orderNo;
    private String goodsId;
    private String specId;
    private int returnNum;
    private String returnTotalPriceStr;

    private TextView numText;

    private String localTempImgDir;
    private String localTempImgFileName;

    private Button commitBtn;

    /**
     * Stays null while the spinner prompt is selected; `commit` refuses to submit in that state.
     */
    public CauseBean selectCause; // 选择的退货原因

    /**
     * Unit refund price taken from the intent extra; it stays 0 when the extra is empty.
     */
    private float returnPrice;

    /**
     * Highest quantity the user may return, from the intent extra; it defaults to 1 when the extra
     * is missing.
     */
    private int topReturnNum = 1;

    private ReturnPicGridAdapter2 adapter;

    /**
     * Set just before the camera is launched; a successful capture result appends this path to
     * `pathList`.
     */
    private String mCurrentPhotoPath;

    /**
     * Created lazily and reused on every commit. It cannot be cancelled by the user, so only the
     * submit callbacks dismiss it.
     */
    private Dialog upDialog;

    @Override
    protected void clearData() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the attached paths and the pending camera file path across recreation, such as a
        // process kill while the camera app is in front.
        outState.putStringArrayList("pathList", pathList);
        outState.putString("photoPath", photoPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_for_return);
        context = this;
        initView();
        initListener();
        loadCause();
        initData();

        // The state is restored after `initView` has created the adapter, because the restored
        // list is pushed into that adapter. The app-wide photo count is also resynced with the
        // restored list size.
        if (null != savedInstanceState) {
            pathList = savedInstanceState.getStringArrayList("pathList");
            photoPath = savedInstanceState.getString("photoPath");
            if (null != pathList) {
                if (!TextUtils.isEmpty(photoPath)) {
                    mCurrentPhotoPath = photoPath;
                }
                MainApp.getAppInstance().setPhotoNum(pathList.size());
                adapter.myNotifyDataSetChanged(pathList);
            }
        }
    }

    /**
     * Reads the order and item ids, the unit price, the maximum quantity and the preformatted
     * total from the intent extras. The quantity always starts at 1 with the minus button
     * disabled. For example, a `returnPrice` of "12.5" shows 12.5 as the first refund amount.
     */
    private void initData() {
        String returnNumS = getIntent().getStringExtra("returnNum");
        if (!TextUtils.isEmpty(returnNumS)) {
            topReturnNum = Integer.parseInt(returnNumS);
        }
        String returnPriceStr = getIntent().getStringExtra("returnPrice");
        returnTotalPriceStr = getIntent().getStringExtra("returnTotalPrice");
        if (!TextUtils.isEmpty(returnPriceStr)) {
            returnPrice = Float.parseFloat(returnPriceStr);
        }
        orderNo = getIntent().getStringExtra("orderNo");
        goodsId = getIntent().getStringExtra("goodsId");
        specId = getIntent().getStringExtra("specId");

        // Float-to-string concatenation; 12.5f becomes "12.5".
        String returnMoney = returnPrice * 1 + "";
        returnNumTV.setText("" + 1);
        setTextViewSpannabel(returnMoneyTV,
                String.format(context.getString(R.string.return_money), returnMoney));
        returnMoneyTopTV.setText(
                String.format(context.getString(R.string.return_money_top), returnMoney));
        // With a maximum of 1 or less, the quantity can never rise above its starting value, so
        // the plus button starts disabled.
        if (1 >= topReturnNum) {
            returnNumAddIV.setBackgroundResource(R.drawable.return_add_unable);
            returnNumAddIV.setClickable(false);
        }
        returnNumDeleIV.setBackgroundResource(R.drawable.return_sub_unable);
        returnNumDeleIV.setClickable(false);
    }

    private void initView() {
        returnPicBcIv = (ImageView) findViewById(R.id.return_pic_bc_iv);
        returnPicTpIv = (ImageView) findViewById(R.id.return_pic_iv0);
        spinner = (Spinner) findViewById(R.id.spinner);
        returnReasonTV = (TextView) findViewById(R.id.return_reason_tv);
        returnMoneyTV = (TextView) findViewById(R.id.return_money_tv);
        returnMoneyTopTV = (TextView) findViewById(R.id.return_money_tv2);
        returnNumDeleIV = (ImageView) findViewById(R.id.return_num_dele_iv);
        returnNumAddIV = (ImageView) findViewById(R.id.return_num_add_iv);
        returnNumTV = (TextView) findViewById(R.id.return_num_tv);
        numText = (TextView) findViewById(R.id.text_num);
        returnIntroduceET = (EditText) findViewById(R.id.return_introduce_et);
        commitBtn = (Button) findViewById(R.id.commit_btn);
        mGridView = (ImgGridView) findViewById(R.id.return_gridView);

        // Resets the shared "maximum photos reached" flag for this new form. `localTempImgDir` is
        // the directory name passed to `PictureUtil` when camera files are created.
        MainApp.getAppInstance().setMax(false);
        localTempImgDir = "sdjj";
        adapter = new ReturnPicGridAdapter2(context, pathList);
        mGridView.setAdapter(adapter);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Acts only when a permission was permanently denied. It then offers the system settings
     * screen, and that screen's result comes back through `onActivityResult` with the same request
     * code.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (requestCode == RC_CAMERA) {
                new AppSettingsDialog.Builder(this,getString(R.string.rationale_camera_ask_again))
                        .setPositiveButton(getString(R.string.setting))
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setRequestCode(RC_CAMERA)
                        .build()
                        .show();
            } else if (requestCode == RC_STORAGE) {
                new AppSettingsDialog.Builder(this,getString(R.string.rationale_camera_choose_again))
                        .setPositiveButton(getString(R.string.setting))
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setRequestCode(RC_STORAGE)
                        .build()
                        .show();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls `onPermissionsGranted` or
        // `onPermissionsDenied` and reruns the `@AfterPermissionGranted` method that matches the
        // request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Fetches the list of return causes with a GET request. If the request fails or the bean
     * reports no success, no adapter is set and the spinner stays empty.
     */
    public void loadCause() {
        StringBuffer requestURL = new StringBuffer();
        requestURL.append(JsonRequest.HOST).append("m=returnGoods&a=cause");
        JsonRequest.get(this, requestURL.toString(), new FastJsonHttpResponseHandler<RefundCauseBean>(this,RefundCauseBean.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, RefundCauseBean bean) {
                handleSuccess(statusCode, headers,bean);
            }
            public void handleSuccess(int statusCode, Header[] headers, RefundCauseBean bean) {
                if(null!=bean&&bean.success()){
                    initSpinner(bean);
                }
            }

        });
    }

    /**
     * Builds the spinner list with a prompt item first. The prompt has only a description and no
     * cause, which is how `onItemSelected` tells it apart. For example, three server causes give
     * four items, with the prompt at position 0.
     */
    private void initSpinner(RefundCauseBean rootBean) {
        List<CauseBean> list = new ArrayList<CauseBean>();
        CauseBean b = new CauseBean();
        String fstr = getResources().getString(R.string.return_choose_cause);
        b.setDesc(fstr);
        list.add(b);
        // Inserting at index 1 appends the causes after the single prompt item.
        list.addAll(1, rootBean.getRefundCauses());
        SpinnerAdapter mAdapter = new SpinnerAdapter(this, list);
        spinner.setAdapter(mAdapter);
    }

    private void initListener() {
        findViewById(R.id.img_back).setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        returnNumAddIV.setOnClickListener(this);
        returnNumDeleIV.setOnClickListener(this);

        // When the list is empty, any cell opens the source chooser. With one or two photos, only
        // the cell at `position == pathList.size()` opens it; with two photos that is position 2.
        // With three or more photos, clicks do nothing. The image memory cache is cleared before
        // picking.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pathList.size() == 0) {
                    showDialog();
                    ImageLoader.getInstance().clearMemoryCache();
                    System.gc();
                } else if(pathList.size() < 3){
                    if (position == pathList.size()) {
                        showDialog();
                        ImageLoader.getInstance().clearMemoryCache();
                        System.gc();
                    }
                }
            }

        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CauseBean bean = (CauseBean)parent.getAdapter().getItem(position);
                // A null cause means the prompt was chosen. The selection is reset, both required
                // markers are hidden, and the attached image paths are discarded.
                if(null == bean.getCause()) {
                    //点击了提示
                    selectCause = null;
                    returnPicBcIv.setVisibility(View.INVISIBLE);
                    returnPicTpIv.setVisibility(View.INVISIBLE);
                    returnReasonTV.setText(bean.getDesc());
                    pathList.clear();
                } else {
                    //将所选mItem显示
                    if(bean.isMustTxt()) {
                        returnPicBcIv.setVisibility(View.VISIBLE);
                    } else {
                        returnPicBcIv.setVisibility(View.INVISIBLE);
                    }
                    if(bean.isMustImg()) {
                        returnPicTpIv.setVisibility(View.VISIBLE);
                    } else {
                        returnPicTpIv.setVisibility(View.INVISIBLE);
                    }
                    selectCause = bean;
                    ((SpinnerAdapter)parent.getAdapter()).setSelecedBean(selectCause);
                    returnReasonTV.setText(bean.getDesc());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        returnIntroduceET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length of the explanation as a character counter.
                numText.setText(String.valueOf(s.length()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @SuppressLint("NewApi")
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the gallery picker started in `startSelectPhoneActivity`. Its returned
        // paths are appended to the list. If the picker was cancelled, `data` is null; the
        // resulting exception is caught and nothing is added.
        if (requestCode == 0) {
            try {
                ArrayList<String> imageList = data.getExtras().getStringArrayList("photo_bundle");
                pathList.addAll(imageList);
                adapter.myNotifyDataSetChanged(pathList);
            } catch (Exception e) {
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            try {
                if (null != mCurrentPhotoPath) {
                    pathList.add(mCurrentPhotoPath);
                    if (pathList.size() >= 3) {
                        MainApp.getAppInstance().setMax(true);
                    }
                    adapter.myNotifyDataSetChanged(pathList);
                }
            } catch (Exception e) {
            }
        } else if (requestCode == RC_CAMERA) {
            cameraTask();
        } else if (requestCode == RC_STORAGE) {
            storageTask();
        }

        // Every result, including a cancelled one, resyncs the app-wide photo count with the list
        // size.
        MainApp.getAppInstance().setPhotoNum(pathList.size());
    }

    /**
     * Choosing dialog item index 1 starts the camera flow; any other index starts the gallery
     * flow.
     */
    private void showDialog() {
        String[] choose = getResources().getStringArray(R.array.camerae_choose);
        new AlertDialog.Builder(this).setTitle(getString(R.string.sel_image)).setItems(choose,
                new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 1) {
                            cameraTask();
                        } else {
                            storageTask();
                        }
						MainApp.getAppInstance().setPhotoNum(pathList.size());
					}
				}).create().show();
    }

    /**
     * Task with permission checking.
     */
    @AfterPermissionGranted(RC_CAMERA)
    public void cameraTask() {
        // Check that we have permission to read images from external storage.
        if (EasyPermissions.hasPermissions(this, PERMISSIONS_CAMERA)) {
            // Have permission, do the thing!
            requestCamera();
        } else {
            // Ask for the camera and storage permissions
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                    RC_CAMERA, PERMISSIONS_CAMERA);
        }
    }

    /**
     * Task with permission checking.
     */
    @AfterPermissionGranted(RC_STORAGE)
    public void storageTask() {

        // Only the storage permissions are needed to browse existing images.
        if (EasyPermissions.hasPermissions(this, PERMISSIONS_STORAGE)) {
            // Have permission, do the thing!
            startSelectPhoneActivity();
        } else {
            // Ask for both permissions
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_choose),
                    RC_STORAGE, PERMISSIONS_STORAGE);
        }
    }

    private void startSelectPhoneActivity() {
        // Sets the shared static before the picker starts; the result arrives with request code 0.
        MainApp.topPicNum = 4;
        startActivityForResult(new Intent(context, SelectPhotoActivity.class), 0);
    }

    /**
     * Names the file with the current thread's CPU time in milliseconds. The path is stored in
     * both fields before launch, so the result handler and the saved state can find it. A
     * FileProvider URI is passed as the output target with a read grant. Only a missing camera
     * activity is caught here.
     */
    private void requestCamera() {
        Uri uriForFile;
        try {
            localTempImgFileName = "upload_img_" + SystemClock.currentThreadTimeMillis();
            File f = PictureUtil.createImageFile(localTempImgDir, localTempImgFileName);
            mCurrentPhotoPath = f.getAbsolutePath();
            photoPath = mCurrentPhotoPath;

            uriForFile = FileUtils.getUriByFileProvider(context, f);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
            takePictureIntent.putExtra("orientation", 0);
            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.not_found_memory_dir), Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Validation runs in a fixed order: a cause must be selected; images are needed if the cause
     * requires them; if the cause requires text, the explanation must be non-empty and at least 2
     * characters long. For example, "a" is rejected. After that, the upload dialog is shown and
     * compression runs off the main thread.
     */
    private void commit() {
        explain = returnIntroduceET.getText().toString();
        // The quantity is read back from the text view, which the plus and minus handlers keep up
        // to date.
        returnNum = Integer.parseInt(returnNumTV.getText().toString());
        if(null == selectCause) {
            Toast.makeText(this, "请填写必选项", Toast.LENGTH_SHORT).show();
            return;
        }
        if(selectCause.isMustImg() && pathList.size() == 0) {
            Toast.makeText(this, "请填写必选项", Toast.LENGTH_SHORT).show();
            return;
        }
        if(selectCause.isMustTxt()) {
            if(TextUtils.isEmpty(explain)) {
                Toast.makeText(this, "请填写必选项", Toast.LENGTH_SHORT).show();
                return;
            }
            if(explain.length()<2) {
                Toast.makeText(this, "补充说明最少2个字", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        showUploadDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                changePicDegree();
            }

        }).start();
    }

    /**
     * Runs on the main thread through `handler`, after compression has rewritten `pathList`. Files
     * are sent as the parts `uploadFile0`, `uploadFile1` and so on. If attaching any file throws,
     * the dialog is dismissed and nothing is sent.
     */
    private void submit() {
        RequestParams params = new RequestParams();
        params.add("explain", explain);
        params.add("order_no", orderNo);
        params.add("goods_id", goodsId);
        params.add("spec_id", specId);
        params.add("cause", selectCause.getCause());
        params.add("number", "" + returnNum);

        // Each part name is "uploadFile" followed by the list index, so the index order decides
        // the part names.
        for (int i = 0; i < pathList.size(); i++) {
            String path = pathList.get(i);
            File file;
            try {
                file = new File(path);
                params.put("uploadFile" + i, file);
            } catch (Exception e) {
                if (null != upDialog && upDialog.isShowing()) {
                    upDialog.dismiss();
                }
                Toast.makeText(context, getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        StringBuffer requestURL = new StringBuffer();
        requestURL.append(JsonRequest.HOST).append("m=ReturnGoods&a=returnGoods");

        JsonRequest.post(this, requestURL.toString(), params, new FastJsonHttpResponseHandler<ReturnResponce>(this,ReturnResponce.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, ReturnResponce responce) {
                handleSuccess(statusCode, headers,responce);
            }
            public void handleSuccess(int statusCode, Header[] headers, ReturnResponce responce) {
                if (null != upDialog && upDialog.isShowing()) {
                    upDialog.dismiss();
                }
                // A null response only dismisses the dialog and shows no message.
                if(null!=responce){
                    if (responce.success()) {
                        // Raises the app-wide refresh flag before navigating to the detail screen.
                        MainApp.getAppInstance().setIsfresh(true);
                        toRejectDetail(responce.getReturnNo());
                    } else {
                        Toast.makeText(context, responce.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (null != upDialog && upDialog.isShowing()) {
                    upDialog.dismiss();
                }
                Toast.makeText(context, getString(R.string.submit_fail), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Opens the detail screen for the new return number and finishes this form, so Back does not
     * return to it.
     */
    private void toRejectDetail(String returnNo) {
        Intent intent = new Intent(this, RejectDetailActivity.class);
        intent.putExtra("RejectDetailActivity_returnNo", returnNo);
        intent.putExtra("fromPage", "AskForReturnPage");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Frees cached images whenever the screen leaves view.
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
     * Colours everything after the first yen sign through the end of the text. For example, in
     * "Total ¥25.0" only "25.0" is tinted. If the text has no yen sign, `indexOf` returns -1, the
     * span starts at 0, and the whole text is coloured.
     */
    private void setTextViewSpannabel(TextView textView, String returnMoney) {
        SpannableStringBuilder builder = new SpannableStringBuilder(returnMoney);
        int index = returnMoney.indexOf("\u00a5");
        int tint = Color.parseColor("#f1148f");
        // 改变颜色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(tint);
        builder.setSpan(redSpan, index + 1, returnMoney.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Raises the quantity by one and recomputes the refund amount. At the maximum, the amount
     * shown becomes the intent's total string instead of the computed product. For example, with
     * price 12.5 and maximum 3: quantity 2 shows 25.0, and quantity 3 shows the supplied total.
     */
    private void returnNumAdd() {
        int returnNum = Integer.parseInt(returnNumTV.getText().toString()) + 1;
        // The string form of the float is fed to `BigDecimal` to avoid binary float artifacts. For
        // example, `Float.toString(0.1f)` is "0.1", and times 3 gives "0.3".
        String returnMoney = new BigDecimal(Float.toString(returnPrice)).multiply(BigDecimal.valueOf(returnNum)).toPlainString();
        returnNumTV.setText("" + returnNum);
        setTextViewSpannabel(returnMoneyTV,
                String.format(context.getString(R.string.return_money), returnMoney));
        returnMoneyTopTV.setText(
                String.format(context.getString(R.string.return_money_top), returnMoney));
        // After any increase the minus button becomes usable again.
        if (returnNum > 0) {
            returnNumDeleIV.setBackgroundResource(R.drawable.return_sub_able);
            returnNumDeleIV.setClickable(true);
        }
        if(returnNum >= topReturnNum) {
            returnNumAddIV.setBackgroundResource(R.drawable.return_add_unable);
            returnNumAddIV.setClickable(false);
            setTextViewSpannabel(returnMoneyTV,
                    String.format(context.getString(R.string.return_money), returnTotalPriceStr));
            returnMoneyTopTV.setText(
                    String.format(context.getString(R.string.return_money_top), returnTotalPriceStr));
        }
    }

    /**
     * Lowers the quantity by one and recomputes the amount. For example, with price 12.5, going
     * from 3 to 2 shows 25.0. Dropping below the maximum re-enables plus; reaching 1 disables
     * minus.
     */
    private void returnNumDele() {
        int returnNum = Integer.parseInt(returnNumTV.getText().toString()) - 1;
        String returnMoney = new BigDecimal(Float.toString(returnPrice)).multiply(BigDecimal.valueOf(returnNum)).toPlainString();
        returnNumTV.setText("" + returnNum);
        setTextViewSpannabel(returnMoneyTV,
                String.format(context.getString(R.string.return_money), returnMoney));
        returnMoneyTopTV.setText(
                String.format(context.getString(R.string.return_money_top), returnMoney));
        if(returnNum < topReturnNum) {
            returnNumAddIV.setBackgroundResource(R.drawable.return_add_able);
            returnNumAddIV.setClickable(true);
        }
        if (returnNum <= 1) {
            returnNumDeleIV.setBackgroundResource(R.drawable.return_sub_unable);
            returnNumDeleIV.setClickable(false);
        } else {
            returnNumDeleIV.setBackgroundResource(R.drawable.return_sub_able);
            returnNumDeleIV.setClickable(true);
        }
    }

    /**
     * Creates the dialog once and shows the same instance on later commits.
     */
    private void showUploadDialog() {
        if (null == upDialog) {
            upDialog = new Dialog(this, R.style.ReturnDialog);
            upDialog.setContentView(R.layout.return_up_dialog);
            upDialog.setCanceledOnTouchOutside(false);
            upDialog.setCancelable(false);
        }
        upDialog.show();
    }

    /**
     * Runs on the background thread started by `commit`. For each path, it compresses the bitmap
     * at the same index in the adapter's list. The path is replaced with the compressed file only
     * when a non-empty path comes back; otherwise the original path is kept. It then posts message
     * 0, so the upload runs on the handler's thread.
     */
    private void changePicDegree() {
        List<Bitmap> bitmapList = adapter.bitmapList;
        for (int i = 0; i < pathList.size(); i++) {
            // 压缩图片
            String compressImage = PictureUtil.compressImage(bitmapList.get(i));
            if (!TextUtils.isEmpty(compressImage)) {
                pathList.set(i, compressImage);
            }
        }
        handler.sendEmptyMessage(0);
    }

    /**
     * Created in a field initializer while the activity is being built on the main thread, so its
     * messages are handled there. Message 0 starts the upload.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    submit();
                    break;

                default:
                    break;
            }
        };
    };

}
