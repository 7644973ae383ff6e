/*
 * Reports the device id, Util's uuid and the channel to the server once per installation. spered
 * returns without a request until DANUtils has stored a device id, and again once SharedSetting
 * records a successful report. Only a successful reply sets that flag, so a failed or rejected
 * request is retried on the next call.
 */
package com.app.shanjiang.util;

import android.content.Context;

import com.app.shanjiang.model.BaseBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;

import org.apache.http.Header;

/**
 * 推广激活上报：设备标识与渠道只上报一次，成功后记入 SharedSetting
 */
public class BannerSpreadUtils {

    public static void spered(final Context context) {
        String deviceId = DANUtils.getDeviceId(context);
        // An empty id means activatedDeviceId has not stored one yet; the spered flag means the
        // report has already succeeded.
        if (Util.isEmpty(deviceId) || SharedSetting.spered(context)) {
            return;
        }
        StringBuilder url = new StringBuilder(JsonRequest.HOST);
        url.append("m=Other&a=spread");
        url.append("&device_id=").append(deviceId);
        url.append("&uuid=").append(Util.getUUID(context));
        url.append("&channel=").append(Util.getChannel(context));
        JsonRequest.get(context, url.toString(), new FastJsonHttpResponseHandler(context, BaseBean.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, Object response) {
                if (response != null && ((BaseBean) response).success()) {
                    SharedSetting.setSpered(context, true);
                }
            }
        });
    }
}
