/*
 * Screen that shows one line at a time from a bundled text file chosen by the id extra, over a
 * randomly picked background. LoadDataTask reads the file off the main thread into the shared
 * list, then next picks a random line, and the Next button repeats that pick. The other buttons
 * work on whatever text is shown: they append it to favorite.xml, copy it to the clipboard, or
 * pass it with fixed colours and size into MakeCardActivity. Both the toolbar arrow and the Back
 * key finish with the same slide-out animation.
 */
package org.vv.signature;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.vv.business.CacheService;
import org.vv.business.ChineseCode;
import org.vv.vo.Card;

public class ContentActivity extends AdActivity {

	Button btnCopy;
	/** 制作图片 */
	Button btnMake;
	/** 下一条语句 */
	Button btnNext;
	Button btnFavorite;
	TextView tvContent;
	LinearLayout llContent;

	/**
	 * Candidate backgrounds; onCreate picks one index uniformly from 0 to length - 1.
	 */
	private int[] bgs = new int[] { R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5,
			R.drawable.bg6, R.drawable.bg7, R.drawable.bg8, R.drawable.bg9 };

	/** 根据id加载数据 */
	String id;

	/**
	 * Filled only by LoadDataTask.onPostExecute and read by next, so it stays empty until loading
	 * ends.
	 */
	ArrayList<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		// 赋予Toolbar用作ActionBar
		Toolbar toolbar = this.findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// 清空标题
		Objects.requireNonNull(getSupportActionBar()).setTitle("");

		// 设置返回按钮图标
		toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
		toolbar.setNavigationOnClickListener(v -> {

			finish();
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);

		});

		btnFavorite = this.findViewById(R.id.btn_favorite);
		btnNext = this.findViewById(R.id.btn_next);
		btnMake = this.findViewById(R.id.btn_make);
		btnCopy = this.findViewById(R.id.btn_copy);
		tvContent = this.findViewById(R.id.tv_content);
		llContent = this.findViewById(R.id.ll_content);

		// 随机使用一幅图作为背景
		Random random = new Random();
		int bg = random.nextInt(bgs.length);
		llContent.setBackgroundResource(bgs[bg]);

		// 获取名言ID
		id = getIntent().getStringExtra("id");

		this.btnFavorite.setOnClickListener(v -> {

			// Reads every saved entry, appends the shown text and rewrites the whole file, so
			// repeated taps store the same text again. This local list hides the field of the same
			// name.
			List<Map<String, String>> list = CacheService.read(new File(getFilesDir(), "favorite.xml"), new String[] { "activity_content" });
			Map<String, String> map = new HashMap<>();
			map.put("activity_content", tvContent.getText().toString());
			list.add(map);
			CacheService.write(list, new File(getFilesDir(), "favorite.xml"));
			Toast.makeText(this, getString(R.string.tip1), Toast.LENGTH_SHORT).show();

		});

		btnNext.setOnClickListener(v -> next());

		btnMake.setOnClickListener(v -> {

			int color = ContextCompat.getColor(this, R.color.primary_text);
			float size = getResources().getDimensionPixelSize(R.dimen.sp14);
			// The card gets a white colour, the primary_text colour and the sp14 dimension in
			// pixels.
			Card card = new Card(tvContent.getText().toString(), null, Color.WHITE, color, size);
			Intent intent = new Intent(this, MakeCardActivity.class);
			intent.putExtra("card", card);
			startActivity(intent);
			overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);

		});

		btnCopy.setOnClickListener(v -> {

			ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("txt", tvContent.getText().toString());
			clipboardManager.setPrimaryClip(clipData);
			Toast.makeText(this, getString(R.string.tip0), Toast.LENGTH_SHORT).show();

		});

		// 设置字体大小
		float size = getSharedPreferences("config", MODE_PRIVATE).getFloat("font_size", 24f);
		// The size comes from the config preferences under font_size, 24 when unset, and is
		// applied in sp units.
		tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		// Loading starts after the listeners are set; until it finishes, Next does nothing because
		// the list is still empty.
		new LoadDataTask().execute(id);

	}

	/** 执行加载数据任务 */
	class LoadDataTask extends AsyncTask<String, Void, ArrayList<String>> {

		@Override
		protected ArrayList<String> doInBackground(String... params) {
			ArrayList<String> dataList = new ArrayList<String>();
			// Reads org/vv/data/<id>.dat from the classpath as UTF-8; without an id extra the name
			// becomes null.dat.
			try (BufferedReader br = new BufferedReader(
					new InputStreamReader(Objects.requireNonNull(getClass().getClassLoader()).getResourceAsStream("org/vv/data/" + params[0] + ".dat"), "utf-8"))) {

				String line;

				while ((line = br.readLine()) != null) {

					// Blank lines are skipped; lines are converted by ChineseCode.toTraditional when
					// ChineseCode.isTW() is true.
					if (!"".equals(line)) {
						if (ChineseCode.isTW()) {
							dataList.add(ChineseCode.toTraditional(line));
						} else {
							dataList.add(line);
						}
					}

				}

			} catch (UnsupportedEncodingException e) {
				// A read error is only printed, and the lines read so far are still returned.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return dataList;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			super.onPostExecute(result);
			// The list is replaced, not appended to, and one line is shown right away.
			list.clear();
			list.addAll(result);
			next();
		}
	}

	/** 下一条 */
	private void next() {
		if (list.isEmpty()) {
			return;
		}
		// A fresh Random seeded with the current milliseconds picks any index, so the same line
		// can come up twice in a row.
		int index = new Random(System.currentTimeMillis()).nextInt(list.size());
		tvContent.setText(list.get(index));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/** {@inheritDoc} */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back mirrors the toolbar arrow, finishing with the right-slide animation, and the key is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
