/*
 * Leaf menu entry whose action logs the click, then passes the same URL to id1310657467,
 * id1248119542 and id185793919, in that order, each time it is chosen.
 */
package uk.co.mivotor.utils.V.j.b;

public final class BacklinksAllMenuItem extends ContextMenuItem
{
    public BacklinksAllMenuItem(final String url)
    {
        super(uk.co.mivotor.utils.w.id142006137.id1986286646("urlcontextmenu.backlinks.all"),
            event ->
            {
                uk.co.mivotor.utils.F.id234677204.id142006137("All backlinks Context Menu");
                id1310657467.id1986286646(url);
                id1248119542.id1986286646(url);
                id185793919.id1986286646(url);
            }
        );
    }
}
