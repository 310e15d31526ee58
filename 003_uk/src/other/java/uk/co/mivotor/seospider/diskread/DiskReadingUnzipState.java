/*
 * The first loading stage, which unzips the chosen project file into the configured temp
 * directory. abort starts the unzipper, and its progress goes to the crawl controller. On success,
 * the project key is renamed after the original file, readData is pointed at the unzipped file,
 * and the state moves to DiskReadingActiveState. A cancel moves to DiskReadingUnzipCancellingState
 * and hands over the same unzipper.
 */
package uk.co.mivotor.seospider.diskread;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

import seo.spider.spider.CrawlErrorMessage;
import seo.spider.spider.ReadFromDiskData;
import seo.spider.spider.SpiderContext;
import seo.spider.spider.SpiderLoadingCrawlState;

import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.seospider.upgrade.ProjectFileUnzipper;
import uk.co.mivotor.utils.utils.Progress;

public final class DiskReadingUnzipState extends DiskReadingState {
    private ProjectFileUnzipper unzipper;
    private final ReadFromDiskData readData;

    public DiskReadingUnzipState(SpiderLoadingCrawlState context, SpiderContext controller, ReadFromDiskData readData) {
        super(context, controller, "DiskReadingUnzipState");
        this.readData = readData;
        // The unzipper is created here but only starts in abort.
        this.unzipper = new ProjectFileUnzipper(controller.getConfigOptions().getTempDirectory(), readData.getFile(), context);
    }

    @Override
    public final void abort() {
        this.unzipper.start();
    }

    @Override
    public final void cancel2(CancellationReason reason) {
        changeState(new DiskReadingUnzipCancellingState(this.context, this.controller, this.unzipper, reason));
    }

    @Override
    public final void unzipProgress(Progress progress) {
        this.controller.getCrawlController().reportProgress(progress);
    }

    @Override
    public final void unzipSuccess2(File unzippedFile) {
        ProjectKey key = ProjectKey.load(this.controller.getConfigOptions().getTempDirectory(), unzippedFile.getAbsolutePath());
        // The key is named after the original file without its extension, so "crawl.zip" gives
        // "crawl".
        key.setName(FilenameUtils.removeExtension(this.readData.getFile().getName()));
        key.save(this.controller.getConfigOptions().getTempDirectory());
        // This must happen before the state change, because DiskReadingActiveState loads the crawl
        // from readData's file.
        this.readData.setFile(unzippedFile);
        changeState(new DiskReadingActiveState(this.context, this.controller, this.readData));
    }

    @Override
    public final void unzipFailure2() {
        // The error is reported and loading is cancelled, with no change of state.
        String error = "Failed to unzip file: " + this.readData.getFile().toString();
        LOG.warn(error);
        this.controller.getCrawlController().report(new CrawlErrorMessage(error));
        this.context.cancelLoading();
    }
}
