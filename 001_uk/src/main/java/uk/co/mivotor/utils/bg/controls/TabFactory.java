/*
 * Creates tabs that carry their tag and title in the tab's properties map. The keys are private
 * object instances, so they cannot collide with other entries' keys.
 */
package uk.co.mivotor.utils.bg.controls;

import javafx.scene.Node;
import javafx.scene.control.Tab;

public final class TabFactory {

  private static final Object tagKey = new Object();
  private static final Object titleKey = new Object();

  public static Tab createTab(final String title, final String tag, final Node content) {
    final Tab tab = new Tab(title);
    tab.getProperties().put(tagKey, tag);
    tab.getProperties().put(titleKey, title);
    tab.setContent(content);
    return tab;
  }
}
