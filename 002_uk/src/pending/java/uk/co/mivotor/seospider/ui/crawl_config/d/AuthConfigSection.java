package uk.co.mivotor.seospider.ui.crawl_config.d;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import seo.spider.ui.id1826366424;

import uk.co.mivotor.utils.e.b.id2017611188;

/**
 * Groups the three authentication subsections under one title. The list order is the order in
 * which they reach the superclass.
 */
public final class AuthConfigSection extends uk.co.mivotor.seospider.ui.crawl_config.id185793919 {
   public AuthConfigSection(Consumer<id2017611188> subsectionListener, uk.co.mivotor.seospider.ui.crawl_config.id parent, id1826366424 defaults) {
      super("authentication.title", uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.auth.intro", "https://docs.vendor.example/user-guide/configuration/#authentication"), List.of(new id499292051(parent), new FormsAuthSection(parent, defaults), new id406866189(parent)), subsectionListener);
   }

   @Override
   public final Node id() {
      return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.USER_LOCK);
   }
}
