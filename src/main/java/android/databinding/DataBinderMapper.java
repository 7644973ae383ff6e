/*
 * Resolves layout resources to their generated binding classes for the data binding runtime and
 * turns BR ids back into property names. getLayoutId translates a root view tag such as
 * "layout/title_bar_0" into a layout id, and both getDataBinder overloads switch on that id to
 * build the matching binding from a DataBindingComponent and the inflated root view or views.
 * Unknown tags give 0 and unknown ids give null, so callers must treat these results as meaning
 * there is no binding. convertBrIdToString indexes the name table held in InnerBrLookup, which is
 * only loaded when first used.
 */
package android.databinding;

import android.view.View;

import com.app.shanjiang.R;

/**
 * Maps each binding layout of the app to its binding class, and the BR ids to their names.
 */
class DataBinderMapper {

    final static int TARGET_MIN_SDK = 15;

    public DataBinderMapper() {
    }

    /**
     * Builds the binding for a layout with a single root view. The 37 layout ids in this switch
     * are the same set that getLayoutId can return, so any non-zero id from getLayoutId finds a
     * case here. The bindingComponent is passed to every constructor unchanged.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Case labels must be constant expressions, so each R.layout id is used directly. Adding a
        // layout means adding a case here and a matching tag case in getLayoutId.
        switch (layoutId) {
            case R.layout.activity_classify_goods:
                return new com.app.shanjiang.databinding.ActivityClassifyGoodsBinding(bindingComponent, view);
            case R.layout.activity_collocation_goods:
                return new com.app.shanjiang.databinding.ActivityCollocationGoodsBinding(bindingComponent, view);
            case R.layout.activity_favor:
                return new com.app.shanjiang.databinding.ActivityFavorBinding(bindingComponent, view);
            case R.layout.activity_history_search:
                return new com.app.shanjiang.databinding.ActivityHistorySearchBinding(bindingComponent, view);
            case R.layout.activity_mall_classify:
                return new com.app.shanjiang.databinding.ActivityMallClassifyBinding(bindingComponent, view);
            case R.layout.activity_mall_sale_top:
                return new com.app.shanjiang.databinding.ActivityMallSaleTopBinding(bindingComponent, view);
            case R.layout.activity_message_center:
                return new com.app.shanjiang.databinding.ActivityMessageCenterBinding(bindingComponent, view);
            case R.layout.activity_trade_message:
                return new com.app.shanjiang.databinding.ActivityTradeMessageBinding(bindingComponent, view);
            case R.layout.activity_user_address_detail:
                return new com.app.shanjiang.databinding.ActivityUserAddressDetailBinding(bindingComponent, view);
            case R.layout.empty_list_view:
                // This binding's constructor takes an array of root views, so the single view is
                // wrapped in a one-element array. The View[] overload below builds the same class
                // from several roots.
                return new com.app.shanjiang.databinding.EmptyListViewBinding(bindingComponent, new View[]{view});
            case R.layout.fragment_compensate_message:
                return new com.app.shanjiang.databinding.FragmentCompensateMessageBinding(bindingComponent, view);
            case R.layout.fragment_favorite_goods:
                return new com.app.shanjiang.databinding.FragmentFavoriteGoodsBinding(bindingComponent, view);
            case R.layout.fragment_logistics:
                return new com.app.shanjiang.databinding.FragmentLogisticsBinding(bindingComponent, view);
            case R.layout.fragment_mall_classify:
                return new com.app.shanjiang.databinding.FragmentMallClassifyBinding(bindingComponent, view);
            case R.layout.fragment_return_goods:
                return new com.app.shanjiang.databinding.FragmentReturnGoodsBinding(bindingComponent, view);
            case R.layout.fragment_sale_top:
                return new com.app.shanjiang.databinding.FragmentSaleTopBinding(bindingComponent, view);
            case R.layout.fragment_session_list:
                return new com.app.shanjiang.databinding.FragmentSessionListBinding(bindingComponent, view);
            case R.layout.head_history_search:
                return new com.app.shanjiang.databinding.HeadHistorySearchBinding(bindingComponent, view);
            case R.layout.item_cat_type:
                return new com.app.shanjiang.databinding.ItemCatTypeBinding(bindingComponent, view);
            case R.layout.item_cat_type_right:
                return new com.app.shanjiang.databinding.ItemCatTypeRightBinding(bindingComponent, view);
            case R.layout.item_compensate_message:
                return new com.app.shanjiang.databinding.ItemCompensateMessageBinding(bindingComponent, view);
            case R.layout.item_favorite_goods:
                return new com.app.shanjiang.databinding.ItemFavoriteGoodsBinding(bindingComponent, view);
            case R.layout.item_favorite_title:
                return new com.app.shanjiang.databinding.ItemFavoriteTitleBinding(bindingComponent, view);
            case R.layout.item_goods_info:
                return new com.app.shanjiang.databinding.ItemGoodsInfoBinding(bindingComponent, view);
            case R.layout.item_goods_sale_top:
                return new com.app.shanjiang.databinding.ItemGoodsSaleTopBinding(bindingComponent, view);
            case R.layout.item_goods_sort:
                return new com.app.shanjiang.databinding.ItemGoodsSortBinding(bindingComponent, view);
            case R.layout.item_hot_brand:
                return new com.app.shanjiang.databinding.ItemHotBrandBinding(bindingComponent, view);
            case R.layout.item_keyword:
                return new com.app.shanjiang.databinding.ItemKeywordBinding(bindingComponent, view);
            case R.layout.item_logistics:
                return new com.app.shanjiang.databinding.ItemLogisticsBinding(bindingComponent, view);
            case R.layout.item_return_goods_message:
                return new com.app.shanjiang.databinding.ItemReturnGoodsMessageBinding(bindingComponent, view);
            case R.layout.item_rv_message_type:
                return new com.app.shanjiang.databinding.ItemRvMessageTypeBinding(bindingComponent, view);
            case R.layout.item_session_list:
                return new com.app.shanjiang.databinding.ItemSessionListBinding(bindingComponent, view);
            case R.layout.item_type_title:
                return new com.app.shanjiang.databinding.ItemTypeTitleBinding(bindingComponent, view);
            case R.layout.keyword_goods_special:
                return new com.app.shanjiang.databinding.KeywordGoodsSpecialBinding(bindingComponent, view);
            case R.layout.mall_floating_action:
                return new com.app.shanjiang.databinding.MallFloatingActionBinding(bindingComponent, view);
            case R.layout.remark_view:
                return new com.app.shanjiang.databinding.RemarkViewBinding(bindingComponent, view);
            case R.layout.title_bar:
                return new com.app.shanjiang.databinding.TitleBarBinding(bindingComponent, view);
        }
        // Reached for any id without a case, including 0 from getLayoutId, so a null result means
        // the layout has no generated binding.
        return null;
    }

    /**
     * Multi-root variant in which only empty_list_view is listed. Every other layout id yields
     * null here, even one the single-view overload handles. The views array is handed to the
     * binding as given.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        switch (layoutId) {
            case R.layout.empty_list_view:
                return new com.app.shanjiang.databinding.EmptyListViewBinding(bindingComponent, views);
        }
        return null;
    }

    /**
     * Maps a root view tag of the form "layout/<layout name>_0" to its R.layout id; for example
     * "layout/item_keyword_0" returns R.layout.item_keyword. The tag must match exactly, so a
     * different suffix such as "_1" or a missing "layout/" prefix falls through to 0.
     */
    int getLayoutId(String tag) {
        // Checked first because a switch on a null String would throw a NullPointerException. A
        // view without a tag gets 0, the same as an unknown tag.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_classify_goods_0":
                return R.layout.activity_classify_goods;
            case "layout/activity_collocation_goods_0":
                return R.layout.activity_collocation_goods;
            case "layout/activity_favor_0":
                return R.layout.activity_favor;
            case "layout/activity_history_search_0":
                return R.layout.activity_history_search;
            case "layout/activity_mall_classify_0":
                return R.layout.activity_mall_classify;
            case "layout/activity_mall_sale_top_0":
                return R.layout.activity_mall_sale_top;
            case "layout/activity_message_center_0":
                return R.layout.activity_message_center;
            case "layout/activity_trade_message_0":
                return R.layout.activity_trade_message;
            case "layout/activity_user_address_detail_0":
                return R.layout.activity_user_address_detail;
            case "layout/empty_list_view_0":
                return R.layout.empty_list_view;
            case "layout/fragment_compensate_message_0":
                return R.layout.fragment_compensate_message;
            case "layout/fragment_favorite_goods_0":
                return R.layout.fragment_favorite_goods;
            case "layout/fragment_logistics_0":
                return R.layout.fragment_logistics;
            case "layout/fragment_mall_classify_0":
                return R.layout.fragment_mall_classify;
            case "layout/fragment_return_goods_0":
                return R.layout.fragment_return_goods;
            case "layout/fragment_sale_top_0":
                return R.layout.fragment_sale_top;
            case "layout/fragment_session_list_0":
                return R.layout.fragment_session_list;
            case "layout/head_history_search_0":
                return R.layout.head_history_search;
            case "layout/item_cat_type_0":
                return R.layout.item_cat_type;
            case "layout/item_cat_type_right_0":
                return R.layout.item_cat_type_right;
            case "layout/item_compensate_message_0":
                return R.layout.item_compensate_message;
            case "layout/item_favorite_goods_0":
                return R.layout.item_favorite_goods;
            case "layout/item_favorite_title_0":
                return R.layout.item_favorite_title;
            case "layout/item_goods_info_0":
                return R.layout.item_goods_info;
            case "layout/item_goods_sale_top_0":
                return R.layout.item_goods_sale_top;
            case "layout/item_goods_sort_0":
                return R.layout.item_goods_sort;
            case "layout/item_hot_brand_0":
                return R.layout.item_hot_brand;
            case "layout/item_keyword_0":
                return R.layout.item_keyword;
            case "layout/item_logistics_0":
                return R.layout.item_logistics;
            case "layout/item_return_goods_message_0":
                return R.layout.item_return_goods_message;
            case "layout/item_rv_message_type_0":
                return R.layout.item_rv_message_type;
            case "layout/item_session_list_0":
                return R.layout.item_session_list;
            case "layout/item_type_title_0":
                return R.layout.item_type_title;
            case "layout/keyword_goods_special_0":
                return R.layout.keyword_goods_special;
            case "layout/mall_floating_action_0":
                return R.layout.mall_floating_action;
            case "layout/remark_view_0":
                return R.layout.remark_view;
            case "layout/title_bar_0":
                return R.layout.title_bar;
        }
        // 0 is never a valid resource id, so it serves as the not-found value, and getDataBinder
        // treats it as unknown too.
        return 0;
    }

    /**
     * Looks up the property name for a BR id by its position in InnerBrLookup.sKeys: id 0 gives
     * "_all" and id 25 gives "viewModel".
     */
    String convertBrIdToString(int id) {
        // The table has 26 entries, so valid ids are 0 to 25. A negative id, or 26 and above,
        // returns null instead of throwing ArrayIndexOutOfBoundsException.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Keeping the table in a nested class means the array is built only when the class is first
     * touched. That happens on the first call to convertBrIdToString, because every call reads
     * sKeys.length.
     */
    private static class InnerBrLookup {
        /**
         * Position is the id: entries are sorted alphabetically with "_all" at 0, so inserting or
         * reordering a name shifts every id after it.
         */
        static String[] sKeys = new String[]{
            "_all",
            "address",
            "attributeSelected",
            "bean",
            "bestTime",
            "choose",
            "chooseBean",
            "collcation",
            "consignee",
            "dataViewModel",
            "delete",
            "fullAreaName",
            "keyViewModel",
            "lastMessage",
            "listener",
            "mobile",
            "model",
            "number",
            "priceModel",
            "read",
            "recommend",
            "sessionTime",
            "showStock",
            "titleBar",
            "unReadCount",
            "viewModel"};
    }
}
