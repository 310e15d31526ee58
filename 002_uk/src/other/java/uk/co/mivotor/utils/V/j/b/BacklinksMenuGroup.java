/*
 * Groups four backlink lookups for the same URL under one translated submenu with a link icon. The
 * group passes no action handler of its own.
 */
package uk.co.mivotor.utils.V.j.b;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

public final class BacklinksMenuGroup extends id896187477 {

	public BacklinksMenuGroup(String url) {
		super(uk.co.mivotor.utils.w.id142006137.id1986286646("urlcontextmenu.backlinks"), null, Arrays.asList(
			new MajesticBacklinksMenuItem(url),
			new MozBacklinksMenuItem(url),
			new AhrefsBacklinksMenuItem(url),
			new id406866189(url)
		), FontAwesome.Glyph.LINK);
	}
}
