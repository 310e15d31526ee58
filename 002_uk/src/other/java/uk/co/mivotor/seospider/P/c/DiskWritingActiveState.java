/*
 * Drives the active phase of saving a crawl to a file. Entry picks a writer from the file's
 * extension and starts it on an output stream for the file. Completion then runs finishSave, an
 * exception runs failWith with its text, and a cancel hands over to a CancellingSaveState that
 * keeps this writer.
 */
package uk.co.mivotor.seospider.P.c;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.commons.io.FilenameUtils;

import seo.spider.results.id;
import seo.spider.spider.id1226632114;
import seo.spider.spider.id413753783;
import seo.spider.spider.id615660173;
import seo.spider.ui.id1193039905;

import uk.co.mivotor.seospider.m.id1434253325;

public final class DiskWritingActiveState extends SaveState {

  private uk.co.mivotor.seospider.m.id1986286646 writer;

  public DiskWritingActiveState(id413753783 spider, id615660173 context, id1226632114 listener, File file) {
    super(spider, context, listener, file, "DiskWritingActiveState");
  }

  @Override
  public final void id1986286646() {
    String ext = FilenameUtils.getExtension(file.getName());
    // The match is case-sensitive, and a name without an extension gives an empty string, so it
    // reaches the failure branch.
    if (ext.equals(id1193039905.NORMAL.id1986286646())) {
      // The lambda defers this chain until the writer calls it, rather than running it now.
      uk.co.mivotor.utils.q.id142006137 normal = () -> context.id1575041401()
          .id1986286646(id.CRAWL).id945878610()
          .id185793919();
      writer = new id1434253325(
          eventBus(),
          new uk.co.mivotor.seospider.m.id185793919(context.id1575318163(), spider),
          normal,
          context.id1248119542());
    } else if (ext.equals(id1193039905.DB.id1986286646())) {
      String path = context.id1575041401().id1500234459();
      writer = new uk.co.mivotor.seospider.m.id406866189(path, eventBus(),
          new uk.co.mivotor.seospider.m.id185793919(context.id1575318163(), spider));
    } else {
      failWith("Incorrect file extension " + ext);
    }
    // On a bad extension writer is still null, so no output stream is opened.
    if (writer != null) {
      try {
        log.info("Saving crawl to {}", file);
        // The stream is opened before the writer is called, so a file that cannot be opened goes
        // to spider.id1986286646 and the writer never starts.
        writer.id1986286646(context.id1575041401(),
            new FileOutputStream(file));
      } catch (FileNotFoundException e) {
        spider.id1986286646(e);
      }
    }
  }

  @Override
  public final void id1986286646(uk.co.mivotor.seospider.l.id406866189 cancel) {
    log.info("Crawl saving cancelled. Reason: {}", cancel.id142006137());
    spider.id1986286646(new CancellingSaveState(spider, context, listener, file, writer, cancel));
  }

  @Override
  public final void id() {
    finishSave();
  }

  @Override
  public final void id1986286646(Exception e) {
    String message = e.toString();
    log.warn(() -> "Crawl save failed {}", e);
    failWith(message);
  }
}
