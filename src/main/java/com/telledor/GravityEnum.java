package com.telledor;

import android.view.Gravity;
import android.view.View;

public enum GravityEnum {
  /**
   * Content starts at the left
   */
  START,
  /**
   * Content is centered
   */
  CENTER,
  /**
   * Content ends at the right
   */
  END;

  private static final boolean HAS_RTL = false;

  /**
   * @return A gravity integer depending on the enum constant.
   */
  public int getGravityInt() {
    // This returns absolute LEFT or RIGHT, so START and END do not swap in right-to-left layouts.
    switch (this) {
      case START:
        return Gravity.LEFT;
      case CENTER:
        return Gravity.CENTER_HORIZONTAL;
      case END:
        return Gravity.RIGHT;
      default:
        // This cannot be reached with the three current constants.
        throw new IllegalStateException("Invalid gravity constant");
    }
  }

  /**
   * @return A TextView TextAlignment integer depending on the enum constant.
   */
  public int getTextAlignment() {
    // These alignments are view-relative, so START and END follow the layout direction.
    switch (this) {
      case CENTER:
        return View.TEXT_ALIGNMENT_CENTER;
      case END:
        return View.TEXT_ALIGNMENT_VIEW_END;
      case START:
      // Any other value aligns to the start.
      default:
        return View.TEXT_ALIGNMENT_VIEW_START;
    }
  }
}
