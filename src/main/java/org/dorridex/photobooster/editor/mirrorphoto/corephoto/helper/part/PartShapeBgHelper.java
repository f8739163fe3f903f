/*
 * Handles the shape editor's background menu: a seek bar bound to the surface's split value, a
 * solid color, and a pattern grid. Choices are saved to preferences and applied to the shape
 * surface, followed by a render request. Color and pattern share one preference and one
 * updateShapeBg value: colors are kept within 0xFFFFFF, and patterns are stored as 0x1000000 plus
 * the grid index. A chosen pattern is also handed to the main shape helper, which then refreshes
 * its operations.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.PhotoShapeBaseHelper;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.CfManager;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.ShapeEditorGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;

public class PartShapeBgHelper extends PartHelper
{
    protected static final int        OP_TYPE_SPLITV       = 501;
    protected static final int        OP_TYPE_BGPATTERN    = 502;
    protected static final int        OP_TYPE_BGCOLOR      = 503;

    /**
     * Main shape helper that is given the chosen pattern object and told to refresh its
     * operations.
     */
    protected PhotoShapeBaseHelper    mainHelper;
    /**
     * Kept with its concrete shape type so the shape background and split calls made on it are
     * available.
     */
    protected ShapeEditorGLSV surfaceView;
    protected List                    patterns;

    public PartShapeBgHelper( EditorBaseActivityHolder activity, ShapeEditorGLSV surfaceView, PhotoShapeBaseHelper helper )
    {
        super( activity, surfaceView );
        mainHelper = helper;
        this.surfaceView = surfaceView;
        patterns = HelperUtils.loadPatterns( 2 );
    }

    /**
     * Clamps an index past the end to the last pattern, e.g. index 7 with five patterns returns
     * the fifth entry.
     */
    public IOperation getPattern( int curPatternIndex )
    {
        if ( curPatternIndex >= patterns.size() ) curPatternIndex = patterns.size() - 1;
        return (IOperation) patterns.get( curPatternIndex );
    }

    public double getPatternSize()
    {
        return patterns.size();
    }

    @Override
    protected List loadMenus()
    {
        List menus = new ArrayList();
        menus.add( new Menu( activity.getString( R.string.editor_shape_transparency ), "thumbs/menus/menu_border.png", null, OP_TYPE_SPLITV ) );
        menus.add( new Menu( activity.getString( R.string.editor_common_color ), "thumbs/menus/menu_color.png", null, OP_TYPE_BGCOLOR ) );
        menus.add( new Menu( activity.getString( R.string.editor_common_pattern ), "thumbs/menus/menu_pattern.png", null, OP_TYPE_BGPATTERN ) );
        return menus;
    }

    @Override
    protected void onColorChanged( int color )
    {
        // Dropping the alpha byte keeps the saved value at or below 0xFFFFFF so it is not read as
        // a pattern, e.g. 0x80FF0000 becomes 0xFF0000.
        color = color & 0xFFFFFF;
        CfManager.getInstantce().setPrefValue( "PREF_SHAPE_BG_COLOR", color );
        surfaceView.updateShapeBg( color );
        surfaceView.requestRender();
    }

    @Override
    protected void onMenuClick( int index )
    {
        IMenu selectedMenu = (IMenu) menus.get( index );
        dismissViewModal();
        switch ( selectedMenu.getCmd() )
        {
        case OP_TYPE_SPLITV:
            dismissViewModal( new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd( Animator animation )
                {
                    // The seek bar starts at the surface's current split value without scaling,
                    // matching onProgressChanged, which writes values back unconverted.
                    showOperationSb( OP_TYPE_SPLITV, R.array.adjustV, new float[] { surfaceView.getSplitV() } );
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
                    int bgColor = CfManager.getInstantce().getPrefValue( "PREF_SHAPE_BG_COLOR", -1 );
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
        // Only the pattern grid is acted on; other operation types are recorded and highlighted
        // but otherwise ignored.
        switch ( curOpType )
        {
        case OP_TYPE_BGPATTERN:
            // values above 0xFFFFFF stand for a pattern index rather than a color
            int bgValue = 16777216 + index;
            CfManager.getInstantce().setPrefValue( "PREF_SHAPE_BG_COLOR", bgValue );
            surfaceView.updateShapeBg( bgValue );
            // The grid index doubles as the list index, so the main helper gets the same pattern
            // that was encoded above.
            mainHelper.setCurPattern( (IOperation) patterns.get( index ) );
            mainHelper.updateOperations();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onProgressChanged( float value )
    {
        // The value is applied to the surface, saved as received with no scaling, and then a
        // render is requested so the change shows.
        surfaceView.setSplitV( value );
        CfManager.getInstantce().setPrefValue( "PREF_SHAPE_BG_TRANSPARENT", value );
        surfaceView.requestRender();
    }

}
