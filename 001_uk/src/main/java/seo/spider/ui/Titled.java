/*
 * Interface for objects that give out a title string.
 */
package seo.spider.ui;

public interface Titled {

	String getTitle();

}
