// Stand-in for the Adobe image editor screen (the Creative SDK, a whole host editor, is not served
// by the registry). It edits nothing: it returns the picture it was given (the intent's data),
// unchanged, under AdobeImageIntent.EXTRA_OUTPUT_URI with RESULT_OK, and closes.
package com.adobe.creativesdk.aviary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class AdobeImageEditorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri picture = getIntent().getData();
        if (picture != null) {
            Intent result = new Intent();
            result.putExtra(AdobeImageIntent.EXTRA_OUTPUT_URI, picture);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
