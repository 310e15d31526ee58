/*
 * Couples a direction dropdown with an existing SEO element key selector so that the two always
 * agree. When the user picks a direction, the key list is refilled with that direction's keys and
 * a matching key is selected. When a key is set from outside, the direction is derived from that
 * key. The dropdown listener is detached while the direction is set from code, so the change does
 * not loop back into pickDirection.
 */
package seo.spider.ui;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.control.ToolBar;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id823666721;

import uk.co.mivotor.utils.V.a.id1575318163;

final class UrlDirectionFilterControl implements id1822181302 {

   /**
    * Dropdown of all id1066605186 values; it is added to the toolbar by id1986286646(ToolBar).
    */
   private final id1575318163<id1066605186> directionSelector;
   /**
    * Selector owned by the caller; this control refills its items and selection.
    */
   private final id1575318163<SeoElementFilterKey> keySelector;

   UrlDirectionFilterControl(final id1575318163<SeoElementFilterKey> keySelector) {
      this.keySelector = keySelector;
      UrlDirectionFilterControl self = this;
      directionSelector = new id1575318163<>(
            Arrays.asList(id1066605186.values()),
            id1066605186::id1986286646
      );
      directionSelector.id1986286646("url_direction_dropdown_id");
      directionSelector.id185793919();
      // User changes of the dropdown go to pickDirection.
      directionSelector.id1986286646((Consumer<id1066605186>) self::pickDirection);
   }

   @Override
   public final void id1986286646(final ToolBar toolBar) {
      toolBar.getItems().add(directionSelector.id1986286646());
   }

   @Override
   public final void id1986286646(final SeoElementFilterKey key) {
      // The direction is derived from the key. The dropdown and the key list are touched only when
      // that direction differs from the current one, and the key is then selected in either case.
      final id1066605186 direction = id860702184.id1986286646(key);
      boolean changed = direction != directionSelector.id406866189();
      if (changed) {
         id1066605186 newDirection = direction;
         UrlDirectionFilterControl self = this;
         // detach the listener so the programmatic change doesn't trigger pickDirection
         directionSelector.id1986286646((Consumer<id1066605186>) null);
         directionSelector.id1986286646(newDirection);
         directionSelector.id1986286646((Consumer<id1066605186>) self::pickDirection);
         showDirection(direction);
      }
      showKey(key);
   }

   @Override
   public final List<SeoElementFilterKey> id1986286646(final seo.spider.seoelements.id element) {
      // Returns the keys of the current direction, whatever the element argument is.
      return id860702184.id1986286646(directionSelector.id406866189());
   }

   private void pickDirection(final id1066605186 direction) {
      // Looks for a key matching the current key in the new direction, falling back to the
      // id823666721.id1986286646 key in that direction. orElseThrow throws NoSuchElementException
      // when that fallback has no key for the direction.
      final SeoElementFilterKey key = id860702184.id1986286646(keySelector.id406866189(), direction)
            .orElse(id860702184.id1986286646(id823666721.id1986286646, direction).orElseThrow());
      showDirection(direction);
      showKey(key);
   }

   private void showDirection(final id1066605186 direction) {
      // Replaces the key list with the direction's keys and then passes the index set {0} to the
      // selector.
      keySelector.id142006137(id860702184.id1986286646(direction));
      keySelector.id1986286646(Collections.singleton(0));
   }

   private void showKey(final SeoElementFilterKey key) {
      keySelector.id1986286646(key);
   }
}
