/*
 * Collects a complaint about an order: the user ticks one or more complaint types in a grid,
 * writes text, and may attach pictures from the camera or a multi-photo picker, and all of it is
 * posted as one multipart request. The picture paths live in pathList, which the image grid
 * adapter shows and which is saved across recreation. Camera and picker access go through
 * EasyPermissions, and their results come back in onActivityResult, which appends to pathList.
 * Submitting validates the form, shows a modal dialog, compresses the adapter's bitmaps on a
 * worker thread, and then posts to the handler, which uploads on the main thread.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.AngryTypeAdapter;
import com.app.shanjiang.adapter.ReturnPicGridAdapter2;
import com.app.shanjiang.model.BaseResponce;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.photo.SelectPhotoActivity;
import com.app.shanjiang.tool.FileUtils;
import com.app.shanjiang.util.PictureUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener for the back and submit buttons, and as the EasyPermissions
 * callback target for permission results.
 */
public class FeedbackAngryActivity extends BaseActivity implements View.OnClickListener,EasyPermissions.PermissionCallbacks{
    private GridView angryTypeGrid;
    private GridView angryImageGrid;
    private Dialog upDialog;
    /**
     * True while a submission is in flight and after a successful one, so doSubmit refuses a
     * second tap; it is reset to false on every failure path in submitData.
     */
    private boolean isclick;


    private String localTempImgFileName; // 本地保存图片临时名

    private String localTempImgDir; // 本地保存图片临时目录

    private String mCurrentPhotoPath;

    private AngryTypeAdapter angryAdapter;
    private ReturnPicGridAdapter2 adapter;

    private String orderNo;

    private String photoPath;

    /**
     * Paths of the attached pictures. This same list is handed to the image grid adapter, and
     * changePicDegree overwrites its entries with compressed copies just before upload.
     */
    private ArrayList<String> pathList = new ArrayList<String>();
    private EditText edtText;
    private TextView numText;
    private TextView sorryText;
    private String chooseAngry;
    /**
     * The REQUEST_* codes tag startActivityForResult calls. The RC_* codes tag permission requests
     * and the settings dialog. All four values differ, so onActivityResult can tell the four kinds
     * of return apart.
     */
    private final static int REQUEST_CAMERA = 0x3001; // 拍照
    private static final int REQUEST_STORAGE=0x3002;

    private final static int RC_CAMERA = 0x2001;

    private final static int RC_STORAGE=0x2002;
    /**
     * The camera flow asks for storage access as well as the camera, because the photo is written
     * to a file before capture.
     */
    private static String[] PERMISSIONS_CAMERA = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA };
    private static String[] PERMISSIONS_STORAGE = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_angry);

        // Restoring photoPath into mCurrentPhotoPath lets a camera result that arrives after the
        // activity was recreated still find the file it should add.
        if (savedInstanceState != null) {
            pathList = savedInstanceState.getStringArrayList("pathList");
            photoPath = savedInstanceState.getString("photoPath");
            if (pathList != null) {
                mCurrentPhotoPath = photoPath;
                MainApp.getAppInstance().setPhotoNum(pathList.size());
                // the adapter is created in initView() from the restored list
                if (adapter != null) adapter.myNotifyDataSetChanged(pathList);
            }
        }
        orderNo= getIntent().getStringExtra("orderNo");
        initView();
        setListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // photoPath is saved alongside the list because the camera app runs in the foreground and
        // this activity may be destroyed before REQUEST_CAMERA returns.
        outState.putStringArrayList("pathList", pathList);
        outState.putString("photoPath", photoPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A settings dialog appears only when some permission is permanently denied. Its request
        // code is RC_CAMERA or RC_STORAGE, so returning from settings lands in onActivityResult
        // and reruns the matching task.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (requestCode == RC_CAMERA) {
                new AppSettingsDialog.Builder(this, getString(R.string.rationale_camera_ask_again)).setPositiveButton(getString(R.string.setting)).setNegativeButton(getString(R.string.cancel), null).setRequestCode(RC_CAMERA).build().show();
            } else if (requestCode == RC_STORAGE) {
                new AppSettingsDialog.Builder(this, getString(R.string.rationale_camera_choose_again)).setPositiveButton(getString(R.string.setting)).setNegativeButton(getString(R.string.cancel), null).setRequestCode(RC_STORAGE).build().show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding the result lets EasyPermissions dispatch to onPermissionsGranted or
        // onPermissionsDenied and call the annotated task methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * Runs from the dialog, again after a grant, and again after returning from app settings. Each
     * run re-checks all three permissions before opening the camera.
     */
    @AfterPermissionGranted(RC_CAMERA)
    public void cameraTask() {
        String[] perms = PERMISSIONS_CAMERA;
        if (EasyPermissions.hasPermissions(this, perms)) {
                requestCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                    RC_CAMERA, perms);
        }
    }

    @AfterPermissionGranted(RC_STORAGE)
    public void storageTask() {
        String[] perms = PERMISSIONS_STORAGE;
        if (EasyPermissions.hasPermissions(this, perms)) {
            startSelectPhoneActivity();

        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_choose),
                    RC_STORAGE, perms);
        }
    }

    private void startSelectPhoneActivity() {
        // Sets the shared static topPicNum before launching the picker. The chosen paths come back
        // under REQUEST_STORAGE.
        MainApp.topPicNum = 4;
        startActivityForResult(new Intent(FeedbackAngryActivity.this, SelectPhotoActivity.class), REQUEST_STORAGE);
    }

    private void initView() {
        TextView titleTxt = (TextView) findViewById(R.id.txt_title);
        titleTxt.setText(getString(R.string.suggest_angry));
        this.sorryText = ((TextView) findViewById(R.id.sorry_text));
        this.numText = ((TextView) findViewById(R.id.text_num));
        this.edtText = ((EditText) findViewById(R.id.edt_text));
        this.angryTypeGrid = ((GridView) findViewById(R.id.angry_type_layout));
        this.angryImageGrid = ((GridView) findViewById(R.id.angry_img_gridView));
        // Directory name passed to PictureUtil.createImageFile for captured photos.
        this.localTempImgDir = "sdjj";
        // The adapter receives pathList itself, so later changes reach it through
        // myNotifyDataSetChanged.
        adapter = new ReturnPicGridAdapter2(this, pathList);
        this.angryImageGrid.setAdapter(adapter);
    }

    private void setListener() {
        findViewById(R.id.button_submit).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        this.edtText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live character count of the complaint text.
                numText.setText(String.valueOf(s.length()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        String[] angryList = getResources().getStringArray(R.array.angry_type);
        List<String> angryListTemp = new ArrayList<String>(angryList.length);
        for (String temp : angryList) {
            angryListTemp.add(temp);
        }
        // Anonymous subclass gives the adapter access to the type grid, presumably to read its
        // checked positions.
        angryAdapter = new AngryTypeAdapter(this, angryListTemp) {

            @Override
            public GridView getGridView() {
                return FeedbackAngryActivity.this.angryTypeGrid;
            }
        };

        this.angryTypeGrid.setAdapter(this.angryAdapter);
        // Mode 2 is AbsListView.CHOICE_MODE_MULTIPLE, so several complaint types can be checked at
        // once; getSelectedAngryIds reads them back.
        this.angryTypeGrid.setChoiceMode(2);
        this.angryTypeGrid.setOnItemClickListener(new AngryTypeClickListener());
        this.angryImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the source chooser only when no picture is attached, or when fewer than 3
                // are attached and the tap is on the position just past the last one. For example,
                // with 2 paths a tap at position 2 opens it, while a tap at 0 or 1 does nothing.
                if ((pathList.size() == 0) || ((pathList.size() < 3) && (position == pathList.size()))) {
                    showDialog();
                    // Clearing the image cache and requesting a collection frees memory before a
                    // camera or picker screen is opened.
                    ImageLoader.getInstance().clearMemoryCache();
                    System.gc();
                }
            }
        });

    }

    private class AngryTypeClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AngryTypeAdapter localAngryTypeAdapter = (AngryTypeAdapter) parent.getAdapter();
            // Redrawing lets each cell reflect its new checked state. The "must upload" marker
            // then follows whether the current selection needs a picture.
            localAngryTypeAdapter.notifyDataSetChanged();
            if (isMustUploadImage(getSelectedAngryIds())) {
                findViewById(R.id.must_update_iv).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.must_update_iv).setVisibility(View.GONE);
            }
        }
    }

    private void showDialog() {
        String[] cameraes = getResources().getStringArray(R.array.camerae_choose);
        new AlertDialog.Builder(FeedbackAngryActivity.this).setTitle(getString(R.string.sel_image)).setItems(cameraes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Item 1 of camerae_choose starts the camera flow; any other item starts the
                // multi-photo picker.
                if (which == 1) { // 相机
                    cameraTask();
                } else {
                    // 多图
                    storageTask();

                }
                // Records the current count right after the flow starts. onActivityResult records
                // it again once pictures are added.
                MainApp.getAppInstance().setPhotoNum(pathList.size());
            }
        }).create().show();
    }

    private void requestCamera() {

        try {
            // The file name uses the thread's CPU time in milliseconds.
            this.localTempImgFileName = "upload_img_" + SystemClock.currentThreadTimeMillis();
            File f = PictureUtil.createImageFile(localTempImgDir, this.localTempImgFileName);
            mCurrentPhotoPath = f.getAbsolutePath();
            // Both fields hold the path: mCurrentPhotoPath is added on RESULT_OK, and photoPath is
            // what onSaveInstanceState keeps.
            photoPath = mCurrentPhotoPath;
            // A FileProvider content URI plus the read grant lets the camera app write into this
            // app's file.
            Uri uri = FileUtils.getUriByFileProvider(this,f);
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            captureIntent.putExtra("orientation", 0);
            startActivityForResult(captureIntent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(FeedbackAngryActivity.this, getString(R.string.not_found_memory_dir), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a comma-separated list of 1-based type ids from the checked positions, skipping
     * entries whose value is false. For example, if positions 0 and 6 are checked and position 3
     * was unchecked, it returns "1,7". It returns an empty string when nothing is recorded.
     */
    private String getSelectedAngryIds() {
        SparseBooleanArray sbArray = this.angryTypeGrid.getCheckedItemPositions();
        int size = sbArray.size();
        String angryIds = "";
        if ((sbArray == null) || (size == 0)) return angryIds;
        StringBuilder ids = new StringBuilder(0);
        for (int i = 0; i < size; i++) {
            if (sbArray.get(sbArray.keyAt(i))) {
                ids.append(sbArray.keyAt(i) + 1).append(",");
            }
        }
        // Drops the single trailing comma left by the loop.
        if (ids.toString().endsWith(",")) {
            ids.delete(ids.length() - 1, ids.length());
        }
        angryIds = ids.toString();
        return angryIds;
    }

    private boolean isMustUploadImage(String checked) {
        // Works by substring match on the id string, so "2,7" gives true and "1,3" gives false.
        return checked.contains("7");
    }

    /**
     * Checks run in a fixed order: a type must be chosen, then a picture if the type needs one,
     * then non-empty text, then at least 2 characters. The first failure shows a toast and returns
     * false.
     */
    private boolean validateInfo() {
        boolean validated = false;
        this.chooseAngry = this.getSelectedAngryIds();
        if ((this.chooseAngry == null) || ("".equals(this.chooseAngry)) || ("-1".equals(this.chooseAngry))) {
            Toast.makeText(FeedbackAngryActivity.this, getString(R.string.choose_angry_hint), Toast.LENGTH_SHORT).show();
            return validated;
        }
        if ((isMustUploadImage(this.chooseAngry)) && (this.pathList.size() == 0)) {
            Toast.makeText(FeedbackAngryActivity.this, "请上传图片", Toast.LENGTH_SHORT).show();
            return validated;
        }
        if (this.edtText.getText().length() == 0) {
            Toast.makeText(FeedbackAngryActivity.this, "请填写投诉信息", Toast.LENGTH_SHORT).show();
            return validated;
        }
        if (this.edtText.getText().length() < 2) {
            Toast.makeText(FeedbackAngryActivity.this, "输入字数不低于2位", Toast.LENGTH_SHORT).show();
            return validated;
        }
        validated = true;
        return validated;
    }


    private void showUploadDialog() {
        {
            // The dialog is built once and reused. It cannot be cancelled, so it stays until
            // submitData's callbacks dismiss it.
            if (this.upDialog == null) {
                this.upDialog = new Dialog(this, R.style.ReturnDialog);
                this.upDialog.setContentView(R.layout.return_up_dialog);
                this.upDialog.setCanceledOnTouchOutside(false);
                this.upDialog.setCancelable(false);
            }
            this.upDialog.show();
        }
    }

    /**
     * Created while the activity is constructed, so it is bound to the main looper. Message 0 from
     * the worker thread therefore runs submitData on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    submitData();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    private void changePicDegree() {
        // Assumes adapter.bitmapList lines up index by index with pathList. Each bitmap is
        // compressed to a new file, and that file's path replaces the original whenever
        // compressImage returns one.
        List<Bitmap> b = adapter.bitmapList;
        for (int i = 0; i < pathList.size(); i++) {
            String tempPath = PictureUtil.compressImage(b.get(i));
            if (!TextUtils.isEmpty(tempPath)) pathList.set(i, tempPath);
        }
        // Sent after the loop, so the upload starts only once every path has been rewritten.
        handler.sendEmptyMessage(0);
    }

    private void submitData() {
        RequestParams params = new RequestParams();
        for (int i = 0; i < pathList.size(); i++) {
            String imgPath = pathList.get(i);
            try {
                File file = new File(imgPath);
                // Each picture becomes a multipart part named uploadFile0, uploadFile1, and so on,
                // in list order.
                params.put("uploadFile" + i, file);
            } catch (Exception e) {
                // Any failure to attach a file aborts the upload, re-enables submit and closes the
                // progress dialog.
                isclick = false;
                if (upDialog != null && upDialog.isShowing()) upDialog.dismiss();
                return;
            }
        }
        params.add("user_id", ((MainApp) getApplication()).getUser_id());
        params.add("order_no", this.orderNo);
        // type carries the comma-joined ids from validateInfo, for example "1,7".
        params.add("type", chooseAngry);
        params.add("content", this.edtText.getText().toString());
        params.add("version", MainApp.getVersion());
        StringBuffer url = new StringBuffer();
        // The endpoint is JsonRequest.HOST with the complaint query appended.
        url.append(JsonRequest.HOST).append("m=Other&a=complaint");
        JsonRequest.post(this, url.toString(), params, new FastJsonHttpResponseHandler<BaseResponce>(
                this, BaseResponce.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  BaseResponce bean) {
                handleSubmitResult(statusCode, headers, bean);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String throwable, Throwable error) {
                // A network failure re-enables submit and closes the dialog without showing a
                // message.
                isclick = false;
                if (upDialog != null && upDialog.isShowing()) upDialog.dismiss();
            }

            public void handleSubmitResult(int statusCode, Header[] headers,
                                           BaseResponce responce) {
                if (upDialog != null && upDialog.isShowing()) upDialog.dismiss();
                if (responce == null) return;
                // On success the flag stays true and the screen closes. On a server-side rejection
                // its message is shown and submit is enabled again.
                if (responce.success()) {
                    Toast.makeText(FeedbackAngryActivity.this, "您的投诉已受理", 0).show();
                    isclick = true;
                    finish();
                } else {
                    Toast.makeText(FeedbackAngryActivity.this,
                            responce.getMessage().toString(), 0).show();
                    isclick = false;
                }
            }

        });
    }

    /**
     * 提交数据
     */
    private void doSubmit() {
        // Compression runs off the main thread because it encodes every bitmap. isclick is set
        // before the thread starts, so a second tap during upload only shows a toast.
        if (validateInfo()) {
            if (!isclick) {
                isclick = true;
                showUploadDialog();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        changePicDegree();
                    }
                }).start();
            } else {
                Toast.makeText(this, "请勿重复提交", 0).show();
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                hideKeyB();
                break;
            case R.id.button_submit:
                doSubmit();
                hideKeyB();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyB();
    }

    void hideKeyB() {
        // 隐藏键盘
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the text field's window token, so it acts only on the keyboard attached to this
        // window.
        in.hideSoftInputFromWindow(edtText.getWindowToken(), 0);
    }

    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // The picker's result is handled whatever the resultCode. If nothing is returned, the null
        // intent throws and the exception is swallowed, leaving the list unchanged.
        if (requestCode == REQUEST_STORAGE) { // 多图选择的返回
            try {
                ArrayList<String> pathListTemp = returnedIntent.getExtras()
                        .getStringArrayList("photo_bundle");
                pathList.addAll(pathListTemp);
                adapter.myNotifyDataSetChanged(pathList);
            } catch (Exception e) {
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) { // 拍照的返回
            super.onActivityResult(requestCode, resultCode, returnedIntent);
            try {
                if (mCurrentPhotoPath != null) {
                    pathList.add(mCurrentPhotoPath);
                    // Once 3 or more pictures are attached, the app-wide max flag is set.
                    if (pathList.size() >= 3)
                        MainApp.getAppInstance().setMax(true);
                    adapter.myNotifyDataSetChanged(pathList);
                }
            } catch (Exception e) {
            }
        }else if (requestCode==RC_CAMERA){
            cameraTask();
        }else if (requestCode==RC_STORAGE){
            storageTask();
        }
        // Runs for every request code, so the shared photo count always matches pathList after any
        // return.
        MainApp.getAppInstance().setPhotoNum(pathList.size());
    }
}
