/*
 * View model for the favorites screen that builds three tab fragments (favorite goods, favorite
 * brands, browsing history) and attaches them to the tab layout and view pager. All setup runs in
 * the constructor, so the binding must already hold favorTabLayout and favorViewPager. An optional
 * FavorTypeEnume chooses the tab to open first.
 */
package com.app.shanjiang.goods.viewmodel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.app.shanjiang.R;
import com.app.shanjiang.databinding.ActivityFavorBinding;
import com.app.shanjiang.main.FavorBrandFragment;
import com.app.shanjiang.main.LookHistoryFragment;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.user.fragment.FavoriteGoodsFragment;
import com.app.shanjiang.viewmodel.BaseViewModel;

import java.io.Serializable;
import java.util.ArrayList;

public class FavorViewModel  extends BaseViewModel{
    private FragmentActivity activity;
    private ActivityFavorBinding binding;
    private FragmentManager fragmentManager;
    private Fragment favorGoodsFragment;
    private Fragment favorBrandFragment;
    private  Fragment  LookHistoryFragment;
    private  ArrayList<Fragment> fragmentList;
    private  FavorTypeEnume favorType;
    public FavorViewModel(FragmentActivity activity, ActivityFavorBinding binding, FragmentManager fragmentManager, FavorTypeEnume favorType){
        this.activity=activity;
        this.binding=binding;
        this.fragmentManager=fragmentManager;
        this.favorType=favorType;
        // The tabs are built right away, so the view model is ready to use as soon as it is
        // created.
        initTable();
    }
    private void initTable() {
        // The title array is paired with fragmentList by position, so its order must match the
        // order in which the fragments are added below.
        String[]tabTitles= MainApp.getAppInstance().getResources().getStringArray(R.array.favor_type);
        fragmentList = new ArrayList<Fragment>();
        favorGoodsFragment=new FavoriteGoodsFragment(binding);
        favorBrandFragment=new FavorBrandFragment(binding);
        LookHistoryFragment=new LookHistoryFragment(binding);
        // This order fixes the tab positions: goods at 0, brand at 1, history at 2.
        fragmentList.add(favorGoodsFragment);
        fragmentList.add(favorBrandFragment);
        fragmentList.add(LookHistoryFragment);
        binding.favorTabLayout.setViewPager(binding.favorViewPager,tabTitles,activity,fragmentList);
        // When favorType is null, the pager keeps its default page.
        if(favorType!=null){
            if(favorType==FavorTypeEnume.FAVOR_GOODS){
                // indexOf turns the chosen fragment into its pager index, for example 1 for the
                // brand tab.
                binding.favorViewPager.setCurrentItem(fragmentList.indexOf(favorGoodsFragment));
            }else if(favorType==FavorTypeEnume.FAVOR_BRAND){
                binding.favorViewPager.setCurrentItem(fragmentList.indexOf(favorBrandFragment));
            }else if(favorType==FavorTypeEnume.LOOK_HISTORY){
                binding.favorViewPager.setCurrentItem(fragmentList.indexOf(LookHistoryFragment));
            }

        }
    }

    public ArrayList<Fragment> getFragmentList() {
        return fragmentList;
    }

    /**
     * Serializable so the starting tab can be passed in intent extras.
     */
    public static enum FavorTypeEnume implements Serializable{
        FAVOR_GOODS,
        FAVOR_BRAND,
        LOOK_HISTORY
    }
}
