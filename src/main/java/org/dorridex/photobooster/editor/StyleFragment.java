/*
 * Builds the editor's style panel, where four bottom tab buttons switch between shape, background,
 * frame and ratio panels and only one panel shows at a time. Seek bars and runtime-created
 * thumbnail buttons write their choices straight into the static WorkSpace state, mostly through
 * WorkSpace.workLayer. onCreateView binds the views and wires the seek bars and tabs, then onStart
 * fills the ratio, background and frame rows and opens the shape panel. The download entry starts
 * a separate activity, and its result comes back through onActivityResult, which loads the chosen
 * frame image and passes the bitmap to the work layer.
 */
package org.dorridex.photobooster.editor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.effect.utils.Utils;

public class StyleFragment extends Fragment {

	SeekBar seekBarCorner;
	SeekBar seekBarShadow;
	SeekBar seekBarBorder;
	LinearLayout linearLayoutStyleShape;
	LinearLayout linearLayoutStyleBg;
	LinearLayout linearLayoutStyleFrame;
	ImageButton imageButtonStyleBottomShape;
	ImageButton imageButtonStyleBottomBg;
	ImageButton imageButtonStyleBottomFrame;
	LinearLayout linearLayoutStyleShapeCorner;

	HorizontalScrollView horizontalScrollViewFrames;
	HorizontalScrollView horizontalScrollViewBG;

	HorizontalScrollView horizontalScrollViewRatio;
	ImageButton imageButtonStyleBottomRatio;
	LinearLayout linearLayoutStyleRatio;
	/**
	 * Thumbnail size for background patterns and frame previews, set to 140x140 in the
	 * constructor.
	 */
	ImageSize patternImageSize = null;

	SeekBar seekBarStyleColor;
	SeekBar seekBarStyleColorTmp;

	/**
	 * Screen width in pixels, stored by onCreateView; it stays 0 until then, and showFrame falls
	 * back to 640 in that case.
	 */
	int width = 0;
	/**
	 * ImageButtons of the ratio row, in tag order, so the tag of a button is also its index here;
	 * onStart clears and refills the list.
	 */
	List ratioButtons = new ArrayList();

	public StyleFragment() {
		patternImageSize = new ImageSize(140, 140);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Like the other three tab handlers, marks its own tab button selected, shows its panel, hides
	 * the other three, and scrolls its thumbnail strip back to the start.
	 */
	void onButtonBg() {

		imageButtonStyleBottomShape.setSelected(false);
		imageButtonStyleBottomBg.setSelected(true);
		imageButtonStyleBottomFrame.setSelected(false);
		imageButtonStyleBottomRatio.setSelected(false);
		linearLayoutStyleShape.setVisibility(View.GONE);
		linearLayoutStyleBg.setVisibility(View.VISIBLE);
		linearLayoutStyleFrame.setVisibility(View.GONE);
		linearLayoutStyleRatio.setVisibility(View.GONE);
		horizontalScrollViewBG.scrollTo(0, 0);
		Utils.trackEvent("CollageActivity", "Style_BG_Button");

	}

	void onButtonFrame() {

		imageButtonStyleBottomShape.setSelected(false);
		imageButtonStyleBottomBg.setSelected(false);
		imageButtonStyleBottomFrame.setSelected(true);
		imageButtonStyleBottomRatio.setSelected(false);
		linearLayoutStyleShape.setVisibility(View.GONE);
		linearLayoutStyleBg.setVisibility(View.GONE);
		linearLayoutStyleFrame.setVisibility(View.VISIBLE);
		linearLayoutStyleRatio.setVisibility(View.GONE);
		horizontalScrollViewFrames.scrollTo(0, 0);
		Utils.trackEvent("CollageActivity", "Style_Frame_Button");

	}

	void onButtonRatio() {

		imageButtonStyleBottomShape.setSelected(false);
		imageButtonStyleBottomBg.setSelected(false);
		imageButtonStyleBottomFrame.setSelected(false);
		imageButtonStyleBottomRatio.setSelected(true);
		linearLayoutStyleShape.setVisibility(View.GONE);
		linearLayoutStyleBg.setVisibility(View.GONE);
		linearLayoutStyleFrame.setVisibility(View.GONE);
		linearLayoutStyleRatio.setVisibility(View.VISIBLE);
		horizontalScrollViewRatio.scrollTo(0, 0);
		Utils.trackEvent("CollageActivity", "Style_Ratio_Button");

	}

	/**
	 * Unlike the other tab handlers, this one resets no scroll position; onStart calls it last, so
	 * every start opens on the shape panel.
	 */
	void onButtonShape() {

		imageButtonStyleBottomShape.setSelected(true);
		imageButtonStyleBottomBg.setSelected(false);
		imageButtonStyleBottomFrame.setSelected(false);
		imageButtonStyleBottomRatio.setSelected(false);
		linearLayoutStyleShape.setVisibility(View.VISIBLE);
		linearLayoutStyleBg.setVisibility(View.GONE);
		linearLayoutStyleFrame.setVisibility(View.GONE);
		linearLayoutStyleRatio.setVisibility(View.GONE);
		Utils.trackEvent("CollageActivity", "Style_Shape_Button");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_style, container, false);

		DisplayMetrics metrics = new DisplayMetrics();
		// The width is stored for showFrame, which loads downloaded frames as a width x width
		// square.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;

		linearLayoutStyleShape = (LinearLayout) view.findViewById(R.id.linearLayoutStyleShape);
		linearLayoutStyleBg = (LinearLayout) view.findViewById(R.id.linearLayoutStyleBg);
		linearLayoutStyleFrame = (LinearLayout) view.findViewById(R.id.linearLayoutStyleFrame);
		linearLayoutStyleRatio = (LinearLayout) view.findViewById(R.id.linearLayoutStyleRatio);

		imageButtonStyleBottomShape = (ImageButton) view.findViewById(R.id.imageButtonStyleBottomShape);

		imageButtonStyleBottomBg = (ImageButton) view.findViewById(R.id.imageButtonStyleBottomBg);
		imageButtonStyleBottomFrame = (ImageButton) view.findViewById(R.id.imageButtonStyleBottomFrame);

		horizontalScrollViewFrames = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollViewFrames);
		horizontalScrollViewBG = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollViewBG);

		imageButtonStyleBottomRatio = (ImageButton) view.findViewById(R.id.imageButtonStyleBottomRatio);

		horizontalScrollViewRatio = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollViewRatio);

		seekBarBorder = (SeekBar) view.findViewById(R.id.seekBarBorder);
		seekBarShadow = (SeekBar) view.findViewById(R.id.seekBarShadow);
		seekBarCorner = (SeekBar) view.findViewById(R.id.seekBarCorner);

		seekBarStyleColor = (SeekBar) view.findViewById(R.id.seekBarStyleColor);
		seekBarStyleColorTmp = (SeekBar) view.findViewById(R.id.seekBarStyleColorTmp);

		linearLayoutStyleShapeCorner = (LinearLayout) view.findViewById(R.id.linearLayoutStyleShapeCorner);

		// A grid number of 256 or more hides the corner-radius row; any lower value shows it.
		if (WorkSpace._gridNumber >= 256) {
			linearLayoutStyleShapeCorner.setVisibility(View.GONE);
		} else {
			linearLayoutStyleShapeCorner.setVisibility(View.VISIBLE);
		}

		// Both color bars span the indexes of WorkSpace.selColors, so with 12 colors the progress
		// runs 0 to 11.
		seekBarStyleColorTmp.setMax(WorkSpace.selColors.length - 1);
		seekBarStyleColorTmp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seek, int value, boolean fromUser) {
				// The two color bars mirror each other, and this check skips the call once both
				// hold the same value, so the two listeners stop calling each other.
				if (seekBarStyleColor.getProgress() != value) {
					seekBarStyleColor.setProgress(value);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seek) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seek) {
			}
		});

		seekBarStyleColorTmp.setThumb(getResources().getDrawable(R.drawable.empty_bg));
		seekBarStyleColor.setMax(WorkSpace.selColors.length - 1);
		seekBarStyleColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seek, int value, boolean fromUser) {
				// The progress is used directly as the color index, and the thumb is redrawn with
				// the hint drawable for that index.
				WorkSpace.workLayer.setCustomBackgroundColorId(value);
				seekBarStyleColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), value));

				if (seekBarStyleColorTmp.getProgress() != value) {
					seekBarStyleColorTmp.setProgress(value);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seek) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seek) {
			}
		});
		// The thumb starts at color index 0, whatever progress the bar holds at this point.
		seekBarStyleColor.setThumb(WorkSpace.getHintColorDrawable(getResources(), 0));

		// Progress 100 stands for a line thickness of 0.1, so a stored thickness of 0.05 gives
		// progress 50, and the listener maps 50 back to 0.05.
		seekBarBorder.setProgress((int) (WorkSpace.lineThinkness / 0.1f * 100));
		seekBarBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seek, int value, boolean fromUser) {
				if (WorkSpace.workLayer != null) {
					WorkSpace.workLayer.setLineThickness((value / 100.f) * 0.1f);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seek) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seek) {
			}
		});

		// Progress 100 stands for a corner radius of 50, so a radius of 25 gives progress 50 and
		// back.
		seekBarCorner.setProgress((int) (WorkSpace.cornerRadius / 50.f * 100));
		seekBarCorner.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seek, int value, boolean fromUser) {
				if (WorkSpace.workLayer != null) {
					WorkSpace.workLayer.setCornerRadious((value / 100.f) * 50.f);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seek) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seek) {
			}
		});

		// Progress 100 stands for a shadow size of 5, so a size of 2.5 gives progress 50 and back.
		seekBarShadow.setProgress((int) (WorkSpace.shadowSize / 5.f * 100));
		seekBarShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seek, int value, boolean fromUser) {
				if (WorkSpace.workLayer != null) {
					WorkSpace.workLayer.setShadowSize((value / 100.f) * 5.f);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seek) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seek) {
			}
		});

		imageButtonStyleBottomShape.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onButtonShape();
			}
		});

		imageButtonStyleBottomBg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onButtonBg();
			}
		});

		imageButtonStyleBottomFrame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onButtonFrame();
			}
		});

		imageButtonStyleBottomRatio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onButtonRatio();
			}
		});

		Utils.trackEvent("CollageActivity", "Style_Fragment");

		return view;
	}

	/**
	 * Frame thumbnails share this listener and are told apart by tag: -2 is the download button,
	 * -1 the default frame, and 0 to 10 the asset frames added in onStart.
	 */
	private View.OnClickListener onFrameClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				int id = (Integer) v.getTag();
				// -2 is the tag of the online download button
				if (id == -2) {
					// When Utils.isOnline returns false, the tap does nothing.
					if (Utils.isOnline(getActivity())) {
						Intent intent = new Intent(getActivity(), DownloadFrameActivity.class);
						// Request code 89 must match the check in onActivityResult, or the chosen
						// frame is never shown.
						startActivityForResult(intent, 89);
						Utils.trackEvent("CollageActivity", "Online_Frame_Button");
					}
				} else {
					WorkSpace.workLayer.setCustomBorderId(id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private View.OnClickListener onBgImageClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = (Integer) v.getTag();
			// The tag is the index into WorkSpace.bgImagePatternResourceIds that onStart gave the
			// button.
			WorkSpace.workLayer.setCustomBackgroundImageId(id);

		}
	};
	private View.OnClickListener onRatioImageClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// Deselects every ratio button, then selects the tapped one by index, which works
			// because onStart adds button i at position i with tag i.
			for (Object ob : ratioButtons) {
				ImageButton b = (ImageButton) ob;
				b.setSelected(false);
			}

			int id = (Integer) v.getTag();
			WorkSpace.selectedRatio = id;
			((ImageButton) ratioButtons.get(id)).setSelected(true);

			// Each case keeps the longer side at maxWorkWidhtHeight and scales the other; with
			// 900, case 1 gives 900x600, case 3 gives 900x675, and case 5 gives 900x450, while 2,
			// 4 and 6 swap the sides.
			switch (WorkSpace.selectedRatio) {
			case 0:
				WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight, WorkSpace.maxWorkWidhtHeight);
				break;
			case 1:
				WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight,
						(int) (WorkSpace.maxWorkWidhtHeight * 2.f / 3.f));
				break;
			case 2:
				WorkSpace.workLayer.setSize((int) (WorkSpace.maxWorkWidhtHeight * 2.f / 3.f),
						WorkSpace.maxWorkWidhtHeight);
				break;
			case 3:
				WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight,
						(int) (WorkSpace.maxWorkWidhtHeight * 3.f / 4.f));
				break;
			case 4:
				WorkSpace.workLayer.setSize((int) (WorkSpace.maxWorkWidhtHeight * 3.f / 4.f),
						WorkSpace.maxWorkWidhtHeight);
				break;
			case 5:
				WorkSpace.workLayer.setSize(WorkSpace.maxWorkWidhtHeight, (int) (WorkSpace.maxWorkWidhtHeight / 2.f));
				break;
			case 6:
				WorkSpace.workLayer.setSize((int) (WorkSpace.maxWorkWidhtHeight / 2.f), WorkSpace.maxWorkWidhtHeight);
				break;
			}

			// The sticker layer is resized to WorkSpace.width and WorkSpace.height, read after
			// setSize, and kept centred in its parent.
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(WorkSpace.width, WorkSpace.height);
			p.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			WorkSpace.layerStickers.setLayoutParams(p);
		}
	};

	/**
	 * Builds the thumbnail rows on every start; each row is looked up in the activity's view tree,
	 * and a row that is not found is skipped.
	 */
	public void onStart() {

		int transparent = getResources().getColor(android.R.color.transparent);
		ImageButton downloadButton = new ImageButton(getActivity());
		ImageButton defaultFrameButton = new ImageButton(getActivity());
		super.onStart();
		// Button size and margins scale with screen height: at 1920 pixels, bs is 160 and sm is
		// 16, giving margins of 32 at the sides and 16 at the top and bottom.
		int sm = WorkSpace.screenHeight / 120;
		int bs = WorkSpace.screenHeight / 12;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bs, bs);
		lp.setMargins(sm * 2, sm, sm * 2, sm);
		// The list is cleared before the row is rebuilt so that list positions keep matching the
		// new button tags.
		ratioButtons.clear();
		LinearLayout ratioRow = (LinearLayout) getActivity().findViewById(R.id.linearLayoutStyleRatioButtons);
		if (ratioRow != null) {
			ratioRow.removeAllViews();
			for (int i = 0; i < WorkSpace.ratioButtonResourceIds.length; i++) {
				ImageButton b = new ImageButton(getActivity());
				b.setBackgroundResource(WorkSpace.ratioButtonResourceIds[i]);
				b.setLayoutParams(lp);
				ratioRow.addView(b);
				b.setTag(i);
				b.setOnClickListener(onRatioImageClickListener);
				ratioButtons.add(b);

				// The ratio already stored in WorkSpace starts out highlighted.
				if (WorkSpace.selectedRatio == i) {
					b.setSelected(true);
				}
			}
		}

		LinearLayout buttonRow = (LinearLayout) getActivity().findViewById(R.id.linearLayoutStyleBgButtons);
		if (buttonRow != null) {
			buttonRow.removeAllViews();
			for (int i = 0; i < WorkSpace.bgImagePatternResourceIds.length; i++) {
				ImageButton b = new ImageButton(getActivity());
				// Each pattern thumbnail is loaded from its drawable resource id at
				// patternImageSize, and the tag keeps its index for onBgImageClickListener.
				ImageLoader.getInstance().displayImage("drawable://" + WorkSpace.bgImagePatternResourceIds[i], b,
						patternImageSize);
				b.setBackgroundColor(transparent);
				b.setLayoutParams(lp);
				buttonRow.addView(b);
				b.setTag(i);
				b.setOnClickListener(onBgImageClickListener);
			}
		}

		buttonRow = (LinearLayout) getActivity().findViewById(R.id.linearLayoutStyleFrameButtons);
		if (buttonRow != null) {
			// Each row is emptied before it is refilled.
			buttonRow.removeAllViews();
			// The download button comes first in the frame row, followed by the default frame and
			// then 11 numbered asset frames.
			downloadButton.setImageResource(R.drawable.download_button);
			buttonRow.addView(downloadButton);
			downloadButton.setTag(-2);
			downloadButton.setOnClickListener(onFrameClickListener);
			downloadButton.setLayoutParams(lp);

			ImageLoader.getInstance().displayImage("assets://images/frames/s_frame_default_preview.png", defaultFrameButton,
					patternImageSize);
			defaultFrameButton.setBackgroundColor(transparent);
			buttonRow.addView(defaultFrameButton);
			defaultFrameButton.setTag(-1);
			defaultFrameButton.setOnClickListener(onFrameClickListener);
			defaultFrameButton.setLayoutParams(lp);

			// Loads the previews s_frame_0 to s_frame_10 from assets, each tagged with its number
			// for setCustomBorderId.
			for (int i = 0; i < 11; i++) {
				ImageButton b = new ImageButton(getActivity());
				String path = "images/frames/s_frame_" + i + "_preview.png";
				ImageLoader.getInstance().displayImage("assets://" + path, b, patternImageSize);
				b.setBackgroundColor(transparent);
				buttonRow.addView(b);
				b.setLayoutParams(lp);
				b.setTag(i);
				b.setOnClickListener(onFrameClickListener);
			}
		}
		onButtonShape();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a result for request 89 that carries RESULT_FRAME loads a frame; any other result
		// only reaches the superclass.
		if (requestCode == 89 && resultCode == DownloadFrameActivity.RESULT_FRAME) {
			showFrame(data);
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
	}

	private void showFrame(Intent data) {
		if (data != null) {
			// The image location comes from the fullImagePath extra set by the download activity.
			String fullPath = data.getStringExtra("fullImagePath");
			if (width == 0)
				width = 640;
			ImageSize frameSize = new ImageSize(width, width);
			// Loads the image asynchronously at screen-width size, showing a progress dialog from
			// the start of loading until it completes, fails or is cancelled.
			ImageLoader.getInstance().loadImage(fullPath, frameSize, new SimpleImageLoadingListener() {
				ProgressDialog progressDialog;

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progressDialog = ProgressDialog.show(getActivity(), "Please wait", "Frame is downloading");
					super.onLoadingStarted(imageUri, view);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);

					// Switches to the frame panel first, so the newly applied border appears with
					// its panel open.
					onButtonFrame();
					WorkSpace.workLayer.setCustomBorderBitmap(loadedImage);
					progressDialog.dismiss();
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					progressDialog.dismiss();
					super.onLoadingCancelled(imageUri, view);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					progressDialog.dismiss();
					super.onLoadingFailed(imageUri, view, failReason);
				}
			});
		}
	}
}
