package com.app.shanjiang.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.data.DataGoodsNorms;
import com.app.shanjiang.data.DataSpeciallist;
import com.app.shanjiang.data.OrderItem;
import com.app.shanjiang.data.ShareDialog;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.ClassifyActivity;
import com.app.shanjiang.main.LoginActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.OrderDealOkActivity;
import com.app.shanjiang.main.OrderNewActivity;
import com.app.shanjiang.main.PromotionDetailActivity;
import com.app.shanjiang.main.SpecialGoodsActivity;
import com.app.shanjiang.main.UserOrderDetailActivity;
import com.app.shanjiang.main.frame.MainActivity;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.tool.FileUtils;
import com.app.shanjiang.util.MD5;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.util.SharedSetting;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers plug in behaviour through four optional listeners set by the setters below; each one is
 * checked for null before it is used.
 */
public class CustomWebView extends WebView {
    private Activity activity;
    private PageFinishListener pageFinish;
    private TitleOnListener ontitle;
    private HideCloseListener hideClose;
    private AlertStockNoticeListener alerStockListener;
    Context ctx;
    public ProgressBar progressbar;
    /**
     * False from the start of each page load until onPageFinished; while it is false, scripts go
     * into jsCommand instead of running.
     */
    private boolean isJsCanRunnable = false;
    /**
     * Pending scripts, stored without the javascript: prefix, run in insertion order and are
     * cleared at the next onPageFinished.
     */
    private List<String> jsCommand = new ArrayList<String>();
    /**
     * Callback of the page's file input that is waiting for an image; set by the openFileChooser
     * overloads and answered with null if the choice dialog is cancelled.
     */
    private ValueCallback<Uri> mUploadMessage;
    public final static int FILECHOOSER_RESULTCODE = 1;
    View mBuyBag;
    TextView mSize;
    /**
     * Request codes for the camera and gallery intents; Android delivers their results to the
     * hosting activity's onActivityResult, not to this view.
     */
    private static final int REQ_CAMERA = 2;
    private static final int REQ_CHOOSE = 3;
    Animation anim;
    DataGoodsNorms norm;
    DataGoodsNorms[] dgns;
    Uri cameraUri;
    String imagePaths;
    String compressPath = "";
    /**
     * Keeps share dialogs from stacking: it is cleared when a dialog opens and set again by that
     * dialog's closeDialog callback.
     */
    private boolean dialogFlag = true;
    /**
     * Kept across calls, so once a command supplies return_url, later updateLoginData calls load
     * it even when their own params lack one.
     */
    String return_url = null;
    JSONObject params = null;

    /**
     * No progress bar is created here, so onProgressChanged skips the bar for views built this
     * way.
     */
    public CustomWebView(Context context) {
        super(context);
        ctx = context;
        init();

    }

    @SuppressWarnings("deprecation")
    public CustomWebView(Context context, AttributeSet attrs) {

        super(context, attrs);
        ctx = context;
        init();
        // The bar is 5 pixels high at the top-left and stretched to full width, and it is attached
        // only when this view carries the gs_webview id; otherwise it is updated but never on
        // screen.
        progressbar = (ProgressBar) LayoutInflater.from(context).inflate(
                R.layout.preheat_load_progress, null);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 5, 0, 0));
        if (getId() == R.id.gs_webview) {
            this.addView(progressbar);
        }

    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
        init();
    }

    public TitleOnListener getOnWebtitle() {
        return ontitle;
    }

    public void setOnWebtitle(TitleOnListener ontitle) {
        this.ontitle = ontitle;
    }

    public void setOnAlertStockNoticeListener(AlertStockNoticeListener alerStockListener) {
        this.alerStockListener = alerStockListener;
    }


    public interface TitleOnListener {
        void setWebViewTitle(String title);
    }

    public interface AlertStockNoticeListener {
        void showAlertStockNotice();
    }

    public HideCloseListener getHideClose() {
        return hideClose;
    }

    public void setHideClose(HideCloseListener hideClose) {
        this.hideClose = hideClose;
    }

    public interface HideCloseListener {
        void setHideClose(boolean isHide);
    }

    public PageFinishListener getPageFinish() {
        return pageFinish;
    }

    public void setPageFinish(PageFinishListener pageFinish) {
        this.pageFinish = pageFinish;
    }

    public interface PageFinishListener {
        void setPageFinish(boolean isHide);
    }

    @SuppressWarnings("unused")
    private void init() {
        // The context must be an Activity or this cast throws; every dialog and navigation below
        // goes through it. webViewClient is a field initializer, which Java runs before the
        // constructor body, so it is already set when it is installed here.
        activity = (Activity)this.getContext();
        MainApp.getAppInstance().setWebViewSetting(this, true);
        setWebViewClient(webViewClient);
        setWebChromeClient(new CustomWebChromeClient());
    }

    /**
     * Returns whether external storage is mounted and shows a short toast when it is not, since
     * the camera path below lives on that storage.
     */
    public final boolean checkSDcard() {
        boolean flag = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (!flag) {

            Toast.makeText(activity, "请插入手机存储卡再使用本功能",
                    Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    protected final void selectImage() {
        if (!checkSDcard()) {
            return;
        }
        // Item 0 opens the gallery picker and item 1 the camera, matching the order of this array.
        String[] selectPicTypeStr = {"相册图片","拍照"};
        Dialog dialog = new AlertDialog.Builder(activity).setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:// choose from photos
                        chosePic();

                        break;

                    case 1:// camera
                        openCarcme();
                        break;
                }
            }


        }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Cancelling answers the page's file input with null, meaning no file was chosen, and then
        // drops the callback.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        });
        dialog.show();
    }

    private void openCarcme() {
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        // The target is <external storage>/sdjj/temp/<current millis>.jpg; missing parent folders
        // are created and a leftover file of the same name is removed.
        imagePaths = Environment.getExternalStorageDirectory().getPath() + "/sdjj/temp/" + System.currentTimeMillis() + ".jpg";
        File file = new File(imagePaths);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else if (file.exists()) {
            file.delete();
        }
        // The camera app writes into this content URI, which is why the read-permission grant is
        // added to the intent.
        cameraUri = FileUtils.getUriByFileProvider(ctx, file);
        getImageByCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(getImageByCamera, REQ_CAMERA);
        // The pending callback, the file path and the URI are handed to MainApp because the
        // capture result reaches the activity rather than this view.
        MainApp.getAppInstance().setmUploadMessage(mUploadMessage);
        MainApp.getAppInstance().setImagePath(imagePaths);
        MainApp.getAppInstance().setCameraUri(cameraUri);
    }


    /**
     * Opens the system chooser for any image type; only the callback is handed to MainApp, since
     * no file path is involved.
     */
    private void chosePic() {
        Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
        getImage.setType("image/*");
        Intent contentIntent = Intent.createChooser(getImage, null);
        activity.startActivityForResult(contentIntent,REQ_CHOOSE);
        MainApp.getAppInstance().setmUploadMessage(mUploadMessage);
    }

    /**
     * Builds flat JSON text by hand: {a=1, b=2} becomes {"a":"1","b":"2"}, in the map's iteration
     * order, with the trailing comma cut off. Values are inserted as given, so the caller can
     * URL-decode the finished string. A null or empty map returns the text null.
     */
    public String simpleMapToJsonStr(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "null";
        }

        String jsonStr = "{";
        Set<?> keySet = map.keySet();
        for (Object key : keySet) {
            jsonStr += "\"" + key + "\":\"" + map.get(key) + "\",";
        }
        jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
        jsonStr += "}";
        return jsonStr;
    }

    /**
     * 支付结果回调
     */
    private void getPaySuccess(String payno){

        String pay_no = payno;
        // Marks the host's result as OK before opening the payment-done screen with the pay number
        // and pay_method "web"; the host itself stays open underneath.
        activity.setResult(activity.RESULT_OK, new Intent());//设置返回参数
        Intent intent = new Intent(activity,
                OrderDealOkActivity.class);
        intent.putExtra("pay_no",pay_no);
        intent.putExtra("pay_method","web");
        activity.startActivity(intent);
    }

    /**
     * 调用h5的invokeWap方法
     */

    public void invokeWap(String name, Map params,String callbackParam) {
        // Calls the page's invokeWap function: name "login", params {uid=7} and callback "cb" give
        // invokeWap('login', {"uid":"7"}, 'cb'). Null params become null and a null callback
        // becomes ''.
        JSONObject jsonParams = null;
        if(params != null){
            jsonParams = new JSONObject(params);
        }
        String jsonStr = jsonParams == null ? "null" : jsonParams.toString();

        String execJsStr = "invokeWap('" + name + "', " + jsonStr + ", '" + (callbackParam ==null ? "" :callbackParam) + "')";
        // Goes through the ready check, so calls made during a page load run only after it
        // finishes.
        stringByEvaluatingJavaScriptFromString(execJsStr);
    }

    /**
     * Runs the script now if the page has finished loading, otherwise queues it for
     * onPageFinished; either way it is run through a javascript: URL, so nothing is returned to
     * the caller.
     */
    public void stringByEvaluatingJavaScriptFromString(String js) {
        if (isJsCanRunnable) {
            loadUrl("javascript:" + js);
        } else {
            jsCommand.add(js);
        }
    }

    /**
     * Routes page alerts, titles, progress, cache quota and file choosing into this view's dialogs
     * and listeners.
     */
    @SuppressWarnings("deprecation")
    private class CustomWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Shows the message in the app's upimg_dialog layout, with its linearLayout1 section
            // hidden and a single confirm button; returning true tells the WebView the alert was
            // handled here.
            if (activity != null) {
                final Dialog dialog = new Dialog(activity, R.style.dialog);
                dialog.setContentView(R.layout.upimg_dialog);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.findViewById(R.id.linearLayout1).setVisibility(GONE);
                ((TextView) dialog.findViewById(R.id.textView_msg)).setText(message);
                TextView tv_btn = (TextView) dialog.findViewById(R.id.textView_btn);
                tv_btn.setText(activity.getString(R.string.sure));
                tv_btn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        result.confirm();
                    }
                });
                dialog.show();
                result.confirm();
            }

            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (ontitle != null) {
                ontitle.setWebViewTitle(title);
            }

            super.onReceivedTitle(view, title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only the two-argument constructor creates the bar, so views made another way just
            // pass progress on.
            if (progressbar == null) {
                super.onProgressChanged(view, newProgress);
                return;
            }
            // At 100 the bar is filled and hidden; any lower value makes it visible again, so each
            // new load shows it from the first progress event.
            if (newProgress == 100) {
                progressbar.setProgress(newProgress);
                progressbar.setVisibility(View.GONE);
            } else {
                if (progressbar.getVisibility() == View.GONE)
                    progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }


        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded,
                                             long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the requested size each time the application cache fills.
            quotaUpdater.updateQuota(spaceNeeded * 2);

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
            mUploadMessage = uploadMsg;
            selectImage();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
            mUploadMessage = uploadMsg;
            chosePic();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            chosePic();

        }
    }

    public void goHome() {
        MainApp.getAppInstance().goHome();
    }

    /**
     * Sends the user's identity to the page through invokeWap: uid, plus key, the MD5 of the user
     * id joined with APIManager.preEncrypt.
     */
    private void loginToWap(final String callbackParam) {
        if (Util.getLoginStatus(activity)) { //如果登陆了，直接返回登陆信息
            Map<String,String> loginMap = new HashMap<String,String>();
            String user_id = MainApp.getAppInstance().getUser_id();
            loginMap.put("uid",user_id);
            loginMap.put("key", MD5.encodeMD5String(user_id  + APIManager.preEncrypt));
            invokeWap("login",loginMap,callbackParam);
        }
        else
        {   //如果没有登陆跳转到登陆
            Intent intent = new Intent(activity,
                    MainActivity.class);
            intent.putExtra("fromPage", "loginFragment");
            activity.startActivity(intent);
            // Registers with MainApp a Runnable that rebuilds and sends the same login message;
            // when it runs is decided by MainApp.
            MainApp.getAppInstance().setFollowHandler(new Runnable(){
                @Override
                public void run() {
                    Map<String,String> loginMap = new HashMap<String,String>();
                    String user_id = MainApp.getAppInstance().getUser_id();
                    loginMap.put("uid",user_id);
                    loginMap.put("key", MD5.encodeMD5String(user_id  + APIManager.preEncrypt));
                    invokeWap("login",loginMap,callbackParam);
                }
            });
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @SuppressLint("LongLogTag")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("sdjj://")) {

                String args[] = url.split("\\?", 2);
                String cmd = args[0];
                JSONObject shareObj = null;
                // Reset on every command, so a command without a query sees an empty object; its
                // getString calls then throw JSONException, which each branch catches.
                params = new JSONObject();

                try {
                    Map<String, String> paramMap = new HashMap<String,String>();
                    if(args.length == 2){
                        String[] paramArr = args[1].split("&");
                        for(String param : paramArr){
                            String[] keyValue = param.split("=");
                            // Only pairs that split into exactly two parts are kept: "a=b=c" and
                            // "a=" are dropped.
                            if(keyValue.length == 2){
                                 paramMap.put(keyValue[0], keyValue[1]);
                                if (!"shareConf".equals(keyValue[0])) {
                                    // params is rebuilt from all pairs seen so far, and the
                                    // finished JSON text is URL-decoded as a whole: title=a%20b
                                    // gives {"title":"a b"}.
                                    params = new JSONObject(URLDecoder.decode(simpleMapToJsonStr(paramMap), "UTF-8"));
                                } else {
                                    // shareConf carries its own URL-encoded JSON object, parsed
                                    // separately into shareObj for the share command.
                                    shareObj = new JSONObject(URLDecoder.decode(keyValue[1],"UTF-8"));
                                }
                                if ("isCart".equals(keyValue[0]) && "1".equals(keyValue[1])) {
                                }
                                // isCheck=1 replies with the OS name at once, the same reply the
                                // checkOS command gives.
                                if ("isCheck".equals(keyValue[0]) && "1".equals(keyValue[1])) {

                                    loadUrl("javascript:getOS(android)");

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Replies here load javascript: URLs directly and so bypass the jsCommand queue.
                if (cmd.equals("sdjj://checkOS")) {
                    loadUrl("javascript:getOS(android)");

                } else if(cmd.equals("sdjj://checkVersion")) {
                    String version = MainApp.getVersion();
                    // The version string is placed into the call without quotes.
                    loadUrl("javascript:getVersion("+version+")");
                } else if (cmd.equals("sdjj://paySuccess")) {
                    try {
                        // Opens the payment-done screen only when payno is present; otherwise the
                        // exception is printed and nothing happens.
                        String payno = params.getString("payno");
                        getPaySuccess(payno);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (cmd.equals("sdjj://payFalure")) {
                    try {
                        Toast.makeText(activity, params.getString("desc"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (cmd.equals("sdjj://checkLogin")) {
                    // The user id is placed into isLogin(...) without quotes.
                    String userId = MainApp.getAppInstance().getUser_id();
                    loadUrl("javascript:isLogin("+userId+")");
                }else if (cmd.equals("sdjj://login")) {
                    // Stores nothing new; loginToApp relies on the params field just filled above.
                    loginToApp(params);
                } else if(cmd.equals("sdjj://close")) {
                    activity.finish();
                } else if(cmd.equals("sdjj://backHome")) {
                    goHome();
                } else if (cmd.equals("sdjj://web")) {
                    try {
                        // Opens the given url in PromotionDetailActivity rather than in this view.
                        String url1 = params.getString("url");
                        startWebViewActivity(url1);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(cmd.equals("sdjj://buy")){
                    try {
                        // The three values are parallel comma lists: goods_id "11,12", num "1,3",
                        // spec_id "5,6" give items (11, 1, 5) and (12, 3, 6), each added to both
                        // the order list and the cart list.
                        String gsIds = params.getString("goods_id");
                        String numV = params.getString("num");
                        String specIdV = params.getString("spec_id");
                        String[] gsIdA = gsIds.split("\\,");
                        String[] numA = numV.split("\\,");
                        String[] specIdA = specIdV.split("\\,");
                        for(int i = 0; i < gsIdA.length; i++) {
                            OrderItem item = new OrderItem();
                            item.gsId = gsIdA[i];
                            item.num = Integer.valueOf(numA[i]);
                            item.specId = Integer.valueOf(specIdA[i]);
                            MainApp.getAppInstance().addOrderList(item, true);
                            MainApp.getAppInstance().addCartList(item, true);
                        }
                        // Reached only if every item parses; any exception skips the order screen
                        // silently, while items added before the failure stay in both lists.
                        entraceOrderView();
                    } catch (Exception e){

                    }
                } else if(cmd.equals("sdjj://goods")){
                    // The goods screen opens even if goodsId is missing, then without that extra.
                    Intent intent = new Intent(activity, GoodsDetailActivity.class);
                    try {
                        intent.putExtra("GoodsDetailActivity_gsId", params.getString("goodsId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                }else if(cmd.equals("sdjj://coupon")){
                    // The coupon code goes back to the calling screen as this activity's result
                    // and the activity finishes; if coupon is missing, neither happens.
                    Intent intent = new Intent(activity,OrderNewActivity.class);
                    try {
                        intent.putExtra("couponCode", params.getString("coupon"));
                        activity.setResult(activity.RESULT_OK,intent);
                        activity.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(cmd.equals("sdjj://classifySpecial")){
                    // A missing catId or catName is only logged; the category screen still opens
                    // with whatever extras were set.
                    Intent intent = new Intent(activity, ClassifyActivity.class);
                    try {
                        intent.putExtra("ClassifyActivity_cartId", params.getString("catId"));
                        intent.putExtra("ClassifyActivity_title", params.getString("catName"));
                    } catch (JSONException e) {
                        Log.e("classifySpecial params error ",e.getMessage());
                    }
                    activity.startActivity(intent);
                    return true;
                }else if(cmd.equals("sdjj://special")){
                    // specialId is passed with an empty fromType.
                    Intent intent = new Intent(activity, SpecialGoodsActivity.class);
                    try {
                        intent.putExtra("SpecialGoodsActivity_gsId", params.getString("specialId"));
                        intent.putExtra("fromType","");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (activity instanceof SpecialGoodsActivity){
                        activity.startActivity(intent);
                    }else {
                        activity.startActivity(intent);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }
                    return true;
                }else if(cmd.equals("sdjj://activity")){
                    Intent intent = new Intent(activity, PromotionDetailActivity.class);
                    try {
                        intent.putExtra("PromotionDetailActivity_activityId", params.getString("activityId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    activity.startActivity(intent);
                }
                else if(cmd.equals("sdjj://share")){

                    // Fields are filled in order, so the first missing key leaves the rest at
                    // their defaults: showType stays 0 and shareItemType stays null when shareConf
                    // was not sent.
                    DataSpeciallist dp = new DataSpeciallist();
                    int[] shareItemType = null;
                    int showType = 0;
                    try {
                        // The special id comes from MainApp's current value, and only when it is
                        // non-empty.
                        if (!Util.isEmpty(MainApp.getAppInstance().getSpecial_id()))
                            dp.spId = MainApp.getAppInstance().getSpecial_id();
                        dp.imgUrl = params.getString("imgUrl");
                        dp.share_content = params.getString("shareContent");
                        dp.share_title = params.getString("shareTitle");
                        dp.activeUrl = params.getString("activeUrl");
                        showType = Integer.valueOf(params.getString("showType"));
                        JSONArray shareTypeJA = shareObj.getJSONArray("shareData");
                        shareItemType = new int[shareTypeJA.length()];
                        for(int i = 0; i < shareTypeJA.length(); i ++){
                            shareItemType[i] = Integer.valueOf(shareTypeJA.getJSONObject(i).getString("type"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Shows a dialog only when none is open; dialogFlag is cleared below and
                    // restored by closeDialog.
                    if (dialogFlag) {
                        new ShareDialog(activity, true, showType,
                                shareItemType,null, dp, 0,
                                new ShareDialog.ShareDialogCallBack() {
                            @Override
                            public void closeDialog() {
                                dialogFlag = true;
                            }

                            @Override
                            public void shareState(int shareState) {

                            }
                            @Override
                            public void onResult(int state) {
                            }
                        });
                        // When MainApp reports getShareFromWap() equal to 1, the page's
                        // shareResult is called with that value right after the dialog is created.
                        if(MainApp.getAppInstance().getShareFromWap()==1){
                            loadUrl("javascript:shareResult("+MainApp.getAppInstance().getShareFromWap()+",android)");
                        }
                        dialogFlag = false;
                    }

                }else if(cmd.equals("sdjj://order")){
                    // Ignored unless the user is logged in.
                    if(Util.getLoginStatus(activity)) {
                        Intent intent = new Intent(activity, UserOrderDetailActivity.class);
                        try {
                            intent.putExtra("order_no", params.getString("orderno"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        activity.startActivity(intent);
                    }
                }else if (cmd.equals("sdjj://call")) {
                    try {
                        // Dials only when a non-empty phone is given; a missing key is caught.
                        if(!TextUtils.isEmpty(params.getString("phone"))) {
                            Util.callPhone(activity, params.getString("phone"));
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                } else if(cmd.equals("sdjj://myStock")){
                    try {
                        // A non-empty myWealth value is saved to shared settings; empty values
                        // leave the stored one unchanged.
                        String myWealth = params.getString("myWealth");
                        if (!TextUtils.isEmpty(myWealth))
                            SharedSetting.setMyWealth(activity, myWealth);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                

                return true;
            } else {

                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Scripts requested from here until onPageFinished are queued, not run against a
            // half-loaded page.
            isJsCanRunnable = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Reports the final title, tells pageFinish the load is done, and asks hideClose to
            // hide its close control exactly when the page history allows going back.
            if (ontitle != null) {
                ontitle.setWebViewTitle(view.getTitle());
            }
            if (pageFinish != null)
                pageFinish.setPageFinish(true);
            if (hideClose != null) {
                if (view.canGoBack())
                    hideClose.setHideClose(true);
                else
                    hideClose.setHideClose(false);
            }
            // The flag is set before the flush, so scripts requested from here on run directly.
            isJsCanRunnable = true;
            // Runs every script queued during the load in order, then empties the queue so none
            // runs twice.
            if (jsCommand.size() != 0) {
                for (String item : jsCommand) {
                    loadUrl("javascript:" + item);
                }
                jsCommand.clear();
            }
            if(alerStockListener != null){
                alerStockListener.showAlertStockNotice();
            }
            super.onPageFinished(view, url);
        }

    };
    /**
     * Opens the order screen and tags where the user came from through the fromPage extra.
     */
    void entraceOrderView() {
        Intent intent = new Intent(activity,
                OrderNewActivity.class);
        intent.putExtra("fromPage", "购物车图标");
        activity.startActivity(intent);
    }

    /**
     * Opens a web address in PromotionDetailActivity, passed as its activeUrl extra.
     */
    private void startWebViewActivity(String url) {
        Intent intent = new Intent(activity, PromotionDetailActivity.class);
        intent.putExtra("PromotionDetailActivity_activeUrl", url);
        activity.startActivity(intent);
    }


    public void setLoginStatus(boolean isLogin) {
        if(isLogin) {
            updateLoginData();
        }
    }

    /**
     * 登录app
     * @param params
     */
    private void loginToApp(JSONObject params) {
        // When already logged in, act on params at once; otherwise open LoginActivity with type 1
        // and request code 100, so the follow-up comes from whoever handles that result.
        if(Util.getLoginStatus(activity)) {
            updateLoginData();
        }else {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("type", 1);
            activity.startActivityForResult(intent, 100);
        }
    }

    /**
     * 登录app成功后，更新界面
     */
    private void updateLoginData() {
        // type 1 sends the user to MainActivity's login fragment and stops; other or unreadable
        // types fall through.
        if (params != null && params.has("type")) {
            int type = 0;
            try {
                type = params.getInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (type == 1) {
                Intent intent = new Intent(activity,
                        MainActivity.class);
                intent.putExtra("fromPage", "loginFragment");
                activity.startActivity(intent);
                return;
            }
        }
        // A return_url takes priority: when one is known it is loaded and reload is ignored.
        if (params != null && params.has("return_url")) {
            try {
                return_url = params.getString("return_url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (return_url == null) {
            if (params != null && params.has("reload")) {
                int reload = 0;
                try {
                    reload = params.getInt("reload");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // reload=1 reloads the current page; any other or unreadable value leaves it as
                // is.
                if (reload == 1) {
                    reload();
                }
            }
        } else {
            loadUrl(return_url);
        }
    }

}
