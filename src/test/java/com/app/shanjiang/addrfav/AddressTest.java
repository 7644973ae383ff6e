/*
 * Robolectric tests drive the address list and address editor screens against the in-process shop
 * server from UserSteps, then check both the views and the server's addresses stored under key
 * "1". One test adds two addresses, edits one, makes it the default, deletes the other and then
 * opens the list in picking mode to check what it hands back. Others check the editor's refusals,
 * the region wheels' cascading and the older province picker. The private helpers wrap the steps
 * each test repeats: open the list, open the editor, fill the fields, spin the region wheels and
 * save.
 */
package com.app.shanjiang.addrfav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.shanjiang.R;
import com.app.shanjiang.main.UserAddrsActivity;
import com.app.shanjiang.user.activity.UserAddressDetailActivity;
import com.app.shanjiang.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The user's delivery addresses, from the me tab's address link. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends UserSteps {

	@Test
	public void addEditMakeDefaultAndDelete() {
		UserAddrsActivity list = openList();
		ListView rows = list.findViewById(R.id.listView1);
		// Checked on the list as it first appears, before any address exists.
		assertTappable(list.getWindow().getDecorView());

		UserAddressDetailActivity add = openAdd(list);
		fill(add, "张三", "13800138001", "科技园南路1号");
		chooseRegion(add, 2, 0, 1); // 广东, 深圳 (the wheel's pick), 南山区
		// The count 1 is what the list must show once it reloads after this save.
		save(list, add, rows, 1);
		add = openAdd(list);
		fill(add, "李四", "13900139002", "文三路90号");
		chooseRegion(add, 4, -1, 1); // 浙江, 宁波 -> 杭州, 西湖区
		save(list, add, rows, 2);

		row(rows, 1).findViewById(R.id.edit_tv).performClick();
		// Tapping the edit view of row 1, the second address, starts the editor, which
		// followForResult picks up.
		UserAddressDetailActivity edit = followForResult(list, UserAddressDetailActivity.class);
		EditText street = edit.findViewById(R.id.address_edit_text);
		// The editor fills its fields only once the stored address has loaded, so the region text
		// is checked only after the street field has text.
		waitFor("the address to load", () -> street.getText().length() > 0);
		assertEquals("浙江杭州西湖区", ((TextView) edit.findViewById(R.id.region_choose_tv)).getText().toString());
		street.setText("文三路100号A&B座"); // kept whole when it becomes the default
		// Still two rows: editing replaces the address instead of adding one.
		save(list, edit, rows, 2);

		// Captured before the default change and the delete, so the last checks can confirm the
		// address kept is this same one.
		String second = addresses().get(1).getString("addressId");
		rows.performItemClick(row(rows, 1), 1, 1); // picks the second one: it becomes the default
		// The server keeps the flag as the string "1"; waiting on it makes the row checks below
		// run only after the server has the new default.
		waitFor("the new default", () -> "1".equals(addresses().get(1).getString("default")));
		assertTrue(texts(row(rows, 1)).contains("当前地址"));
		assertFalse(texts(row(rows, 0)).contains("当前地址"));
		// Row 0 is the first address added, which is no longer the default.
		row(rows, 0).findViewById(R.id.delete_tv).performClick();
		waitFor("the first one deleted", () -> addresses().size() == 1);

		JSONObject kept = addresses().get(0);
		assertEquals(second, kept.getString("addressId"));
		assertEquals("1", kept.getString("default"));
		assertEquals("文三路100号A&B座", kept.getString("address"));
		// A fresh list screen, so the row checked below is drawn from the server's data and not
		// left over from the earlier screen.
		ListView shown = openList().findViewById(R.id.listView1);
		waitFor("the list", () -> shown.getAdapter() != null && shown.getAdapter().getCount() == 1);
		List<String> texts = texts(row(shown, 0));
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("收货人：李四", "13900139002",
				"收货地址：浙江杭州西湖区文三路100号A&B座", "当前地址")));

		// the cart's address link: picking one hands it to the order
		UserAddrsActivity pick = Robolectric.buildActivity(UserAddrsActivity.class, intent(UserAddrsActivity.class)
				.putExtra("isOrder", true).putExtra("selectedAddressId", second)).setup().get();
		// With isOrder set, a row tap finishes the screen with a result instead of changing the
		// default.
		ListView choices = pick.findViewById(R.id.listView1);
		waitFor("the list", () -> choices.getAdapter() != null && choices.getAdapter().getCount() == 1);
		choices.performItemClick(row(choices, 0), 0, 0);
		waitFor("the pick", pick::isFinishing);
		android.content.Intent picked = org.robolectric.Shadows.shadowOf(pick).getResultIntent();
		assertEquals(second, picked.getStringExtra("addressId"));
		// Index 1 of addressInfo carries the region and street joined with no separator.
		assertEquals("浙江杭州西湖区文三路100号A&B座", picked.getStringArrayExtra("addressInfo")[1]);
	}

	@Test
	public void emptyConsigneeAndShortMobileAreRefused() {
		UserAddrsActivity list = openList();
		UserAddressDetailActivity add = openAdd(list);
		add.findViewById(R.id.text_action).performClick();
		// Saving with every field empty reports the consignee first.
		assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
		// Ten digits, one short of a mainland mobile number, so only the mobile check can refuse
		// this input.
		fill(add, "王五", "1380013800", "科技园南路1号");
		chooseRegion(add, 2, 0, 1);
		add.findViewById(R.id.text_action).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		// settle lets any posted request run, so the empty server list shows that neither refusal
		// sent a save.
		settle();
		assertTrue(addresses().isEmpty());
	}

	@Test
	public void wheelKeepsCityAndDistrictWithinTheProvince() {
		UserAddressDetailActivity add = openAdd(openList());
		fill(add, "王五", "13800138001", "长安街1号");
		add.findViewById(R.id.region_choose_tv).performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		TextView region = add.findViewById(R.id.region_choose_tv);
		spin(wheels.findViewById(R.id.province), 1); // 北京: its only city is not picked for the user
		spin(wheels.findViewById(R.id.city), 1);
		spin(wheels.findViewById(R.id.area), 3);
		assertEquals("北京海淀区", region.getText().toString()); // a municipality is not named twice
		spin(wheels.findViewById(R.id.province), 1); // 广东: its cities replace Beijing's, the district goes
		// With no district chosen yet, the district part reads 区/县.
		assertEquals("广东深圳区/县", region.getText().toString());
		spin(wheels.findViewById(R.id.area), 1);
		assertEquals("广东深圳南山区", region.getText().toString());
		spin(wheels.findViewById(R.id.province), 2); // 浙江: the city wheel's pick sits where 深圳 sat
		assertEquals("浙江宁波区/县", region.getText().toString());
		// Saving while the district placeholder still shows is refused, and nothing reaches the
		// server.
		add.findViewById(R.id.text_action).performClick();
		assertEquals("请选择完整的地区", ShadowToast.getTextOfLatestToast());
		settle();
		assertTrue(addresses().isEmpty());
	}

	@Test
	public void olderProvincePickerListsTheRegionTableByPinyin() {
		com.app.shanjiang.main.ProvinceActivity picker = Robolectric.buildActivity(
				com.app.shanjiang.main.ProvinceActivity.class, intent(com.app.shanjiang.main.ProvinceActivity.class)).setup().get();
		ListView provinces = picker.findViewById(R.id.country_lvcountry);
		List<String> shown = new java.util.ArrayList<>();
		// Each row's texts are collected in order, so the section letters appear between the
		// provinces they head.
		for (int i = 0; i < provinces.getAdapter().getCount(); i++) shown.addAll(texts(row(provinces, i)));
		assertEquals(java.util.Arrays.asList("B", "北京", "G", "广东", "S", "上海", "Z", "浙江"), shown);
		// Position 1 is the first province row, after the letter header at position 0.
		provinces.performItemClick(row(provinces, 1), 1, 1);
		assertTrue(picker.isFinishing());
		assertEquals("6", org.robolectric.Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("proviceId"));
	}

	private List<JSONObject> addresses() {
		// getOrDefault answers a new empty list when the key is absent, so callers can check size
		// and isEmpty without a null check.
		return server().state().addresses.getOrDefault("1", new java.util.ArrayList<>());
	}

	private UserAddrsActivity openList() {
		UserAddrsActivity list = Robolectric.buildActivity(UserAddrsActivity.class, intent(UserAddrsActivity.class)).setup().get();
		// The list is ready once its loading view stops being visible, whether or not any rows
		// came back.
		waitFor("the address list", () -> list.findViewById(R.id.loading).getVisibility() != android.view.View.VISIBLE);
		return list;
	}

	private UserAddressDetailActivity openAdd(UserAddrsActivity list) {
		list.findViewById(R.id.btn_submit).performClick();
		return followForResult(list, UserAddressDetailActivity.class);
	}

	private void fill(UserAddressDetailActivity d, String name, String mobile, String street) {
		((EditText) d.findViewById(R.id.name_edit_text)).setText(name);
		((EditText) d.findViewById(R.id.mobile_edit_text)).setText(mobile);
		((EditText) d.findViewById(R.id.address_edit_text)).setText(street);
		// A delivery time is chosen too: this opens its dialog and picks the first entry.
		d.findViewById(R.id.delivery_time_view_tv).performClick();
		ListView times = ShadowDialog.getLatestDialog().findViewById(R.id.listView2);
		times.performItemClick(times.getAdapter().getView(0, null, times), 0, 0);
		frames();
	}

	private void chooseRegion(UserAddressDetailActivity d, int province, int city, int area) {
		d.findViewById(R.id.region_choose_tv).performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		spin((WheelView) wheels.findViewById(R.id.province), province);
		// A city of 0 leaves the city wheel where the province spin left it; other values go to
		// spin as they stand, so the -1 above steps 宁波 back to 杭州.
		if (city != 0) spin((WheelView) wheels.findViewById(R.id.city), city);
		spin((WheelView) wheels.findViewById(R.id.area), area);
		// The region text is written as the wheels turn, as the wheel test shows, so cancelling
		// the dialog keeps the choice.
		wheels.cancel();
		frames();
	}

	private void save(UserAddrsActivity list, UserAddressDetailActivity d, ListView rows, int count) {
		d.findViewById(R.id.text_action).performClick();
		// The editor finishing means it accepted the input; returnResult then hands its result to
		// the list, which reloads to count rows.
		waitFor("the address saved", d::isFinishing);
		returnResult(list, d);
		waitFor("the list reloaded", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == count);
	}
}
