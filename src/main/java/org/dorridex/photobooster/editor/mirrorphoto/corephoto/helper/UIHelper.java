package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;

/**
 * Base of the editor and camera helpers: the bottom menu row, the modal panels shown above it in
 * operationsLl (operation grid, operation list, sliders, config list, hint text), the colour and
 * text dialogs and the busy layer. Subclasses set menusLl and operationsLl after this constructor,
 * fill curOps and get the user's choices through the on...Click/Changed callbacks.
 */
public class UIHelper {

	private static final int ANIM_DURATION = 200;
	/**
	 * The preset swatches; a transparent one is added after them only when alpha is enabled.
	 */
	private static final int[] PRESET_COLORS = {Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, 0xFFFF9800,
			Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA};

	protected EditorBaseActivityHolder activity;

	/** the items shown: the menus in the menu row, or the operations of the open panel */
	protected List curOps;
	/**
	 * -1 marks no item.
	 */
	protected int curOpIndex = -1;
	/** what the open panel shows (the value passed to the last show... call); 0 = main menu */
	protected int curOpType;

	protected ViewGroup menusLl;
	protected ViewGroup operationsLl;
	protected ViewGroup centerRl;
	/** the row or grid of item views last shown; child i shows item i of curOps */
	protected ViewGroup operationsView;
	protected View operationsScrollView;
	protected ArrayAdapter<String> cfgArrayAdapter;
	protected String[] cameraMenuNames;

	/** true: the effect menu opens a list with a half-effect switch instead of a grid */
	protected boolean enableHalfEffect;
	protected boolean halfEffect;

	/** hint text size (sp) and padding (dp) of showText */
	protected int textSize;
	protected int paddingSize;

	private ViewGroup menuRow;
	private View menuScroll;
	private View modalView;
	/**
	 * The menu item whose panel is open; -1 when none is.
	 */
	private int modalMenuIndex = -1;
	private View busyLayer;

	public UIHelper(EditorBaseActivityHolder activity) {
		this.activity = activity;
	}

	// ---------------------------------------------------------------- menu row

	/**
	 * Fills menusLl with one item per entry of curOps; a tap on item i calls onMenuClick(i), a
	 * second tap on the item whose panel is open closes that panel.
	 */
	protected void showMenuList() {
		// Rebuilt from scratch on every call.
		menusLl.removeAllViews();
		menusLl.setBackgroundColor(activity.getResources().getColor(getMenuBgColor()));
		HorizontalScrollView scroll = new HorizontalScrollView(activity);
		scroll.setHorizontalScrollBarEnabled(false);
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		scroll.addView(row);
		menusLl.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addItemViews(row, true);
		menuRow = row;
		menuScroll = scroll;
		// With no panel open, updateSelectedOp marks items of the menu row.
		operationsView = row;
		operationsScrollView = scroll;
	}

	/**
	 * Adds one item per entry of curOps to row; a tap on item i calls onMenuItemClick(i) for the
	 * menu, else onOperationClick(i).
	 */
	private void addItemViews(ViewGroup row, final boolean menu) {
		for (int i = 0; i < curOps.size(); i++) {
			// Every entry of curOps must be an IOperation.
			View item = createItemView((IOperation) curOps.get(i), row);
			final int index = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menu) {
						onMenuItemClick(index);
					} else {
						onOperationClick(index);
					}
				}
			});
			row.addView(item);
		}
	}

	private void onMenuItemClick(int index) {
		if (isModalShown() && modalMenuIndex == index) {
			// Reset before the dismiss, so no panel type stays current.
			curOpType = 0;
			dismissViewModal();
			return;
		}
		onMenuClick(index);
		// Set after onMenuClick, because the dismissViewModal inside it resets modalMenuIndex to
		// -1.
		modalMenuIndex = index;
	}

	// ---------------------------------------------------------------- modal panels

	/**
	 * Shows curOps as a grid; a tap on item i calls onOperationClick(i). Item curOpIndex is marked.
	 */
	protected void showOperationGrid(int opType) {
		curOpType = opType;
		final GridView grid = (GridView) LayoutInflater.from(activity).inflate(R.layout.mirror_panel_grid,
				operationsLl, false);
		// The adapter keeps this list, so later changes to curOps do not reach the open grid.
		grid.setAdapter(new OperationAdapter(curOps));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onOperationClick(position);
			}
		});
		showModal(grid);
		operationsView = grid;
		operationsScrollView = grid;
		updateSelectedOp(true);
	}

	/**
	 * Shows curOps as one scrolling row; for the effect list (type 1) of a helper with
	 * enableHalfEffect, also the half-effect switch.
	 */
	protected void showOperationList(int opType) {
		curOpType = opType;
		View panel = LayoutInflater.from(activity).inflate(R.layout.mirror_panel_list, operationsLl, false);
		CompoundButton halfCb = (CompoundButton) panel.findViewById(R.id.panel_half_cb);
		if (enableHalfEffect && opType == 1) {
			halfCb.setVisibility(View.VISIBLE);
			// The switch is checked before its listener is set, so opening the panel does not call
			// onHalfEffectChange.
			halfCb.setChecked(halfEffect);
			halfCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					onHalfEffectChange(isChecked);
				}
			});
		}
		ViewGroup row = (ViewGroup) panel.findViewById(R.id.panel_items);
		addItemViews(row, false);
		showModal(panel);
		operationsView = row;
		operationsScrollView = panel.findViewById(R.id.panel_scroll);
		updateSelectedOp(true);
	}

	/**
	 * One slider per value (0..1), labelled with the entries of the string array arrayRes; moving
	 * it calls onProgressChanged with the new value in 0..1.
	 */
	protected void showOperationSb(int opType, int arrayRes, float[] values) {
		curOpType = opType;
		// If the array has fewer labels than there are values, the extra rows get an empty label.
		String[] labels = activity.getResources().getStringArray(arrayRes);
		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(activity.getResources().getColor(R.color.mirror_panel_bg));
		for (int i = 0; i < values.length; i++) {
			View row = LayoutInflater.from(activity).inflate(R.layout.mirror_item_seekbar, panel, false);
			((TextView) row.findViewById(R.id.sb_label_tv)).setText(i < labels.length ? labels[i] : "");
			SeekBar sb = (SeekBar) row.findViewById(R.id.sb_value_sb);
			// Set before the listener, so opening the panel pushes no value. Values are clamped to
			// 0..1; for example 0.5 with a max of 100 gives 50.
			sb.setProgress(Math.round(Math.max(0, Math.min(1, values[i])) * sb.getMax()));
			sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// fromUser is not checked, so any later change made in code also reaches
					// onProgressChanged.
					UIHelper.this.onProgressChanged((float) progress / seekBar.getMax());
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			panel.addView(row);
		}
		showModal(panel);
	}

	/**
	 * A list of choices (selected one checked, title hidden when null); a tap calls
	 * onConfigClick(position), with cfgArrayAdapter holding the items.
	 */
	protected void showConfigList(List<String> items, String selected, String title) {
		View panel = LayoutInflater.from(activity).inflate(R.layout.mirror_panel_config, operationsLl, false);
		TextView titleTv = (TextView) panel.findViewById(R.id.config_title_tv);
		if (title == null) {
			titleTv.setVisibility(View.GONE);
		} else {
			titleTv.setText(title);
		}
		cfgArrayAdapter = new ArrayAdapter<String>(activity, R.layout.mirror_item_config, items);
		ListView list = (ListView) panel.findViewById(R.id.config_lv);
		list.setAdapter(cfgArrayAdapter);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// If selected is null or not in the list, nothing is checked.
		if (selected != null && items.indexOf(selected) >= 0) {
			list.setItemChecked(items.indexOf(selected), true);
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onConfigClick(position);
			}
		});
		showModal(panel);
	}

	/**
	 * The config list of cameraMenuNames; clicks reach onConfigClick with curOpType == opType.
	 */
	protected void showConfigMenu(int opType) {
		curOpType = opType;
		// cameraMenuNames must be set before this is called.
		showConfigList(Arrays.asList(cameraMenuNames), null, null);
	}

	/**
	 * A hint line in the panel place, until the next dismiss.
	 */
	protected void showText(String text) {
		TextView tv = new TextView(activity);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(activity.getResources().getColor(R.color.mirror_panel_bg));
		// A value of 0 or less uses the defaults of 16 sp and 8 dp.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize > 0 ? textSize : 16);
		int padding = dip(paddingSize > 0 ? paddingSize : 8);
		tv.setPadding(padding, padding, padding, padding);
		showModal(tv);
	}

	/**
	 * Marks item curOpIndex of the shown row or grid; scrollTo brings it into view.
	 */
	protected void updateSelectedOp(boolean scrollTo) {
		if (operationsView instanceof GridView) {
			GridView grid = (GridView) operationsView;
			((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
			// When curOpIndex is -1, nothing is scrolled.
			if (scrollTo && curOpIndex >= 0) {
				grid.setSelection(curOpIndex);
			}
		} else if (operationsView != null) {
			int selectedColor = activity.getResources().getColor(R.color.gallery_color);
			for (int i = 0; i < operationsView.getChildCount(); i++) {
				// Marks by background, so child i must show item i of curOps.
				operationsView.getChildAt(i).setBackgroundColor(i == curOpIndex ? selectedColor : Color.TRANSPARENT);
			}
			// getChildAt gives null for -1 or an index past the end, which skips the scroll.
			View selected = operationsView.getChildAt(curOpIndex);
			if (scrollTo && selected != null && operationsScrollView != null) {
				// Centres the item. Example: scroll width 400, item width 100, left edge 500 gives
				// 500 - 150 = 350.
				operationsScrollView.scrollTo(selected.getLeft()
						- (operationsScrollView.getWidth() - selected.getWidth()) / 2, 0);
			}
		}
	}

	/**
	 * The panel place is shared by the editor's helpers: a new panel replaces any shown.
	 */
	private void showModal(View panel) {
		// Removes whatever is shown, including a panel of another helper.
		operationsLl.removeAllViews();
		modalView = panel;
		operationsLl.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		operationsLl.setVisibility(View.VISIBLE);
		ObjectAnimator.ofFloat(panel, "alpha", 0f, 1f).setDuration(ANIM_DURATION).start();
	}

	/**
	 * Closes the open panel at once; true if one was open.
	 */
	public boolean dismissViewModal() {
		return dismissViewModal(null, 0);
	}

	/**
	 * Fades the open panel out, then calls listener (at once when no panel is open).
	 */
	public boolean dismissViewModal(Animator.AnimatorListener listener) {
		return dismissViewModal(listener, ANIM_DURATION);
	}

	public boolean dismissViewModal(final Animator.AnimatorListener listener, int duration) {
		// A panel already replaced by another helper is left alone.
		final View panel = isModalShown() ? modalView : null;
		modalView = null;
		// The state is reset even when no panel is open, so marking returns to the menu row.
		modalMenuIndex = -1;
		if (menuRow != null) {
			operationsView = menuRow;
			operationsScrollView = menuScroll;
		}
		if (panel == null) {
			if (listener != null) {
				// Listeners receive a null animation here and on the immediate path, so they must
				// not use the argument.
				listener.onAnimationEnd(null);
			}
			return false;
		}
		if (duration <= 0) {
			operationsLl.removeView(panel);
			if (listener != null) {
				listener.onAnimationEnd(null);
			}
			return true;
		}
		// The fade starts from the current alpha, so a panel still fading in does not jump to full
		// opacity.
		ObjectAnimator out = ObjectAnimator.ofFloat(panel, "alpha", panel.getAlpha(), 0f);
		out.setDuration(duration);
		out.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Only this panel is removed; one shown during the fade stays.
				operationsLl.removeView(panel);
				if (listener != null) {
					listener.onAnimationEnd(animation);
				}
			}
		});
		out.start();
		return true;
	}

	/**
	 * True while this helper's panel is shown (another helper's panel may have replaced it).
	 */
	private boolean isModalShown() {
		// Checking the parent catches a panel that another helper has replaced.
		return modalView != null && modalView.getParent() == operationsLl;
	}

	// ---------------------------------------------------------------- dialogs

	protected void showColorPickDialog(int color) {
		showColorPickDialog(color, false);
	}

	/**
	 * A colour picker (preset swatches and red, green, blue sliders, plus an opacity slider and a
	 * transparent swatch when withAlpha) opened at color; OK calls onColorChanged with the ARGB
	 * colour. Without withAlpha the colour is opaque and the alpha byte of color is ignored.
	 */
	protected void showColorPickDialog(int color, final boolean withAlpha) {
		View view = LayoutInflater.from(activity).inflate(R.layout.mirror_dialog_color, null);
		final View preview = view.findViewById(R.id.color_preview_v);
		final SeekBar[] bars = {(SeekBar) view.findViewById(R.id.color_a_sb),
				(SeekBar) view.findViewById(R.id.color_r_sb), (SeekBar) view.findViewById(R.id.color_g_sb),
				(SeekBar) view.findViewById(R.id.color_b_sb)};
		bars[0].setVisibility(withAlpha ? View.VISIBLE : View.GONE);
		// Without alpha the colour is forced opaque, so the hidden alpha bar reads 255 and every
		// colour built from the bars stays opaque.
		final int[] argb = {withAlpha ? color : (0xFF000000 | color)};
		// Set before the listeners are added, so argb keeps color exactly until a bar moves.
		setColorBars(bars, argb[0]);
		preview.setBackgroundColor(argb[0]);
		SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				argb[0] = Color.argb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(),
						bars[3].getProgress());
				preview.setBackgroundColor(argb[0]);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		for (SeekBar bar : bars) {
			bar.setOnSeekBarChangeListener(barListener);
		}
		ViewGroup swatches = (ViewGroup) view.findViewById(R.id.color_swatches_ll);
		int size = dip(28);
		for (int i = 0; i < PRESET_COLORS.length + (withAlpha ? 1 : 0); i++) {
			final int swatchColor = i < PRESET_COLORS.length ? PRESET_COLORS[i] : Color.TRANSPARENT;
			View swatch = new View(activity);
			// The transparent swatch is drawn light grey so it can be seen.
			swatch.setBackgroundColor(swatchColor == Color.TRANSPARENT ? Color.LTGRAY : swatchColor);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(dip(2), dip(2), dip(2), dip(2));
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Setting the bars fires their listener, which updates argb and the preview.
					setColorBars(bars, swatchColor);
				}
			});
			swatches.addView(swatch, lp);
		}
		new AlertDialog.Builder(activity).setTitle(R.string.editor_common_color).setView(view)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onColorChanged(argb[0]);
					}
				}).show();
	}

	private static void setColorBars(SeekBar[] bars, int argb) {
		bars[0].setProgress(Color.alpha(argb));
		bars[1].setProgress(Color.red(argb));
		bars[2].setProgress(Color.green(argb));
		bars[3].setProgress(Color.blue(argb));
	}

	/**
	 * A text box opened with initial; OK with some text calls onTextAdded.
	 */
	protected void showTextDialog(String initial) {
		View view = LayoutInflater.from(activity).inflate(R.layout.mirror_dialog_text, null);
		final EditText et = (EditText) view.findViewById(R.id.dialog_text_et);
		et.setText(initial);
		new AlertDialog.Builder(activity).setTitle(R.string.editor_common_text).setView(view)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = et.getText().toString();
						// Blank or whitespace-only text is ignored; other text is passed on
						// untrimmed.
						if (text.trim().length() > 0) {
							onTextAdded(text);
						}
					}
				}).show();
	}

	// ---------------------------------------------------------------- busy layer

	/**
	 * Covers the screen with a progress spinner that takes all touches; callable from any thread.
	 */
	protected void showBusyLayer() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Created once and reused.
				if (busyLayer == null) {
					FrameLayout layer = new FrameLayout(activity);
					// Being clickable, the layer takes the touches meant for the views beneath it.
					layer.setClickable(true);
					layer.setBackgroundColor(activity.getResources().getColor(R.color.mirror_busy_bg));
					layer.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
					busyLayer = layer;
				}
				// The parent check keeps repeated calls from adding the layer twice.
				if (busyLayer.getParent() == null) {
					((ViewGroup) activity.findViewById(android.R.id.content)).addView(busyLayer,
							new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}
		});
	}

	protected void hideBusyLayer() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (busyLayer != null && busyLayer.getParent() != null) {
					((ViewGroup) busyLayer.getParent()).removeView(busyLayer);
				}
			}
		});
	}

	// ---------------------------------------------------------------- callbacks for subclasses

	protected void onMenuClick(int index) {
	}

	protected void onOperationClick(int index) {
	}

	protected void onProgressChanged(float value) {
	}

	protected void onColorChanged(int color) {
	}

	protected void onTextAdded(String text) {
	}

	protected void onConfigClick(int position) {
	}

	protected void onHalfEffectChange(boolean half) {
		// The default only stores the value; subclasses that rebuild their operations override
		// this.
		halfEffect = half;
	}

	/**
	 * The colour resource of the menu row.
	 */
	protected int getMenuBgColor() {
		return R.color.default_main_editor_actionbar;
	}

	// ---------------------------------------------------------------- item views

	private View createItemView(IOperation op, ViewGroup parent) {
		View item = LayoutInflater.from(activity).inflate(R.layout.mirror_item_operation, parent, false);
		bindItemView(item, op);
		return item;
	}

	/**
	 * Thumbnail: the operation's bitmap, else its thumb path (an asset, or a web address loaded by
	 * the image loader); the name below it.
	 */
	private void bindItemView(View item, IOperation op) {
		ImageView thumbIv = (ImageView) item.findViewById(R.id.item_thumb_iv);
		TextView nameTv = (TextView) item.findViewById(R.id.item_name_tv);
		nameTv.setText(op.getName());
		Bitmap thumb = null;
		try {
			// A thumb that throws counts as no thumb, and the path is tried instead.
			thumb = op.getThumb();
		} catch (RuntimeException e) {
			thumb = null;
		}
		String path = op.getThumbPath();
		if (thumb == null && path != null) {
			// Also matches https. If the loader was never started, the image is left empty.
			if (path.startsWith("http")) {
				if (ImageLoader.getInstance().isInited()) {
					ImageLoader.getInstance().displayImage(path, thumbIv);
				}
				return;
			}
			thumb = AppUtils.readAssetBitmap(activity, path);
		}
		thumbIv.setImageBitmap(thumb);
	}

	private int dip(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				activity.getResources().getDisplayMetrics());
	}

	/**
	 * The grid's items: the operations shown when it opened, item curOpIndex marked.
	 */
	private class OperationAdapter extends BaseAdapter {
		private final List ops;

		OperationAdapter(List ops) {
			this.ops = ops;
		}

		@Override
		public int getCount() {
			return ops.size();
		}

		@Override
		public Object getItem(int position) {
			return ops.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are bound again, so name, thumb and mark always match the current
			// position.
			View item = convertView != null ? convertView
					: LayoutInflater.from(activity).inflate(R.layout.mirror_item_operation, parent, false);
			bindItemView(item, (IOperation) ops.get(position));
			// The mark is read when the item is bound; updateSelectedOp's notifyDataSetChanged
			// rebinds the items after curOpIndex changes.
			item.setBackgroundColor(position == curOpIndex
					? activity.getResources().getColor(R.color.gallery_color) : Color.TRANSPARENT);
			return item;
		}
	}
}
