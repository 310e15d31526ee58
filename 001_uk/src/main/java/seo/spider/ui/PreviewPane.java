/*
 * Defines a pane that can be reset and disposed.
 */
package seo.spider.ui;

public interface PreviewPane {

	void reset2();

	void dispose();

}
