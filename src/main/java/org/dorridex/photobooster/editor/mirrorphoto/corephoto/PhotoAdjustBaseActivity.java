/*
 * Adjust editor screen: it plugs an adjust helper into the shared editor base and shows only the
 * reset action among the optional buttons. Reset clicks go to the helper and every other click
 * goes to the base.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.PhotoAdjustBaseHelper;

public class PhotoAdjustBaseActivity extends PhotoEditorBaseActivity{

	@Override
	protected void createHelper() {
		helper = new PhotoAdjustBaseHelper(this);
	}

	@Override
	public void onClick(View v) {
		// Any exception from the reset or from the base click handling is swallowed, so a failing
		// action leaves the screen as it was.
		try {
			// The cast holds because createHelper installs a PhotoAdjustBaseHelper.
			if (v.getId() == R.id.action_reset) {
				((PhotoAdjustBaseHelper) helper).resetParams();
			} else
				super.onClick(v);
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate has already inflated the layout and wired all six buttons, so this
		// only changes which ones are visible.
		super.onCreate(savedInstanceState);
		LinearLayout rand_btn = (LinearLayout) findViewById(R.id.action_random);
		LinearLayout reset_btn = (LinearLayout) findViewById(R.id.action_reset);
		LinearLayout change_btn = (LinearLayout) findViewById(R.id.action_change);
		reset_btn.setVisibility(View.VISIBLE);
		change_btn.setVisibility(View.GONE);
		rand_btn.setVisibility(View.GONE);
	}
}
