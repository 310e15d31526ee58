/*
 * Finishes a save once a cancel has arrived. Entry stops the writer, repeated cancels are ignored,
 * and completion, the writer's cancelled message or an exception all end in handleCancel with the
 * stored cancel event.
 */
package uk.co.mivotor.seospider.P.c;

import java.io.File;

import seo.spider.spider.id1226632114;
import seo.spider.spider.id413753783;
import seo.spider.spider.id615660173;

public final class CancellingSaveState extends SaveState {

  private final uk.co.mivotor.seospider.l.id406866189 cancel;
  private final uk.co.mivotor.seospider.m.id1986286646 writer;

  public CancellingSaveState(id413753783 spider, id615660173 context, id1226632114 listener, File file, uk.co.mivotor.seospider.m.id1986286646 writer, uk.co.mivotor.seospider.l.id406866189 cancel) {
    super(spider, context, listener, file, "DiskWritingActiveCancellingState");
    this.writer = writer;
    this.cancel = cancel;
  }

  @Override
  public final void id1986286646() {
    writer.cancel();
  }

  @Override
  public final void id1986286646(uk.co.mivotor.seospider.l.id406866189 cancel) {
    // already cancelling
  }

  @Override
  public final void id() {
    // Even if the writer finished before it saw the cancel, the save is reported as cancelled, not
    // completed.
    handleCancel(cancel);
  }

  @Override
  public final void id234677204() {
    handleCancel(cancel);
  }

  @Override
  public final void id1986286646(Exception e) {
    handleCancel(cancel);
  }
}
