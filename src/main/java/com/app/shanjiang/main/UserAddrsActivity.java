/*
 * Shows the signed-in user's shipping addresses and returns the one picked as this activity's
 * result. addressList() fetches page 1 from the server and turns each JSON entry into a HashMap
 * row. The inner adapter draws those rows from the same list object, so deletes in the adapter
 * change the activity's list too. A tap or a delete of the default row calls setDefaultAdress,
 * which flags that row, sends an edit request and, on reply, sets a result holding the address id
 * and a four-string summary. Add and edit open the detail screen with request code 200.
 * onActivityResult then clears the list and fetches it again.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.model.BrandResponce;
import com.app.shanjiang.net.APIManager;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.user.activity.UserAddressDetailActivity;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.tools.RequestListener;
import com.loopj.android.http.tools.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAddrsActivity extends BaseActivity {

    /**
     * One map per address, keyed in snake_case (address_id, consignee, province_text, default and
     * so on). The "default" value is the string "1" or "0". The adapter holds this same reference.
     */
    private List<HashMap<String, Object>> addressList;
    private ListView listview;
    private ImageView text_no;
    private AddressAdapter addsAdapter;
    /**
     * Read from the launch intent; onActivityResult uses it to decide whether an edited address
     * should replace the result.
     */
    private String selectedAddressId;
    /**
     * Id of the row whose "default" is "1". It is set while parsing and on each tap, and the
     * delete handler compares it to choose what to do next.
     */
    private String defautAddressId;

    Context context;

    @Override
    protected void clearData() {
        // Drops the list, adapter and list view references.
        addressList = null;
        addsAdapter = null;
        listview = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.useraddrs_view);

        ((TextView)findViewById(R.id.title_tv)).setText(getResources().getString(R.string.address_list_title));
        listview = (ListView) findViewById(R.id.listView1);
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        text_no = (ImageView) findViewById(R.id.text_no);
        // Created before the first fetch, because the fetch callback appends into this list rather
        // than replacing it.
        addressList = new ArrayList<HashMap<String, Object>>();
        selectedAddressId = getIntent().getStringExtra("selectedAddressId");
        addressList();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int positon, long l) {
                // Passing true lets the reply close the screen when the caller set isOrder.
                setDefaultAdress(positon, true);
                // setDefaultAdress has already rewritten every row's default flag, so the
                // checkmark moves before the server replies.
                addsAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At most 10 addresses: with 9 the detail screen opens, with 10 only the toast
                // shows.
                if (addressList.size() < 10) {
                    Intent intent = new Intent(UserAddrsActivity.this, UserAddressDetailActivity.class);
                    intent.putExtra("add_address", true);
                    // The first address the user adds is flagged so the detail screen can make it
                    // the default.
                    if (addressList.size() == 0) {
                        intent.putExtra("set_default", true);
                    }
                    // Code 200 is shared with the edit action; both are handled in
                    // onActivityResult.
                    startActivityForResult(intent, 200);
                } else {
                    Toast.makeText(context, UserAddrsActivity.this.getString(R.string.max_address), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * An out-of-range position does nothing at all. With a non-empty list, the tapped row becomes
     * the only one with "default" set to "1", and the request below saves it as default. With an
     * empty list, the result is set right away with an empty addressInfo string.
     */
    private void setDefaultAdress(final int position, final boolean isSelected){
        if(addressList!=null && !addressList.isEmpty()) {
            if(addressList.size() > position){
                HashMap<String, Object> address = addressList.get(position);
                // Every row is reset first, so exactly one row holds "1" locally even if the
                // request later fails.
                for (HashMap<String, Object> item : addressList) {
                    item.put("default", "0");
                }
                address.put("default", "1");
                defautAddressId=(String) address.get("address_id");
                RequestParams params = new RequestParams();
                // String.valueOf turns a missing value into the text "null" instead of throwing.
                params.add("consignee", String.valueOf(address.get("consignee")));
                params.add("address", String.valueOf(address.get("address")));
                params.add("mobile", String.valueOf(address.get("mobile")));
                params.add("best_time", String.valueOf(address.get("best_time")));
                // Ids and region codes go in the query string, while free-text fields travel in
                // params. default=1 asks the server to store this row as default.
                RequestManager.getInstance(context).get(JsonRequest.HOST+"m=Address&a=edit&address_id="+address.get("address_id")
                        + "&user_id=" + MainApp.getAppInstance().getUser_id() + "&country=1"
                        + "&province=" + address.get("province") + "&city=" + address.get("city") +
                        "&district=" + address.get("district") + "&zipcode="+
                        address.get("zipcode") + "&default=1", params, new RequestListener() {

                    @Override
                    public void onCompleted(int arg0, JSONObject response, String arg2, int arg3) {

                        // With a null response no result is set, but the local default flags
                        // changed above stay as they are.
                        if (response != null) {
                            try {
                                // The result is set before any finish, so the caller receives it.
                                setSelectedAddress(position);
                                if (isSelected) {
                                    if (getIntent().getBooleanExtra("isOrder", false)) {
                                    	
                                        UserAddrsActivity.this.finish();
                                    }
                                } else {
                                    // When reached from a delete, the adapter is refreshed instead
                                    // of closing the screen.
                                    if (addsAdapter != null) {
                                        addsAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onStart() { }

                    @Override
                    public void onProgress(int arg0, int arg1, int arg2) { }
                }, false, 0);
            }


        } else {
            // Unlike setSelectedAddress, addressInfo here is a plain empty String, not an array,
            // and no addressId is set.
            Intent intent = new Intent();
            intent.putExtra("addressInfo", "");
            setResult(RESULT_OK, intent);
            if (isSelected) {
                if (getIntent().getBooleanExtra("isOrder", false)){
                    UserAddrsActivity.this.finish();
                }
            }
        }
    }

    /**
     * Builds the result from one row: consignee, full address, mobile and best time. Example:
     * province "P", city "", district "D", street "S" gives "PDS". A null district or street is
     * added as the text "null" by string concatenation.
     */
    private void setSelectedAddress(int pos) {
        Intent intent = new Intent();
        HashMap<String, Object> obj =  addressList.get(pos);
        String cityStr = obj.get("city_text").toString();
        if (Util.isEmpty(cityStr)) {
            cityStr = "";
        }


        String[] addressInfo = new String[]{(String)obj.get("consignee"), (String)obj.get("province_text")+cityStr+obj.get("district_text")+obj.get("address"),
                (String)obj.get("mobile"), (String)obj.get("best_time")};
        intent.putExtra("addressId", (String) obj.get("address_id"));
        intent.putExtra("addressInfo", addressInfo);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the add or edit screen is handled. The list is cleared and
        // redrawn first, so old rows are not shown while the new fetch runs.
        if (requestCode == 200  && resultCode == RESULT_OK) {
            addressList.clear();
            if (addsAdapter != null) {
                addsAdapter.notifyDataSetChanged();
            }
            // updateAdapter does not clear the list itself, so the clear above keeps rows from
            // being duplicated.
            updateAdapter();
            String newAddressId = data.getStringExtra("addressId");
            // A new result is set only when the caller preselected an address and either the
            // edited one is that address or the detail screen reports set_default. Its data is
            // copied straight from the returned intent.
            if (!TextUtils.isEmpty(selectedAddressId)) {
                boolean flag =  data.getBooleanExtra("set_default", false);
                if (selectedAddressId.equals(newAddressId) || flag) {
                    Intent intent1 = new Intent();
                    String[] addressInfo = data.getStringArrayExtra("addressInfo");
                    intent1.putExtra("addressId", newAddressId);
                    intent1.putExtra("addressInfo", addressInfo);
                    setResult(RESULT_OK, intent1);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The loading view is hidden on every completion, including a null response. On a
     * JSONException, rows added before the failure stay in addressList but no new adapter is
     * attached.
     */
    private void addressList() {
        final View loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        RequestManager.getInstance(this).get(APIManager.HTTPS + "m=Safe&a=addrlist&nowpage=1", null, new RequestListener() {

            @Override
            public void onCompleted(int arg0, JSONObject response, String arg2, int arg3) {

                loadingView.setVisibility(View.GONE);
                if (response != null) {
                    try {
                        // A zero total shows the empty image and detaches the adapter. addsAdapter
                        // still points at the old one.
                        if (response.getInt("totals") == 0) {
                            text_no.setVisibility(View.VISIBLE);
                            listview.setAdapter(null);
                            return;
                        } else {
                            text_no.setVisibility(View.GONE);
                        }
                        // Any result other than "1" leaves the list and the adapter untouched.
                        if ("1".equals(response.getString("result"))) {
                            JSONArray addressListResponse = response.getJSONArray("data");
                            for (int i = 0; i < addressListResponse.length(); i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                JSONObject obj = addressListResponse.getJSONObject(i);
                                // Server keys in camelCase are copied under snake_case map keys,
                                // which the adapter and request code read.
                                map.put("address_id", obj.getString("addressId"));
                                map.put("user_id", obj.getString("userId"));
                                map.put("consignee", obj.getString("consignee"));
                                map.put("province", obj.getString("province"));
                                map.put("city", obj.getString("city"));
                                map.put("district", obj.getString("district"));
                                map.put("province_text", obj.getString("provinceText"));
                                map.put("city_text", obj.getString("cityText"));
                                map.put("district_text", obj.getString("districtText"));
                                map.put("address", obj.getString("address"));
                                map.put("mobile", obj.getString("mobile"));
                                map.put("best_time", obj.getString("bestTime"));
                                map.put("default", obj.getString("default"));
                                // If several entries report default 1, the last one wins.
                                if (Integer.valueOf(obj.getString("default").toString()) == 1) {
                                	defautAddressId = obj.getString("addressId");
                                }
                                addressList.add(map);
                            }
                            // A new adapter is made on each load, wrapping the same list object.
                            addsAdapter = new AddressAdapter(UserAddrsActivity.this.context, addressList);
                            listview.setAdapter(addsAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int arg0, int arg1, int arg2) {
            }
        }, false, 0);
    }

    public void updateAdapter() {
        addressList();
    }


    /**
     * Draws one row per map in the shared list. Each row has a default marker, name, phone, full
     * address, best time, and edit and delete actions.
     */
    public class AddressAdapter extends BaseAdapter {
        Context context;
        LayoutInflater layoutInflater;
        List<HashMap<String, Object>> addsList;
        ImageView item_check;
        int flag;

        public AddressAdapter(Context context,
                              List<HashMap<String, Object>> list) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            addsList = list;
        }


        @Override
        public int getCount() {
            return addsList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Rows read their data through addsList directly, so no item object is returned.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // A fresh view is inflated on each call, ignoring convertView. Each row's listeners
            // then capture only that row's position.
            View view = layoutInflater.inflate(R.layout.address_item, null);

            TextView chooseTv = (TextView) view.findViewById(R.id.choose_iv);
            TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
            TextView mobileTv = (TextView) view.findViewById(R.id.mobile_tv);
            TextView addressTv = (TextView) view.findViewById(R.id.full_address_tv);
            TextView timeTv = (TextView) view.findViewById(R.id.best_time_tv);
            TextView editTv = (TextView) view.findViewById(R.id.edit_tv);
            TextView delTv = (TextView) view.findViewById(R.id.delete_tv);

            // Reads the "default" flag as an integer, so "1" shows the selected icon and the
            // current-address label.
            if (Integer.valueOf(addsList.get(position).get("default").toString()) == 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.comment_selecte);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its natural size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                chooseTv.setCompoundDrawables(drawable, null, null, null);
                chooseTv.setText(R.string.current_address);
            } else {
                chooseTv.setText(R.string.set_current_address);
                Drawable drawable = getResources().getDrawable(R.drawable.comment_noselecte);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                chooseTv.setCompoundDrawables(drawable, null, null, null);
            }

            HashMap<String, Object> obj =  addsList.get(position);

            mobileTv.setText(obj.get("mobile").toString());

            // Empty fields leave the text view as the layout defines it.
            if (!Util.isEmpty(obj.get("consignee").toString())) {
                nameTv.setText(String.format(getResources().getString(R.string.reject_consignee), obj.get("consignee").toString()));
            }

            if (!Util.isEmpty(obj.get("address").toString())) {

                // An empty city text is joined as nothing, so the province runs straight into the
                // district.
                String cityStr = obj.get("city_text").toString();
                if (Util.isEmpty(cityStr)) {
                    cityStr = "";
                } else {
                    cityStr = obj.get("city_text").toString();
                }

                String addressStr = obj.get("province_text").toString()+cityStr+obj.get("district_text").toString()+obj.get("address").toString();
                addressTv.setText(String.format(getResources().getString(R.string.reject_address), addressStr));
            }

            if (!Util.isEmpty(obj.get("best_time").toString())) {
                timeTv.setText(String.format(getResources().getString(R.string.reject_best_time), obj.get("best_time").toString()));
            }

            editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserAddressDetailActivity.class);
                    // Opens the detail screen for this row. Code 200 makes onActivityResult fetch
                    // the list again on return.
                    intent.putExtra("address_id", addsList.get(position).get("address_id").toString());
                    startActivityForResult(intent, 200);
                }
            });

            // The row is removed locally and redrawn before the server delete is sent. If the
            // deleted row was the default, setDefaultAdress gets the same position, which now
            // holds the next row. Example: with rows 0, 1 and 2 and row 1 deleted, the old row 2
            // becomes default. If the deleted row was last, the position is out of range and
            // nothing happens. Otherwise row 0 becomes the result.
            delTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    String delAddress = null;
                    // A stale position from an earlier draw is ignored.
                    if (addsList.size() > position) {
                        delAddress = addsList.get(position).get("address_id").toString();
                        addsList.remove(position);
                        AddressAdapter.this.notifyDataSetChanged();
                    } else {
                        return;
                    }
                    // addsList is the activity's addressList, so it becomes empty at the same
                    // moment.
                    if (addsList.size() == 0) {
                        text_no.setVisibility(View.VISIBLE);
                    }

                    del_address(delAddress);

                    if (delAddress.equals(defautAddressId)){
                    	setDefaultAdress(position, false);
                    } else {
                        if(addressList != null && !addressList.isEmpty())
                            setSelectedAddress(0);
                    }

                }
            });
            return view;
        }


        /**
         * Sends a delete request for the id. On success the server's message is shown as a toast.
         * The row is already gone locally, so a failed delete changes nothing on screen.
         */
        private void del_address(String id) {
            StringBuilder sb = new StringBuilder();
            sb.append(JsonRequest.HOST)
                    .append("m=Address")
                    .append("&a=del")
                    .append("&address_id=")
                    .append(id);
            String path = sb.toString();
            JsonRequest.get(UserAddrsActivity.this, path,
                    new FastJsonHttpResponseHandler(UserAddrsActivity.this, BrandResponce.class){
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, Object obj) {
                            // The handler parses the body into the BrandResponce class passed to
                            // its constructor, so the cast matches that type.
                            BrandResponce responce = (BrandResponce) obj;
                            handleResponse(statusCode , headers, responce);
                        }

                        public void handleResponse(int statusCode, Header[] headers, BrandResponce responce) {
                            if (responce != null) {
                                if (responce.success()) {
                                    Toast.makeText(AddressAdapter.this.context, responce.getMessage(), Toast.LENGTH_SHORT).show();

                                    AddressAdapter.this.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        }


    }
}
