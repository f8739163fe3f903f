package org.dorridex.photobooster.editor.classes;

import java.util.ArrayList;
import java.util.List;

/**
 * A cell of a simple grid: the lines that bound it (indexes into the vertical and horizontal line
 * lists, below 0 for the view edge) and its margins from each edge in pixels.
 */
public class ImageDescription {

  /**
   * The 63 simple layouts, by grid number. "x" is a cell; V(a,b) puts its parts side by side with
   * vertical lines between them, H(a,b) stacks them with horizontal lines; a digit before a part
   * is its weight (default 1).
   */
  static final String[] SIMPLE_GRIDS = {
    "x",
    "V(x,x)", "H(x,x)", "V(2x,x)", "V(x,2x)", "H(2x,x)", "H(x,2x)",
    "V(x,x,x)", "H(x,x,x)", "V(x,H(x,x))", "V(H(x,x),x)", "H(x,V(x,x))", "H(V(x,x),x)",
    "V(2x,H(x,x))", "V(H(x,x),2x)", "H(2x,V(x,x))", "H(V(x,x),2x)",
    "V(H(x,x),H(x,x))", "V(x,x,x,x)", "H(x,x,x,x)", "V(x,H(x,x,x))", "V(H(x,x,x),x)",
    "H(x,V(x,x,x))", "H(V(x,x,x),x)", "V(x,x,H(x,x))", "H(x,x,V(x,x))", "V(H(x,x),x,x)",
    "H(V(x,x),x,x)", "V(x,H(x,x),x)", "H(x,V(x,x),x)",
    "V(H(x,x),x,H(x,x))", "H(V(x,x),x,V(x,x))", "V(H(x,x),H(x,x,x))", "V(H(x,x,x),H(x,x))",
    "H(V(x,x),V(x,x,x))", "H(V(x,x,x),V(x,x))", "V(x,H(x,x,x,x))", "H(x,V(x,x,x,x))",
    "V(x,x,x,x,x)", "H(x,x,x,x,x)", "H(V(x,x),2x,V(x,x))",
    "V(H(x,x),H(x,x),H(x,x))", "H(V(x,x,x),V(x,x,x))", "V(2H(x,x),H(x,x,x,x))",
    "H(2V(x,x),V(x,x,x,x))", "V(x,H(x,x,x,x,x))", "H(x,V(x,x,x,x,x))", "V(H(x,x,x),x,H(x,x))",
    "H(V(x,x,x),x,V(x,x))",
    "V(H(x,x),H(x,x,x),H(x,x))", "H(V(x,x),V(x,x,x),V(x,x))", "V(H(x,x,x),x,H(x,x,x))",
    "H(V(x,x,x),x,V(x,x,x))", "V(H(x,x,x,x),H(x,x,x))", "H(V(x,x,x,x),V(x,x,x))",
    "V(H(x,x,x,x),H(x,x,x,x))", "H(V(x,x,x,x),V(x,x,x,x))", "V(H(x,x,x),H(x,x),H(x,x,x))",
    "H(V(x,x,x),V(x,x),V(x,x,x))",
    "V(H(x,x,x),H(x,x,x),H(x,x,x))", "H(V(x,x,x),V(x,x,x),V(x,x,x))",
    "V(H(x,x,x),2H(x,x,x),H(x,x,x))", "H(V(x,x,x),2V(x,x,x),V(x,x,x))"
  };

  /** A cell narrower or lower than this part of the long side is too small. */
  static final float MIN_CELL = 0.05f;

  /**
   * These are pixel margins, set only by calcRealMargins.
   */
  public float fLeftM, fTopM, fRightM, fBottomM;
  /**
   * These are line indexes into the vertical and horizontal lists; a value below 0 means the view
   * edge.
   */
  int left, top, right, bottom;

  ImageDescription(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  /**
   * Cells come in the order their x appears in the spec. A number outside SIMPLE_GRIDS gives the
   * single-cell layout.
   */
  public static List getImagesForSimpleGrid(int gridNumber) {
    List images = new ArrayList();
    build(gridNumber, images, new ArrayList(), new ArrayList());
    return images;
  }

  /**
   * Sets the margins from the lines (a line takes lineThickness of the long side, half on each of
   * its cells; the edges take a whole one); false when the cell would become too small.
   */
  public boolean calcRealMargins(int width, int height, float lineThickness, List vLines, List hLines) {
    // For example, lineThickness 0.01 on 1000x800 gives th = 10 px. A cell from the left edge to a
    // vertical line at varp 0.5 gets fLeftM 10 and fRightM 1000 - 500 + 5 = 505.
    float th = lineThickness * Math.max(width, height);
    fLeftM = left < 0 ? th : ((LineDescription) vLines.get(left)).varp * width + th / 2;
    fRightM = right < 0 ? th : width - ((LineDescription) vLines.get(right)).varp * width + th / 2;
    fTopM = top < 0 ? th : ((LineDescription) hLines.get(top)).varp * height + th / 2;
    fBottomM = bottom < 0 ? th : height - ((LineDescription) hLines.get(bottom)).varp * height + th / 2;
    // For example, 1000x800 gives min 50 px, so the cell above needs 1000 - 10 - 505 = 485 ≥ 50.
    float min = MIN_CELL * Math.max(width, height);
    return width - fLeftM - fRightM >= min && height - fTopM - fBottomM >= min;
  }

  static void build(int gridNumber, List images, List vLines, List hLines) {
    String spec = SIMPLE_GRIDS[gridNumber >= 0 && gridNumber < SIMPLE_GRIDS.length ? gridNumber : 0];
    // pos is a one-element array so every recursive call advances the same cursor through the
    // spec.
    parse(spec, new int[] {0}, 0, 0, 1, 1, -1, -1, -1, -1, images, vLines, hLines);
  }

  /** Parses one part at pos[0] that fills the region l,t,r,b (fractions) bounded by lines L,T,R,B. */
  private static void parse(String s, int[] pos, float l, float t, float r, float b,
                            int L, int T, int R, int B, List images, List vLines, List hLines) {
    // This reads 'x', 'V' or 'H' and steps past it.
    char c = s.charAt(pos[0]++);
    if (c == 'x') {
      images.add(new ImageDescription(L, T, R, B));
      return;
    }
    boolean vertical = c == 'V';
    // The parts' weights, read ahead so each part knows its share of the region.
    List weights = new ArrayList();
    int depth = 0;
    boolean partStart = true;
    // The read-ahead starts just after '(' and ends when depth drops below 0 at the matching ')'.
    // Nested parts are skipped whole.
    for (int i = pos[0] + 1; depth >= 0; i++) {
      char ch = s.charAt(i);
      // A weight is a single digit in front of a part; a part without one counts 1.
      if (depth == 0 && partStart) weights.add(Character.isDigit(ch) ? ch - '0' : 1);
      // A new part starts only after a comma at the top level, never after one inside a nested
      // part.
      partStart = depth == 0 && ch == ',';
      if (ch == '(') depth++;
      if (ch == ')') depth--;
    }
    int total = 0;
    for (Object w : weights) total += (Integer) w;
    pos[0]++; // '('
    int sum = 0;
    int prev = vertical ? L : T;
    for (int k = 0; k < weights.size(); k++) {
      // The weight digit was already read ahead; here it is only skipped.
      if (Character.isDigit(s.charAt(pos[0]))) pos[0]++;
      // For example, "V(2x,x)" gives total 3. The first part spans 0..2/3, the second 2/3..1, with
      // one vertical line at 2/3.
      float from = (vertical ? l + (r - l) * sum / total : t + (b - t) * sum / total);
      sum += (Integer) weights.get(k);
      float to = (vertical ? l + (r - l) * sum / total : t + (b - t) * sum / total);
      int next = vertical ? R : B;
      // Lines go only between parts. The last part is bounded by the region's own R or B line.
      if (k < weights.size() - 1) {
        // The new line runs between the lines bounding the region across it (T..B or L..R).
        if (vertical) { vLines.add(new LineDescription(to, T, B)); next = vLines.size() - 1; }
        else { hLines.add(new LineDescription(to, L, R)); next = hLines.size() - 1; }
      }
      if (vertical) parse(s, pos, from, t, to, b, prev, T, next, B, images, vLines, hLines);
      else parse(s, pos, l, from, r, to, L, prev, R, next, images, vLines, hLines);
      // The next part's left or top line is this part's right or bottom line.
      prev = next;
      // This steps past the ',' or ')' that follows the part.
      pos[0]++; // ',' or ')'
    }
  }
}
