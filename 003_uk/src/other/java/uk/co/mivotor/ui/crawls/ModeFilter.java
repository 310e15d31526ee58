/*
 * Filter choices for the crawls list by spider mode. ALL carries no SpiderMode, and each other
 * constant wraps exactly one.
 */
package uk.co.mivotor.ui.crawls;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.messages.Messages;

public enum ModeFilter {
  ALL(null),
  SPIDER(SpiderMode.SPIDER),
  LIST(SpiderMode.LIST),
  SERP(SpiderMode.SERP),
  CRAWL_DIFF(SpiderMode.CRAWL_DIFF),
  REQUEST_APIS(SpiderMode.API);

  private SpiderMode spiderMode;

  ModeFilter(SpiderMode spiderMode) {
    this.spiderMode = spiderMode;
  }

  final SpiderMode getSpiderMode() {
    return spiderMode;
  }

  final String getDisplayName() {
    // ALL holds a null spiderMode, so it uses a translated label instead of getLabel.
    if (this == ALL) {
      return Messages.get("dialog.crawls.modefilter.all");
    } else {
      return spiderMode.getLabel();
    }
  }
}
