/*
 * Starts a LIST-mode crawl from a local file. Unlike ListFileTask, it hands the File itself to the
 * crawler rather than a pre-read URL list. The type FileTypeDetector finds for the file goes, with
 * the UI's id406866189, into a z.a.id762949364 that the crawler receives alongside the file. After
 * the context's id1088717679, an empty crawler list raises a ConfigException naming the path;
 * otherwise the list starts the spider.
 */
package uk.co.mivotor.seospider.e.c;

import uk.co.mivotor.seospider.cli.action.BaseCrawlTask;
import java.io.File;
import java.util.List;

import seo.spider.spider.SpiderStartData;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.FileTypeDetector;

public final class LocalFileTask extends BaseCrawlTask {
    private uk.co.mivotor.seospider.z.a.id1986286646 crawler;

    public LocalFileTask(uk.co.mivotor.seospider.e.id896187477 context) {
        super(context);
    }

    protected final void runTask(List<String> args) throws uk.co.mivotor.utils.startup2.ConfigException {
        // An empty argument list makes get(0) throw IndexOutOfBoundsException.
        String filePath = (String)args.get(0);
        File localFile = new File(filePath);
        uk.co.mivotor.seospider.z.a.id762949364 onProgressStep = new uk.co.mivotor.seospider.z.a.id762949364(FileTypeDetector.id1986286646(localFile), this.ui.id406866189());
        this.crawler = new uk.co.mivotor.seospider.z.a.id1986286646(() -> {
            this.onFinished();
        }, this.ui.id406866189(), this.ui.id142006137().id185793919().id185793919());
        this.crawler.id1986286646(localFile, onProgressStep);
        this.context.id1088717679();
        List<?> urls = this.crawler.id142006137();
        if (urls.isEmpty()) {
            throw new uk.co.mivotor.utils.startup2.ConfigException("No urls found in list file " + filePath);
        } else {
            this.spider.id1986286646(new SpiderStartData(SpiderMode.LIST, this.ui.id406866189(), this.ui.id1434253325(), this.crawler.id142006137()));
        }
    }

    /**
     * Only the last path segment names the run, unless the context supplies a non-empty
     * id1702790497.
     */
    protected final String resolveName(List<String> args) {
        File localFile = new File((String)args.get(0));
        String name = localFile.getName();
        return this.context.id1702790497().isEmpty() ? name : this.context.id1702790497();
    }

    private void onFinished() {
        this.progress.id762949364();
    }
}
