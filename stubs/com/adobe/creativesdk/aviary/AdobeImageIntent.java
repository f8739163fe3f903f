// Stand-in for the Adobe image editor's intents (the Creative SDK is not served by the registry).
// The CDS init intent starts a service that does nothing; the editor intent opens
// AdobeImageEditorActivity, a stand-in screen that returns the picture it was given, unchanged,
// under EXTRA_OUTPUT_URI.
package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.adobe.creativesdk.aviary.internal.filters.ToolsFactory;

public final class AdobeImageIntent {

    /** Result extra: the Uri of the edited picture. */
    public static final String EXTRA_OUTPUT_URI = "extra-output-uri";
    static final String EXTRA_TOOLS_LIST = "tools-list";

    private AdobeImageIntent() {
    }

    public static Intent createCdsInitIntent(Context context, String source) {
        return new Intent(context, AdobeCdsService.class);
    }

    /** Builds the editor intent: the picture is the intent's data; a null tool list means all tools. */
    public static final class Builder {
        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(context, AdobeImageEditorActivity.class);
        }

        public Builder setData(Uri uri) {
            intent.setData(uri);
            return this;
        }

        public Builder withToolList(ToolsFactory.Tools[] tools) {
            if (tools != null) {
                String[] names = new String[tools.length];
                for (int i = 0; i < tools.length; i++) {
                    names[i] = tools[i].name();
                }
                intent.putExtra(EXTRA_TOOLS_LIST, names);
            }
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
