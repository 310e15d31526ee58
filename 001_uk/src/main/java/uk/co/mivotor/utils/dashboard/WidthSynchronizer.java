package uk.co.mivotor.utils.dashboard;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the smallest positive fitted size among the registered values to all of them.
 */
final class WidthSynchronizer {
  private final List<DashboardValue> items = new ArrayList<>();

  final void register(final DashboardValue item) {
    items.add(item);
    // Links the value back here so its own fit changes can re-trigger applyMinimumWidth.
    item.setUpdater(this);
    applyMinimumWidth();
  }

  final void unregister(final DashboardValue item) {
    items.remove(item);
  }

  final void applyMinimumWidth() {
    // Sizes of 0 or less are treated as not yet fitted and ignored; when none remain nothing is
    // scheduled.
    items.stream()
        .mapToDouble(DashboardValue::getFittedFontSize)
        .filter(size -> size > 0)
        .min()
        .ifPresent(minimum -> items.forEach(item -> item.scheduleFit(minimum)));
  }
}
