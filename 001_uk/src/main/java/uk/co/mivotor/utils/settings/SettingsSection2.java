/*
 * Base for sections with free-form content, built once in onOpen. The view stacks an optional
 * summary and separator, an optional header, and the subclass content, which is stretched to fill
 * the height. Once the view exists, the visible text is collected for search and onSave is called.
 * createContent returns null until onOpen has run.
 */
package uk.co.mivotor.utils.settings;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.Separator;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

public abstract non-sealed class SettingsSection2 implements ConfigNode {
  private final List<String> summaryLines = new ArrayList<>();

  private final String summary;
  private Node root;
  private Node header;
  protected Region content2;

  protected SettingsSection2(final String summary) {
    this.summary = summary;
  }

  protected abstract Region createContent2();

  protected Node createHeader() {
    return null;
  }

  protected final void addSearchText(final String string) {
    if (string != null) {
      summaryLines.add(string);
    }
  }

  @Override
  public final void onOpen() {
    // root is set at the end of the first run, so a second call fails instead of rebuilding and
    // collecting the search text again.
    if (root != null) {
      throw new IllegalStateException("buildUI called twice");
    }
    content2 = createContent2();
    header = createHeader();

    final VBox box = new VBox(15.0);

    // A null summary leaves out both the text and its separator.
    if (summary != null) {
      final TextFlow help = TextFlows.newTextFlow(summary);
      help.setId("settings-summary");
      box.getChildren().add(help);
      box.getChildren().add(new Separator());
    }
    if (header != null) {
      box.getChildren().add(header);
    }
    box.getChildren().add(content2);
    VBox.setVgrow(content2, Priority.ALWAYS);

    // The whole box is scanned, so the summary and header text are searchable too, not just the
    // content.
    Searchable.collectText(box, this::addSearchText);
    Searchable.collectText(content2, this::addSearchText);

    root = box;
    // Runs only after root is set, so that createContent already returns the built view.
    onSave();
  }

  @Override
  public final Node createContent() {
    return root;
  }
}
