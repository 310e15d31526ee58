/*
 * Names the ad destination URL dimension; getName and getDimensions return the same string, so the
 * name-and-dimensions equality in AbstractGADimension matches another instance of this class.
 */
package seo.spider.googleanalytics;

public class GAAdDestinationUrlDimension extends AbstractGADimension {
	
	private static final long serialVersionUID = 1L;
	private static final String GET_DATA_DIMENSION_ID = "ga:adDestinationUrl",
								SERIALIZATION_DIMENSION_ID = "ga:adDestinationUrl";

	public GAAdDestinationUrlDimension() {}
	
	@Override
	public final String getName() {
		return GET_DATA_DIMENSION_ID;
	}
	
	@Override
	public final String getDimensions() {
		return SERIALIZATION_DIMENSION_ID;
	}
}
