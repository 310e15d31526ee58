/*
 * Holds the saved window state of one tab: its dev name, position, size, maximised and pinned
 * flags, and tab index. Gson reads and writes each field under the JSON key in its annotation. The
 * name and geometry are fixed at construction, while pinned and tabIdx can be changed afterwards.
 * Equality, hash code and text form all cover the same eight fields.
 */
package uk.co.mivotor.utils.V.b;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

final class TabPrefs {

  @SerializedName("devName")
  private final String devName;

  @SerializedName("x")
  private final int x;

  @SerializedName("y")
  private final int y;

  @SerializedName("width")
  private final int width;

  @SerializedName("height")
  private final int height;

  /**
   * Gson stores this under the key "isMaximised" rather than the field name, so renaming the field
   * does not change the JSON.
   */
  @SerializedName("isMaximised")
  private final boolean maximised;

  @SerializedName("isPinned")
  private boolean pinned;

  /**
   * Neither constructor sets this, so it stays 0 until setTabIdx is called.
   */
  @SerializedName("tabIdx")
  private int tabIdx;

  /**
   * Create a new instance
   *
   * @param devName the tab's dev name
   * @param x the x value
   * @param y the y value
   * @param width the width value
   * @param height the height value
   * @param isMaximised whether the tab is maximised
   * @param isPinned whether the tab is pinned
   */
  /* package-private */ TabPrefs(String devName, int x, int y, int width, int height,
      boolean isMaximised, boolean isPinned) {
    this.devName = devName;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.maximised = isMaximised;
    this.pinned = isPinned;
  }

  /**
   * Every coordinate and size becomes 0 and both flags become false, so isWidthZero is true for
   * such an instance.
   */
  TabPrefs(String devName) {
    this(devName, 0, 0, 0, 0, false, false);
  }

  final boolean isWidthZero() {
    return width == 0;
  }

  final String devName() {
    return devName;
  }

  final int x() {
    return x;
  }

  final int y() {
    return y;
  }

  final int width() {
    return width;
  }

  final int height() {
    return height;
  }

  final boolean isMaximised() {
    return maximised;
  }

  final boolean isPinned() {
    return pinned;
  }

  final void setPinned(boolean isPinned) {
    this.pinned = isPinned;
  }

  final int tabIdx() {
    return tabIdx;
  }

  final void setTabIdx(int tabIdx) {
    this.tabIdx = tabIdx;
  }

  /**
   * Compares all eight fields, including the mutable pinned and tabIdx, so two equal instances
   * stop being equal once setPinned or setTabIdx changes only one of them.
   */
  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof TabPrefs)) {
      return false;
    } else {
      TabPrefs that = (TabPrefs) o;
      return Objects.equals(devName, that.devName)
          && x == that.x
          && y == that.y
          && width == that.width
          && height == that.height
          && maximised == that.maximised
          && pinned == that.pinned
          && tabIdx == that.tabIdx;
    }
  }

  /**
   * Uses the same fields as equals, so equal objects always get equal hashes. Changing pinned or
   * tabIdx changes the hash, which leaves an instance stored in a hash-based collection in the
   * wrong bucket.
   */
  @Override
  public final int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(devName)
        .append(x)
        .append(y)
        .append(width)
        .append(height)
        .append(maximised)
        .append(pinned)
        .append(tabIdx)
        .toHashCode();
  }

  @Override
  public final String toString() {
    return "TabPrefs ["
        + "devName:" + devName
        + ", x:" + x
        + ", y:" + y
        + ", width:" + width
        + ", height:" + height
        + ", isMaximised:" + maximised
        + ", isPinned:" + pinned
        + ", tabIdx:" + tabIdx
        + ']';
  }
}
