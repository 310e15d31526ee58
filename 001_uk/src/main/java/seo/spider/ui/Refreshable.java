/*
 * Contract for components that can be reset and refreshed on request.
 */
package seo.spider.ui;

public interface Refreshable {

	void reset();

	void refresh();

}
