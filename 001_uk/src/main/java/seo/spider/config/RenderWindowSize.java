/*
 * Lists fixed browser viewport presets, each pairing a display name with a
 * SpiderRenderWindowConfig that holds width, height, device scale factor, mobile, touch and custom
 * flags, built once when the enum loads. getRenderWindowConfig hands out a new object each time,
 * and getSelectableSizes returns the ordered subset offered for selection. isCustomised checks a
 * constant against that same list, so one list decides both what is offered and what counts as
 * customised.
 */
package seo.spider.config;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Enum of some common screen resolutions for the render window size.
 */
public enum RenderWindowSize implements SizeUnit {
	OLD_IPHONE("", 0, 0, 1, true, true, false),
	LOW_END_WINDOWS_PHONE("", 0, 0, 1, true, true, false),
	IPHONE("", 0, 0, 2, true, true, false),
	HIGH_END_WINDOW_PHONE("", 0, 0, 1, true, true, false),
	GOOGLEBOT_MOBILE(Messages.translate("renderwindowsize.googlebot_mobile"), 411, 731, 1, true, true, true),
	GOOGLEBOT_DESKTOP(Messages.translate("renderwindowsize.googlebot_desktop"), 1024, 768, 1, false, false, true),
	IPHONE_678("iPhone 6/7/8", 375, 667, 2, true, true, false),
	IPHONE_678_PLUS("iPhone 6/7/8 Plus", 414, 736, 2, true, true, false),
	IPHONE_X("iPhone X", 375, 812, 3, true, true, false),
	IPHONE_11("iPhone 11", 414, 896, 2, true, true, false),
	GALAXY_S456("Galaxy S4/5/6", 360, 640, 2, true, true, false),
	GALAXY_S89("Galaxy S8/9", 360, 740, 2, true, true, false),
	IPAD("iPad", 1024, 768, 2, true, true, false),
	IPAD_PRO("iPad Pro", 1366, 1024, 2, true, true, false),
	TABLET(Messages.translate("renderwindowsize.tablet"), 1366, 768, 1, true, true, false),
	NETBOOK(Messages.translate("renderwindowsize.netbook"), 1280, 800, 1, false, false, false),
	ULTRABOOK(Messages.translate("renderwindowsize.ultrabook"), 1366, 768, 1, false, false, false),
	LARGE_ULTRABOOK(Messages.translate("renderwindowsize.large_ultrabook"), 1400, 900, 1, false, false, false),
	SMALL_DESKTOP(Messages.translate("renderwindowsize.small_desktop"), 1600, 900, 1, false, false, false),
	LARGE_DESKTOP(Messages.translate("renderwindowsize.large_desktop"), 1920, 1080, 1, false, false, false),
	CUSTOM(Messages.translate("renderwindowsize.custom"), 1920, 1080, 1, false, false, true);

	private final String mUserFacingName;
	/**
	 * Not final, but only the constructor assigns it, and readers get a new instance from
	 * getRenderWindowConfig rather than this field.
	 */
	private SpiderRenderWindowConfig mRenderWindowConfig;

	RenderWindowSize(String name, int width, int height, double deviceScaleFactor, boolean isMobile, boolean hasTouch, boolean isCustom) {
		mUserFacingName = name;
		// The isCustom argument goes only into the config and is separate from isCustomised():
		// GOOGLEBOT_MOBILE passes true yet is in SELECTABLE_SIZES, so isCustomised() returns false
		// for it.
		mRenderWindowConfig = new SpiderRenderWindowConfig(width, height, deviceScaleFactor, isMobile, hasTouch, isCustom);
	}

	// Sizes offered for selection; any size outside this list counts as customised.
	private static final List<RenderWindowSize> SELECTABLE_SIZES =
			List.of(GOOGLEBOT_MOBILE, GOOGLEBOT_DESKTOP, IPHONE_678, IPHONE_678_PLUS,
					IPHONE_X, IPHONE_11, GALAXY_S456, GALAXY_S89, IPAD, IPAD_PRO, TABLET,
					NETBOOK, ULTRABOOK, LARGE_ULTRABOOK, SMALL_DESKTOP, LARGE_DESKTOP, CUSTOM);

	/**
	 * Order follows SELECTABLE_SIZES, from GOOGLEBOT_MOBILE to CUSTOM, and the four constants
	 * declared before GOOGLEBOT_MOBILE are left out.
	 */
	public static List<RenderWindowSize> getSelectableSizes() {
		return Collections.unmodifiableList(SELECTABLE_SIZES);
	}

	public final SpiderRenderWindowConfig getRenderWindowConfig() {
		return new SpiderRenderWindowConfig(mRenderWindowConfig);
	}

	/**
	 * The name was translated once, when the constant was created, and this call returns that
	 * stored string without translating again.
	 */
	@Override
	public final String getLocalizedName() {
		return mUserFacingName;
	}

	@Override
	public final String getDevName() {
		return name();
	}

	/**
	 * CUSTOM is itself in the list, so CUSTOM.isCustomised() is false, while OLD_IPHONE, which is
	 * not in it, gives true.
	 */
	public final boolean isCustomised() {
		return !SELECTABLE_SIZES.contains(this);
	}
}
