/*
 * Outcome of an API request with a translated label; UNKNOWN has an empty label. toString gives
 * that label and getDevName gives the constant name.
 */
package uk.co.mivotor.seospider.api;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum ApiRequestStatus implements OrdinalProvider, SizeUnit
{
    UNKNOWN( "" ),
    /**
     * Labels are translated once, when the enum class loads.
     */
    SUCCESS( Messages.translate( "api_request_status.success" ) ),
    ERROR( Messages.translate( "api_request_status.error" ) );
    
    private final String mUserFacingName;
    
    ApiRequestStatus( final String userFacingName )
    {
        mUserFacingName = userFacingName;
    }
    
    @Override
    public String getLocalizedName()
    {
        return mUserFacingName;
    }
    
    @Override
    public String getDevName()
    {
        return name();
    }
    
    @Override
    public String toString()
    {
        return mUserFacingName;
    }
}
