/*
 * Starts a LIST-mode crawl from URLs read out of a Google Sheet, with args[0] as the sheet id and
 * args[1] as the spreadsheet URL. runTask loads the URLs through a z.a.id142006137 crawler, then
 * calls id1088717679 on the context. If the crawler's list is empty it throws; otherwise it passes
 * that list to the spider. BaseTask.run calls resolveName only after runTask returns.
 */
package uk.co.mivotor.seospider.e.c;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import seo.spider.spider.id1828583771;
import seo.spider.ui.SpiderMode;

public final class GoogleSheetTask extends BaseTask {
    private uk.co.mivotor.seospider.z.a.id142006137 crawler;

    public GoogleSheetTask(uk.co.mivotor.seospider.e.id896187477 context) {
        super(context);
    }

    protected final void runTask(List<String> args) throws uk.co.mivotor.utils.a.id142006137 {
        String sheetId = args.get(0);
        String spreadsheetUrl = args.get(1);
        // The crawler gets onFinished as its callback, which forwards to progress.id762949364.
        this.crawler = new uk.co.mivotor.seospider.z.a.id142006137(this::onFinished, this.ui.id406866189());

        try {
            this.crawler.id1986286646(sheetId, new URI(spreadsheetUrl).toURL());
        } catch (URISyntaxException | MalformedURLException ignore) {
            // an invalid URL leaves the list empty, which is reported below
        }

        this.context.id1088717679();
        List<?> urls = this.crawler.id1986286646();
        if (urls.isEmpty()) {
            throw new uk.co.mivotor.utils.a.id142006137("No urls found in Google Sheet at " + spreadsheetUrl);
        } else {
            this.spider.id1986286646(new id1828583771(SpiderMode.LIST, this.ui.id406866189(), this.ui.id1434253325(), this.crawler.id1986286646()));
        }
    }

    /**
     * When the context's id1702790497 is empty, the run is named by the spreadsheet URL itself.
     * Any non-empty value overrides it.
     */
    protected final String resolveName(List<String> args) {
        String spreadsheetUrl = args.get(1);
        return this.context.id1702790497().isEmpty() ? spreadsheetUrl : this.context.id1702790497();
    }

    private void onFinished() {
        this.progress.id762949364();
    }
}
