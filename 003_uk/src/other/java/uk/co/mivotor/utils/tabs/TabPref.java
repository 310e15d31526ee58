/*
 * Holds one tab's saved state: window position and size, maximised and pinned flags and its tab
 * index, written to and read from JSON by Gson under the given key names. Geometry, name and
 * maximised flag are fixed at construction; only pinned and the tab index can change afterwards,
 * and the index is not set by either constructor, so it stays 0 until setTabIndex is called.
 * Equality and hashing cover all eight fields.
 */
package uk.co.mivotor.utils.tabs;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * This class represents the state of the {@link CustomisableTab} at one point in time.
 * 
 * The TabPref holds the window position and size, whether it is maximised, the tab's pinnedness and its tab index.
 * 
 */
final class TabPref {

  /**
   * These key strings, not the field names, decide the JSON layout; changing one means existing
   * files load that value as its default (null, 0 or false).
   */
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
  @SerializedName("isMaximised")
  private final boolean maximised;
  @SerializedName("isPinned")
  private boolean pinned;
  @SerializedName("tabIdx")
  private int tabIndex;


  TabPref(final String devName, final int x, final int y, final int width, final int height, final boolean maximised,
      final boolean pinned) {
    this.devName = devName;
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.maximised = maximised;
    this.pinned = pinned;
  }

  /**
   * Create a pref without any stored window state.
   */
  TabPref(final String devName) {
    // All geometry is zero, so isHidden reports true for a pref made here.
    this(devName, 0, 0, 0, 0, false, false);
  }

  /**
   * Check if this TabPref has no stored window width.
   * 
   * @return whether the width is zero
   */
  final boolean isHidden() {
    // True exactly when the stored width is 0; it looks only at this field, not at which list of
    // the store the pref is in.
    final boolean result;
    if (width == 0) {
      result = true;
    } else {
      result = false;
    }
    return result;
  }

  final String getDevName() {
    return devName;
  }

  final int getX() {
    return x;
  }

  final int getY() {
    return y;
  }

  final int getWidth() {
    return width;
  }

  final int getHeight() {
    return height;
  }

  final boolean isMaximised() {
    return maximised;
  }

  final boolean isPinned() {
    return pinned;
  }

  final void setPinned(final boolean pinned) {
    this.pinned = pinned;
  }

  final int getTabIndex() {
    return tabIndex;
  }

  final void setTabIndex(final int tabIndex) {
    this.tabIndex = tabIndex;
  }

  @Override
  public final boolean equals(final Object o) {
    boolean result = false;
    if (this == o) {
      result = true;
    } else if (!(o instanceof TabPref)) {
      result = false;
    } else {
      final TabPref other = (TabPref) o;
      // Every field must match, so two prefs with the same devName but different geometry, pin or
      // index are unequal.
      result = Objects.equals(this.devName, other.devName) && this.x == other.x && this.y == other.y
          && this.width == other.width && this.height == other.height && this.maximised == other.maximised
          && this.pinned == other.pinned && this.tabIndex == other.tabIndex;
    }
    return result;
  }

  @Override
  public final int hashCode() {
    // Uses the same fields as equals so equal prefs hash alike; since pinned and tabIndex are
    // mutable, the hash changes when their setters run.
    return new HashCodeBuilder(17, 37).append(devName).append(x).append(y).append(width)
        .append(height).append(maximised).append(pinned).append(tabIndex).toHashCode();
  }

  @Override
  public final String toString() {
    return "TabPrefs [devName:" + devName + ", x:" + x + ", y:" + y + ", width:" + width + ", height:" + height
        + ", isMaximised:" + maximised + ", isPinned:" + pinned + ", tabIdx:" + tabIndex + "]";
  }
}
