/*
 * Shows a clipped image whose visible part follows a progress value from 0 to 10000, the level
 * range of ClipDrawable. start records the progress and starts a background thread that posts
 * message 291 to the handler. The handler copies mProgress into the drawable level on the thread
 * that built the view. stop resets the progress to 0 and posts the same message, so the image is
 * clipped away entirely.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.shanjiang.R;

/**
 * 描述:可控进度的ClipLoading
 */
public class CustomClipHeadLoading extends FrameLayout {
    /**
     * 当前的进度值
     */
    private int mProgress = 0;
    /**
     * 最大的progress，转换成数字就是100%
     */
    private static final int MAX_PROGRESS = 10000;
    /**
     * 是否正在运行
     */
    private boolean running;
    /**
     * ClipDrawable实例，通过改变level实现进度的变化
     */
    private ClipDrawable mClipDrawable;

    /**
     * Created with no Looper argument, so it binds to the thread that constructs the view;
     * setLevel then runs there rather than on the worker thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 291) {
                mClipDrawable.setLevel(mProgress);
            }
        }
    };

    public CustomClipHeadLoading(Context context) {
        this(context, null);
    }

    public CustomClipHeadLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomClipHeadLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 一些初始化
     * @param context
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.loading_head, null);
        addView(convertView);

        ImageView processImg = (ImageView) findViewById(R.id.iv_progress);
        // The iv_progress drawable in loading_head must be a ClipDrawable, or this cast fails.
        mClipDrawable = ((ClipDrawable) processImg.getDrawable());

    }


    /**
     * 设置当前进度，直接作为ClipDrawable的level
     * @param progress 范围0-10000
     */
    public void start(int progress) {
        // For example, start(5000) sets mProgress to 5000, and when the message is handled the
        // drawable shows half of its extent along its clip direction.
        new Thread(progressRunnable).start();
        mProgress = progress;
        running = true;
    }

    public void stop() {
        mProgress = 0;
        running = false;
        handler.sendEmptyMessage(291);
    }

    /**
     * 实现ui变化的runnable，采用线程睡眠的方式控制速度，只是模拟效果
     */
    Thread loadingThread ;
            Runnable progressRunnable = new Runnable() {

        // Posts a single level update and then sleeps 18 ms; it does not repeat.
        public void run() {
            running = true ;
            handler.sendEmptyMessage(291);
            try {
                Thread.sleep(18);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

}
