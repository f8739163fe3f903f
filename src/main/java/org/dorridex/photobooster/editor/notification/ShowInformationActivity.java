/*
 * Shows a web page named by the launching intent and, when the intent also names a feature, shows
 * a button that hands that feature name to ChooserActivity in a new intent and closes this page.
 */
package org.dorridex.photobooster.editor.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.dorridex.photobooster.editor.ChooserActivity;
import org.dorridex.photobooster.editor.R;

/**
 * Shows the page at the "url" extra; when an "activity" extra names a feature, a button opens that
 * feature through ChooserActivity.
 */
public class ShowInformationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_information);
        WebView webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps links the user follows inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
        final String feature = getIntent().getStringExtra("activity");
        View open = findViewById(R.id.btnOpenFeature);
        // An empty feature name counts as a missing one, and the button then keeps whatever
        // visibility the layout gives it.
        if (feature != null && !feature.equals("")) {
            open.setVisibility(View.VISIBLE);
            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShowInformationActivity.this, ChooserActivity.class);
                    intent.putExtra("activity", feature);
                    startActivity(intent);
                    // Finishing here takes this page off the back stack, so Back from the opened
                    // feature does not come back to it.
                    finish();
                }
            });
        }
    }
}
