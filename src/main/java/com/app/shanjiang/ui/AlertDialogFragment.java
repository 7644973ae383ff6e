/*
 * Shows a non-cancelable dialog that blurs the screen behind it, with a title, hint text, a main
 * button and a close icon. Callers create it through newInstance, whose down-scale factor is
 * stored in the arguments and read back in onAttach for the blur hooks, then set texts and an
 * optional click listener before showing it. Texts survive recreation through onSaveInstanceState
 * and onCreate, but the listener does not; only a flag recording that one existed is kept. Without
 * a listener, the main button opens the system settings screen unless that flag is set, and then
 * dismisses.
 */
package com.app.shanjiang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.app.shanjiang.R;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

public class AlertDialogFragment extends SupportBlurDialogFragment {

    public static final String TAG = "NoticeDialogFragment";
    public static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
    /**
     * Zero until onAttach copies it from the arguments.
     */
    private float mDownScaleFactor;

    private TextView titleTv;
    private TextView hintTv;
    private Button openBtn;

    private String titleName;
    private String hint;
    private String buttonName;
    private View.OnClickListener onClickListener;
    /**
     * Set only from restored state: true when the instance being recreated had a listener, so the
     * default button then just dismisses instead of opening settings.
     */
    private boolean hasCustomAction;

    private static final String STATE_KEY_TITLE = "state_key_title";
    private static final String STATE_KEY_HINT = "state_key_hint";
    private static final String STATE_KEY_BUTTON = "state_key_button";
    private static final String STATE_KEY_CUSTOM_ACTION = "state_key_custom_action";



    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setHintContent(String hint) {
        this.hint = hint;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    /**
     * Keeping the factor in the arguments lets it survive recreation; setCancelable(false) leaves
     * the two buttons as the only ways to dismiss.
     */
    public static AlertDialogFragment newInstance(float downScaleFactor){

        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR,downScaleFactor);
        fragment.setArguments(bundle);
        fragment.setCancelable(false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected float getDownScaleFactor() {
        return mDownScaleFactor;
    }

    @Override
    protected int getBlurRadius() {
        return 8;
    }

    @Override
    protected boolean isDimmingEnable() {
        return true;//设置背景是否变暗
    }

    @Override
    protected boolean isDebugEnable() {
        return false;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;//设置ActionBar是否模糊显示
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Relies on the arguments bundle set by newInstance.
        mDownScaleFactor = getArguments().getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fields that are still null are filled, so values given through setters win over
        // saved ones.
        if (savedInstanceState != null) {
            if (titleName == null) {
                titleName = savedInstanceState.getString(STATE_KEY_TITLE);
            }
            if (hint == null) {
                hint = savedInstanceState.getString(STATE_KEY_HINT);
            }
            if (buttonName == null) {
                buttonName = savedInstanceState.getString(STATE_KEY_BUTTON);
            }
            hasCustomAction = savedInstanceState.getBoolean(STATE_KEY_CUSTOM_ACTION);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_KEY_TITLE, titleName);
        outState.putString(STATE_KEY_HINT, hint);
        outState.putString(STATE_KEY_BUTTON, buttonName);
        // Combining both keeps the flag across repeated recreations: a listener is set, true is
        // saved, the recreated instance has no listener but restores true, and saves true again.
        outState.putBoolean(STATE_KEY_CUSTOM_ACTION, hasCustomAction || onClickListener != null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        Dialog dialog = getDialog();
        //使对话框的背景透明
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A colour value with zero alpha, so the dialog window itself draws no background and the
        // layout shows over the blur.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
        View view = inflater.inflate(R.layout.alert_dialog_fragment,container);
        initView(view);
        return view;
    }

    protected void initView(View view){
        titleTv = (TextView)view.findViewById(R.id.title_tv);
        hintTv = (TextView)view.findViewById(R.id.hint_tv);
        openBtn = (Button)view.findViewById(R.id.open_btn);
        View closeIv = view.findViewById(R.id.close_iv);

        // Null or empty values keep the layout's own text.
        if(titleName != null && !"".equals(titleName)){
            titleTv.setText(titleName);
        }

        if(hint != null && !"".equals(hint)){
            hintTv.setText(hint);
        }

        if(buttonName != null && !"".equals(buttonName)){
            openBtn.setText(buttonName);
        }

        if (onClickListener != null){
            // A caller's listener replaces the default handling entirely, including dismissal.
            openBtn.setOnClickListener(onClickListener);
        }else{
            openBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 将用户引导到系统设置页面
                    if (!hasCustomAction) {
                        startSettings();
                    }
                    // Runs whether or not settings were opened, so the default button always
                    // closes the dialog.
                    dismiss();
                }
            });
        }

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without opening settings or running any listener.
                dismiss();
            }
        });
    }

    private void startSettings(){
        // Any exception from building or starting the intent is printed and swallowed, so the
        // dialog still dismisses.
        try {
            Intent intent = new Intent();
            // Above API level 10 the public settings action is used; otherwise the settings
            // component is named explicitly by package and class.
            if (Build.VERSION.SDK_INT > 10) {
                intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            } else {
                intent = new Intent();
                ComponentName comp = new ComponentName("com.android.settings",
                        "com.android.settings.Settings");
                intent.setComponent(comp);
                intent.setAction("android.intent.action.VIEW");
            }
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
