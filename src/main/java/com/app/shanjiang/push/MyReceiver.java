/*
 * Handles push-service broadcasts for the app: it stores the registration id, draws notifications
 * whose text can hold bracketed emoji codes, and opens the home screen when a notification is
 * tapped. Each onReceive first stores the context, queues tag registration and parses the bundle's
 * extras JSON into the static json_msg, then branches on the intent action. The two notification
 * builders split the message into text and image RemoteViews inside one custom layout, and pick a
 * tap target from json_msg's "type" field. json_msg is shared state: printBundle must run before
 * any branch that reads it.
 */
package com.app.shanjiang.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.app.shanjiang.R;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.HomeActivity;
import com.app.shanjiang.main.PromotionDetailActivity;
import com.app.shanjiang.main.SpecialGoodsActivity;
import com.app.shanjiang.main.StartupActivity;
import com.app.shanjiang.main.UserOrderDetailActivity;
import com.app.shanjiang.model.JpushDataBean;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.user.activity.TradeMessageActivity;
import com.app.shanjiang.user.viewmodel.TradeMessageViewModel;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Handler is an anonymous inner class, so the lint warning about it holding the outer instance
 * is suppressed.
 */
@SuppressLint("HandlerLeak")
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    private static final int MSG_SET_TAGS = 1002;
    /**
     * Set at the top of each onReceive; setTag, getVersionName, the handler and the intent
     * builders all read it, so it must be assigned before any of them run.
     */
    Context ctx;
    public NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;
    /**
     * Both the notification id and the PendingIntent request code; the default of 101 is replaced
     * by the message or notification id from the bundle.
     */
    int notifyId = 101;
    String regId;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.ctx = context;
        // Runs on every broadcast, whatever its action, so the version and channel tags are
        // re-sent each time a push event arrives.
        setTag(context);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // MODE_MULTI_PROCESS is chosen above API 10 so the saved registration id is reread rather
        // than served from another process's cache.
        SharedPreferences prefs = context.getSharedPreferences("com.app.shanjiang",
                Build.VERSION.SDK_INT > 10 ? Context.MODE_MULTI_PROCESS: Context.MODE_PRIVATE);
        Bundle bundle = intent.getExtras();
        // printBundle is called here for its side effect of filling json_msg, which the opened
        // branch and both notification builders depend on.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // The id is saved both in the "registrationId" preference and through Util, so either
            // store can be read later.
            regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("registrationId", regId);
            editor.commit();
            Util.putRegistrationId(ctx, regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // notify() with an id already on screen replaces that notification instead of adding a
            // new one.
            notifyId=(int)bundle.getInt(JPushInterface.EXTRA_MSG_ID);
            receivingNotification(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            notifyId=(int)bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            reNotification(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //被点击消息统计
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            try {
                // json_msg holds the extras parsed for this same broadcast; when there were none
                // it is null, toString throws, and the catch below logs it, so no activity starts.
                JpushDataBean jpushDataBean = JSON.parseObject((json_msg.toString()), JpushDataBean.class);
                Intent intent1 = new Intent(context, HomeActivity.class);
                // The bean is attached only when the extras JSON has content, so HomeActivity gets
                // "jpush_data" only for a real payload.
                if (!TextUtils.isEmpty(json_msg.toString()) && !json_msg.equals("{}")) {
                    intent1.putExtra("jpush_data", jpushDataBean);
                }
                // NEW_TASK is needed because the activity is started from a receiver context, and
                // CLEAR_TOP brings an existing HomeActivity to the front instead of stacking
                // another.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent1);

            } catch (Exception e) {
                Logger.e("", e);
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The connection flag is read, but the result is not used.
            intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        }
    }

    // 解析 EXTRA 中附带的 json 数据到 json_msg，返回空字符串
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Reset on each call so extras from an earlier broadcast never carry over into this one.
        json_msg = null;
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
            }else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                try {
                    // When the extras string is not valid JSON, the exception is printed and
                    // json_msg stays null, which the callers treat as "no payload".
                    json_msg = new JSONObject(bundle.getString(key));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Nothing is ever appended, so the log line above shows no extras text; the method matters
        // only for filling json_msg.
        return sb.toString();
    }

    /**
     * Builds a tag string such as "123,channel" from version "1.2.3" and the channel name, keeps
     * only the pieces that pass isValidTagAndAlias, and posts the set to mHandler, which hands it
     * to the push SDK.
     */
    private void setTag(Context context) {
        String tag=getVersionName(context)+","+Util.getChannel(ctx);
        // 检查 tag 的有效性
        String[] sArray = tag.split(",");
        // LinkedHashSet drops duplicates while keeping the version tag first and the channel tag
        // second.
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            if (isValidTagAndAlias(sTagItme)) {
                tagSet.add(sTagItme);
            }
        }

        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
    }
    /**
     * Returns the version name with its dots removed, e.g. "2.4.1" becomes "241", so that it
     * passes the tag pattern, which has no dot.
     */
    private String getVersionName(Context context) {
        PackageManager pm = ctx.getPackageManager();
        String versionName=null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName=packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName.replace(".","");
    }
    /**
     * Only logs the outcome; a 6002 timeout is not retried here.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i(TAG, "Set tag and alias success");
                    break;
                case 6002:
                    Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    break;
                default:
                    Log.e(TAG, "Failed with errorCode = " + code);
            }
        }

    };
    /**
     * Passes a null alias, so only the tags are set; the tag set travels as msg.obj and is cast
     * back here.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(ctx.getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
    public boolean isValidTagAndAlias(String s) {
        // Accepts CJK characters in the given range, digits, ASCII letters, underscore and hyphen;
        // {0,} also lets an empty piece match.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * Builds a custom-layout notification for a custom message: it takes the title as ticker text,
     * sets the time to HH:mm, and lays the message out as a row of text and emoji image views,
     * with a tap target from returnIntent.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        Notification notification = new Notification();
        notification.icon = R.drawable.ic_sdjj;
        notification.tickerText = title;
        notification.when = System.currentTimeMillis();
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        RemoteViews contentView = new RemoteViews(
                context.getPackageName(), R.layout.view_custom);
        contentView.setTextViewText(R.id.tv_custom_time, getTimeStr(notification.when, "HH:mm"));
        boolean hasEmj = true;
        // Example "Hi[smile]ok": start=2, so "Hi" is added and msg becomes "[smile]ok"; then
        // start=0 and end=7, so "[smile]" becomes an image and msg becomes "ok"; then start=-1, so
        // "ok" is added and the loop ends.
        while (hasEmj) {
            int start = msg.indexOf("[");
            // indexOf gives -1 when there is no "]", so end is 0 in that case; this is what the
            // end <= 0 test below checks.
            int end = msg.indexOf("]") + 1;
            if (start < 0) {
                // 如果msg中不包含表情字符则添加到内容中,结束循环
                addTextView(context, contentView, msg);
                hasEmj = false;
            }
            // This check runs even after the no-bracket case above, but start < 0 matches neither
            // branch, so nothing more is added.
            if (start > 0) {
                // 表情字符前还有文字，先添加表情之前的文字
                String strBefor = msg.substring(0, start);
                addTextView(context, contentView, strBefor);
                // 剩余msg
                msg = msg.substring(strBefor.length(), msg.length());
            } else if (start == 0) {
                if (end <= 0) {
                    // 没有闭合的"]"，剩余内容按文字添加,结束循环
                    addTextView(context, contentView, msg);
                    hasEmj = false;
                } else {
                    // 添加表情
                    String emojiName = msg.substring(start, end);
                    // An unknown code gives resource id 0.
                    int id = findResourceByCode(emojiName);
                    RemoteViews contentViewPic = new RemoteViews(
                            context.getPackageName(), R.layout.remote_image);
                    contentViewPic.setImageViewResource(R.id.iv_enj, id);
                    contentView.addView(R.id.layout_content, contentViewPic);
                    msg = msg.substring(end, msg.length());
                }
            }
        }
        notification.contentView = contentView;
        Intent intent = returnIntent(context);
        if(intent !=null){
            // With notifyId as the request code and FLAG_UPDATE_CURRENT, each notification id
            // keeps its own PendingIntent, and a repeated id updates the extras of the existing
            // one.
            notification.contentIntent = PendingIntent.getActivity(context,
                    notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        mNotificationManager.notify(notifyId, notification);
    }
    /**
     * Formats the epoch millis in the default locale and time zone; for example, with "HH:mm",
     * 2:05 PM gives "14:05".
     */
    public String getTimeStr(long timeStamp, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String da = simpleDateFormat.format(timeStamp);
        return da;
    }
    /**
     * Written by printBundle and read by the opened branch and both intent builders; because it is
     * static, every receiver instance shares the latest value.
     */
    static JSONObject json_msg;
    /**
     * Handles notifications that the push SDK has delivered: only alerts containing "[" get the
     * custom emoji layout built here, and other alerts are left unchanged.
     */
    private void reNotification(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_CONTENT_TITLE);
        String msg = bundle.getString(JPushInterface.EXTRA_ALERT);
        int pos = msg.indexOf("[");
        if (pos >= 0) {
            Notification notification = new Notification();
            notification.icon = R.drawable.ic_sdjj;
            notification.tickerText = title;
            notification.when = System.currentTimeMillis();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            RemoteViews contentView = new RemoteViews(
                    context.getPackageName(), R.layout.view_custom);
            contentView.setTextViewText(R.id.tv_custom_time, getTimeStr(notification.when, "HH:mm"));
            boolean hasEmj = true;
            while (hasEmj) {
                int start = msg.indexOf("[");
                int end = msg.indexOf("]") + 1;
                if (start < 0) {
                    // 如果msg中不包含表情字符则添加到内容中,结束循环
                    addTextView(context, contentView, msg);
                    hasEmj = false;
                }
                if (start > 0) {
                    // 表情字符前还有文字，先添加表情之前的文字
                    String strBefor = msg.substring(0, start);
                    addTextView(context, contentView, strBefor);
                    // 剩余msg
                    msg = msg.substring(strBefor.length(), msg.length());
                } else if (start == 0) {
                    if (end <= 0) {
                        // 没有闭合的"]"，剩余内容按文字添加,结束循环
                        addTextView(context, contentView, msg);
                        hasEmj = false;
                    } else {
                        // 添加表情
                        String emojiName = msg.substring(start, end);
                        int id = findResourceByCode(emojiName);
                        RemoteViews contentViewPic = new RemoteViews(
                                context.getPackageName(), R.layout.remote_image);
                        contentViewPic.setImageViewResource(R.id.iv_enj, id);
                        contentView.addView(R.id.layout_content, contentViewPic);
                        msg = msg.substring(end, msg.length());
                    }
                }
            }
            notification.contentView = contentView;
            // Uses returnToIntent, which handles more payload types than returnIntent and falls
            // back to the startup screen when there is no JSON.
            Intent intent = returnToIntent(context);
            if(intent !=null){
                notification.contentIntent = PendingIntent.getActivity(context,
                        notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            mNotificationManager.notify(notifyId, notification);
        }
    }
    /**
     * Maps json_msg's "type" to a tap target: 0 order detail, 1 promotion page, 2 VIEW intent on
     * the URL, 3 special goods, 4 goods detail, 5 trade messages on the compensate tab. A "result"
     * of 0 gives null, a missing key gives the startup screen, and no JSON also gives the startup
     * screen.
     */
    private Intent returnToIntent(Context context) {
        // 点击后获取通知消息里附带的json格式数据。result键的值可供解析
        Intent intent = null;
        try {
            if (json_msg != null) {
                // getInt throws JSONException when "result" is missing, so a payload without it
                // goes to the startup-screen fallback.
                if (json_msg.getInt("result") == 0) return intent;
                if (json_msg.getInt("type") == 0) {
                    intent = new Intent(context, UserOrderDetailActivity.class);
                    intent.putExtra("order_no", json_msg.getString("order_no"));
                } else if (json_msg.getInt("type") == 1) {
                    intent = new Intent(context, PromotionDetailActivity.class);
                    intent.putExtra("PromotionDetailActivity_activeUrl", json_msg.getString("activity_url"));
                } else if (json_msg.getInt("type") == 2) {
                    // getString throws rather than returning null when the key is absent, so a
                    // missing URL also ends in the JSONException fallback.
                    if(json_msg.getString("activity_url") == null) return null;
                    try {
                        Uri uri = Uri.parse(json_msg.getString("activity_url"));
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        Log.i("activity_url ", json_msg.getString("activity_url"));
                    } catch (Exception e) {
                    }
                } else if (json_msg.getInt("type") == 3) {
                    intent = new Intent(context, SpecialGoodsActivity.class);
                    intent.putExtra("SpecialGoodsActivity_gsId", json_msg.getString("special_id"));
                    intent.putExtra("fromType", "推送");
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }else if (json_msg.getInt("type") == 4){
                    intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("GoodsDetailActivity_gsId", json_msg.getString("goods_id"));
                    intent.putExtra("fromPage", "推送");
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }else if (json_msg.getInt("type") == 5){
                    intent = new Intent(context, TradeMessageActivity.class);
                    intent.putExtra("trade_type", TradeMessageViewModel.TradeTypeTab.COMPENSATE);
                }else if (json_msg.getInt("type") == 6){
                    // Type 6 builds no intent: it starts Util's return-detail loading directly
                    // while the notification is being built, and the notification then has no tap
                    // action.
                    Util.loadReturnDetailData(ctx, json_msg.getString("return_no"));
                }
            } else {
                intent = new Intent(ctx, StartupActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
            }

        } catch (JSONException e) {
            intent = new Intent(ctx, StartupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // setFlags replaces every earlier flag, so the SINGLE_TOP added for types 3 and 4 is
        // dropped and all targets open with CLEAR_TOP and NEW_TASK.
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
    /**
     * A narrower version of returnToIntent used for custom messages: it handles only types 0 to 3,
     * and gives null when there is no JSON, when "result" is 0, or for any other type. Only type 0
     * gets NEW_TASK here.
     */
    private Intent returnIntent(Context context) {
        // 点击后获取通知消息里附带的json格式数据。result键的值可供解析
        Intent intent = null;
        try {
            if (json_msg != null) {
                if (json_msg.getInt("result") == 0) return intent;
                if (json_msg.getInt("type") == 0) {
                    intent = new Intent(context, UserOrderDetailActivity.class);
                    intent.putExtra("order_no", json_msg.getString("order_no"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return intent;
                } else if (json_msg.getInt("type") == 1) {
                    intent = new Intent(context, PromotionDetailActivity.class);
                    intent.putExtra("PromotionDetailActivity_activeUrl", json_msg.getString("activity_url"));
                    return intent;
                } else if (json_msg.getInt("type") == 2) {
                    if(json_msg.getString("activity_url") == null) return null;
                    try {
                        Uri uri = Uri.parse(json_msg.getString("activity_url"));
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                    } catch (Exception e) {
                        return null;
                    }
                } else if (json_msg.getInt("type") == 3) {
                    intent = new Intent(context, SpecialGoodsActivity.class);
                    intent.putExtra("SpecialGoodsActivity_gsId", json_msg.getString("special_id"));
                    intent.putExtra("fromType", "推送");
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    return intent;
                }
            }
        } catch (JSONException e) {
            // A missing "result" or "type" key, or a missing id field, leads here, so the tap
            // opens the startup screen.
            intent = new Intent(ctx, StartupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }
        return intent;
    }
    /**
     * Each text run is added as a separate remote_text view to layout_content, after any views
     * added before it, so the order of calls sets the order on screen.
     */
    private void addTextView(Context context, RemoteViews contentView,
                             String msg) {
        RemoteViews contentViewText = new RemoteViews(
                context.getPackageName(), R.layout.remote_text);
        contentViewText.setTextViewText(R.id.tv_enj, msg);
        contentView.addView(R.id.layout_content, contentViewText);
    }

    /**
     * 根据表情的FileName返回对应的图片资源
     */
    private int findResourceByCode(String faceName) {
        // Stays 0 when no name matches; faceImgNames and faceImgs are treated as parallel arrays
        // indexed together.
        int res = 0;
        for (int i = 0, len = MsgFaceUtils.faceImgs.length; i < len; i++) {
            // The loop has no break, so if a name appears twice the last match wins; the loop
            // length comes from faceImgs, so faceImgNames must be at least that long.
            if (faceName.equals(MsgFaceUtils.faceImgNames[i])) {
                res = MsgFaceUtils.faceImgs[i];
            }
        }
        return res;
    }
}
