/*
 * Edits the selected text overlay: removing it, recoloring its text or background, changing its
 * font from the files in the assets "fonts" folder, resizing it with a seek bar and replacing its
 * text. The menu dispatches on each entry's cmd, and most actions wait for the current modal's
 * dismiss animation before opening a color picker, font grid, seek bar or text dialog. Chosen
 * colors and the font index are saved through CfManager so later pickers start from them. Every
 * action works on selectedOverlay, read as a TextOverlay.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.font.Font;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.text.TextOverlay;

/**
 * Helper xử lý các chức năng liên quan đến text.
 */
public class PartTextHelper extends PartHelper{
    /**
     * Set by the menu just before a color picker opens; onColorChanged reads it to decide whether
     * the new color goes to the background or to the text.
     */
    private boolean isTextBg;
    // Các hằng số dùng để xác định loại option trong grid
    private static final int OP_TYPE_EDIT = 201;
    private static final int OP_TYPE_REMOVE = 202;
    private static final int OP_TYPE_BG_COLOR = 203;
    private static final int OP_TYPE_TEXT_COLOR = 204;
    private static final int OP_TYPE_FONT = 205;
    private static final int OP_TYPE_SIZE = 206;
    // Object chứa các font chữ trong thư mục assets
    private List fontOps;

    public PartTextHelper(EditorBaseActivityHolder activityHolder, EditorBaseGLSV surfaceView) {
        super(activityHolder, surfaceView);

        try {
            fontOps = new ArrayList();
            // Creates one Font operation per file name listed under assets/fonts, in listing
            // order, and the font grid index is a position in this list. fontOps is created before
            // the listing, so a failure leaves it empty or holding the fonts added so far.
            String[] lst = activityHolder.getAssets().list("fonts");
            for (String f : lst) {
                fontOps.add(new Font(f, activityHolder));
            }
        } catch (Exception e) {
        }
    }

    protected void changeFont(final String name) {
        // The change is queued through queueEvent rather than applied on the caller's thread, and
        // selectedOverlay is read when the runnable runs, not when it is queued.
        surfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                surfaceView.changeTextFont(
                        (TextOverlay) selectedOverlay,
                        name);
                surfaceView.requestRender();
            }
        });


    }

    @Override
    protected List loadMenus() {
        // Các menu đang cố định
        List ret = new ArrayList();
        // Entries appear in this order, and each cmd is matched in onMenuClick.
        ret.add(new Menu(activity.getString(R.string.editor_action_remove), "thumbs/menus/text_remove.png", null, OP_TYPE_REMOVE));
        ret.add(new Menu(activity.getString(R.string.editor_common_bg), "thumbs/menus/text_color.png", null, OP_TYPE_BG_COLOR));
        ret.add(new Menu(activity.getString(R.string.editor_common_color), "thumbs/menus/text_color.png", null, OP_TYPE_TEXT_COLOR));
        ret.add(new Menu(activity.getString(R.string.editor_text_font), "thumbs/menus/text_font.png", null, OP_TYPE_FONT));
        ret.add(new Menu(activity.getString(R.string.editor_action_size), "thumbs/menus/text_size.png", null, OP_TYPE_SIZE));
        return ret;
    }

    @Override
    protected void onColorChanged(int newColor) {
        if (isTextBg) {
            // Each saved color becomes the start color of the matching picker next time.
            CfManager.getInstantce().setPrefValue("PREF_TEXT_BG_COLOR", newColor);
            ((TextOverlay) selectedOverlay).setBgColor(newColor);
        } else {
            CfManager.getInstantce().setPrefValue("PREF_TEXT_COLOR", newColor);
            ((TextOverlay) selectedOverlay).setTextColor(newColor);
        }
        surfaceView.requestRender();
    }

    @Override
    protected void onMenuClick(int index) {
        final IMenu menu = (IMenu) menus.get(index);
        switch (menu.getCmd()) {
            case OP_TYPE_EDIT:
                // Dismiss menu hiện tại rồi mới hiển thị menu tương ứng
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showTextDialog(((TextOverlay) selectedOverlay).getText());
                    }
                });
                break;

            case OP_TYPE_REMOVE:
                // Removal does not wait for the animation: the overlay is removed, a render is
                // requested and back is pressed right away.
                dismissViewModal();
                surfaceView.removeTextOverlay(selectedOverlay);
                surfaceView.requestRender();
                activity.onBackPressed();
                break;

            case OP_TYPE_BG_COLOR:
                // isTextBg is set before the dismiss starts, so onColorChanged routes any color
                // chosen in this picker to the background.
                isTextBg = true;
                // Dismiss menu hiện tại rồi mới hiển thị menu tương ứng
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // With no saved background color the picker starts transparent, while the
                        // text color picker defaults to white.
                        int curBgColor = CfManager.getInstantce().getPrefValue("PREF_TEXT_BG_COLOR", Color.TRANSPARENT);
                        showColorPickDialog(curBgColor, true);
                    }
                });
                break;

            case OP_TYPE_TEXT_COLOR:
                isTextBg = false;
                // Dismiss menu hiện tại rồi mới hiển thị menu tương ứng
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        int curColor = CfManager.getInstantce().getPrefValue("PREF_TEXT_COLOR", Color.WHITE);
                        showColorPickDialog(curColor);
                    }
                });
                break;

            case OP_TYPE_FONT:
                // Dismiss menu hiện tại rồi mới hiển thị menu tương ứng
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // curOps is switched to the fonts only after the animation ends, and then
                        // the grid opens for OP_TYPE_FONT.
                        curOps = fontOps;
                        showOperationGrid(OP_TYPE_FONT);
                    }
                });
                break;

            case OP_TYPE_SIZE:
                // Dismiss menu hiện tại rồi mới hiển thị menu tương ứng
                dismissViewModal(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Same inverse mapping as onProgressChanged: a scale of 2.0 gives a start
                        // value of (2.0 - 0.5) / 3 = 0.5.
                        float scale = (selectedOverlay.getScaleX() - 0.5f) / 3;
                        showOperationSb(OP_TYPE_SIZE, R.array.overlaySize, new float[]{scale});
                    }
                });
                break;
        }
    }

    @Override
    protected void onOperationClick(int index) {
        IOperation op = (IOperation) curOps.get(index);

        // Only font taps change the overlay: the tapped index is saved as the default font index,
        // and the font is applied through changeFont on the queued event. Any grid tap still
        // updates the selection highlight.
        if (curOpType == OP_TYPE_FONT) {
            String fontName = ((Font) op).getFontName();
            CfManager.getInstantce().setPrefValue("PREF_DEFAULT_FONT_INDEX", index);
            changeFont(fontName);
        }

        curOpIndex = index;
        updateSelectedOp(false);
    }

    @Override
    protected void onProgressChanged(float ratio) {
        // A ratio of 0 gives scale 0.5 and a ratio of 1 gives 3.5, applied equally to both axes.
        float scale = 0.5f + ratio * 3;
        selectedOverlay.setScaleX(scale);
        selectedOverlay.setScaleY(scale);
        surfaceView.requestRender();
    }

    @Override
    protected void onTextAdded(String text) {
        ((TextOverlay) selectedOverlay).setText(text);
        surfaceView.requestRender();
    }
}
