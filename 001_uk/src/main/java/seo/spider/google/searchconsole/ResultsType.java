/*
 * Lists the Search Console result types, each with a translation key and an API name. ALL is the
 * exception: it has no translation key and a null API name, so callers must check isAll before
 * using getApiName.
 */
package seo.spider.google.searchconsole;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum ResultsType implements SizeUnit
{
    ALL( "", null ),
    DISCOVER( "configuration.gsc.dimension.type.discover", "discover" ),
    GOOGLE_NEWS( "configuration.gsc.dimension.type.google_news", "googleNews" ),
    NEWS( "configuration.gsc.dimension.type.news", "news" ),
    IMAGE( "configuration.gsc.dimension.type.image", "image" ),
    VIDEO( "configuration.gsc.dimension.type.video", "video" ),
    WEB( "configuration.gsc.dimension.type.web", "web" );

    private final String mKey;
    private final String mApiName;

    private ResultsType( final String key, final String apiName )
    {
        mKey = key;
        mApiName = apiName;
    }

    
    // every type except ALL
    public static List<ResultsType> getSelectableTypes()
    {
        // Stream.toList gives an unmodifiable list in declaration order, six entries from DISCOVER
        // to WEB.
        return Arrays.stream( ResultsType.values() )
            .filter( r -> !r.isAll() )
            .toList();
    }
    
    @Override
    public final String getLocalizedName()
    {
        // Translates on every call, unlike the other enums here; ALL has no key, so it falls back
        // to the constant name ALL.
        return mKey != null && !mKey.isEmpty() ?
                Messages.translate( mKey ) : name();
    }

    @Override
    public final String getDevName()
    {
        return name();
    }
    
    @Override
    public final String toString()
    {
        return getLocalizedName();
    }

    public final String getApiName()
    {
        return mApiName;
    }

    public final boolean isAll()
    {
        return this == ALL;
    }
}
