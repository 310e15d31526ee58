/*
 * Controller callback that combines API request events with progress updates and a stop signal.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.api.ApiRequestListener;
import uk.co.mivotor.utils.utils.Progress;

public interface SpiderController extends ApiRequestListener {
    void onProgressUpdate(final Progress progress);
    void onProgressEnd(final Progress progress);
    void onStop();
}
