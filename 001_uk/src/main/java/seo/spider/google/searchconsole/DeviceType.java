/*
 * Lists the device filters for Search Console queries; each constant translates its message key
 * once, when the enum initialises.
 */
package seo.spider.google.searchconsole;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum DeviceType implements SizeUnit
{
    ALL( "configuration.gsc.dimension.device.all" ),
    DESKTOP( "configuration.gsc.dimension.device.desktop" ),
    MOBILE( "configuration.gsc.dimension.device.mobile" ),
    TABLET( "configuration.gsc.dimension.device.tablet" );

    private final String mFriendlyName;

    private DeviceType( final String key )
    {
    	mFriendlyName = Messages.translate( key );
    }
    
    @Override
    public final String getLocalizedName()
    {
        return mFriendlyName;
    }

    /**
     * Returns the constant name for stable identification, while toString and getLocalizedName
     * give the translated label, e.g. MOBILE versus its translated text.
     */
    @Override
    public final String getDevName()
    {
        return name();
    }

    @Override
    public final String toString()
    {
        return mFriendlyName;
    }
}
