/*
 * Describes a GA4 dimension: its name, API fields to request, and how their values combine into
 * one.
 */
package uk.co.mivotor.seospider.api.ga4.dimensions;

import java.io.Serializable;
import java.util.List;

public interface GA4Dimension extends Serializable, Comparable<GA4Dimension> {

	String getName();

	List<String> getApiFields();

	boolean isMultiField();

	String getPrimaryField();

	String combine(List<String> strings);
}
