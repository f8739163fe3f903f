/*
 * Routes the rate and feedback buttons to HomeUtils, and every button, including "later", closes
 * the dialog.
 */
package org.dorridex.photobooster.editor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HomeUtils;

/**
 * Dialog-styled screen that asks the user to rate the app or to send feedback.
 */
public class FeaturesRatingDialogActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_features_rating_dialog);
        findViewById(R.id.btnRate).setOnClickListener(this);
        findViewById(R.id.btnFeedback).setOnClickListener(this);
        findViewById(R.id.btnLater).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRate) {
            HomeUtils.goRate(this);
        } else if (v.getId() == R.id.btnFeedback) {
            HomeUtils.goFeedback(this);
        }
        // Runs after any HomeUtils hand-off, so the dialog closes whichever of the three buttons
        // was pressed.
        finish();
    }
}
