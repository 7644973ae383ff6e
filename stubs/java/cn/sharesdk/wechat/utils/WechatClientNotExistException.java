/* Stand-in for ShareSDK's WechatClientNotExistException: reported when no WeChat client is installed. */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
