package org.dorridex.photobooster.editor.classes;

import java.util.ArrayList;
import java.util.List;

/**
 * A dividing line of a simple grid. varp is its place as a fraction of the width (vertical lines)
 * or height (horizontal lines); startp and endp index the perpendicular lines it runs between, or
 * are below 0 where it runs to the view edge.
 */
public class LineDescription {

  public float varp;
  public int startp, endp;

  public LineDescription(float varp, int startp, int endp) {
    this.varp = varp;
    this.startp = startp;
    this.endp = endp;
  }

  /**
   * The same parse as getImagesForSimpleGrid builds this list, so a cell's line indexes point into
   * this list for the same grid number.
   */
  public static List getVLinesForSimpleGrid(int gridNumber) {
    List v = new ArrayList();
    ImageDescription.build(gridNumber, new ArrayList(), v, new ArrayList());
    return v;
  }

  /**
   * Like the vertical list, this matches the cells' top and bottom indexes for the same grid
   * number.
   */
  public static List getHLinesForGrid(int gridNumber) {
    List h = new ArrayList();
    ImageDescription.build(gridNumber, new ArrayList(), new ArrayList(), h);
    return h;
  }
}
