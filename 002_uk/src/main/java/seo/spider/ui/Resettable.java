/*
 * Declares one no-argument reset method for implementing classes to provide.
 */
package seo.spider.ui;

public interface Resettable {

	void reset();
}
