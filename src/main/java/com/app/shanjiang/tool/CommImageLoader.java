/*
 * Loads images into ImageViews through the Universal Image Loader singleton, decoded at a fixed
 * square size given in dp and cached in memory and on disk. The constructor sets up the global
 * loader on first use and fixes the size and options; DisplayImage then starts an asynchronous
 * load for a view.
 */
package com.app.shanjiang.tool;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 列表缩略图加载：按给定尺寸(dp)解码，内存与磁盘缓存
 */
public class CommImageLoader {
    private final ImageSize targetSize;
    private final DisplayImageOptions options;

    public CommImageLoader(Context context, int requiredSize) {
        ImageLoader loader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so only the first instance initializes it, with
        // the default configuration built from the application context.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        // Converts dp to px with rounding: 40 dp at density 2.0 gives (int)(80 + 0.5) = 80 px.
        int px = (int) (requiredSize * context.getResources().getDisplayMetrics().density + 0.5f);
        targetSize = new ImageSize(px, px);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public void DisplayImage(String url, Activity activity, ImageView imageView) {
        // Decodes at targetSize for this view, with no loading or progress listeners; the Activity
        // argument is not passed on.
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView),
                options, targetSize, null, null);
    }
}
