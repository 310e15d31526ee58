/*
 * Configuration for SERP mode; passes SpiderMode.SERP, the holder path and the custom flag to the
 * superclass, and both overrides are empty.
 */
package seo.spider.config;

import java.nio.file.Path;

import seo.spider.ui.SpiderMode;

public final class SerpConfig extends id1986286646 {
   protected SerpConfig(Path holder, boolean custom) {
      super(SpiderMode.SERP, holder, custom);
   }

   protected final void id1986286646(SpiderConfigPersistableState s, SpiderConfigPersistableState custom) {
   }

   public final void id() {
   }
}
