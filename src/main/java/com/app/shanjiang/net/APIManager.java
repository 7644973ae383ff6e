/*
 * Holds the server base address, turns raw replies into JSONObject, and wraps Universal Image
 * Loader with fixed display option sets. HOST is read from a system property once, when the class
 * loads, and the other URL constants are built from it. Every option set starts from builder and
 * then changes the placeholder, bitmap config or displayer. The load methods differ only in the
 * set they pass and any listener. ImageLoader must be initialized before any load method runs.
 */
package com.app.shanjiang.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.app.shanjiang.R;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.util.AESCrypt;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import org.json.JSONObject;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 服务器地址、加解密与图片加载
 */
public class APIManager {
	/** 服务器根地址，系统属性 shanjiang.host 可改 */
	public static final String HOST = System.getProperty("shanjiang.host", "http://127.0.0.1:8080/");
	/** 账户、订单、地址等安全接口 */
	public static final String HTTPS = HOST + "index.php?";
	/** 服务器时间 */
	public static final String TIMEURL = HTTPS + "m=Other&a=time";
	/** 与服务器约定的密钥：wap 登录 key = MD5(uid + preEncrypt)，加密回包的 AES 口令 */
	public static final String preEncrypt = "sdjj@shanjiang";

	/** 默认：占位图、内存与磁盘缓存、RGB_565 */
	public static final DisplayImageOptions DEFAULT_OPTIONS = builder(R.drawable.ic_default).build();
	/**
	 * Default options plus a 300 ms fade-in.
	 */
	private static final DisplayImageOptions FADE_OPTIONS = builder(R.drawable.ic_default)
			.displayer(new FadeInBitmapDisplayer(300)).build();
	/**
	 * Placeholder 0 skips all three placeholder calls in builder, so nothing stands in while
	 * loading or after a failure.
	 */
	private static final DisplayImageOptions NO_ICON_OPTIONS = builder(0).build();
	/**
	 * This bitmapConfig call replaces the RGB_565 set in builder, which has no alpha channel.
	 */
	private static final DisplayImageOptions TRANSPARENT_OPTIONS = builder(0)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	/**
	 * ARGB_8888 again, so the corners outside the circle can stay transparent.
	 */
	private static final DisplayImageOptions HEAD_OPTIONS = builder(R.drawable.profile_icon)
			.bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new CircleBitmapDisplayer()).build();
	private static final DisplayImageOptions HEAD_FADE_OPTIONS = builder(R.drawable.profile_icon)
			.bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new CircleBitmapDisplayer() {
				// Options take one displayer, so this one crops via super and then runs the 300 ms
				// fade itself.
				@Override
				public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
					super.display(bitmap, imageAware, loadedFrom);
					FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), 300);
				}
			}).build();

	/**
	 * Shared base: memory and disk caching, EXIF orientation, and RGB_565 at 2 bytes per pixel
	 * instead of 4, so a 1000x1000 image takes about 2 MB, not 4 MB. A nonzero placeholder covers
	 * loading, empty uri and failure alike; 0 means none.
	 */
	private static DisplayImageOptions.Builder builder(int placeholder) {
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
		if (placeholder != 0) {
			b.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
		}
		return b;
	}

	/** 接口的版本参数 g */
	public static String getVersionParam() {
		// JsonRequest.fullUrl adds this as g when a URL lacks it.
		return MainApp.getVersion();
	}

	/** 解析服务器回包：明文 JSON 直接解析，否则按 preEncrypt 口令 AES 解密后解析 */
	public static JSONObject decrypt(String result) {
		if (result == null) {
			return null;
		}
		// Trimmed first so whitespace before '{' still counts as plain JSON.
		String text = result.trim();
		try {
			// Only '{' marks plain JSON; a reply starting with '[' goes through AESCrypt as well.
			if (!text.startsWith("{")) {
				text = AESCrypt.decrypt(text, preEncrypt);
			}
			return new JSONObject(text);
		} catch (Exception e) {
			// Every decrypt or parse exception becomes null, so callers cannot tell which step
			// failed.
			return null;
		}
	}

	public static void loadUrlImage(String url, ImageView iv) {
		ImageLoader.getInstance().displayImage(url, iv, DEFAULT_OPTIONS);
	}

	/** fade 为 true 时渐显（列表大图） */
	public static void loadUrlImage(String url, ImageView iv, boolean fade) {
		ImageLoader.getInstance().displayImage(url, iv, fade ? FADE_OPTIONS : DEFAULT_OPTIONS);
	}

	public static void loadUrlImage(boolean fade, String url, ImageView iv) {
		loadUrlImage(url, iv, fade);
	}

	public static void loadUrlImage(String url, ImageView iv, ImageView.ScaleType scaleType) {
		// Set before loading, so the placeholder is drawn with this scale type too.
		iv.setScaleType(scaleType);
		loadUrlImage(url, iv);
	}

	/** 商品小图（退货、售后） */
	public static void loadUrlImage2(String url, ImageView iv) {
		loadUrlImage(url, iv);
	}

	/** 角标、标签等小图标：无占位图，地址为空时清空 */
	public static void loadUrlImage3(String url, ImageView iv) {
		loadUrlImageNoIcon(url, iv);
	}

	public static void loadUrlImageNoIcon(String url, ImageView iv) {
		ImageLoader.getInstance().displayImage(url, iv, NO_ICON_OPTIONS);
	}

	public static void loadUrlImageBargain(String url, ImageView iv) {
		loadUrlImage(url, iv, true);
	}

	/** 保留透明通道 */
	public static void transparentImage(String url, ImageView iv) {
		ImageLoader.getInstance().displayImage(url, iv, TRANSPARENT_OPTIONS);
	}

	/** 圆形头像，fade 为 true 时渐显 */
	public static void loadheadIconImage(boolean fade, String url, ImageView iv) {
		ImageLoader.getInstance().displayImage(url, iv, fade ? HEAD_FADE_OPTIONS : HEAD_OPTIONS);
	}

	public static void loadImage(String url, SimpleImageLoadingListener listener) {
		// No view is bound, so placeholders do not apply; the listener receives the bitmap.
		ImageLoader.getInstance().loadImage(url, DEFAULT_OPTIONS, listener);
	}

	/** 本地图片 */
	public static void loadLocationPic(String path, ImageView iv) {
		ImageLoader.getInstance().displayImage(localUri(path), iv, DEFAULT_OPTIONS);
	}

	public static void loadLocationPic(String path, SimpleImageLoadingListener listener) {
		ImageLoader.getInstance().loadImage(localUri(path), DEFAULT_OPTIONS, listener);
	}

	private static String localUri(String path) {
		return path == null || path.contains("://") ? path : "file://" + path;
	}

	/** gif 图：下载到磁盘缓存后以 GifDrawable 播放，不能解码时显示首帧 */
	public static void loadGifImage(final Context context, String url, final ImageView iv) {
		// The GIF first shows as a still bitmap. The listener then reads the disk cache file,
		// which DEFAULT_OPTIONS fills by caching on disk.
		ImageLoader.getInstance().displayImage(url, iv, DEFAULT_OPTIONS, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				File file = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
				// && binds tighter than ||, so this returns early when no cache file exists or the
				// context is a finishing Activity; other contexts never count as finishing.
				if (file == null || context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}
				try {
					// Any Throwable, including out-of-memory, keeps the still frame instead of
					// crashing.
					iv.setImageDrawable(new GifDrawable(file));
				} catch (Throwable e) {
					// 保留已显示的首帧
				}
			}
		});
	}

	/** 加载到 ImageView，结束或失败时回调 */
	public static void urlImage3(String url, ImageView iv, final LoadEndCallBack callBack) {
		// Only completion and failure are overridden, so a cancelled load calls neither callback
		// method.
		ImageLoader.getInstance().displayImage(url, iv, NO_ICON_OPTIONS, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				callBack.callback();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				callBack.onFail();
			}
		});
	}

	/** 只取图片，由回调自行显示；失败时回调 null */
	public static void urlImage(String url, ImageView iv, final LoadEndCallBackBitmap callBack) {
		ImageLoadingListener listener = new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				callBack.callback(loadedImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Callbacks must accept null here.
				callBack.callback(null);
			}
		};
		ImageLoader.getInstance().loadImage(url, DEFAULT_OPTIONS, listener);
	}

	/**
	 * For each load from urlImage3, either callback or onFail runs, never both.
	 */
	public interface LoadEndCallBack {
		void callback();

		void onFail();
	}

	public interface LoadEndCallBackBitmap {
		void callback(Bitmap bitmap);
	}
}
