// Replacement for the sephiroth tooltip library's TooltipOverlayDrawable (not served by the
// registry): callers use only its TAG, as a log tag.
package it.sephiroth.android.library.tooltip;

public class TooltipOverlayDrawable {
    public static final String TAG = "ToolTipOverlayDrawable";
}
