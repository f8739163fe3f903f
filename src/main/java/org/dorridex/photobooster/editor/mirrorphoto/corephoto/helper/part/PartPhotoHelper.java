/*
 * Drives the per-cell menu of a collage editor. Tapping a cell overlay builds a menu whose entries
 * depend on whether that cell already holds an image. Menu clicks launch a gallery chooser, camera
 * or editor activity for a result, open a color picker for the cell background, or arm a swap.
 * Swapping takes two taps, tracked in isSwap and curIndex: the first cell is remembered when its
 * menu is built, and the next tap on a different cell exchanges the two. onLeave clears an armed
 * swap.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part;

import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.PhotoCollageBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.PartOverlay;

public class PartPhotoHelper extends PartHelper
{
    /**
     * Command ids carried by each Menu built in showMenu and dispatched on in onMenuClick.
     */
    private static final int OP_TYPE_SWAP   = 201;
    private static final int OP_TYPE_ADD    = 202;
    private static final int OP_TYPE_CHANGE = 203;
    private static final int OP_TYPE_EDIT   = 204;
    private static final int OP_TYPE_CAMERA = 205;
    private static final int OP_TYPE_BG_COLOR = 206;

    /**
     * Set by the swap menu entry; while true, the next tap on another cell swaps instead of
     * opening a menu.
     */
    private boolean      isSwap;
    /**
     * Part index of the cell whose menu was last built; it is the first cell of a swap and also
     * names the editor's output file.
     */
    private int          curIndex;
    private Class        cameraActivity, editorActivity;

    public PartPhotoHelper( PhotoCollageBaseActivity activity, EditorBaseGLSV surfaceView, Class cameraActivity, Class editorActivity )
    {
        super( activity, surfaceView );
        this.cameraActivity = cameraActivity;
        this.editorActivity = editorActivity;
        this.textSize = 20;
        this.paddingSize = 10;
    }

    private void pickPhoto()
    {
        Intent intent = new Intent();
        intent.setType( "image/*" );
        intent.setAction( Intent.ACTION_GET_CONTENT );
        // The chooser's result returns to the activity under request code 1002, which its result
        // handling must match, as with 1001 for the camera and 2001 for the editor below.
        activity.startActivityForResult( Intent.createChooser( intent, "Select Photo" ), 1002 );
    }

    protected void editPhoto()
    {
        Intent intent = new Intent( activity, editorActivity );
        intent.putExtra( "INTENT_FILES", new File[] { new File( selectedOverlay.getImagePath() ) } );
        // The output file sits in the external cache dir and is named after the cell index, e.g.
        // cell 2 writes 2.jpg, so each cell gets its own file.
        intent.putExtra( "INTENT_FILE", new File( activity.getExternalCacheDir(), curIndex + ".jpg" ) );
        intent.putExtra( "INTENT_DONE_TO_FINISH", true );
        activity.startActivityForResult( intent, 2001 );
    }

    protected void goCamera()
    {
        Intent intent = new Intent( activity, cameraActivity );
        intent.setAction( MediaStore.ACTION_IMAGE_CAPTURE );
        activity.startActivityForResult( intent, 1001 );
    }

    /**
     * Applies the picked color to the selected cell only, then requests a render so the surface
     * redraws with it.
     */
    @Override
    protected void onColorChanged( int color )
    {
        ( (PartOverlay) selectedOverlay ).setBgColor( color );
        surfaceView.requestRender();
    }

    @Override
    public boolean onLeave()
    {
        // Drops any armed swap so it cannot fire on the first tap after the helper is entered
        // again.
        isSwap = false;
        return super.onLeave();
    }

    @Override
    protected void onMenuClick( int index )
    {
        IMenu menu = (IMenu) menus.get( index );

        // Dispatch is on the Menu's command id rather than its list position, so the order of
        // entries built in showMenu can change without breaking this.
        switch ( menu.getCmd() )
        {
        case OP_TYPE_SWAP:
            isSwap = true;
            showText( activity.getString( R.string.str_select_to_swap ) );
            break;
        case OP_TYPE_ADD:
        // Adding to an empty cell and replacing a cell's image both open the same gallery chooser.
        case OP_TYPE_CHANGE:
            pickPhoto();
            break;
        case OP_TYPE_EDIT:
            editPhoto();
            break;
        case OP_TYPE_CAMERA:
            goCamera();
            break;
        case OP_TYPE_BG_COLOR:
            // Seeds the picker with the selected cell's current background color.
            super.showColorPickDialog( ( (PartOverlay) selectedOverlay ).getBgColor() );
            break;
        default:
            break;
        }
    }

    @Override
    public void showMenu( Overlay overlay )
    {
        ( (PhotoCollageBaseActivity) activity ).dismissViewModal();
        // Tapping the already selected cell does nothing beyond closing the activity's modal; in
        // swap mode the swap then stays armed until another cell is tapped or the helper is left.
        if ( selectedOverlay != overlay )
        {
            int partIndex = ( (PartOverlay) overlay ).getCurIndex();
            if ( !isSwap )
            {
                curIndex = partIndex;
                selectedOverlay = overlay;
                menus.clear();
                // A cell with an image gets background color, change, swap and edit entries; an
                // empty cell gets background color, gallery and camera.
                if ( ( (PartOverlay) selectedOverlay ).imageAttached() )
                {
                    menus.add( new Menu( activity.getString( R.string.editor_collage_bgcolor ), "thumbs/menus/text_color.png", null, OP_TYPE_BG_COLOR ) );
                    menus.add( new Menu( activity.getString( R.string.editor_collage_change ), "thumbs/menus/part_gallery.png", null, OP_TYPE_CHANGE ) );
                    menus.add( new Menu( activity.getString( R.string.editor_collage_swap ), "thumbs/menus/menu_swap.png", null, OP_TYPE_SWAP ) );
                    menus.add( new Menu( activity.getString( R.string.editor_collage_edit ), "thumbs/menus/menu_edit.png", null, OP_TYPE_EDIT ) );
                }
                else
                {
                    menus.add( new Menu( activity.getString( R.string.editor_collage_bgcolor ), "thumbs/menus/text_color.png", null, OP_TYPE_BG_COLOR ) );
                    menus.add( new Menu( activity.getString( R.string.editor_collage_gallery ), "thumbs/menus/part_gallery.png", null, OP_TYPE_ADD ) );
                    menus.add( new Menu( activity.getString( R.string.editor_collage_camera ), "thumbs/menus/part_camera.png", null, OP_TYPE_CAMERA ) );
                }
                curOps = menus;
                showMenuList();
            }
            else
            {
                // Swaps the remembered cell with the tapped one; selectedOverlay and curIndex keep
                // pointing at the first cell afterwards.
                surfaceView.swapOverlays( curIndex, partIndex );
                surfaceView.requestRender();
                dismissViewModal();
                isSwap = false;
            }
        }
    }
}
