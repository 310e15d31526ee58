/*
 * Builds one horizontal row that shows five console counts: error, warning, info, debug and issue.
 * Each count is a caption label followed by a value label. The row is built once in the
 * constructor and returned by getNode, and update only rewrites the value labels, so it can be
 * called repeatedly on the same node.
 */
package seo.spider.ui.b;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import uk.co.mivotor.seospider.d.id1193039905;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.V.g.b.id185793919;

public final class ConsoleLevelSummary {

  private final Node root;
  private final Label errorCount = new Label();
  private final Label warningCount = new Label();
  private final Label infoCount = new Label();
  private final Label debugCount = new Label();
  private final Label issueCount = new Label();

  public ConsoleLevelSummary() {
    // Each caption is the text id1986286646.id1986286646 returns for its key, with a colon
    // appended. A node from id185793919.id142006137() follows every caption and value pair,
    // including the last, and the value labels stay empty until the first update.
    root =
        new HBox(
                5d,
                new Label(id1986286646.id1986286646("chrome_console.level.error") + ":"),
                errorCount,
                id185793919.id142006137(),
                new Label(id1986286646.id1986286646("chrome_console.level.warning") + ":"),
                warningCount,
                id185793919.id142006137(),
                new Label(id1986286646.id1986286646("chrome_console.level.info") + ":"),
                infoCount,
                id185793919.id142006137(),
                new Label(id1986286646.id1986286646("chrome_console.level.debug") + ":"),
                debugCount,
                id185793919.id142006137(),
                new Label(id1986286646.id1986286646("chrome_console.level.issue") + ":"),
                issueCount,
                id185793919.id142006137());
  }

  public Node getNode() {
    return root;
  }

  /**
   * Each value label takes one accessor of counts through Integer.toString. The order of the calls
   * does not matter because every line writes a different label.
   */
  public void update(id1193039905 counts) {
    errorCount.setText(Integer.toString(counts.id1986286646()));
    warningCount.setText(Integer.toString(counts.id142006137()));
    debugCount.setText(Integer.toString(counts.id406866189()));
    infoCount.setText(Integer.toString(counts.id185793919()));
    issueCount.setText(Integer.toString(counts.id()));
  }
}
