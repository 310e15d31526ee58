package uk.co.mivotor.seospider.api;

import java.util.Arrays;
import java.util.List;

import seo.spider.google.searchconsole.GSCAccountConfig;
import seo.spider.googleanalytics.GAAccountConfig;

import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.scheduler.Task2;

/**
 * Reads the account configuration fields of a {@link Task2} for the Google APIs.
 */
final class AccountFields
{
    /** Universal Analytics: Google account, account id, property id, view id, segment id (the command line's order) */
    static List<String> gaAccountFields( final Task2 task )
    {
        // The cast assumes the task option for this API is a GAAccountConfig. List.of rejects
        // null, so any null field throws NullPointerException.
        final var config = ( GAAccountConfig ) task.getApiTask( API.API_GA ).getAccountConfig();
        
        return List.<String>of( config.getUserName(),
                                config.getAccountId(),
                                config.getPropertyId(),
                                config.getProfileId(),
                                config.getSegmentId() );
    }
    
    /** GA4: Google account, account name, property name, data stream name */
    static List<String> ga4AccountFields( final Task2 task )
    {
        final var config = ( GA4AccountConfig ) task.getApiTask( API.API_GA4 ).getAccountConfig();
        
        // Arrays.asList is used because it accepts null. A missing data stream name becomes a null
        // entry, so the list always has four elements.
        return Arrays.asList( config.getUserName(),
                              config.getAccountName(),
                              config.getPropertyName(),
                              config.getDataStreamName().orElse( null ) );
    }
    
    /** GSC: Google account, site URL */
    static List<String> gscAccountFields( final Task2 task )
    {
        final var config = ( GSCAccountConfig ) task.getApiTask( API.API_GSC ).getAccountConfig();
        
        // Throws NullPointerException if either field is null.
        return List.<String>of( config.getUserName(),
                                config.getSiteUrl() );
    }
}
