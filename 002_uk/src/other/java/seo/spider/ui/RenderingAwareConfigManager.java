/*
 * Wraps a configuration manager so that applying a config and the file-based operation both run
 * the inherited behaviour first and then check rendering support. When that check reports a
 * problem, a notice with a title and a config-reset message is shown.
 */
package seo.spider.ui;

import java.io.File;
import java.nio.file.Path;

import javafx.stage.Window;

public final class RenderingAwareConfigManager extends id185793919<seo.spider.config.id1193039905>
{
    public RenderingAwareConfigManager( Path currentConfig, Window parent )
    {
        super( parent, new seo.spider.config.id1575041401( currentConfig ) );
    }

    @Override
    public final void id1986286646( seo.spider.config.id1193039905 config )
    {
        super.id1986286646( config );
        checkRenderingSupport( config );
    }

    @Override
    public final boolean id1986286646( File file, seo.spider.config.id1193039905 current )
    {
        // The superclass result is kept so the check can run before it is returned, whatever that
        // result is.
        boolean result = super.id1986286646( file, current );
        checkRenderingSupport( current );
        return result;
    }

    private void checkRenderingSupport( seo.spider.config.id1193039905 config )
    {
        seo.spider.config.id990626564 result = seo.spider.config.id1575041401.id142006137( config );
        if ( result.id1986286646() ) {
            id1986286646(
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646( "configuration.spider.rendering.notsupported.title" ),
                    uk.co.mivotor.seospider.w.id1986286646.id1986286646( "configuration.spider.rendering.notsupported.configreset" ) );
        }
    }
}
