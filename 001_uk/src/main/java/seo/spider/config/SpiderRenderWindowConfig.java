/*
 * Holds the browser window settings used when rendering pages: viewport width and height, device
 * scale factor, and the mobile, touch and resize-to-content flags. A new instance starts as a copy
 * of the window config held by SpiderCrawlConfig.DEFAULT_RENDER_WINDOW_SIZE. Because the
 * six-argument constructor is disabled as a creator, Jackson builds through the no-argument
 * constructor and then overwrites whichever properties the JSON carries. Width and height are read
 * back through orient, which returns them as a LinkGridSize, while the other values have plain
 * getters. Every setter stores its value unchanged, and instances are mutable, so the copy
 * constructor is how to get an independent one.
 */
package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import jakarta.validation.constraints.DecimalMax;
import jakarta.validation.constraints.DecimalMin;
import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;

import java.io.Serial;
import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class SpiderRenderWindowConfig implements Serializable {
    
    @Serial
    private static final long serialVersionUID = 1L;
    
    private static int minDimension = 1;
    private static int maxDimension = 10000;
    
    private static double minScaleFactor = 1.0;
    private static double maxScaleFactor = 10.0;
    
    private static final String resizeDescription =
        "Resizes the window to the page's full height before the render is captured, then waits " +
        "crawlConfig.renderWindowResizeTimeoutMillis.";
    
    /**
     * The 1 to 10000 bounds are checked only when a Jakarta validator runs over the object;
     * setWidth, setHeight, the constructors and Jackson all store any int, including zero or
     * negatives.
     */
    @Min(value = 1)
    @Max(value = 10000)
    @JsonProperty("width")
    private int mWidth;
    
    @Min(value = 1)
    @Max(value = 10000)
    @JsonProperty("height")
    private int mHeight;
    
    /**
     * The bounds are inclusive decimals, so 1.0 and 10.0 themselves pass; as with width, nothing
     * here rejects an out-of-range value before validation runs.
     */
    @DecimalMin(value = "1.0")
    @DecimalMax(value = "10.0")
    @JsonProperty("deviceScaleFactor")
    private double mDeviceScaleFactor;
    
    @JsonProperty("isMobile")
    private boolean mIsMobile;
    
    @JsonProperty("touchEnabled")
    private boolean mTouchEnabled;
    
    /**
     * The description is Jackson metadata for this property only and does not change how the flag
     * is read or written.
     */
    @JsonPropertyDescription(resizeDescription)
    @JsonProperty("resizeToContent")
    private boolean mResizeToContent;
    
    public SpiderRenderWindowConfig() {
        // Delegates to the copy constructor, so the defaults are whatever that shared config holds
        // at this moment, and the new object shares no state with it; a null there would fail with
        // NullPointerException inside the copy.
        this(SpiderCrawlConfig.DEFAULT_RENDER_WINDOW_SIZE.getRenderWindowConfig());
    }
    
    /**
     * DISABLED stops Jackson from picking this constructor, so deserialization goes through the
     * no-argument constructor and fills fields by their JsonProperty names; JSON that omits a
     * property keeps the default for it.
     */
    @JsonCreator(mode = JsonCreator.Mode.DISABLED)
    public SpiderRenderWindowConfig(final int width, final int height, final double deviceScaleFactor,
        final boolean mobile, final boolean touchEnabled, final boolean resizeToContent) {
        this.mWidth = width;
        this.mHeight = height;
        this.mDeviceScaleFactor = deviceScaleFactor;
        this.mIsMobile = mobile;
        this.mTouchEnabled = touchEnabled;
        this.mResizeToContent = resizeToContent;
    }
    
    /**
     * Copies all six fields; they are primitives, so the result stays independent of the source.
     */
    public SpiderRenderWindowConfig(final SpiderRenderWindowConfig spiderRenderWindowConfig) {
        this.mWidth = spiderRenderWindowConfig.mWidth;
        this.mHeight = spiderRenderWindowConfig.mHeight;
        this.mDeviceScaleFactor = spiderRenderWindowConfig.mDeviceScaleFactor;
        this.mIsMobile = spiderRenderWindowConfig.mIsMobile;
        this.mTouchEnabled = spiderRenderWindowConfig.mTouchEnabled;
        this.mResizeToContent = spiderRenderWindowConfig.mResizeToContent;
    }
    
    /**
     * Returns this window's size and device scale factor as a {@link LinkGridSize}, with width and
     * height swapped when {@code landscape} is true.
     *
     * @param landscape whether width and height are swapped
     * @return a {@link LinkGridSize} carrying the oriented dimensions and this window's device scale
     *         factor
     */
    public final LinkGridSize orient(final boolean landscape) {
        // Example: width 1280 and height 800 with landscape true give an 800-wide, 1280-high
        // viewport; with false they pass through unchanged. The scale factor is never swapped.
        final int viewportWidth = landscape ? mHeight : mWidth;
        final int viewportHeight = landscape ? mWidth : mHeight;
        return new LinkGridSize(viewportWidth, viewportHeight, mDeviceScaleFactor);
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
    
    public final void setWidth(final int width) {
        mWidth = width;
    }
    
    public final void setHeight(final int height) {
        mHeight = height;
    }
    
    public final void setDeviceScaleFactor(final double deviceScaleFactor) {
        mDeviceScaleFactor = deviceScaleFactor;
    }
    
    public final void setMobile(final boolean mobile) {
        mIsMobile = mobile;
    }
    
    public final void setTouchEnabled(final boolean touchEnabled) {
        mTouchEnabled = touchEnabled;
    }
    
    public final void setResizeToContent(final boolean resizeToContent) {
        mResizeToContent = resizeToContent;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass, so a subclass instance is never equal to a base instance even with
        // matching fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SpiderRenderWindowConfig that = (SpiderRenderWindowConfig) o;
        // EqualsBuilder compares the double by its bit pattern, so 0.0 and -0.0 differ and NaN
        // equals NaN.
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
        // Hashes the same six fields as equals, so equal configs always hash alike.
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
        // Labels use the Java field names, not the JSON property names such as width or isMobile.
        return new PrefixedToStringBuilder("SpiderRenderWindowConfig", this)
            .append("mWidth", mWidth)
            .append("mHeight", mHeight)
            .append("mDeviceScaleFactor", mDeviceScaleFactor)
            .append("mIsMobile", mIsMobile)
            .append("mTouchEnabled", mTouchEnabled)
            .append("mResizeToContent", mResizeToContent)
            .toString();
    }
}
