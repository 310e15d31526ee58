/*
 * Ordered list of ChromeTarget entries. Each lookup returns the first match in insertion order.
 */
package seo.spider.spider.b.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class ChromeTargetList {

  private final List<ChromeTarget> targets = new ArrayList<>();

  public final void add(ChromeTarget target) {
    targets.add(target);
  }

  public final int size() {
    return targets.size();
  }

  public final Optional<ChromeTarget> findByUrlAndType(String url, String type) {
    // A match needs both an exact URL match on the target info and an equal type.
    return targets.stream().filter(t -> t.getTargetInfo().getUrl().equals(url) && t.getType().equals(type)).findFirst();
  }

  public final Optional<ChromeTarget> findById(String id) {
    // Targets with a null id are skipped, so findById(null) always returns empty.
    return targets.stream().filter(t -> t.getId() != null && t.getId().equals(id)).findFirst();
  }


}
