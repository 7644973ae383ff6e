/*
 * Restyles the ShareSDK authorization page's title bar in onCreate: hides the ShareSDK logo, drops
 * the window title, recolours and centres the title text, swaps the back icon, hides two title-bar
 * children and turns off the pop-up animation.
 */
package com.app.shanjiang.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

import com.app.shanjiang.R;
import com.app.shanjiang.tool.Util;

public class AuthorAdapter extends AuthorizeAdapter {
    @Override
    public void onCreate() {
        super.onCreate();
        hideShareSDKLogo();
        getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getTitleLayout().setBackgroundResource(R.color.title_bg);
        TextView tvTitle = getTitleLayout().getTvTitle();
        tvTitle.setTextColor(getActivity().getResources().getColor(R.color.text_brown));
        tvTitle.setTextSize(20);
        tvTitle.setGravity(Gravity.CENTER);
        // Right padding of 48dp, converted to pixels for this screen, shifts the centred text left
        // by that amount.
        tvTitle.setPadding(0,0, Util.dip2px(getActivity(),48.0F),0);
        // Counted first so the last child can be hidden by its index.
        int rightViewCount = getTitleLayout().getChildCount();
        getTitleLayout().getBtnBack().setImageResource(R.drawable.sele_tit_back);
        getTitleLayout().getChildAt(1).setVisibility(View.INVISIBLE);
        getTitleLayout().getChildAt(rightViewCount-1).setVisibility(View.GONE);
        disablePopUpAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
