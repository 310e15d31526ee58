/*
 * Google Analytics connection type; it adds nothing to session settings.
 */
package seo.spider.googleanalytics;

public interface GAConnection extends seo.spider.google.common.SessionSettings {
}
