/*
 * Hosts a ShowOrderFragment in layout_frag with back, delete-mode and post buttons. On creation it
 * also asks the bask_order "goods" endpoint for the user's goods; a positive total caches the JSON
 * on the app instance and sets the "loginHasShowOrder" preference. The post button checks that
 * preference before opening ReleaseSingleActivity, and shows a toast otherwise.
 */
package com.app.shanjiang.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.loopj.android.http.tools.RequestListener;
import com.loopj.android.http.tools.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowMyOrderActivity extends BaseFragmentActivity{
    ShowOrderFragment frag;
    ImageView recyleView;
    /**
     * Read once when the activity object is constructed.
     */
    String userId=MainApp.getAppInstance().getUser_id();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_myorder);
        frag=new ShowOrderFragment(ShowMyOrderActivity.this,0);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyleView=(ImageView)findViewById(R.id.btn_recyle);
        recyleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the flag before it flips: when false,
                // sele_list_admi_back is shown and the flag becomes true.
                recyleView.setImageResource(frag.isRecyleBack ? R.drawable.sele_list_admi:R.drawable.sele_list_admi_back);
                frag.isRecyleBack = !frag.isRecyleBack;
                frag.setRecyleView();
            }
        });
        findViewById(R.id.btn_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This flag is only set here by getOrderInfo, so it stays false until a response
                // reports goods.
                if(MainApp.mShard.getBoolean("loginHasShowOrder",false))
                {

                    Intent intent = new Intent(ShowMyOrderActivity.this,ReleaseSingleActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(ShowMyOrderActivity.this,getString(R.string.no_buy_goods), Toast.LENGTH_SHORT).show();

                }
            }
        });
        getSupportFragmentManager().beginTransaction().replace
                (R.id.layout_frag,frag).commit();
        // The fragment transaction is committed before the request, so the list appears regardless
        // of the goods check.
        getOrderInfo();

    }
    void getOrderInfo() {
        StringBuilder bu = new StringBuilder();
        // goods_id and index are sent with empty values.
        bu.append("m=bask_order").append("&a=goods")
                .append("&user_id=").append(userId).append("&goods_id=")
                .append("&index=");
        String u = bu.toString();
        RequestManager.getInstance(this).get(u
                , new RequestListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress, int total, int length) {

                    }

                    @Override
                    public void onCompleted(int what, JSONObject json, String content, int mCacheAction) {
                        try {
                            // A total above 0 stores the JSON and sets the preference; a
                            // JSONException is printed and leaves both unchanged.
                            if(json.getJSONObject("data").getInt("totals")>0)
                            {
                                MainApp.getAppInstance().setShowJSONObjectTmp(json);
                                MainApp.mShard.edit().putBoolean("loginHasShowOrder", true).commit();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, 0);

    }

}
