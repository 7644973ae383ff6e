/*
 * Collects free-text feedback and sends it, together with the user id and app version, in a single
 * GET request. A live counter shows the text length, and the screen closes once the server reports
 * success.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.shanjiang.R;
import com.app.shanjiang.model.BaseResponce;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;

import org.apache.http.Header;

public class FeedbackActivity extends SwipeBackBaseActivity implements
		View.OnClickListener {

	private EditText edtText;
	private TextView numText;
	/**
	 * Set only after a successful response, just before the screen finishes.
	 */
	private boolean isclick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.feedback);
		initView();
		setListener();
	}

	private void initView() {
		TextView mTextTitle = (TextView) findViewById(R.id.title_tv);
		mTextTitle.setText(getString(R.string.suggest));
		numText = (TextView) findViewById(R.id.text_num);
		edtText = (EditText) findViewById(R.id.edt_text);
	}

	private void setListener() {
		findViewById(R.id.button_submit).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		edtText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Shows the character count of the current text, updated after every edit.
				numText.setText(String.valueOf(s.length()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void doSubmit() {
		// An empty text and a single character are each rejected with their own toast; two or more
		// characters go on to submit.
		if (edtText.getText().length() == 0) {
			Toast.makeText(this, "请填写反馈信息", Toast.LENGTH_SHORT).show();
			return;
		} else if (edtText.getText().length() < 2) {
			Toast.makeText(this, "输入字数不低于2位", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!isclick) {
			StringBuilder sBuffer = new StringBuilder();
			// The message is URI-encoded so spaces and non-ASCII text can travel in the query
			// string.
			sBuffer.append(JsonRequest.HOST).append("m=Other")
					.append("&a=feedback")
					.append("&user_id=")
					.append(((MainApp) getApplication()).getUser_id())
					.append("&msg_content=").append(Uri.encode(edtText.getText().toString()))
					.append("&version=").append(getVersionName());
			JsonRequest.get(FeedbackActivity.this, sBuffer.toString(),
					new FastJsonHttpResponseHandler(FeedbackActivity.this,
							BaseResponce.class) {

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								Object arg2) {
							onFeedbackResponse(arg0, arg1, (BaseResponce) arg2);
						}

						public void onFeedbackResponse(int arg0, Header[] arg1,
								BaseResponce rBean) {
							if (rBean != null) {

								// The server message is shown whether or not the request
								// succeeded; only success closes the screen.
								Toast.makeText(FeedbackActivity.this, rBean.getMessage()
										.toString(), Toast.LENGTH_SHORT).show();
								if (rBean.success()) {
									isclick = true;
									FeedbackActivity.this.finish();
								}

							}
						}
					});
		}
	}

	private String getVersionName() {
		String versionName = null;
		PackageManager pm = getPackageManager();
		try {
			// Looks up this app's own package. If the lookup fails, the version is null and
			// StringBuilder writes it as the text null.
			PackageInfo pi = pm.getPackageInfo("com.app.shanjiang", 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_submit:
			// The keyboard is hidden after a submit, whether or not validation let it through.
			doSubmit();
			hideKeyB();
			break;
		case R.id.btn_back:
			this.finish();
			hideKeyB();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideKeyB();
	}

	void hideKeyB() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the input field's window token, so the keyboard is dismissed for that window.
		imm.hideSoftInputFromWindow(edtText.getWindowToken(), 0);
	}

}
