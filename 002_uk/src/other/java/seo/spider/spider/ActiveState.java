/*
 * Runs the start-up sequence for a crawl that has just begun. It first installs or clears the
 * process-wide default cookie handler from the cookie settings, then calls a fixed series of
 * inherited setup steps in order. The other overrides forward hreflang data and a boolean flag to
 * parts of the shared context, and one of them may switch to a new state.
 */
package seo.spider.spider;

import java.net.CookieHandler;
import java.util.List;

import seo.spider.config.CookieStorageMode;

/**
 * Active state once the Spider has started.
 *
 */
public final class ActiveState extends id406866189
{
    /**
     * Creates the active state.
     *
     * @param c      the {@link id615660173}
     * @param pc the {@link id1226632114}
     */
    public ActiveState(final id615660173 c, final id1226632114 pc)
    {
        super(c, pc, "SpiderActiveState");
    }

    @Override
    public final void id1986286646()
    {
        seo.spider.a.id.id1986286646(id1986286646_3.id1986286646().id1986286646());

        final seo.spider.config.id1193039905 spiderConfig = id1986286646_3.id1986286646().id1986286646();
        final List<String> cookieDomains = spiderConfig.id185793919().id1434253325().id185793919().id185793919();
        final uk.co.mivotor.utils.I.a.id1042291041 cookieHandler;
        // A cookie handler is built only when cookie domains are listed or the storage mode is
        // PERSISTENT; in every other case null is installed.
        if (!cookieDomains.isEmpty() || spiderConfig.id247932021().id1926862222() == CookieStorageMode.PERSISTENT)
        {
            cookieHandler = new uk.co.mivotor.utils.I.a.id1042291041
                    (spiderConfig.id247932021().id1926862222(), cookieDomains);
        }
        else
        {
            cookieHandler = null;
        }
        // CookieHandler.setDefault is JVM-wide, so passing null removes whatever handler an
        // earlier crawl left in place instead of keeping it.
        CookieHandler.setDefault(cookieHandler);

        id1432038781();

        id1193039905().id1500234459().id1986286646();

        id();

        id117210739();

        id1434253325();

        id1575041401();

        id142006137_2.id1193039905().id1986286646();

        id247932021();

        id1193039905().id945878610().id406866189();
    }

    @Override
    protected final void id247932021()
    {
        // The two calls and the state change happen only when this check passes; otherwise the
        // method does nothing.
        if (id1193039905().id1801461608().id142006137())
        {
            id142006137_2.id990626564().id1042291041();
            id142006137_2.id990626564().id2070281971();

            id142006137_2.id1986286646(
                    new id2105954258(id142006137_2, id1986286646_3));
        }
    }

    @Override
    public final void id1986286646(final List<uk.co.mivotor.seospider.data.id995128248> hreflangs,
                                  final uk.co.mivotor.seospider.api.id995128248 source)
    {
        id142006137_2.id990626564().id1986286646(
                id142006137(id1986286646_3.id1986286646()), hreflangs, source);
    }

    @Override
    public final void id1986286646(final boolean val)
    {
        id142006137_2.id117210739().id1986286646(val);
    }

}
