/*
 * Builds list dialogs that open from the bottom of the screen, for picking a promotion option,
 * picking an event coupon or claiming coupons, and reports taps to a callback. Each public method
 * turns its list into display strings, finds the preselected row and passes both, with a click
 * listener, to show(). show() inflates the layout, pins the window to the screen bottom and stores
 * the Dialog in the ListView's tag. Click listeners read that tag to dismiss the dialog, and a
 * dismiss listener calls closeDialog after every close. The two selection dialogs change the flags
 * on the passed beans directly, so callers read the new state from their own lists.
 */
package com.app.shanjiang.data;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.model.BaseBean;
import com.app.shanjiang.model.DataPromotion;
import com.app.shanjiang.model.EventCouponBean;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的选择框：选择优惠、选择活动优惠券、领取优惠券
 */
public class BottomDialog {

    /**
     * Receives row results and close events; when a tap also closes the dialog, onResult is called
     * before dismiss, so it comes before closeDialog.
     */
    public interface BottomDialogCallBack {
        /** 选中了第position项 */
        void onResult(int position);

        /** 对话框关闭 */
        void closeDialog();
    }

    private final Context context;
    /**
     * Used by all three dialogs and must be non-null, since every click path and the dismiss
     * listener call it without a check.
     */
    private final BottomDialogCallBack callBack;

    public BottomDialog(Context context, BottomDialogCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * 单选一个优惠选项，再次点选已选项则取消
     */
    public void showDiscountDialog(final DataPromotion pm) {
        // A null options list is replaced with an empty one, so the dialog opens with no rows
        // instead of failing.
        final List<DataPromotion.Option> options = pm.options == null ? new ArrayList<DataPromotion.Option>() : pm.options;
        List<String> names = new ArrayList<String>();
        // -1 means no row is preselected; if several options are flagged, the loop leaves the last
        // one checked.
        int checked = -1;
        for (int i = 0; i < options.size(); i++) {
            names.add(options.get(i).name);
            if (options.get(i).isSele) checked = i;
        }
        show(pm.optionName, names, true, checked, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The new state is read before all flags are cleared; otherwise tapping the
                // selected row would always reselect it. Example: row 2 is selected and row 2 is
                // tapped, so sele is false, all flags are cleared, and row 2 is set to false,
                // leaving nothing selected.
                boolean sele = !options.get(position).isSele;
                for (DataPromotion.Option op : options) op.isSele = false;
                options.get(position).isSele = sele;
                // Also called when the tap deselects, so callers must read isSele to know whether
                // the position was chosen or cleared.
                callBack.onResult(position);
                ((Dialog) parent.getTag()).dismiss();
            }
        });
    }

    /**
     * 单选一张本活动使用的优惠券，再次点选已选项则取消
     */
    public void showEventCouponDialog(final List<EventCouponBean> coupons) {
        final List<EventCouponBean> list = coupons == null ? new ArrayList<EventCouponBean>() : coupons;
        List<String> names = new ArrayList<String>();
        int checked = -1;
        for (int i = 0; i < list.size(); i++) {
            names.add(couponText(list.get(i)));
            if (list.get(i).isUserChoose()) checked = i;
        }
        show("选择优惠券", names, true, checked, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same toggle as the discount dialog: at most one coupon ends up chosen, and
                // tapping the chosen one leaves none chosen.
                boolean choose = !list.get(position).isUserChoose();
                for (EventCouponBean bean : list) bean.setUserChoose(false);
                list.get(position).setUserChoose(choose);
                callBack.onResult(position);
                ((Dialog) parent.getTag()).dismiss();
            }
        });
    }

    /**
     * 列出可领取的优惠券，点击未领取的即领取
     */
    public void showEventReceiveCouponDialog(final List<EventCouponBean> options) {
        final List<EventCouponBean> list = options == null ? new ArrayList<EventCouponBean>() : options;
        // Final because the network callback rewrites entries of this list, which the adapter in
        // show() displays.
        final List<String> names = new ArrayList<String>();
        for (EventCouponBean bean : list) names.add(receiveText(bean));
        // No choice mode and no checked row; the item listener never dismisses, so the dialog
        // stays open and several coupons can be claimed in turn.
        show("领取优惠券", names, false, -1, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                final EventCouponBean bean = list.get(position);
                // A coupon already claimed only shows a hint and sends no request.
                if (bean.isReceive()) {
                    Toast.makeText(context, R.string.specail_coupon_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                String url = JsonRequest.HOST + "m=Goods&a=receiveCoupon&coupon_id=" + bean.getCouponId();
                JsonRequest.get(context, url, new FastJsonHttpResponseHandler<BaseBean>(context, BaseBean.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, BaseBean result) {
                        // A null parse result is dropped, and the bean and its label keep their
                        // old state.
                        if (result == null) return;
                        if (result.success()) {
                            bean.setReceive(true);
                            // Rewrites this row's label to the claimed text and refreshes the
                            // adapter, which was built on this same names list in show().
                            names.set(position, receiveText(bean));
                            ((ArrayAdapter<?>) parent.getAdapter()).notifyDataSetChanged();
                            // Reported only after a successful claim, with the position of the
                            // claimed row.
                            callBack.onResult(position);
                        } else if (result.getMessage() != null) {
                            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private String couponText(EventCouponBean bean) {
        // Formats a row as the currency sign, the price, two spaces and the name; for example,
        // price 10 and name A give "¥10  A".
        return "¥" + bean.getPrice() + "  " + bean.getName();
    }

    private String receiveText(EventCouponBean bean) {
        // Appends the claim status, so the label changes once isReceive becomes true.
        return couponText(bean) + "  " + (bean.isReceive() ? "已领取" : "领取");
    }

    private void show(String title, List<String> items, boolean choice, int checked, AdapterView.OnItemClickListener listener) {
        // A new Dialog is created on every call; nothing is cached between calls.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bottom_dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) dialog.findViewById(R.id.bottom_dialog_title)).setText(title);
        ListView listView = (ListView) dialog.findViewById(R.id.bottom_dialog_list);
        // The Dialog is stored as the list's tag so that item listeners, which only get the
        // AdapterView, can dismiss it.
        listView.setTag(dialog);
        listView.setChoiceMode(choice ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
        // Single-choice rows show a check mark; plain rows are used when choice is false.
        listView.setAdapter(new ArrayAdapter<String>(context, choice ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_1, items));
        // Preselects a row only when one was found; -1 leaves all rows unchecked.
        if (checked >= 0) listView.setItemChecked(checked, true);
        listView.setOnItemClickListener(listener);
        final Dialog d = dialog;
        dialog.findViewById(R.id.bottom_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        // Fires on every close, whether from an item tap, the close button or a system cancel, so
        // closeDialog runs once per dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callBack.closeDialog();
            }
        });
        dialog.show();
    }
}
