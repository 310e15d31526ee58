/*
 * Leaf entry with a copy icon and no children; its action logs the click and then delegates to the
 * given Copier.
 */
package uk.co.mivotor.utils.V.j.b;

import org.controlsfx.glyphfont.FontAwesome;

public final class CopyMenuItem extends ContextMenuItem
{
    public CopyMenuItem(final Copier copier)
    {
        super(uk.co.mivotor.utils.w.id142006137.id1986286646("contextmenu.copy"),
            event ->
            {
                uk.co.mivotor.utils.F.id234677204.id142006137("Copy Context Menu");
                copier.copy();
            }, null, FontAwesome.Glyph.COPY
        );
    }
}
