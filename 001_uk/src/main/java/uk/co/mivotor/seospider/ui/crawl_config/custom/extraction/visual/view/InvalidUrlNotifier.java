/*
 * Callback for reporting that an entered URL is invalid.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view;

public interface InvalidUrlNotifier {
    void showInvalidUrlError();
}
