package com.aldefen.toolbox.wifi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.aldefen.toolbox.R;
import com.aldefen.toolbox.setThemes;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LogCatBroadcaster;

/**
 * Lists the Wi-Fi networks saved on the phone with their passwords, read through su from
 * wpa_supplicant.conf.
 */
public class WifiView extends Activity {
	private static final String WPA_SUPPLICANT = "/data/misc/wifi/wpa_supplicant.conf";
	RelativeLayout bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.wifi_view);
		bg = (RelativeLayout) findViewById(R.id.title_bg);
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("WiFi密码");
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.title_back_bg);
		back.setOnClickListener(new BackClickListener());
		List<Map<String, String>> networks;
		try {
			networks = parseNetworks(readAsRoot(WPA_SUPPLICANT));
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "未获取ROOT权限，无法使用该功能",
					Toast.LENGTH_SHORT).show();
			networks = new ArrayList<Map<String, String>>();
		}
		ListView list = (ListView) findViewById(R.id.WifiInfosView);
		list.setAdapter(new SimpleAdapter(this, networks, R.layout.wifi_list,
				new String[] { "ssid", "psk" }, new int[] { R.id.ssid, R.id.psg }));
	}

	/** Prints the file through su; IOException when su can't be started. */
	static String readAsRoot(String path) throws IOException {
		Process process = Runtime.getRuntime().exec("su");
		try {
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("cat " + path + "\n");
			os.writeBytes("exit\n");
			os.flush();
			InputStream in = process.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			process.destroy();
		}
	}

	/**
	 * One entry for each network={...} block, with its ssid and its psk, quotes removed; a network
	 * without psk shows none.
	 */
	static List<Map<String, String>> parseNetworks(String config) {
		List<Map<String, String>> networks = new ArrayList<Map<String, String>>();
		Map<String, String> network = null;
		for (String line : config.split("\n")) {
			line = line.trim();
			if (line.startsWith("network={")) {
				network = new HashMap<String, String>();
				network.put("psk", "无密码");
			} else if (network != null && line.equals("}")) {
				networks.add(network);
				network = null;
			} else if (network != null && (line.startsWith("ssid=") || line.startsWith("psk="))) {
				int equals = line.indexOf('=');
				network.put(line.substring(0, equals), line.substring(equals + 1).replace("\"", ""));
			}
		}
		return networks;
	}

	public void setTheme() {
		SharedPreferences sharedPreferences = getSharedPreferences("ThemeColor", MODE_PRIVATE);
		setThemes.getR(bg, sharedPreferences.getInt("Color", 0));
	}

	@Override
	protected void onResume() {
		setTheme();
		PgyFeedbackShakeManager.register(this, false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		PgyFeedbackShakeManager.unregister();
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
}
