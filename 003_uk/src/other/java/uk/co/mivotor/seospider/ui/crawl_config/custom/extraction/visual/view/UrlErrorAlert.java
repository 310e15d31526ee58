/*
 * Lets callers ask a view to report an invalid URL.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view;

public interface UrlErrorAlert {

  void showInvalidUrlAlert();

}
