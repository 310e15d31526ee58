package seo.spider.config;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

/**
 * Class used to group the Render Window configuration items together.
 */
public class SpiderRenderWindowConfig implements Serializable
{
    /** Serial version UID */
    private static final long serialVersionUID = 1L;

    /** Width of the render viewport. */
    private int mWidth;
    /** Height of the render viewport. */
    private int mHeight;
    /** The device scale factor of the viewport. */
    private double mDeviceScaleFactor;
    /** Whether mobile emulation is used. */
    private boolean mIsMobile;
    /** Whether the render window should support touch. */
    private boolean mTouchEnabled;
    /** Whether the window should be resized to its content. */
    private boolean mResizeToContent;

    /**
     * Create a render window config.
     *
     * @param a_width
     * @param a_height
     * @param a_deviceScaleFactor
     * @param a_isMobile  Whether mobile emulation is used
     * @param a_touchEnabled
     * @param a_resizeToContent  Whether the window should be resized to its content
     *
     */
    public SpiderRenderWindowConfig(int a_width, int a_height, double a_deviceScaleFactor, boolean a_isMobile, boolean a_touchEnabled, boolean a_resizeToContent)
    {
        mWidth = a_width;
        mHeight = a_height;
        mDeviceScaleFactor = a_deviceScaleFactor;
        mIsMobile = a_isMobile;
        mTouchEnabled = a_touchEnabled;
        mResizeToContent = a_resizeToContent;
    }

    /**
     * Copy constructor.
     *
     * @param copy the object to copy
     */
    public SpiderRenderWindowConfig(SpiderRenderWindowConfig copy)
    {
        mWidth = copy.mWidth;
        mHeight = copy.mHeight;
        mDeviceScaleFactor = copy.mDeviceScaleFactor;
        mIsMobile = copy.mIsMobile;
        mTouchEnabled = copy.mTouchEnabled;
        mResizeToContent = copy.mResizeToContent;
    }

    /**
     *  Gets the size of the viewport used for rendering.
     *
     * @param a_swapDimensions  Whether the width and height should be swapped
     */
    public final ScaledSize getViewportSize(boolean a_swapDimensions)
    {
        // Swapping gives the same viewport turned through a right angle. For example, a 390 x 844
        // window becomes 844 x 390. The scale factor is left as it is.
        int l_width = a_swapDimensions ? mHeight : mWidth;
        int l_height = a_swapDimensions ? mWidth : mHeight;
        // A new ScaledSize is built on each call, so the caller cannot change this config through
        // the returned object.
        return new ScaledSize(l_width, l_height, mDeviceScaleFactor);
    }

    /**
     * Gets the device scale factor.
     */
    public final double getDeviceScaleFactor()
    {
        return mDeviceScaleFactor;
    }

    /**
     * Returns mobile emulation value.
     */
    public final boolean isMobile()
    {
        return mIsMobile;
    }

    /**
     * Returns touch enabled value.
     */
    public final boolean isTouchEnabled()
    {
        return mTouchEnabled;
    }

    /**
     * Returns resize to content value.
     */
    public final boolean isResizeToContent()
    {
        return mResizeToContent;
    }

    /**
     * Sets the width of the render viewport.
     *
     * @param a_width Width of the render viewport
     */
    public final void setWidth(int a_width)
    {
        // Width and height are stored as given, with no range check. Zero or negative values reach
        // getViewportSize unchanged.
        this.mWidth = a_width;
    }

    /**
     * Sets the height of the render viewport.
     *
     * @param a_height the height of the render viewport
     */
    public final void setHeight(int a_height)
    {
        this.mHeight = a_height;
    }

    /**
     * Sets the device scale factor.
     *
     * @param aDeviceScaleFactor device scale factor
     */
    public final void setDeviceScaleFactor(double aDeviceScaleFactor)
    {
        this.mDeviceScaleFactor = aDeviceScaleFactor;
    }

    /**
     * Sets mobile emulation flag.
     */
    public final void setMobile(boolean isMobile)
    {
        this.mIsMobile = isMobile;
    }

    /**
     * Sets touch enabled value.
     */
    public final void setTouchEnabled(boolean touchEnabled)
    {
        this.mTouchEnabled = touchEnabled;
    }

    /**
     * Sets whether the window should be resized to its content.
     */
    public final void setResizeToContent(boolean resizeToContent)
    {
        this.mResizeToContent = resizeToContent;
    }

    /**
     * Exact class match is required, so a subclass instance never equals a base instance even with
     * identical fields.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }

        SpiderRenderWindowConfig rhs = (SpiderRenderWindowConfig) obj;
        // The scale factor is compared by its double bit pattern, so 2.0 and a nearly equal
        // computed value such as 1.9999999 count as different configs.
        return new EqualsBuilder().
            append(mWidth, rhs.mWidth).
            append(mHeight, rhs.mHeight).
            append(mDeviceScaleFactor, rhs.mDeviceScaleFactor).
            append(mIsMobile, rhs.mIsMobile).
            append(mTouchEnabled, rhs.mTouchEnabled).
            append(mResizeToContent, rhs.mResizeToContent).
            isEquals();
    }

    /**
     * Every field in equals is hashed here too. A field added to one method must be added to the
     * other.
     */
    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37).
            append(mWidth).
            append(mHeight).
            append(mDeviceScaleFactor).
            append(mIsMobile).
            append(mTouchEnabled).
            append(mResizeToContent).
            toHashCode();
    }

    @Override
    public String toString()
    {
        return new StyledToStringBuilder("SpiderRenderWindowConfig", this).
            appendInt("mWidth", mWidth).
            appendInt("mHeight", mHeight).
            appendDouble("mDeviceScaleFactor", mDeviceScaleFactor).
            appendBoolean("mIsMobile", mIsMobile).
            appendBoolean("mTouchEnabled", mTouchEnabled).
            appendBoolean("mResizeToContent", mResizeToContent).
            toString();
    }
}
