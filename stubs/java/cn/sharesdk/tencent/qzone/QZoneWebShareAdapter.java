/* Stand-in for ShareSDK's QZoneWebShareAdapter: customises the QZone web share page (same page shape as AuthorizeAdapter). */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class QZoneWebShareAdapter extends AuthorizeAdapter {
}
