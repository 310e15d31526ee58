/*
 * Receives the stage and URL choices the visual extraction UI makes.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session.ExtractionStage;

public interface ExtractionCallbacks {

    void setMode(ExtractionStage mode);

    void setUrl(String url);

}
