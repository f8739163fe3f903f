/*
 * Static builders feed the editor with data. One sizes the GL surface to a width/height ratio
 * inside its container, and the others build the lists of effects, frames, menus, patterns,
 * resolutions and shapes that the screens show. The lists are raw-typed, so callers cast their
 * elements, and nothing is cached, so each call builds fresh objects.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.support;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.CmGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.AmaroEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.BrannanEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.EarlybirdEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.GeneralBoundEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.HefeEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.HudsonEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.IEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.InkwellEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.LomoEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.LordKelvinEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.N1977Effect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.NashvilleEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.NoEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.RiseEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.SierraEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.SutroEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.ToasterEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.ValenciaEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.WaldenEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.effect.XproEffect;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.frame.Frame;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.pattern.Pattern;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.resolution.Resolution;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.shape.Shape;
import org.json.JSONArray;
import org.json.JSONObject;

public class HelperUtils {
	/**
	 * reso is width divided by height, and the surface is fitted inside center_rl. For a 1920x1080
	 * container and reso 1.5, 1.777 > 1.5, so the width becomes 1.5 × 1080 = 1620 and the height
	 * 1080. For a 1080x1920 container and reso 1.0, the width stays 1080 and the height becomes
	 * 1080. A reso of 0 fills the whole container. The container must already be laid out, since
	 * width and height read 0 before that.
	 */
	public static void adjustResolution(
			EditorBaseActivityHolder editorBaseActivity, CmGLSV mCmGLSV,
			float reso) {
		RelativeLayout centerRL = (RelativeLayout) editorBaseActivity
				.findViewById(R.id.center_rl);

		float containerW = centerRL.getWidth();
		float containerH = centerRL.getHeight();

		float adjustedW = 0;
		float adjustedH = 0;

		if (reso != 0) {
			if (containerW / containerH > reso) {
				adjustedW = reso * containerH;
				adjustedH = containerH;
			} else {
				adjustedW = containerW;
				adjustedH = adjustedW / reso;
			}
		}else{
			adjustedW = containerW;
			adjustedH = containerH;
		}

		// The size is compared as floats but stored truncated to int, and a layout pass is
		// requested only when it changed.
		if (mCmGLSV.getLayoutParams().height != adjustedH || mCmGLSV.getLayoutParams().width != adjustedW) {
			mCmGLSV.getLayoutParams().height = (int) adjustedH;
			mCmGLSV.getLayoutParams().width = (int) adjustedW;
			centerRL.requestLayout();
		}
	}

	/**
	 * Builds 18 named effects with NoEffect first, then 10 bound effects, for 28 in all.
	 */
	public static List loadEffects(boolean downloadBestHdOnly) {
		List effects = new ArrayList();

		effects.add(new NoEffect());
		effects.add(new AmaroEffect());
		effects.add(new EarlybirdEffect());
		effects.add(new HefeEffect());
		effects.add(new LordKelvinEffect());
		effects.add(new N1977Effect());
		effects.add(new SierraEffect());
		effects.add(new SutroEffect());
		effects.add(new ToasterEffect());
		effects.add(new WaldenEffect());
		effects.add(new BrannanEffect());
		effects.add(new HudsonEffect());
		effects.add(new InkwellEffect());

		effects.add(new LomoEffect());
		effects.add(new NashvilleEffect());
		effects.add(new RiseEffect());
		effects.add(new ValenciaEffect());
		effects.add(new XproEffect());

		// Indices 1 to 17 are set here, before the bound effects are added, so NoEffect and the
		// bound effects keep whatever index their constructors give.
		for (int index = 1; index < effects.size(); index++) {
			((IEffect) effects.get(index)).setIndex(index);
		}

		// general bounded effects
		for (int boundId = 100; boundId < 110; boundId++) {
			// Adds FX-100 to FX-109, each pointing at effects/100 to effects/109.
			effects.add(new GeneralBoundEffect("FX-" + boundId, "effects/"
					+ boundId));
		}

		// Reaches every element except NoEffect at position 0, including the bound effects.
		for (int index = 1; index < effects.size(); index++) {
			((IEffect) effects.get(index)).setHeaderOnly(downloadBestHdOnly);
		}

		return effects;
	}

	/**
	 * Parses the frames.txt asset as {category:[{name, preview, sub_category:[{preview}]}]} and
	 * flattens each sub_category preview into one Frame, in file order. Any exception stops
	 * loading, and the frames gathered so far are returned. For example, a missing "category"
	 * array gives null and then an exception, so the list comes back empty.
	 */
	public static ArrayList<IOperation> loadFrames(Activity activity) {
		ArrayList<IOperation> frames = new ArrayList<IOperation>();

		try {
			JSONObject obj = new JSONObject(Utils
					.readFromAssets(activity, "frames.txt"));
			JSONArray frameCategories = obj.optJSONArray("category");

			for (int index = 0; index < frameCategories.length(); index++) {
				JSONObject category = frameCategories.getJSONObject(index);

				// both keys must be present, otherwise loading stops
				category.getString("name");
				category.getString("preview");

				JSONArray categoryFrames = category.optJSONArray("sub_category");
				for (int j = 0; j < categoryFrames.length(); j++) {
					JSONObject categoryFrame = categoryFrames.getJSONObject(j);
					String framePreview = categoryFrame.getString("preview");

					Frame frame = new Frame(framePreview);
					frames.add(frame);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return frames;
	}

	/**
	 * Always builds 21 frames, named "0" through "20" inclusive.
	 */
	public static List loadFrames(int frameMax) {
		List frames = new ArrayList();

		for (int index = 0; index <= 20; index++) {
			Frame frame = new Frame(index + "");
			frames.add(frame);
		}

		return frames;
	}

	/**
	 * Builds effect, frame, text and resolution menus in that order. Their trailing numbers are 1,
	 * 2, 5, 3, so the list position and that number do not match.
	 */
	public static List loadMenus(Resources res) {
		List menus = new ArrayList();
		menus.add(new Menu(res.getString(R.string.editor_common_effect),
				"thumbs/menus/menu_effect.png", null, 1));
		menus.add(new Menu(res.getString(R.string.editor_common_frame),
				"thumbs/menus/menu_frame.png", null, 2));
		menus.add(new Menu(res.getString(R.string.editor_common_text),
				"thumbs/menus/menu_text.png", null, 5));
		menus.add(new Menu(res.getString(R.string.editor_common_reso),
				"thumbs/menus/menu_reso.png", null, 3));

		return menus;
	}

	/**
	 * Builds 20 patterns numbered 1 to 20, all tagged with the same pageID.
	 */
	public static List loadPatterns(int pageID) {
		List list = new ArrayList();

		for (int index = 1; index <= 20; index++) {
			Pattern pattern = new Pattern(index, pageID);
			list.add(pattern);
		}

		return list;
	}

	/**
	 * Each ratio is width over height, the same meaning as reso in adjustResolution. The list runs
	 * from 1 through the landscape ratios up to 2, then the portrait ratios down to 0.5.
	 */
	public static List loadResolutions() {
		List resos = new ArrayList();

		resos.add(new Resolution("11.png", 1));
		resos.add(new Resolution("43.png", 1.333333f));
		resos.add(new Resolution("32.png", 1.5f));
		resos.add(new Resolution("53.png", 1.666667f));
		resos.add(new Resolution("21.png", 2));
		resos.add(new Resolution("34.png", 0.75f));
		resos.add(new Resolution("23.png", 0.6666667f));
		resos.add(new Resolution("35.png", 0.6f));
		resos.add(new Resolution("12.png", 0.5f));

		return resos;
	}

	/**
	 * Builds shapes numbered 1 to max, and a max below 1 gives an empty list.
	 */
	public static List loadShapes(String path, String ext, int max, int pageID,
			boolean loadBestHDOnly) {
		List list = new ArrayList();

		for (int index = 1; index <= max; index++) {
			Shape overlay = new Shape(path, ext, index, pageID, loadBestHDOnly);
			list.add(overlay);
		}

		return list;
	}

}
