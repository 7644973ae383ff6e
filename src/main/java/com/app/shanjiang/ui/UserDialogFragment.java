/*
 * Blurred dialog where the user picks a sex and a set of categories and saves them to the server.
 * newInstance stores the blur factor and the current preference in the arguments, and onCreateView
 * uses the preference to set the starting radio button and to fill a multi-choice category grid.
 * The confirm button calls save, which reads the checked radio button and grid positions, sends
 * one GET request, and on success stores the sex code locally, notifies the listener and
 * dismisses. Instances must come from newInstance, because both getDownScaleFactor and
 * onCreateView read the arguments it sets.
 */
package com.app.shanjiang.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.UserPreferenceAdapter;
import com.app.shanjiang.model.BaseBean;
import com.app.shanjiang.model.CatsResponce;
import com.app.shanjiang.model.UserPreferenceBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.util.SharedSetting;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

/**
 * 用户偏好设置对话框：选择性别与喜欢的品类，保存到服务器
 */
public class UserDialogFragment extends SupportBlurDialogFragment {

    private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
    private static final String BUNDLE_KEY_PREFERENCE = "bundle_key_preference";

    /**
     * Each id is the value sent as the sex parameter and stored through SharedSetting.
     */
    public enum Sex {
        ALL("0"), MAN("1"), WOMAN("2");
        private final String id;

        Sex(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public interface OnChangedClickListener {
        void onChanged();
    }

    private OnChangedClickListener onChangedClickListener;
    private RadioGroup sexGroup;
    private GridView catsGrid;
    private UserPreferenceAdapter adapter;

    /**
     * The preference can be null; onCreateView then checks the all option and shows an empty grid.
     */
    public static UserDialogFragment newInstance(float downScaleFactor, UserPreferenceBean userPreference) {
        UserDialogFragment fragment = new UserDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScaleFactor);
        bundle.putSerializable(BUNDLE_KEY_PREFERENCE, userPreference);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnChangedClickListener(OnChangedClickListener onChangedClickListener) {
        this.onChangedClickListener = onChangedClickListener;
    }

    /**
     * Read from the arguments on each call, so the value survives the fragment being recreated.
     */
    @Override
    protected float getDownScaleFactor() {
        return getArguments().getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // The title is removed before the layout is inflated into the dialog, because window
        // features must be requested before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 0x0000 has zero alpha, so the window background is fully transparent and only the
        // inflated layout and the blur show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
        View view = inflater.inflate(R.layout.user_dialog_fragment, container);
        UserPreferenceBean preference = (UserPreferenceBean) getArguments().getSerializable(BUNDLE_KEY_PREFERENCE);

        sexGroup = (RadioGroup) view.findViewById(R.id.sex_group);
        String sex = preference == null ? null : preference.getSex();
        // Any sex value other than the two known ids, including null, falls back to the all
        // option.
        if (Sex.MAN.getId().equals(sex)) {
            sexGroup.check(R.id.sex_man);
        } else if (Sex.WOMAN.getId().equals(sex)) {
            sexGroup.check(R.id.sex_woman);
        } else {
            sexGroup.check(R.id.sex_all);
        }

        // A missing preference or category list becomes an empty list, so the adapter never
        // receives null.
        List<CatsResponce> cats = preference == null || preference.getCats() == null
                ? new ArrayList<CatsResponce>() : preference.getCats();
        catsGrid = (GridView) view.findViewById(R.id.cats_grid);
        catsGrid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        // The adapter is given this grid through getGridView, and download is made to return true.
        adapter = new UserPreferenceAdapter(getActivity(), cats) {
            @Override
            public GridView getGridView() {
                return catsGrid;
            }

            @Override
            public boolean download() {
                return true;
            }
        };
        catsGrid.setAdapter(adapter);
        catsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Each click toggles a checked position in the multi-choice grid, and notifying
                // the adapter rebinds every cell after that change.
                adapter.notifyDataSetChanged();
            }
        });

        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return view;
    }

    /**
     * 提交所选性别与品类
     */
    private void save() {
        int checkedId = sexGroup.getCheckedRadioButtonId();
        // Any checked id that is not man or woman, including -1 when nothing is checked, maps to
        // ALL.
        final Sex sex = checkedId == R.id.sex_man ? Sex.MAN : checkedId == R.id.sex_woman ? Sex.WOMAN : Sex.ALL;
        StringBuilder catIds = new StringBuilder();
        // Positions are read from the grid's own multiple-choice state, not from the adapter.
        SparseBooleanArray checked = catsGrid.getCheckedItemPositions();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (checked != null && checked.get(i)) {
                // Builds a comma-separated id list: if positions 0 and 2 are checked with cat ids
                // 5 and 9, the result is "5,9". With nothing checked, the empty string is sent.
                catIds.append(catIds.length() > 0 ? "," : "").append(adapter.getItem(i).getCatId());
            }
        }
        // The application context is captured because the response can arrive after the dialog and
        // its activity are gone.
        final Context context = getActivity().getApplicationContext();
        // The device id is sent as the imei parameter, along with the sex id and category list.
        String url = JsonRequest.HOST + "m=Users&a=setUserInfo&imei=" + Util.getDeviceId(context)
                + "&sex=" + sex.getId() + "&cats=" + catIds;
        JsonRequest.get(getActivity(), url, new FastJsonHttpResponseHandler<BaseBean>(getActivity(), BaseBean.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseBean bean) {
                // A null parsed body is ignored, and the dialog stays open.
                if (bean == null) {
                    return;
                }
                // A server-side failure shows the server's message and leaves the dialog open so
                // the user can try again.
                if (!bean.success()) {
                    Toast.makeText(context, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the sex code is stored locally; the chosen categories are only sent to the
                // server.
                SharedSetting.setSexCode(context, sex.getId());
                if (onChangedClickListener != null) {
                    onChangedClickListener.onChanged();
                }
                // dismissAllowingStateLoss is used because a late response can arrive after the
                // host has saved its state, when a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
    }
}
