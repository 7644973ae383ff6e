/*
 * Reaches the settings screen through the me tab's modiinfo view. The first test sets the shop's
 * version "now" to "1.1", so settings shows the new-version marker and the version dialog offers
 * an update. That update's download request id is read from the "downloadmkf" preferences and its
 * URI is checked. The same test then clears the image cache and opens the about page. The second
 * test leaves the shop's version alone and expects the up-to-date text, with no update button.
 */
package com.app.shanjiang.account;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.webkit.WebView;

import com.app.shanjiang.R;
import com.app.shanjiang.main.AboutusActivity;
import com.app.shanjiang.main.HomeActivity;
import com.app.shanjiang.main.MainApp;
import com.app.shanjiang.main.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountApp {

	/** Settings: a newer version on the shop offers its download; the cache is cleared; about. */
	@Test
	public void versionCacheAndAbout() throws IOException {
		server().state().version.put("now", "1.1");
		HomeActivity home = startApp().get();
		meTab(home).findViewById(R.id.modiinfo).performClick();
		SettingActivity settings = follow(home);
		assertTrue(settings.findViewById(R.id.iv_version).isShown());
		// No logIn() is called here, so the logout row stays hidden.
		assertFalse(settings.findViewById(R.id.layout_logout).isShown());

		settings.findViewById(R.id.cell_version).performClick();
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(texts(update.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("发现新版本", "修复已知问题")));
		update.findViewById(R.id.btn_update).performClick();
		assertFalse(update.isShowing());
		// The id the download was queued under. The default of -1 means no id was stored, and the
		// request lookup below then fails.
		long id = settings.getSharedPreferences("downloadmkf", 0).getLong("downloadId", -1);
		DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
		// The queued download must point at the address in the version info the app loaded at
		// start.
		assertEquals(MainApp.getAppInstance().getVersionInfo().getAddress(),
				Shadows.shadowOf(Shadows.shadowOf(downloads).getRequest(id)).getUri().toString());
		assertTrue(MainApp.getAppInstance().getVersionInfo().getAddress().endsWith("sdjj.apk"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage, where the image cache lives
		// A 2048-byte file under the external cache's img folder gives the clear something to
		// delete.
		File cached = new File(settings.getExternalCacheDir(), "img/cached.jpg");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[2048]);
		}
		settings.findViewById(R.id.cell_cache).performClick(); // clears at once
		assertFalse(cached.exists());
		// The toast text must be the cache_clean string.
		assertEquals(settings.getString(R.string.cache_clean), ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.cell_aboutus).performClick();
		AboutusActivity about = follow(settings);
		assertTrue(texts(about.getWindow().getDecorView()).contains(settings.getString(R.string.us_about)));
		// The about page's web view must load the about URL taken from the app's start data.
		assertEquals(MainApp.getAppInstance().getStartData().getAbout(),
				Shadows.shadowOf((WebView) about.findViewById(R.id.webview1)).getLastLoadedUrl());
	}

	/** The shop's version is the app's own (1.0): settings says so and offers no download. */
	@Test
	public void versionUpToDate() {
		HomeActivity home = startApp().get();
		meTab(home).findViewById(R.id.modiinfo).performClick();
		SettingActivity settings = follow(home);
		assertTrue(settings.findViewById(R.id.txt_version).isShown());
		assertFalse(settings.findViewById(R.id.iv_version).isShown());
		settings.findViewById(R.id.cell_version).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog shows the now_version text and hides its update button.
		assertTrue(texts(dialog.getWindow().getDecorView()).contains(settings.getString(R.string.now_version)));
		assertFalse(dialog.findViewById(R.id.btn_update).isShown());
	}
}
