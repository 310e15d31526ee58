/*
 * Submenu with a search icon and no action of its own; each of its five children receives the same
 * URL, with the Google entry listed first.
 */
package uk.co.mivotor.utils.V.j.b;

import java.util.Arrays;

import org.controlsfx.glyphfont.FontAwesome;

public final class CheckIndexMenu extends ContextMenuItem
{
    public CheckIndexMenu(final String url)
    {
        super(uk.co.mivotor.utils.w.id142006137.id1986286646("urlcontextmenu.checkindex"),
            null,
            Arrays.asList(
                new GoogleMenuItem(url),
                new id1152718549(url),
                new id234677204(url),
                new id2019801722(url),
                new id(url)
        ), FontAwesome.Glyph.SEARCH);
    }
}
