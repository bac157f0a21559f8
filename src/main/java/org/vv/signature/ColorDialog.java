/*
 * Dialog fragment that lets the user pick one of 64 fixed colours from an 8 by 8 grid, starting
 * from a colour passed in through newInstance. The starting colour travels in the fragment
 * arguments, is read back in onCreate and seeds both the hex label and the grid's current
 * selection. The inner ColorView lays out its cells only after it has been measured and updates
 * the label while the user touches cells. The OK button hands the last colour to the registered
 * listener and closes the dialog.
 */
package org.vv.signature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.text.MessageFormat;
import java.util.Locale;

import org.vv.business.PaintUtils;

public class ColorDialog extends DialogFragment {

	int color;
	ColorView colorView;
	Button btnOK;
	TextView tv;
	private IListener listener;

	/**
	 * Keeps the colour in the arguments bundle under the key color rather than in a field, and
	 * onCreate reads it back from there.
	 */
	public static ColorDialog newInstance(int color) {
		ColorDialog f = new ColorDialog();

		Bundle args = new Bundle();
		args.putInt("color", color);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		color = args.getInt("color");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Stretches the dialog window to full width and centres it, so the grid can use the whole
		// width, while the height follows the content.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getDialog().getWindow().setAttributes(params);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_theme_color, container, false);

		FrameLayout fl = view.findViewById(R.id.fl_color);
		btnOK = view.findViewById(R.id.btn_ok);
		tv = view.findViewById(R.id.tv_color_hex);
		// Shows the colour as upper-case hex of the full ARGB int, alpha included: Color.WHITE
		// becomes #FFFFFFFF.
		tv.setText(MessageFormat.format("#{0}", Integer.toHexString(color)).toUpperCase(Locale.getDefault()));

		// The text colour is picked for contrast against the label background set just below.
		if (isLightColor(color)) {
			tv.setTextColor(Color.BLACK);
		} else {
			tv.setTextColor(Color.WHITE);
		}

		tv.setBackgroundColor(color);

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setListener must have been called first. currentColor is the dialog's colour
				// until a cell is touched.
				listener.selectColor(colorView.currentColor);
				getDialog().dismiss();
			}
		});

		// The grid view is built in code and swapped into fl_color, replacing whatever the layout
		// placed there.
		colorView = new ColorView(getContext());
		colorView.currentColor = color;
		fl.removeAllViews();
		fl.addView(colorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// 视图布局完成后才能得到宽高
		colorView.post(new Runnable() {
			@Override
			public void run() {
				colorView.init();
			}
		});

		return view;
	}

	/**
	 * Weights the channels and calls the colour light when the sum reaches 160: for white, 255 ×
	 * (0.299 + 0.578 + 0.114) ≈ 252.7, so black text is used, while pure blue gives about 29 and
	 * gets white text.
	 */
	private boolean isLightColor(int color) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		return red * 0.299 + green * 0.578 + blue * 0.114 >= 160;
	}

	public void setListener(IListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the colour that is current when OK is pressed.
	 */
	public static interface IListener {

		public void selectColor(int color);
	}

	/**
	 * Draws the palette and tracks the touched cell; currentColor starts as the dialog colour and
	 * is the value OK reports.
	 */
	class ColorView extends View {

		private Paint bgPaint;
		private Paint selPaint;
		private Paint linePaint;
		private int horizontalCount = 8;
		private int verticalCount = 8;
		private float cellWidth;
		private float cellHeight;
		/**
		 * rects is indexed [row][column] in padding-free coordinates, and colors is the same grid
		 * flattened row by row, filled from colorStrs in init.
		 */
		RectF[][] rects;
		int[] colors;
		String[] colorStrs;
		RectF currentRect;
		int currentColor;
		/**
		 * Stays false until init has run, so before layout onDraw paints only the white
		 * background.
		 */
		private boolean initComplete;

		public ColorView(Context context) {
			this(context, null);
		}

		public ColorView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);

			rects = new RectF[verticalCount][horizontalCount];
			colors = new int[verticalCount * horizontalCount];
			// One string per cell, parsed in order, so entry k lands in row k / 8, column k % 8.
			colorStrs = new String[] { "#d81e06", "#f4ea2a", "#1afa29", "#1296db", "#13227a", "#d4237a", "#ffffff",
					"#e6e6e6", "#dbdbdb", "#cdcdcd", "#bfbfbf", "#8a8a8a", "#707070", "#515151", "#2c2c2c", "#000000",

					"#ea986c", "#eeb174", "#f3ca7e", "#f9f28b", "#c8db8c", "#aad08f", "#87c38f", "#83c6c2", "#e16632",
					"#e98f36", "#efb336", "#f6ef37", "#afcd51", "#7cba59", "#36ab60", "#1baba8", "#d81e06", "#e0620d",
					"#ea9518", "#f4ea2a", "#8cbb1a", "#2ba515", "#0e932e", "#0c9890", "#7dc5eb", "#87a7d6", "#8992c8",
					"#a686ba", "#bd8cbb", "#be8dbd", "#e89abe", "#e8989a", "#17ace3", "#3f81c1", "#4f68b0", "#594d9c",
					"#82529d", "#a4579d", "#db649b", "#dd6572", "#1295db", "#0061b2", "#0061b0", "#004198", "#122179",
					"#88147f", "#d3227b", "#d6204b" };
			initComplete = false;
		}

		public void init() {
			initComplete = false;
			// bgPaint starts with the dialog colour, but onDraw recolours it for every cell.
			bgPaint = PaintUtils.createFillPaint(color);
			selPaint = PaintUtils.createStrokePaint(ContextCompat.getColor(getContext(), R.color.white),
					getResources().getDimensionPixelOffset(R.dimen.dp2));
			linePaint = PaintUtils.createStrokePaint(ContextCompat.getColor(getContext(), R.color.black), 1);
			// The division happens on ints before the float assignment, so cells are whole pixels:
			// a 1003 px content width gives 125 px cells and leaves a 3 px strip at the right edge
			// that belongs to no cell.
			cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / horizontalCount;
			cellHeight = (getHeight() - getPaddingBottom() - getPaddingTop()) / verticalCount;

			for (int i = 0; i < verticalCount; i++) {
				for (int j = 0; j < horizontalCount; j++) {
					// Rectangles start at 0,0 because onDraw translates the canvas by the padding.
					rects[i][j] = new RectF(j * cellWidth, i * cellHeight, (j + 1) * cellWidth, (i + 1) * cellHeight);
				}
			}

			for (int i = 0; i < colorStrs.length; i++) {
				colors[i] = Color.parseColor(colorStrs[i]);
			}

			initComplete = true;
			invalidate();
		}

		/** {@inheritDoc} */
		@Override
		public boolean onTouchEvent(MotionEvent event) {

			int action = event.getAction();
			float x;
			float y;

			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:

				// Touch coordinates are moved into the grid's padding-free space before any bounds
				// check.
				x = event.getX() - getPaddingLeft();
				y = event.getY() - getPaddingTop();

				// Touches outside the content area are still consumed but change nothing.
				if (x < 0) {
					return true;
				}

				if (y < 0) {
					return true;
				}

				if (x > getWidth() - getPaddingLeft() - getPaddingRight()) {
					return true;
				}

				if (y > getHeight() - getPaddingTop() - getPaddingBottom()) {
					return true;
				}

				// Truncation picks the cell: with 125 px cells, x = 300 gives column 2, and x =
				// 1001 in a 1003 px width gives column 8, which the check below rejects.
				int xx = (int) (x / cellWidth);
				int yy = (int) (y / cellHeight);
				// 触点落在网格之外的边缘区域
				if (xx >= horizontalCount || yy >= verticalCount) {
					return true;
				}
				currentRect = rects[yy][xx];
				// The row stride uses verticalCount; in this 8 by 8 grid it equals
				// horizontalCount, which onDraw uses to index colors.
				int idx = yy * verticalCount + xx;
				int touchedColor = colors[idx];

				// The label is rewritten only when the colour changes, but the grid is redrawn on
				// every event so the selection outline follows the finger.
				if (currentColor != touchedColor) {
					currentColor = touchedColor;

					if (isLightColor(touchedColor)) {
						tv.setTextColor(Color.BLACK);
					} else {
						tv.setTextColor(Color.WHITE);
					}
					tv.setBackgroundColor(touchedColor);
					tv.setText(MessageFormat.format("#{0}", Integer.toHexString(currentColor)).toUpperCase(Locale.getDefault()));
				}

				invalidate();

			default:

			}
			// Returning true for every event, ACTION_DOWN included, keeps the following move
			// events coming to this view.
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// The white fill comes first, so until init has run the view shows only white.
			canvas.drawColor(Color.WHITE);
			if (!initComplete) {
				return;
			}
			// Translating by the padding lets the padding-free rects be drawn in place, and
			// restore undoes the shift at the end.
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop());

			for (int i = 0; i < verticalCount; i++) {
				for (int j = 0; j < horizontalCount; j++) {
					int idx = i * horizontalCount + j;
					bgPaint.setColor(colors[idx]);
					canvas.drawRect(rects[i][j], bgPaint);
				}
			}

			// A vertical line at each cell's left edge, then one more closes the right side; the
			// horizontal lines below follow the same pattern.
			for (int i = 0; i < horizontalCount; i++) {
				canvas.drawLine(i * cellWidth, 0, i * cellWidth, cellHeight * verticalCount, linePaint);
			}

			canvas.drawLine(horizontalCount * cellWidth, 0, horizontalCount * cellWidth, cellHeight * verticalCount,
					linePaint);

			for (int i = 0; i < verticalCount; i++) {
				canvas.drawLine(0, i * cellHeight, verticalCount * cellWidth, i * cellHeight, linePaint);
			}

			canvas.drawLine(0, verticalCount * cellHeight, cellWidth * verticalCount, verticalCount * cellHeight,
					linePaint);

			// The selection outline is drawn last so it sits above the fills and grid lines;
			// nothing is outlined until a cell is touched.
			if (currentRect != null) {
				canvas.drawRect(currentRect, selPaint);
			}
			canvas.restore();
		}
	}
}
