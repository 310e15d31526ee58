/*
 * Describes the window used for rendering: width, height, device scale factor, and the mobile,
 * touch and resize-to-content flags. All six values come in through the full constructor or the
 * copy constructor, and each can be changed by its own setter. Width and height have no getters
 * and are read only through getWindowSize, which also applies the orientation. equals and hashCode
 * cover every field.
 */
package seo.spider.config;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.R;

public class SpiderRenderWindowConfig implements Serializable {

  private static final long serialVersionUID = 1L;

  private int mWidth;
  private int mHeight;
  private double mDeviceScaleFactor;
  private boolean mIsMobile;
  private boolean mTouchEnabled;
  private boolean mResizeToContent;

  /**
   * Values are stored exactly as given, with no range check.
   */
  public SpiderRenderWindowConfig(int width, int height, double deviceScaleFactor, boolean isMobile,
      boolean touchEnabled, boolean resizeToContent) {
    this.mWidth = width;
    this.mHeight = height;
    this.mDeviceScaleFactor = deviceScaleFactor;
    this.mIsMobile = isMobile;
    this.mTouchEnabled = touchEnabled;
    this.mResizeToContent = resizeToContent;
  }

  /**
   * Every field is a primitive, so the copy shares no state with the source.
   */
  public SpiderRenderWindowConfig(final SpiderRenderWindowConfig config) {
    mWidth = config.mWidth;
    mHeight = config.mHeight;
    mDeviceScaleFactor = config.mDeviceScaleFactor;
    mIsMobile = config.mIsMobile;
    mTouchEnabled = config.mTouchEnabled;
    mResizeToContent = config.mResizeToContent;
  }

  /**
   * For a config of width 400 and height 800, portrait passes (400, 800) and landscape passes
   * (800, 400); the scale factor passes through unchanged either way. A new id1248119542 is built
   * on each call.
   */
  public final id1248119542 getWindowSize(final boolean isLandscape) {
    // orientation is handled by swapping width and height
    return new id1248119542(isLandscape ? mHeight : mWidth, isLandscape ? mWidth : mHeight,
        mDeviceScaleFactor);
  }

  public final double getDeviceScaleFactor() {
    return mDeviceScaleFactor;
  }

  public final boolean isMobile() {
    return mIsMobile;
  }

  public final boolean isTouchEnabled() {
    return mTouchEnabled;
  }

  public final boolean isResizeToContent() {
    return mResizeToContent;
  }

  public final void setWidth(int width) {
    mWidth = width;
  }

  public final void setHeight(int height) {
    mHeight = height;
  }

  public final void setDeviceScaleFactor(double deviceScaleFactor) {
    mDeviceScaleFactor = deviceScaleFactor;
  }

  public final void setMobile(boolean mobile) {
    mIsMobile = mobile;
  }

  public final void setTouchEnabled(boolean touchEnabled) {
    mTouchEnabled = touchEnabled;
  }

  public final void setResizeToContent(boolean resizeToContent) {
    this.mResizeToContent = resizeToContent;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final SpiderRenderWindowConfig that = (SpiderRenderWindowConfig) o;

    return new EqualsBuilder()
        .append(mWidth, that.mWidth)
        .append(mHeight, that.mHeight)
        .append(mDeviceScaleFactor, that.mDeviceScaleFactor)
        .append(mIsMobile, that.mIsMobile)
        .append(mTouchEnabled, that.mTouchEnabled)
        .append(mResizeToContent, that.mResizeToContent)
        .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(mWidth)
        .append(mHeight)
        .append(mDeviceScaleFactor)
        .append(mIsMobile)
        .append(mTouchEnabled)
        .append(mResizeToContent)
        .toHashCode();
  }

  @Override
  public String toString() {
    // The text is built by chaining each field's name and value onto R.id406866189 in declaration
    // order.
    return new R.id406866189("SpiderRenderWindowConfig", this)
        .id1986286646("mWidth", mWidth)
        .id1986286646("mHeight", mHeight)
        .id1986286646("mDeviceScaleFactor", mDeviceScaleFactor)
        .id1986286646("mIsMobile", mIsMobile)
        .id1986286646("mTouchEnabled", mTouchEnabled)
        .id1986286646("mResizeToContent", mResizeToContent)
        .toString();
  }
}
