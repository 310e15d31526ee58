/*
 * Base for the states of a crawl save: entry does nothing by default and every other message only
 * logs an UNEXPECTED_MESSAGE warning, so a subclass overrides just the messages valid in its
 * state. Subclasses end a save through three helpers, finishSave, failWith and handleCancel. Each
 * posts an event carrying the current saveable flag on the context's event bus and pushes that
 * flag to the spider with the listener.
 */
package uk.co.mivotor.seospider.P.c;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.id;
import seo.spider.spider.id1226632114;
import seo.spider.spider.id1494061527;
import seo.spider.spider.id1822181302;
import seo.spider.spider.id413753783;
import seo.spider.spider.id475717657;
import seo.spider.spider.id476788963;
import seo.spider.spider.id615660173;

import uk.co.mivotor.utils.y.id499292051;

public class SaveState implements uk.co.mivotor.seospider.m.id142006137 {

  /**
   * Package-private so subclasses and LoggingSaveState can reuse the same spider, context,
   * listener and file.
   */
  final id413753783 spider;
  final id615660173 context;
  final id1226632114 listener;
  final File file;

  private final String stateName;

  static final Logger log = LogManager.getLogger(SaveState.class);

  public SaveState(id413753783 spider, id615660173 context, id1226632114 listener, File file,
      String stateName) {
    this.spider = spider;
    this.context = context;
    this.listener = listener;
    this.file = file;
    this.stateName = stateName;
  }

  public final String getStateName() {
    return stateName;
  }

  public void id1986286646() {
    // no-op
  }

  public void id1986286646(uk.co.mivotor.seospider.l.id406866189 cancel) {
    log.warn(() -> unexpectedMessage("cancel"));
  }

  @Override
  public void id() {
    log.warn(() -> unexpectedMessage("saveComplete"));
  }

  @Override
  public void id234677204() {
    log.warn(() -> unexpectedMessage("saveCancelled"));
  }

  @Override
  public void id1986286646(Exception e) {
    log.warn(() -> unexpectedMessage("handleException"));
  }

  final void finishSave() {
    // Status is pushed before the completion event here and in failWith, but after the events in
    // handleCancel.
    updateSaveStatus();
    eventBus().id1986286646(new id1494061527(
        crawlIsSaveable(), file.getAbsolutePath(), file.getParent()));
    context.id1575041401().id1986286646(id.CRAWL).id945878610();
  }

  final void failWith(String message) {
    updateSaveStatus();
    id499292051.id406866189(file);
    eventBus().id1986286646(new id475717657(
        crawlIsSaveable(), message));
  }

  final void handleCancel(uk.co.mivotor.seospider.l.id406866189 cancelEvent) {
    // True selects the cancelled event; false reports a failure with the event's id185793919()
    // text as the message.
    if (cancelEvent.id1986286646()) {
      eventBus().id1986286646(new id1822181302(crawlIsSaveable()));
    } else {
      eventBus().id1986286646(new id475717657(
          crawlIsSaveable(), cancelEvent.id185793919()));
    }
    id499292051.id406866189(file);
    updateSaveStatus();
  }

  final id476788963 eventBus() {
    return context.id117210739();
  }

  /**
   * Re-read from the context on every call, so each event carries the flag as it stands at that
   * moment.
   */
  private boolean crawlIsSaveable() {
    return context.id1575041401().id1986286646(id.CRAWL).id1801461608().id1986286646();
  }

  private void updateSaveStatus() {
    spider.id1986286646(listener, crawlIsSaveable());
  }

  private String unexpectedMessage(String eventName) {
    return String.format("UNEXPECTED_MESSAGE: '%s' in state '%s'", eventName, stateName);
  }
}
