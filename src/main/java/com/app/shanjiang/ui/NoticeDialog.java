/*
 * Dialog that shows a notice either as a title with text or as a tappable picture, and rebuilds
 * its content each time it starts. onStart runs init, which inflates the layout, looks up the
 * views, wires the clicks and then picks a mode. It shows text when the response carries words and
 * the picture otherwise. Tapping the picture opens a screen chosen by the picture's type, passes
 * its link id and dismisses the dialog. init reads noticeResponce, which only the constructors
 * taking a response set.
 */
package com.app.shanjiang.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.goods.activity.GoodsDetailActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.PromotionDetailActivity;
import com.app.shanjiang.main.SpecialGoodsActivity;
import com.app.shanjiang.model.NoticeResponce;

import java.io.IOException;

public class NoticeDialog extends Dialog {
	private TextView contentTv,titleTv;
	private ImageView close,imageNoticeIv,imageClose;
	private NoticeResponce noticeResponce;
	private Bitmap picNotice;
	private Context context;
	private LinearLayout contentLin,picLin;

	public NoticeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public NoticeDialog(Context context, int theme, NoticeResponce noticeResponce,Bitmap picNotice) {
		super(context, theme);
		this.context = context;
		this.noticeResponce = noticeResponce;
		this.picNotice = picNotice;
	}

	public NoticeDialog(Context context,NoticeResponce noticeResponce) {
		super(context);
		this.context = context;
		this.noticeResponce = noticeResponce;
	}

	@Override
	protected void onStart() {
		// init runs on every start, so showing the dialog again re-inflates the view and rewires
		// the listeners.
		super.onStart();
		try {
			init();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void init() throws IOException {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_notice, null);
		setContentView(dialogView);
		setCanceledOnTouchOutside(true);
		// Animation resource 0 gives the window no enter or exit animation style.
		this.getWindow().setWindowAnimations(0);
		initView(dialogView);
		initListener();
		// Text mode hides the picture block; the text block's close button dismisses.
		if (noticeResponce.getWords()!=null) {
			titleTv.setText(noticeResponce.getWords().getTitle());
			contentTv.setText(noticeResponce.getWords().getContent());
			picLin.setVisibility(View.GONE);
		}else {
			// Picture mode hides the text block and its close button; imageClose in the picture
			// block dismisses instead.
			contentLin.setVisibility(View.GONE);
			close.setVisibility(View.GONE);
			picLin.setVisibility(View.VISIBLE);
			// With no bitmap, the picture block is shown but no image is set.
			if (picNotice!=null) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Width is 80% of the screen and height keeps the bitmap's ratio, multiplying
				// before dividing to limit truncation: a 1080 px screen and a 600x400 bitmap give
				// 864x576.
				lp.width = (int) (0.8 * MainApp.getAppInstance().getScreenWidth());
				lp.height = lp.width * picNotice.getHeight() / picNotice.getWidth();
				imageNoticeIv.setScaleType(ImageView.ScaleType.FIT_XY);
				imageNoticeIv.setLayoutParams(lp);
				imageNoticeIv.setImageBitmap(picNotice);
			}
		}
	}

	private void initListener(){
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		imageClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		imageNoticeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = null;
				// Types 0, 2, and 1 or 3 open goods detail, a promotion page or special goods.
				// Each passes the link id under that screen's key, as a string except the
				// promotion URL extra.
				switch (noticeResponce.getPicture().getType()) {
				case 0 :
					intent = new Intent(context, GoodsDetailActivity.class);
					intent.putExtra("fromPage", "公告");
					intent.putExtra("GoodsDetailActivity_gsId", "" + noticeResponce.getPicture().getLinkId());
					break;
				case 2 :
					intent = new Intent(context, PromotionDetailActivity.class);
					intent.putExtra("PromotionDetailActivity_activeUrl", noticeResponce.getPicture().getLinkId());
					break;
				case 1 :
				case 3 :
					intent = new Intent(context, SpecialGoodsActivity.class);
					intent.putExtra("fromType", context.getString(R.string.notice));
					intent.putExtra("SpecialGoodsActivity_gsId", "" + noticeResponce.getPicture().getLinkId());
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);	
					break;
				}
				// The screen opens before dismissing, so the dialog's context must still be valid
				// here.
				context.startActivity(intent);
				dismiss();
			}
		});
	}

	/**
	 * Must run before initListener and the mode switch in init, which use these fields.
	 */
	protected void initView(View dialogView) {
		contentTv = (TextView) dialogView.findViewById(R.id.dialog_notice_text);
		titleTv = (TextView) dialogView.findViewById(R.id.dialog_notice_title);
		close = (ImageView) dialogView.findViewById(R.id.dialog_notice_close);
		imageNoticeIv = (ImageView) dialogView.findViewById(R.id.dialog_notice_pic);
		contentLin = (LinearLayout) dialogView.findViewById(R.id.dialog_notice_text_lin);
		picLin = (LinearLayout) dialogView.findViewById(R.id.dialog_notice_pic_lin);
		imageClose = (ImageView) dialogView.findViewById(R.id.dialog_notice_pic_close);
		
	}
}
