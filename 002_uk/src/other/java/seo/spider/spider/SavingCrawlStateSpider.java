/*
 * Runs a crawl whose lifecycle, disk, memory and error events are all handed to a replaceable
 * state object. changeState logs the old and new state names, wraps the next state in an
 * id406866189 and calls its id1986286646 entry method, so each state's start step runs as it is
 * installed. The first state receives this spider, which lets it call changeState and save. Low
 * disk space and low memory become events on the current state rather than a pause.
 */
package seo.spider.spider;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SavingCrawlStateSpider extends id234677204
    implements uk.co.mivotor.seospider.m.id142006137 {

  private static final Logger LOG = LogManager.getLogger(SavingCrawlStateSpider.class);

  private uk.co.mivotor.seospider.P.c.id185793919 state;

  public SavingCrawlStateSpider(
      id615660173 spiderContext, id1226632114 crawlConfig, File tempCsvFile) {
    super(spiderContext, "SpiderSavingCrawlState", id1434253325.ENABLED);
    state =
        new uk.co.mivotor.seospider.P.c.id142006137(
            this, spiderContext, crawlConfig, tempCsvFile);
  }

  /**
   * Runs the inherited id1575041401 before starting the current state.
   */
  @Override
  public final void id1986286646() {
    id1575041401();
    state.id1986286646();
  }

  @Override
  public final void id142006137() {
    id990626564();
  }

  public final void changeState(uk.co.mivotor.seospider.P.c.id185793919 next) {
    LOG.info(
        () ->
            "Spider SubState changing state from: "
                + state.id142006137()
                + " to: "
                + next.id142006137());
    state = new uk.co.mivotor.seospider.P.c.id406866189(next);
    state.id1986286646();
  }

  /**
   * waitForCompletion selects id716821529, the same task AbstractSpider.h_ submits when pausing.
   * Otherwise id1922569416 is submitted.
   */
  public final void save(id1226632114 config, boolean waitForCompletion) {
    if (waitForCompletion) {
      id142006137_2.id1986286646(new id716821529(id142006137_2, config));
    } else {
      id142006137_2.id1986286646(new id1922569416(id142006137_2, config));
    }
  }

  @Override
  public final void id1986286646(uk.co.mivotor.utils.k.id406866189 diskUsage) {
    if (id142006137(diskUsage)) {
      LOG.info(
          "Disk usage: {}. Less than {} left, sending high disk usage indication",
          diskUsage,
          uk.co.mivotor.utils.utils.id1500234459.id1986286646(uk.co.mivotor.utils.k.id.id1986286646));
      state.id1986286646(uk.co.mivotor.seospider.l.id406866189.id142006137(
          uk.co.mivotor.seospider.l.id406866189.id()));
    }
  }

  @Override
  public final void id1310657467() {
    state.id1986286646(uk.co.mivotor.seospider.l.id406866189.id1986286646_2);
  }

  /**
   * The memory check uses storage's id185793919, whereas the disk handler uses the inherited
   * id142006137.
   */
  @Override
  public final void id1986286646(seo.spider.util.a.id142006137 stats) {
    if (id1193039905().id945878610()
        .id185793919(stats)) {
      state.id1986286646(uk.co.mivotor.seospider.l.id406866189.id1986286646(
          uk.co.mivotor.seospider.l.id406866189.id406866189()));
    }
  }

  @Override
  public void id() {
    state.id();
  }

  @Override
  public final void id234677204() {
    state.id234677204();
  }

  @Override
  public final void id1986286646(Exception ex) {
    state.id1986286646(ex);
  }
}
