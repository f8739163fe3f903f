/*
 * Handles the collage background menu: border width through a seek bar, a solid color through a
 * color picker, and a pattern through a grid. Each choice is written to preferences and pushed to
 * the collage surface. Color and pattern share one preference and one updateBackground value:
 * colors are kept within 0xFFFFFF, and patterns are stored as 0x1000000 plus their grid index.
 * Each menu action waits for the modal's dismiss animation to end before opening the next control.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.CollageEditorSGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

public class PartSBorderHelper extends PartHelper
{
    protected static final int OP_TYPE_BORDERWIDTH = 501;
    protected static final int OP_TYPE_BGPATTERN   = 502;
    protected static final int OP_TYPE_BGCOLOR     = 503;

    /**
     * Kept with its concrete collage type so the border and background calls made on it are
     * available.
     */
    protected CollageEditorSGLSV surfaceView;
    /**
     * Pattern entries shown in the grid; a grid index maps straight to a stored pattern value in
     * onOperationClick.
     */
    protected List               patterns;

    public PartSBorderHelper( EditorBaseActivityHolder activity, CollageEditorSGLSV surfaceView )
    {
        super( activity, surfaceView );
        this.surfaceView = surfaceView;
        patterns = HelperUtils.loadPatterns( 0 );
    }

    public int getPatternSize()
    {
        return patterns.size();
    }

    @Override
    protected List loadMenus()
    {
        List menus = new ArrayList();
        menus.add( new Menu( activity.getString( R.string.editor_common_width ), "thumbs/menus/menu_border.png", null, OP_TYPE_BORDERWIDTH ) );
        menus.add( new Menu( activity.getString( R.string.editor_common_color ), "thumbs/menus/menu_color.png", null, OP_TYPE_BGCOLOR ) );
        menus.add( new Menu( activity.getString( R.string.editor_common_pattern ), "thumbs/menus/menu_pattern.png", null, OP_TYPE_BGPATTERN ) );
        return menus;
    }

    @Override
    protected void onColorChanged( int color )
    {
        // Dropping the alpha byte keeps the stored value at or below 0xFFFFFF so it is never read
        // as a pattern, e.g. 0xFF336699 becomes 0x336699.
        color = color & 0xFFFFFF;
        CfManager.getInstantce().setPrefValue( "PREF_COLLAGE_BG_COLOR", color );
        surfaceView.updateBackground( color );
    }

    @Override
    protected void onMenuClick( int index )
    {
        IMenu selectedMenu = (IMenu) menus.get( index );
        dismissViewModal();
        switch ( selectedMenu.getCmd() )
        {
        case OP_TYPE_BORDERWIDTH:
            dismissViewModal( new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd( Animator animation )
                {
                    // The seek bar works in tenths: a border width of 1.5 is shown as 15, and
                    // onProgressChanged divides by 10 to undo this.
                    showOperationSb( OP_TYPE_BORDERWIDTH, R.array.collageBorderWidth, new float[] { surfaceView.getBorderWidth() * 10 } );
                }
            } );
            break;
        case OP_TYPE_BGPATTERN:
            dismissViewModal( new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd( Animator animation )
                {
                    // Points the grid at the pattern list so the indices reaching onOperationClick
                    // refer to patterns.
                    curOps = patterns;
                    showOperationGrid( OP_TYPE_BGPATTERN );
                }
            } );
            break;
        case OP_TYPE_BGCOLOR:
            dismissViewModal( new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd( Animator animation )
                {
                    int bgColor = CfManager.getInstantce().getPrefValue( "PREF_COLLAGE_BG_COLOR", 16777232 );
                    showColorPickDialog( bgColor );
                }
            } );
            break;
        default:
            break;
        }
    }

    @Override
    protected void onOperationClick( int index )
    {
        this.curOpIndex = index;
        updateSelectedOp( false );
        // Only the pattern grid is acted on; any other operation type is recorded and highlighted
        // but otherwise ignored.
        switch ( curOpType )
        {
        case OP_TYPE_BGPATTERN:
            // values above 0xFFFFFF stand for a pattern index rather than a color
            index = 16777216 + index;
            CfManager.getInstantce().setPrefValue( "PREF_COLLAGE_BG_COLOR", index );
            surfaceView.updateBackground( index );
            break;
        default:
            break;
        }
    }

    @Override
    protected void onProgressChanged( float progress )
    {
        // Converts seek-bar tenths back to a width, so progress 15 stores and applies 1.5.
        progress = progress / 10f;
        CfManager.getInstantce().setPrefValue( "PREF_COLLAGE_BG_BORDER_WIDTH", progress );
        surfaceView.updateBorderWidth( progress );
    }
}
