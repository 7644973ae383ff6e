/*
 * Shows a session list via data binding, inflating the layout and building its
 * SessionListViewModel once, then returning the same cached view on later onCreateView calls.
 */
package com.app.shanjiang.main;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.FragmentSessionListBinding;
import com.app.shanjiang.user.viewmodel.SessionListViewModel;

public class SessionListFragment extends BaseFragment {

    private  FragmentSessionListBinding binding;
    /**
     * Kept across onCreateView calls so the view model is built only once.
     */
    private View rootView = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_session_list, container, false);
            rootView = binding.getRoot();
            SessionListViewModel viewModel = new SessionListViewModel(getActivity(),binding);
            binding.setViewModel(viewModel);
            binding.executePendingBindings();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();

        // A reused view may still sit in its old container, so it is detached before being
        // returned.
        if(parent != null)
            parent.removeView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Null until onCreateView has first run.
     */
    public FragmentSessionListBinding getBinding() {
        return binding;
    }

}
