/*
 * Submenu with a translated speed label and a tachometer icon. It holds only the PageSpeed item
 * for the URL and has no action.
 */
package uk.co.mivotor.utils.V.j.b;

import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

public final class SpeedMenuGroup extends id896187477 {

	public SpeedMenuGroup(String url) {
		super(uk.co.mivotor.utils.w.id142006137.id1986286646("urlcontextmenu.speed"), null, List.of(
			new PageSpeedMenuItem(url)
		), FontAwesome.Glyph.TACHOMETER);
	}
}
