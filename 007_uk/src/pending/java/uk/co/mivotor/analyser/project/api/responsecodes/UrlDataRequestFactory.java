package uk.co.mivotor.analyser.project.api.responsecodes;

import uk.co.mivotor.analyser.db.a.id1963383787;
import uk.co.mivotor.analyser.project.config.UrlDataComparisonType;

/**
 * A utility class that creates URL data requests.
 * 
 *
 */

public final class UrlDataRequestFactory {
	/**
	 * Create a request based on the relevant details in the provided
	 * {@link id1547366948}.
	 * 
	 * @param type    the comparison type of the requested data
	 * @param context details of what data will be requested from the database
	 * @return a newly constructed URL data request
	 */
	public static id888931280 create(UrlDataComparisonType type, final id1547366948 context) {
		// Each cast restores the concrete builder type after a setter declared on a parent builder
		// class returns it. The loader factory creates a new instance per request rather than
		// sharing one.
		return ((id1474386760) ((id1474386760) ((id1474386760) ((id1474386760) new id1474386760()
				.id1162298492(type).id1162298492(context)
				.id1162298492(id1963383787::new)
				.id1162298492(
						uk.co.mivotor.analyser.column.id606827368.id1162298492(context))
				.id(context.id950495942())
				.id1162298492(context.id1792046545()))
				.id(context.id795471378()))
				.id1162298492(context.id()))
				.id1162298492(context.id647078399()))
				.id();
	}
}
