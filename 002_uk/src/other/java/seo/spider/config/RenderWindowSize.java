package seo.spider.config;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.utils.utils.id558649308;

/**
 * Enum of the various render window sizes.
 *
 */
public enum RenderWindowSize implements id558649308
{
	/**
	 * These four have an empty name and zero size and are left out of the selectable list, so
	 * isNotSelectable is true for them.
	 */
	OLD_IPHONE("", 0, 0, 1.0, true, true, false),
	LOW_END_WINDOWS_PHONE("", 0, 0, 1.0, true, true, false),
	IPHONE("", 0, 0, 2.0, true, true, false),
	HIGH_END_WINDOW_PHONE("", 0, 0, 1.0, true, true, false),
	/**
	 * The last three flags become the touch support, screen change and full header height settings
	 * of the render window config, in that order.
	 */
	GOOGLEBOT_MOBILE(uk.co.mivotor.seospider.w.id1986286646.id1986286646("renderwindowsize.googlebot_mobile"), 411, 731, 1.0, true, true, true),
	/**
	 * Same size as IPAD but with scale factor 1.0 and the second flag off.
	 */
	GOOGLEBOT_DESKTOP(uk.co.mivotor.seospider.w.id1986286646.id1986286646("renderwindowsize.googlebot_desktop"), 1024, 768, 1.0, true, false, true),
	IPHONE_678("iPhone 6/7/8", 375, 667, 2.0, true, true, false),
	IPHONE_678_PLUS("iPhone 6/7/8 Plus", 414, 736, 2.0, true, true, false),
	IPHONE_X("iPhone X", 375,812, 3.0, true, true, false),
	IPHONE_11("iPhone 11", 414, 896, 2.0, true, true, false),
	GALAXY_S456("Galaxy S4/5/6", 360,640, 2.0, true, true, false),
	GALAXY_S89("Galaxy S8/9", 360,740, 2.0, true, true, false),
	IPAD("iPad", 1024, 768, 2.0, true, true, false),
	IPAD_PRO("iPad Pro", 1366, 1024, 2.0, true, true, false),
	TABLET(uk.co.mivotor.seospider.w.id1986286646.id1986286646("renderwindowsize.tablet"), 1366, 768, 1.0, true, true, false),
	NETBOOK(uk.co.mivotor.seospider.w.id1986286646.id1986286646("renderwindowsize.netbook"), 1280, 800, 1.0, false, false, false),
	ULTRABOOK(uk.co.mivotor.seospider.w.id1986286646.id1986286646("renderwindowsize.ultrabook"), 1366, 768, 1.0, false, false, false),
	LARGE_ULTRABOOK(uk.co.mivotor.seospider.w.id1986286646.id1986286646("renderwindowsize.large_ultrabook"), 1400, 900, 1.0, false, false, false),
	SMALL_DESKTOP(uk.co.mivotor.seospider.w.id1986286646.id1986286646("renderwindowsize.small_desktop"), 1600, 900, 1.0, false, false, false),
	LARGE_DESKTOP(uk.co.mivotor.seospider.w.id1986286646.id1986286646("renderwindowsize.large_desktop"), 1920, 1080, 1.0, false, false, false),
	/**
	 * CUSTOM starts at the LARGE_DESKTOP size; only this and the two Googlebot sizes set the third
	 * flag.
	 */
	CUSTOM(uk.co.mivotor.seospider.w.id1986286646.id1986286646("renderwindowsize.custom"), 1920, 1080, 1.0, false, false, true);


	// The list of sizes selectable in the user interface
	private static final List<RenderWindowSize> selectableSizes = List.of(GOOGLEBOT_MOBILE,
																		  GOOGLEBOT_DESKTOP,
																		  IPHONE_678,
																		  IPHONE_678_PLUS,
																		  IPHONE_X,
																		  IPHONE_11,
																		  GALAXY_S456,
																		  GALAXY_S89,
																		  IPAD,
																		  IPAD_PRO,
																		  TABLET,
																		  NETBOOK,
																		  ULTRABOOK,
																		  LARGE_ULTRABOOK,
																		  SMALL_DESKTOP,
																		  LARGE_DESKTOP,
																		  CUSTOM);


	private final String mUserFacingName;		//the user facing name
    private SpiderRenderWindowConfig mRenderWindowConfig;

	/**
	 * @param userFacingName the user facing name
	 * @param width width
	 * @param height height
	 * @param scaleFactor scale factor of the screen
	 * @param hasTouchSupport first render window flag
	 * @param isReactToScreenChanges second render window flag
	 * @param windowUsesFullHeaderHeight third render window flag
	 */
	RenderWindowSize(String userFacingName, int width,
					 int height, double scaleFactor,
					 boolean hasTouchSupport, boolean isReactToScreenChanges,
					 boolean windowUsesFullHeaderHeight)
	{
		this.mUserFacingName = userFacingName;

		this.mRenderWindowConfig = new SpiderRenderWindowConfig(width, height, scaleFactor,hasTouchSupport,isReactToScreenChanges,windowUsesFullHeaderHeight);
	}

	/**
	 * Utility method that returns the list of sizes which have the potential to appear in the user
	 * interface.
	 *
	 * @return the selectable sizes
	 */
	public static List<RenderWindowSize> getSelectableSizes() {
		// The list is already immutable from List.of, so this wrapper only adds a second read-only
		// view.
		return Collections.unmodifiableList(selectableSizes);
	}

	/**
	 * Gets the screen dimension config.
	 *
     * @return a copy of the screen dimension config, so the enum stays unchanged.
     */
    public final SpiderRenderWindowConfig getRenderWindowConfig(){
        // Each call builds a new config, so a caller may change the result without altering the
        // shared enum constant.
        return new SpiderRenderWindowConfig(this.mRenderWindowConfig);
    }

	/**
	 * Method to return the user facing name for this enumeration object.
	 *
	 * @return the user facing name
	 */
	@Override
	public final String id1986286646()
	{
		return mUserFacingName;
	}

	/**
	 * Return the name associated with the enumerate object
	 *
	 * @return the name
	 */
	@Override
	public final String id142006137()
	{
		return name();
	}

	/**
	 * Is this size not selectable in the user interface
	 *
	 * @return true if this size is not selectable, otherwise false
	 */
	public final boolean isNotSelectable() {
		// A linear search of the selectable list on every call.
		return !selectableSizes.contains(this);
	}

}
