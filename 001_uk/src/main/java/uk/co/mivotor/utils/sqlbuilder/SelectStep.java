/*
 * Offers a WHERE whose result narrows to GroupByStep, or a direct build.
 */
package uk.co.mivotor.utils.sqlbuilder;

public interface SelectStep extends BuildStep {
	GroupByStep whereAll(String... conditions);
}
