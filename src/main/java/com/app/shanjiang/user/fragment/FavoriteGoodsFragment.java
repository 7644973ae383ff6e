/*
 * Shows a list of favorited goods inside a favorites screen, driven by a view model built from
 * this fragment's binding and the host screen's binding. When the view is created, it inflates the
 * layout and gets the host binding from the constructor or, failing that, from the activity's
 * content view. The host's delete and tab-change notices are passed to the view model. Clicking a
 * list item opens a delete dialog for that item.
 */
package com.app.shanjiang.user.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.ActivityFavorBinding;
import com.app.shanjiang.databinding.FragmentFavoriteGoodsBinding;
import com.app.shanjiang.listener.OnViewItemClickListener;
import com.app.shanjiang.main.frame.FavorBaseFragment;
import com.app.shanjiang.user.adapter.FavoriteGoodsAdapter;
import com.app.shanjiang.user.model.FavoriteGoodsTransBean;
import com.app.shanjiang.user.viewmodel.FavoriteGoodsViewModel;
import com.app.shanjiang.view.NoAlphaItemAnimator;

public class FavoriteGoodsFragment extends FavorBaseFragment implements OnViewItemClickListener<FavoriteGoodsTransBean>{

    private FragmentFavoriteGoodsBinding binding;
    private ActivityFavorBinding parentBinding;

    public FavoriteGoodsFragment(){
    }

    public FavoriteGoodsFragment(ActivityFavorBinding parentBinding){
        this.parentBinding = parentBinding;

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_favorite_goods, container, false);
        // With the no-argument constructor, parentBinding is still null here. It is then looked up
        // from the first child of the activity's content view, and stays null if that view has no
        // binding.
        if (parentBinding == null && getActivity() != null) {
            ViewGroup content = (ViewGroup) getActivity().findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                parentBinding = DataBindingUtil.getBinding(content.getChildAt(0));
            }
        }
        FavoriteGoodsViewModel viewModel = new FavoriteGoodsViewModel(parentBinding, binding);
        binding.setViewModel(viewModel);
        // Applies the bindings now rather than on the next frame, so the bound views are set
        // before initListener reads the list.
        binding.executePendingBindings();
        initListener();
        return binding.getRoot();
    }

    private void initListener(){
        // Expects an adapter to be attached by now, because the result is cast and used without a
        // null check.
        FavoriteGoodsAdapter adapter = (FavoriteGoodsAdapter) binding.goodsRecyler.getAdapter();
        adapter.setOnViewItemClickListener(this);
        binding.goodsRecyler.setHasFixedSize(true);
        binding.goodsRecyler.setItemAnimator(new NoAlphaItemAnimator());
    }

    @Override
    public void notifyDeleteStatusChange() {
        binding.getViewModel().deleteAction();
    }

    @Override
    public void notifyTabSelectChange() {
        binding.getViewModel().notifyTabSelectChange();
    }

    @Override
    public void onItemViewClick(View view, FavoriteGoodsTransBean goodsTransBean) {
        // Null items are ignored, so no dialog opens for them.
        if(goodsTransBean != null){
            binding.getViewModel().showDeleteDialog(goodsTransBean);
        }
    }
}
