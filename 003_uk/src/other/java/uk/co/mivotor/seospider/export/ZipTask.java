/*
 * Archives the saver's named file into the given stream on a worker thread, then reports success,
 * cancellation or failure through the saver's crawl data callbacks.
 */
package uk.co.mivotor.seospider.export;

import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ZipArchiver;
import uk.co.mivotor.seospider.crawlfile.DbFileSaver;

/**
 * Zips the writer's database file into the output stream and reports the outcome through the
 * writer's callback.
 */
final class ZipTask implements Callable {

  private final OutputStream output;

  private DbFileSaver writer;

  public ZipTask(DbFileSaver writer, OutputStream output) {
    this.writer = writer;
    this.output = output;
  }

  private Void zip() {
    try {
      String msg = Messages.translate("zipper.crawl_file.zip.progress_msg");
      ZipArchiver.create(this.writer.progressListener)
            .zipTo(new File(this.writer.name), this.output, msg);

      // Reached only if zipTo returned without throwing.
      this.writer.crawlData.onSuccess();
    } catch (InterruptedException e) {
      this.writer.crawlData.onCancel();
      // Restores the interrupt flag that catching InterruptedException cleared, so code later on
      // this thread still sees the cancellation.
      Thread.currentThread().interrupt();
    } catch (Exception e) {
      // Other failures are reported, not thrown, so call returns null in every case.
      this.writer.crawlData.onError(e);
    }
    return null;
  }

  @Override
  public final Object call() {
    return zip();
  }
}
