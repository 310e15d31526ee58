/*
 * Lists GA4 property kinds, each with a numeric code; UNRECOGNIZED is assigned -1.
 */
package uk.co.mivotor.seospider.api.ga4.admin;

public enum PropertyType {
	PROPERTY_TYPE_UNSPECIFIED(0),
	PROPERTY_TYPE_ORDINARY(1),
	PROPERTY_TYPE_SUBPROPERTY(2),
	PROPERTY_TYPE_ROLLUP(3),
	UNRECOGNIZED(-1);
	
	private final int code;
	
	PropertyType(int code) {
		this.code = code;
	}
}
