/* Stand-in for ShareSDK's AuthorizeAdapter: customises the sign-in page of an activity given to setActivity. */
package cn.sharesdk.framework.authorize;

import android.app.Activity;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {
    private Activity activity;
    private TitleLayout titleLayout;
    private boolean logoHidden;
    private boolean popUpAnimationDisabled;

    public void setActivity(Activity activity) {
        this.activity = activity;
        this.titleLayout = new TitleLayout(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public TitleLayout getTitleLayout() {
        return titleLayout;
    }

    public void hideShareSDKLogo() {
        logoHidden = true;
    }

    public void disablePopUpAnimation() {
        popUpAnimationDisabled = true;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }
}
