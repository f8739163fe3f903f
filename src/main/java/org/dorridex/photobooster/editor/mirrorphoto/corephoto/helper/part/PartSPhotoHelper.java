/*
 * Drives the per-cell menu of a collage editor whose cells are PartSOverlay instances. Tapping a
 * cell builds a menu whose entries depend on whether the cell holds an image. Menu clicks launch a
 * gallery chooser, camera or editor activity for a result, open a background color picker, or arm
 * a swap. The swap hint and the color picker appear only after the modal's dismiss animation ends.
 * Swapping takes two taps, tracked in isSwap and curIndex, and onLeave clears an armed swap.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.PhotoCollageSBaseActivity;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.EditorBaseGLSV;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.IMenu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.menu.Menu;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.Overlay;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.overlay.collage.PartSOverlay;

public class PartSPhotoHelper extends PartHelper
{
    private static final int OP_TYPE_SWAP   = 201;
    private static final int OP_TYPE_ADD    = 202;
    private static final int OP_TYPE_CHANGE = 203;
    private static final int OP_TYPE_EDIT   = 204;
    private static final int OP_TYPE_CAMERA = 205;
    private static final int OP_TYPE_BG_COLOR = 206;

    /**
     * While true, the next tap on a different cell exchanges it with curIndex instead of opening
     * that cell's menu.
     */
    private boolean      isSwap;
    /**
     * Part index of the cell whose menu was last built; it is the first cell of a swap and names
     * the editor's output file.
     */
    private int          curIndex;
    private Class        cameraActivity, editorActivity;

    public PartSPhotoHelper( PhotoCollageSBaseActivity activity, EditorBaseGLSV surfaceView, Class cameraActivity, Class editorActivity )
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
        // Results return to the activity under request codes 1002 here, 2001 for the editor and
        // 1001 for the camera, which its result handling must match.
        activity.startActivityForResult( Intent.createChooser( intent, "Select Photo" ), 1002 );
    }

    protected void editPhoto()
    {
        Intent intent = new Intent( activity, editorActivity );
        intent.putExtra( "INTENT_FILES", new File[] { new File( selectedOverlay.getImagePath() ) } );
        // Each cell writes to its own cache file named after its index, e.g. cell 0 writes 0.jpg
        // in the external cache dir.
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
     * Colors only the selected cell's background, then requests a render so the surface shows the
     * change.
     */
    @Override
    protected void onColorChanged( int color )
    {
        ( (PartSOverlay) selectedOverlay ).setBgColor( color );
        surfaceView.requestRender();
    }

    @Override
    public boolean onLeave()
    {
        // Clears an armed swap so it does not carry over to the next time this helper is used.
        isSwap = false;
        return super.onLeave();
    }

    @Override
    protected void onMenuClick( int index )
    {
        IMenu menu = (IMenu) menus.get( index );

        // Dispatch is on the Menu's command id, not its position, so the entry order in showMenu
        // does not affect which action runs.
        switch ( menu.getCmd() )
        {
        case OP_TYPE_SWAP:
            isSwap = true;
            // isSwap is set at once while the hint waits for the dismiss animation, so a tap on
            // another cell during the animation already performs the swap.
            dismissViewModal( new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd( Animator animation )
                {
                    showText( activity.getString( R.string.str_select_to_swap ) );
                }
            } );
            break;
        case OP_TYPE_ADD:
        // Filling an empty cell and replacing an existing image use the same gallery chooser.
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
            dismissViewModal( new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd( Animator animation )
                {
                    // The cell's color is read when the animation ends, not when the entry is
                    // clicked.
                    int bgColor = ( (PartSOverlay) selectedOverlay ).getBgColor();
                    showColorPickDialog( bgColor );
                }
            } );
            break;
        default:
            break;
        }
    }

    @Override
    public void showMenu( Overlay overlay )
    {
        ( (PhotoCollageSBaseActivity) activity ).dismissViewModal();
        // A tap on the already selected cell only closes the activity's modal; an armed swap stays
        // armed.
        if ( selectedOverlay != overlay )
        {
            int partIndex = ( (PartSOverlay) overlay ).getCurIndex();
            if ( !isSwap )
            {
                curIndex = partIndex;
                selectedOverlay = overlay;
                menus.clear();
                // A cell with an image offers background color, change, swap and edit; an empty
                // cell offers background color, gallery and camera.
                if ( ( (PartSOverlay) selectedOverlay ).imageAttached() )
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
                // Exchanges the remembered cell with the tapped one; selectedOverlay and curIndex
                // still refer to the first cell afterwards.
                surfaceView.swapOverlays( curIndex, partIndex );
                surfaceView.requestRender();
                dismissViewModal();
                isSwap = false;
            }
        }
    }
}
