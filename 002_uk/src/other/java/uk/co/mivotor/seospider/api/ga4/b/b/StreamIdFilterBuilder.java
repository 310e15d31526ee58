/*
 * Adds a streamId filter to a report's filter list when the request's optional property string
 * names a data stream.
 */
package uk.co.mivotor.seospider.api.ga4.b.b;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.apache.commons.lang3.StringUtils;

public final class StreamIdFilterBuilder {
	static void addStreamIdFilter( uk.co.mivotor.seospider.api.ga4.e.id185793919 request, JsonArray dimensionFilters ) {
    	request.id406866189().id234677204().ifPresent(property -> {
    		if ( property.contains( "dataStreams/" ) ) {
    			final JsonObject filter = new JsonObject(), stringFilter = new JsonObject();
    			filter.addProperty( "fieldName", "streamId" );
    			// For example, properties/123/dataStreams/456 gives 456, which becomes the filter
    			// value.
    			final String str = StringUtils.substringAfterLast( property, "/" );
        		
    			// A trailing 0 adds no filter, and an absent or non-stream property leaves the
    			// list unchanged.
    			if ( !"0".equals( str ) ) {
        			stringFilter.addProperty( "value", str );
        			filter.add( "stringFilter", stringFilter );
        			
        			final JsonObject expression = new JsonObject();
        			expression.add( "filter", filter );
        			dimensionFilters.add( expression );
    			}
    		}
    	});
	}
}
