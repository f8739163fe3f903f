/*
 * Runs the filter editor, whose operations strip lists the effects. A tap on one makes it the
 * current effect, highlights its cell and hands it to the surface view as the only operation.
 * curOpIndex and curEffect are kept in step, including after a random pick, and updateSelectedOp
 * uses curOpIndex to highlight the chosen cell and, when asked, centre it.
 */
package org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper;

import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.helper.holder.EditorBaseActivityHolder;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.HelperUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;

public class FiltersEditorHelper extends PhotoEditorBaseHelper {
  public FiltersEditorHelper(EditorBaseActivityHolder baseActivityHolder) {
    super(baseActivityHolder);
  }

  /**
   * Points curOps at the effects list so that highlighting walks those entries, then returns the
   * effect menu entries.
   */
  @Override
  protected List loadMenus() {
    curOps = effects;
    return HelperUtils.loadEffects(false);
  }

  @Override
  protected void onMenuClick(int index) {
    // Indices past the end of the effects list are ignored.
    if (index < effects.size()) {
      curEffect = (IOperation) effects.get(index);
      curOpIndex = index;
      updateSelectedOp(false);
      updateOperations();
    }
  }

  @Override public void onSurfaceCreated() {
    super.onSurfaceCreated();
    List effectMenus = loadMenus();
    // When the parent built more menus than there are effect menus, one entry is dropped, at
    // effectMenus.size()-2; for example 10 effects and 11 menus removes index 8.
    if (menus.size() > effectMenus.size()) {
      menus.remove(effectMenus.size() - 2);
    }
  }

  @Override public void randomOperations() {
    super.randomOperations();
    // indexOf gives -1 if the chosen effect is not in effects; getChildAt then returns null, and
    // no cell is highlighted.
    curOpIndex = effects.indexOf(curEffect);
    updateSelectedOp(true);
  }

  @Override
  protected void updateOperations() {
    surfaceView.setOperation(new IOperation[]{curEffect});
  }

  @Override protected void updateSelectedOp(boolean select) {
    if (operationsView != null) {
      // Clears every cell's background first, so only one cell stays highlighted.
      for (int i = 0; i < curOps.size(); i++) {
        View opv = operationsView.getChildAt(i);
        if (opv != null) {
          opv.setBackgroundColor(Color.TRANSPARENT);
        }
      }
      View view = operationsView.getChildAt(curOpIndex);
      if (view != null) {
        if (select) {
          int x = view.getLeft();
          int y = view.getTop();
          Display dis = activity.getWindowManager().getDefaultDisplay();
          Point size = new Point();
          dis.getSize(size);
          // Centres the cell on screen: with a screen 1080 wide and a cell at left 900 that is 120
          // wide, the scroll goes to 900-(1080-120)/2 = 420.
          x = x - (size.x - view.getWidth()) / 2;
          operationsScrollView.scrollTo(x, y);
        }
        view.setBackgroundColor(activity.getResources().getColor(R.color.gallery_color));
      }
    }
  }
}
