/*
 * Backs the add-or-edit address screen. The constructor reads intent extras and either binds a
 * blank bean at once or loads an existing address by id behind a loading view. A three-wheel
 * province/city/district picker is filled from the local region DAO. Its scroll and change
 * listeners pass each pick down a level, reloading the child wheel and writing ids and names into
 * the shared bean. Saving checks the bound inputs, posts the bean's fields to an add or edit
 * endpoint, and on success gives the caller an Intent carrying the id and a summary of the
 * address.
 */
package com.app.shanjiang.user.viewmodel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.dao.CbdChinaRegion;
import com.app.shanjiang.dao.CbdChinaRegionDao;
import com.app.shanjiang.databinding.ActivityUserAddressDetailBinding;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.model.BaseResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.ui.CustomDialog;
import com.app.shanjiang.user.adapter.BestTimeAdapter;
import com.app.shanjiang.user.adapter.RegionAdapter;
import com.app.shanjiang.user.model.UserAddressBean;
import com.app.shanjiang.user.model.UserAddressDetailBean;
import com.app.shanjiang.viewmodel.BaseViewModel;
import com.app.shanjiang.wheel.OnWheelChangedListener;
import com.app.shanjiang.wheel.OnWheelScrollListener;
import com.app.shanjiang.wheel.WheelView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class UserAddressDetailViewModel extends BaseViewModel {

    private Context mContext;
    private ActivityUserAddressDetailBinding binding;
    /**
     * Bean bound to the layout and read or written by the dialogs and by save. In add mode it
     * exists from construction; in edit mode it stays null until the detail request finishes, and
     * a blank bean is bound if no data arrives.
     */
    private UserAddressDetailBean addressDetail;
    /**
     * Only set on the first openChooseAreaDialog, so the region list loaders work only after that
     * call.
     */
    private CbdChinaRegionDao regionDao;
    //计划送达时间
    private CustomDialog bestTimeDialog;
    //地区选择框
    private CustomDialog chooseAreaDialog;
    //省市区列表
    private List<CbdChinaRegion> proviceList;
    private List<CbdChinaRegion> cityList;
    private List<CbdChinaRegion> areaList;
    //省市区待选控件
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView areaWheel;
    //网络请求进度弹框
    private CustomDialog progressDialog;
    //是否是添加地址
    private boolean addAddress = false;
    //是否设为默认地址
    private boolean setDefault = false;
    //是否在滑动省市区控件
    private boolean scrolling = false;
    //省市区控件是否改变
    private boolean isChange = false;
    //地址id
    private String addressId;

    /**
     * Reads the intent extras "add_address", "set_default" and "address_id". Only edit mode shows
     * the loading view and starts the request.
     */
    public UserAddressDetailViewModel(ActivityUserAddressDetailBinding binding, Intent intent) {
        this.binding = binding;
        mContext = binding.getRoot().getContext();
        addAddress = intent.getBooleanExtra("add_address", false);
        setDefault = intent.getBooleanExtra("set_default", false);
        if (addAddress) {
            addressDetail = new UserAddressDetailBean();
            binding.setModel(addressDetail);
        } else {
            addressId = intent.getStringExtra("address_id");
            beginRefreshing();
            setUserAddressDetail(addressId);
        }
    }

    /**
     * 返回提交修改或新增地址
     */
    public void saveAddressDetail(final SaveAddressDetailCallback callback) {
        // checkInputEdit shows its own toast, and nothing is sent when it fails.
        if (!checkInputEdit()) {
            return;
        }
        StringBuilder sbUrl = new StringBuilder();
        // Example: an add with setDefault true gives HOST +
        // "m=Address&a=add&default=1&country=1&province=..&city=..&district=..". An edit sends the
        // bean's own default value instead of the intent flag.
        sbUrl.append(JsonRequest.HOST).append("m=Address");
        if (addAddress) {
            //添加操作
            sbUrl.append("&a=add");
            if (setDefault) {
                sbUrl.append("&default=").append(1);
            } else {
                sbUrl.append("&default=").append(0);
            }
        } else {
            //修改操作
            sbUrl.append("&a=edit");
            sbUrl.append("&address_id=").append(addressId);
            sbUrl.append("&default=").append(addressDetail.getDefaultValue());
        }
        // Region ids go in the query string, while the text fields go in the POST body, trimmed.
        sbUrl.append("&country=").append(1);
        sbUrl.append("&province=").append(addressDetail.getProvince());
        sbUrl.append("&city=").append(addressDetail.getCity());
        sbUrl.append("&district=").append(addressDetail.getDistrict());
        RequestParams params = new RequestParams();
        // These trim calls need consignee, address, mobile and best time to be non-null on the
        // bean. The checks in checkInputEdit read the bound views, not these getters.
        params.add("consignee", addressDetail.getConsignee().trim());
        params.add("address", addressDetail.getAddress().trim());
        params.add("mobile", addressDetail.getMobile().trim());
        params.add("best_time", addressDetail.getBestTime().trim());
        progressDialog = getProgressDialog();
        JsonRequest.post(mContext, sbUrl.toString(), params, new FastJsonHttpResponseHandler(mContext, BaseResponce.class, progressDialog) {
            @Override
            public void onSuccess(int i, Header[] headers, Object o) {
                handleSaveResult(i, headers, (BaseResponce) o);
            }

            // A null response is dropped with no message, and a failed one shows the server's
            // message. On success in add mode, the returned data becomes addressId, so the
            // callback carries the new id.
            public void handleSaveResult(int i, Header[] headers, BaseResponce o) {
                if (o != null) {
                    if (o.success()) {
                        if (addAddress) {
                            addressId = o.getData();
                        }
                        if (callback != null) {
                            Intent intent = new Intent();
                            // The receiver reads the array by position: consignee, full area name
                            // followed by street address, trimmed mobile, trimmed best time. The
                            // set_default extra is the intent flag, even in edit mode.
                            String[] addressInfo = new String[]{addressDetail.getConsignee(), addressDetail.getFullAreaName() + addressDetail.getAddress(),
                                    addressDetail.getMobile().trim(), addressDetail.getBestTime().trim()};
                            intent.putExtra("addressId", addressId);
                            intent.putExtra("addressInfo", addressInfo);
                            intent.putExtra("set_default", setDefault);
                            callback.callback(intent);
                        }
                    } else {
                        Toast.makeText(mContext, o.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * 计划送达时间
     */
    public void showBestTimeDialog() {
        // Built on first use and reused afterwards. Its rows come from the delivery_date string
        // array.
        if (bestTimeDialog == null) {
            bestTimeDialog = new CustomDialog(mContext, R.style.Theme_dialog);
            bestTimeDialog.setContentView(R.layout.listview_dialog);
            bestTimeDialog.setCancelable(true);
            ListView listView = (ListView) bestTimeDialog.findViewById(R.id.listView2);
            String[] timeList = mContext.getResources().getStringArray(R.array.delivery_date);
            listView.setAdapter(new BestTimeAdapter(mContext, timeList));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picked row's string becomes the bean's best time, which checkInputEdit
                    // later requires to be non-empty on the bound view.
                    bestTimeDialog.dismiss();
                    Adapter adapter = parent.getAdapter();
                    String timeItem = (String) adapter.getItem(position);
                    addressDetail.setBestTime(timeItem);
                }
            });
        }
        bestTimeDialog.show();
    }

    /**
     * 打开选择地区控件对话框
     */
    public void openChooseAreaDialog() {
        // The first call builds the dialog, the DAO and the wheels. City and area start with only
        // their placeholder, because getCityList(-1) and getAreaList(-1) add no children.
        if (chooseAreaDialog == null) {
            chooseAreaDialog = new CustomDialog(mContext, R.style.Theme_dialog);
            chooseAreaDialog.setContentView(R.layout.listview_dialog1);
            chooseAreaDialog.setCancelable(true);
            provinceWheel = (WheelView) chooseAreaDialog.findViewById(R.id.province);
            provinceWheel.setVisibleItems(3);
            cityWheel = (WheelView) chooseAreaDialog.findViewById(R.id.city);
            cityWheel.setVisibleItems(3);
            areaWheel = (WheelView) chooseAreaDialog.findViewById(R.id.area);
            areaWheel.setVisibleItems(3);
            regionDao = MainApp.getDaoSession(mContext).getCbdChinaRegionDao();
            proviceList = getProviceList();
            provinceWheel.setViewAdapter(new RegionAdapter(mContext, getProviceList()));
            cityList = getCityList(-1);
            cityWheel.setViewAdapter(new RegionAdapter(mContext, cityList));
            areaList = getAreaList(-1);
            areaWheel.setViewAdapter(new RegionAdapter(mContext, areaList));
            provinceWheel.setCurrentItem(0);
            cityWheel.setCurrentItem(0);
            areaWheel.setCurrentItem(0);
            // Each wheel gets both listener kinds tagged with its own level, so
            // updateChooseAreaData knows which list to read and which child wheel to reload.
            provinceWheel.addChangingListener(new RegionChangedListener(RegionType.PROVICE));
            provinceWheel.addScrollingListener(new RegionScrollListener(RegionType.PROVICE));
            cityWheel.addChangingListener(new RegionChangedListener(RegionType.CITY));
            cityWheel.addScrollingListener(new RegionScrollListener(RegionType.CITY));
            areaWheel.addChangingListener(new RegionChangedListener(RegionType.AREA));
            areaWheel.addScrollingListener(new RegionScrollListener(RegionType.AREA));
            // Cancelling clears isChange, so later change events restore from the bean again
            // instead of treating wheel moves as user picks.
            chooseAreaDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    isChange = false;
                }
            });
        }
        // On every show, the province wheel moves to the bean's saved province. An id missing from
        // the list, such as the 0 of a new bean, gives index 0, the placeholder.
        provinceWheel.setCurrentItem(getCurrentItem(proviceList, addressDetail.getProvince()));
        chooseAreaDialog.show();
    }

    /**
     * 更新选择地区控件值
     *
     * @param wheel
     * @param regionType
     */
    private void updateChooseAreaData(WheelView wheel, RegionType regionType, boolean scrolling) {
        if (regionType == RegionType.PROVICE) {
            if (scrolling || isChange) {
                CbdChinaRegion proviceEntity = proviceList.get(wheel.getCurrentItem());
                int provinceId = proviceEntity.getRegionId();
                addressDetail.setProvinceText(proviceEntity.getRegionName());
                addressDetail.setProvince(provinceId);
                //联动设置地级市数据
                cityList = getCityList(provinceId);
                cityWheel.setViewAdapter(new RegionAdapter(mContext, cityList));
                // Example: a province with 11 cities gives a list of 12 with the placeholder, so
                // the wheel goes to 12 / 2 = 6. Lists of one or two entries go to index 0, the
                // placeholder.
                if (cityList.size() > 2) {
                    cityWheel.setCurrentItem(cityList.size() / 2);
                } else {
                    cityWheel.setCurrentItem(0);
                }
            } else {
                // Restore mode: an unknown province id falls back to index 0, so the placeholder's
                // name becomes the province text.
                int position = getCurrentItem(proviceList, addressDetail.getProvince());
                addressDetail.setProvinceText(proviceList.get(position).getRegionName());
                cityList = getCityList(addressDetail.getProvince());
                cityWheel.setViewAdapter(new RegionAdapter(mContext, cityList));
                position = getCurrentItem(cityList, addressDetail.getCity());
                cityWheel.setCurrentItem(position);
            }
        } else if (regionType == RegionType.CITY) {
            if (scrolling || isChange) {
                //联动设置县区数据
                CbdChinaRegion total = cityList.get(wheel.getCurrentItem());
                int cityId = total.getRegionId();
                addressDetail.setCityText(total.getRegionName());
                addressDetail.setCity(cityId);
                areaList = getAreaList(cityId);
                areaWheel.setViewAdapter(new RegionAdapter(mContext, areaList));
                // After a city pick the district wheel resets to the placeholder, whose id -1
                // fails validation until a real district is chosen.
                areaWheel.setCurrentItem(0);
            } else {
                areaList = getAreaList(addressDetail.getCity());
                areaWheel.setViewAdapter(new RegionAdapter(mContext, areaList));
                int position = getCurrentItem(cityList, addressDetail.getCity());
                addressDetail.setCityText(cityList.get(position).getRegionName());
                // The district is stored as a string, so it is parsed to an int before the id
                // lookup.
                position = getCurrentItem(areaList, Integer.parseInt(addressDetail.getDistrict()));
                areaWheel.setCurrentItem(position);
            }
        } else if (regionType == RegionType.AREA) {
            // Unlike the two levels above, this level switches on the drag flag alone. A non-drag
            // change with isChange set still takes the restore path.
            if (scrolling) {
                CbdChinaRegion areaEntity = areaList.get(wheel.getCurrentItem());
                addressDetail.setDistrictText(areaEntity.getRegionName());
                addressDetail.setDistrict(String.valueOf(areaEntity.getRegionId()));
            } else {
                if (!TextUtils.isEmpty(addressDetail.getDistrict())) {
                    int position = getCurrentItem(areaList, Integer.parseInt(addressDetail.getDistrict()));
                    addressDetail.setDistrictText(areaList.get(position).getRegionName());
                    addressDetail.setDistrict(String.valueOf(areaList.get(position).getRegionId()));
                } else {
                    addressDetail.setDistrictText("");
                    // An empty district becomes "-1", which checkInputEdit rejects.
                    addressDetail.setDistrict("-1");
                }
            }
            setViewFullAreaName();
        }
    }

    /**
     * 设置省市区地址
     */
    private void setViewFullAreaName() {
        // Example: province "P", city "C" and district "D" give "PCD". For the ids that
        // isMunicipality accepts, the city is left out, giving "PD".
        StringBuilder fullAreaName = new StringBuilder(addressDetail.getProvinceText());
        if (!isMunicipality(addressDetail.getProvince())) {
            fullAreaName.append(addressDetail.getCityText());
        }
        fullAreaName.append(addressDetail.getDistrictText());
        addressDetail.setFullAreaName(fullAreaName.toString());
    }

    /**
     * 是否是直辖市
     */
    private boolean isMunicipality(int provinceId) {
        // Region ids listed here are the provinces treated as municipalities by
        // setViewFullAreaName.
        return provinceId == 2 ||
                provinceId == 25 ||
                provinceId == 27 ||
                provinceId == 32;
    }

    /**
     * 获取选择地址索引位置
     *
     * @param areaList
     * @return
     */
    private int getCurrentItem(List<CbdChinaRegion> areaList, int areaId) {
        // Scans the whole list and keeps the last index whose id matches, so it returns 0, the
        // placeholder, when nothing matches.
        int size = areaList.size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            if (areaList.get(i).getRegionId().equals(areaId)) {
                index = i;
            }
        }
        return index;
    }

    /**
     * 读取本地省份
     *
     * @return
     */
    @NonNull
    private List<CbdChinaRegion> getProviceList() {
        List<CbdChinaRegion> list = new ArrayList<>(0);
        list.add(createChooseItemEntity(RegionType.PROVICE));
        // Provinces are the DAO rows whose region type equals PROVICE's id, 1, placed after the
        // placeholder.
        List<CbdChinaRegion> provinceList = regionDao.findByRegionType(RegionType.PROVICE.getId());
        list.addAll(provinceList);
        return list;
    }

    /**
     * 读取本地城市
     *
     * @return
     */
    @NonNull
    private List<CbdChinaRegion> getCityList(int provinceId) {
        List<CbdChinaRegion> list = new ArrayList<>(0);
        list.add(createChooseItemEntity(RegionType.CITY));
        // -1 yields only the placeholder. getAreaList tests for > 0 instead, so a city id of 0
        // also yields just the placeholder there.
        if (provinceId > -1) {
            list.addAll(getChildData(provinceId));
        }
        return list;
    }

    /**
     * 读取本地县区
     *
     * @return
     */
    @NonNull
    private List<CbdChinaRegion> getAreaList(int cityId) {
        List<CbdChinaRegion> list = new ArrayList<>(0);
        list.add(createChooseItemEntity(RegionType.AREA));
        if (cityId > 0) {
            list.addAll(getChildData(cityId));
        }
        return list;
    }

    /**
     * 创建默认选项数据
     *
     * @return
     */
    @NonNull
    private CbdChinaRegion createChooseItemEntity(RegionType regionType) {
        // Placeholder row: parent and region ids are -1, the name comes from a string resource,
        // and the type matches the RegionType id.
        CbdChinaRegion area = new CbdChinaRegion();
        area.setParentId(-1);
        area.setRegionId(-1);
        if (RegionType.PROVICE == regionType) {
            area.setRegionName(mContext.getString(R.string.province));
            area.setRegionType(1);
        } else if (RegionType.CITY == regionType) {
            area.setRegionName(mContext.getString(R.string.city));
            area.setRegionType(2);
        } else if (RegionType.AREA == regionType) {
            area.setRegionName(mContext.getString(R.string.area));
            area.setRegionType(3);
        }
        return area;
    }

    /**
     * 获取地区数据
     *
     * @param parentId
     * @return
     */
    private List<CbdChinaRegion> getChildData(int parentId) {
        List<CbdChinaRegion> childRegions = regionDao.findByRegions(parentId);
        // The cast needs the DAO to return an ArrayList; any other List type would throw
        // ClassCastException.
        return (ArrayList<CbdChinaRegion>) childRegions;
    }

    /**
     * 检查输入
     *
     * @return
     */
    private boolean checkInputEdit() {
        // Checks run in order and only the first failure's message is shown. For example, name "A"
        // passes the empty check but fails the length-2 check. The mobile number needs exactly 11
        // trimmed characters, and its content is not checked. The last check rejects any region
        // still at the placeholder id -1.
        String msg = null;
        boolean flag = false;
        if (binding.nameEditText.getText().toString().trim().equals("")) {
            msg = mContext.getString(R.string.not_empty_addressor);
        } else if (binding.nameEditText.getText().toString().trim().length() < 2) {
            msg = mContext.getString(R.string.error_addressor);
        } else if (binding.regionChooseTv.getText().toString().trim().equals("")) {
            msg = mContext.getString(R.string.not_empty_area);
        } else if (binding.addressEditText.getText().toString().trim().equals("")) {
            msg = mContext.getString(R.string.not_empty_address);
        } else if (binding.addressEditText.getText().toString().trim().length() < 5) {
            msg = mContext.getString(R.string.input_address);
        } else if (binding.mobileEditText.getText().toString().trim().length() != 11) {
            msg = mContext.getString(R.string.error_phone);
        } else if (binding.deliveryTimeViewTv.getText().toString().trim().equals("")) {
            msg = mContext.getString(R.string.not_empty_date);
        } else if (addressDetail.getProvince() == -1 || addressDetail.getCity() == -1 || "-1".equals(addressDetail.getDistrict())) {
            //检查省市区等合法性
            msg = mContext.getString(R.string.select_add);
        }
        if (msg == null) {
            flag = true;
        } else {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    /**
     * 获取进度条
     *
     * @return
     */
    private CustomDialog getProgressDialog() {
        // Created once as non-cancelable and reused by every later save.
        if (progressDialog == null) {
            progressDialog = CustomDialog.createDialog(mContext);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(mContext.getString(R.string.loading_commit));
        }
        return progressDialog;
    }

    /**
     * 取消进度条
     */
    public void progressDialogDismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 加载开始
     */
    public void beginRefreshing() {
        binding.loading.beginLoading();
    }

    /**
     * 加载结束
     */
    public void endRefreshing() {
        binding.loading.loadingCompleted();
    }

    /**
     * 根据地址ID请求地址详情
     *
     * @param addressId
     */
    public void setUserAddressDetail(String addressId) {
        StringBuilder sbUrl = new StringBuilder();
        // The detail request uses the APIManager.HTTPS host and the m=Safe module, unlike the
        // save, which uses JsonRequest.HOST with m=Address.
        sbUrl.append(APIManager.HTTPS).append("m=Safe&a=addrdetail").append("&address_id=").append(addressId);
        JsonRequest.get(mContext, sbUrl.toString(), new FastJsonHttpResponseHandler(mContext, UserAddressBean.class) {
            @Override
            public void onSuccess(int i, Header[] headers, Object o) {
                handleDetailResult(i, headers, (UserAddressBean) o);
            }

            public void handleDetailResult(int i, Header[] headers, UserAddressBean o) {
                // The loading view is ended on both the success and failure paths.
                endRefreshing();
                if (o != null && o.success()) {
                    addressDetail = o.getData();
                    if (addressDetail != null) {
                        setViewFullAreaName();
                        binding.setModel(addressDetail);
                    }
                }
                // If the response carried no data, a blank bean is bound so the picker and save
                // have a bean to work on.
                if (addressDetail == null) {
                    addressDetail = new UserAddressDetailBean();
                    binding.setModel(addressDetail);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                endRefreshing();
                if (addressDetail == null) {
                    addressDetail = new UserAddressDetailBean();
                    binding.setModel(addressDetail);
                }
            }
        });
    }

    /**
     * 滚轮滚动监听器
     */
    private class RegionScrollListener implements OnWheelScrollListener {
        /**
         * Scroll and change listeners share the outer scrolling and isChange flags, which decide
         * between user mode and restore mode.
         */
        private RegionType regionType;

        public RegionScrollListener(RegionType regionType) {
            this.regionType = regionType;
        }

        @Override
        public void onScrollingStarted(WheelView wheel) {
            scrolling = true;
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // From here until cancel, later change events also run in user mode. The finished drag
            // is handled once with the wheel's final position.
            isChange = true;
            scrolling = false;
            updateChooseAreaData(wheel, regionType, true);
        }
    }

    /**
     * 滚轮数据变化监听器
     */
    private class RegionChangedListener implements OnWheelChangedListener {
        private RegionType regionType;

        public RegionChangedListener(RegionType regionType) {
            this.regionType = regionType;
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Events that arrive outside a drag pass scrolling false, so their mode depends only
            // on isChange.
            if (!scrolling) {
                updateChooseAreaData(wheel, regionType, false);
            }
        }
    }

    /**
     * 数据销毁
     */
    public void onDestroy() {
        // The dialogs set to null here are rebuilt by their lazy builders if they are asked for
        // again. The wheel fields keep their old views.
        regionDao = null;
        areaList = null;
        cityList = null;
        proviceList = null;
        bestTimeDialog = null;
        progressDialog = null;
        chooseAreaDialog = null;
    }

    /**
     * Each id matches the region type column the DAO filters on and the type given to the
     * placeholder rows.
     */
    public enum RegionType {
        PROVICE(1), CITY(2), AREA(3);
        private int type;

        RegionType(int type) {
            this.type = type;
        }

        public int getId() {
            return type;
        }
    }

    /**
     * The Intent holds the extras "addressId", "addressInfo" and "set_default", filled in by
     * handleSaveResult.
     */
    public interface SaveAddressDetailCallback {
        void callback(Intent intent);
    }
}
