/*
 * Shows the main category grid and routes taps to the next screen. onCreate wires the buttons,
 * picks a random background, fills the grid from the Fetch singleton's list, and shows a network
 * panel when NetworkDetector reports no connection. A grid tap stores its index in position and
 * posts an INTENT message. The handler then reads that field to choose FavoriteActivity,
 * QCodeCreateActivity or ContentActivity. Back opens an exit dialog instead of leaving at once.
 */
package org.vv.signature;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.vv.business.Fetch;
import org.vv.business.NetworkDetector;

/** 类别列表界面

 */
public class TypesActivity extends AdActivity {
	LinearLayout llMain;
	GridView gvCatelog;
	Button btnCancel;
	Button btnNetwork;
	LinearLayout llNetwork;
	Button btnMore;
	Button btnMoreApp;
	/**
	 * Index of the last tapped grid cell, written by the item listener and read later by handler.
	 * 0 and 1 are fixed entries; higher values index the Fetch list.
	 */
	private int position = 0;
	/**
	 * Message code the handler acts on; any other what value is ignored.
	 */
	private static final int INTENT = 0x1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_types);

		// When the package name differs from the fixed one, only the tip6 dialog appears and setup
		// stops here, so none of the view fields below are bound.
		if (!getPackageName().equals("org.vv.QQSignature")) {
			new AlertDialog.Builder(this).setMessage(TypesActivity.this.getString(R.string.tip6)).create().show();
			return;
		}

		gvCatelog = findViewById(R.id.gv_catelog);

		btnCancel = findViewById(R.id.btn_cancel);
		btnNetwork = findViewById(R.id.btn_network);
		llNetwork = findViewById(R.id.ll_network);

		// Cancel only hides the no-network panel; it does not run detection again.
		btnCancel.setOnClickListener(v -> {
			llNetwork.setVisibility(View.GONE);
		});

        // Starting for a result means the return from wireless settings lands in onActivityResult,
        // which swaps the background.
        btnNetwork.setOnClickListener(view -> startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0));

		Button btnSetting = findViewById(R.id.btn_setting);
		btnSetting.setOnClickListener(view -> {
			startActivity(new Intent(TypesActivity.this, SettingActivity.class));
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
		});

		btnMore = findViewById(R.id.btn_more);
		btnMore.setOnClickListener(view -> {
			startActivity(new Intent(TypesActivity.this, MyAppActivity.class));
			overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
		});
		btnMore.setVisibility(View.INVISIBLE);
        // btnMore stays hidden until DELAY_HOURS after RELEASE_TIME have passed on the device
        // clock. A ParseException leaves it in the INVISIBLE state set just above.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			Date date = df.parse(BuildConfig.RELEASE_TIME);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(Calendar.HOUR, BuildConfig.DELAY_HOURS);
			Calendar now = Calendar.getInstance();
			if (now.getTime().before(c.getTime())) {
				btnMore.setVisibility(View.INVISIBLE);
			} else {
				btnMore.setVisibility(View.VISIBLE);
			}
		} catch (ParseException ignored) {
		}

		llMain = findViewById(R.id.ll_main);
		// bgs holds nine drawables, so nextInt yields 0 to 8 and every index is valid. bgs is an
		// instance field, so it is initialised before onCreate runs even though it is declared
		// further down.
		int n = (new Random()).nextInt(bgs.length);
		llMain.setBackground(getResources().getDrawable(bgs[n]));

		// Each map in the list supplies an imgId bound to the cell's iv_logo image. The handler
		// indexes the same list again, so cell position and list index must stay aligned.
		SimpleAdapter adapter = new SimpleAdapter(this, Fetch.getInstance().getList(),
				R.layout.gv_item, new String[] { "imgId" }, new int[] { R.id.iv_logo });

		gvCatelog.setAdapter(adapter);

		// The lambda's position parameter shadows the field, hence the explicit
		// TypesActivity.this.position.
		gvCatelog.setOnItemClickListener((adapterView, view, position, l) -> {
			TypesActivity.this.position = position;
			handler.sendEmptyMessage(INTENT);
		});
		if (!NetworkDetector.detect(TypesActivity.this)) {
			llNetwork.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The target screen is chosen from the position field when the message is handled, not from
	 * the message itself.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case INTENT:
					if (position == 0) {
						startActivity(new Intent(TypesActivity.this, FavoriteActivity.class));
						overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
					} else if (position == 1) {
						startActivity(new Intent(TypesActivity.this, QCodeCreateActivity.class));
						overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
					} else {
						// Example: tapping the third cell (position 2) reads
						// getList().get(2).get("id") and passes it under the key id.
						Intent intent = new Intent(TypesActivity.this, ContentActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", Fetch.getInstance().getList().get(position).get("id"));
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned result, whatever its codes, picks a new background; the only request
		// started here is the wireless settings one.
		int n = (new Random()).nextInt(bgs.length);
		llMain.setBackground(getResources().getDrawable(bgs[n]));
	}

	/**
	 * Builds a three-button dialog: exit finishes this activity, support tries the store page for
	 * this package, and cancel just closes it.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dlg_exit);
		builder.setMessage(R.string.dlg_exit_tip);
		builder.setPositiveButton(R.string.dlg_exit, (dialog, which) -> {
			dialog.dismiss();
			TypesActivity.this.finish();
		});
		builder.setNeutralButton(R.string.dlg_support, (dialog, which) -> {
			dialog.dismiss();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			intent.setData(uri);
			// Without an app that handles market URIs, the exception is swallowed and nothing else
			// happens, since the dialog is already dismissed.
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ignored) {

			}
		});
		builder.setNegativeButton(R.string.dlg_cancel, (dialog, which) -> dialog.dismiss());
		AlertDialog dlg = builder.create();
        dlg.getWindow().setGravity(Gravity.CENTER);
		dlg.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of Back is consumed to show the dialog; every other key keeps default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			dialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private int[] bgs = { R.drawable.bg1, R.drawable.bg2, R.drawable.bg3,
			R.drawable.bg4, R.drawable.bg5, R.drawable.bg6,
			R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, };

	@Override
	protected void onResume() {
		super.onResume();
	}
}
