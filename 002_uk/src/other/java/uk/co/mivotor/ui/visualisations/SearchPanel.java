/*
 * Builds a search box with previous and next buttons, a match counter and a centre-on-match
 * checkbox, and leaves the actual matching and navigation to the supplied functions. Typing calls
 * highlightMatches to get the count and, when that count is non-zero, calls next to get the first
 * position. Enter, the buttons and the next/previous methods then move through the matches through
 * next and previous, each given the checkbox state. Two integer properties hold the match count
 * and the current position, and they drive both the counter text and the buttons' disabled state.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.function.Function;
import java.util.function.ToIntFunction;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

public class SearchPanel {

  private static final Logger LOGGER = LogManager.getLogger(SearchPanel.class);

  private final Label countLabel = new Label();
  private final Node panel;
  private final Button nextButton;
  private final Button prevButton;
  /**
   * Positions are 1-based as the buttons read them: next is disabled at currentIndex >= matchCount
   * and previous at currentIndex <= 1, and 0 means there is no current match.
   */
  private final IntegerProperty matchCount = new SimpleIntegerProperty();
  private final IntegerProperty currentIndex = new SimpleIntegerProperty();
  private final TextField searchField;

  public SearchPanel(
      String prompt,
      ToIntFunction<String> highlightMatches,
      Function<Boolean, Integer> next,
      Function<Boolean, Integer> previous,
      uk.co.mivotor.utils.q.id142006137 centerNode) {
    CheckBox centerFound = new CheckBox(uk.co.mivotor.seospider.w.id1986286646.id1986286646("visualisations.center_found_node"));
    centerFound.setOnAction(e -> onCenterAction(centerFound, centerNode, e));

    // search field
    final uk.co.mivotor.utils.V.a.id42875753 builder = new uk.co.mivotor.utils.V.a.id42875753();
    builder.id1986286646(prompt);
    builder.id1986286646(countLabel, 0, true);
    final TextField sf = builder.id1986286646();
    sf.textProperty().addListener(
        (observable, oldValue, newValue) -> {
          LOGGER.info("User searched for {}", newValue);
          // matchCount is set before currentIndex, so the counter is redrawn twice; only the
          // second redraw, with the new position, remains.
          final int matches = highlightMatches.applyAsInt(newValue);
          matchCount.set(matches);
          // With no matches the position drops to 0, which shows "0/0" and disables both buttons,
          // since 0 >= 0 and 0 <= 1.
          if (matches != 0) {
            currentIndex.set(next.apply(centerFound.isSelected()));
          } else {
            currentIndex.set(0);
          }
        });
    sf.setOnKeyPressed(
        ke -> {
          // Shift+Enter goes backwards, and blank text is ignored here.
          if (ke.getCode() == KeyCode.ENTER && !sf.getText().isBlank()) {
            currentIndex.set(ke.isShiftDown() ? previous.apply(centerFound.isSelected()) : next.apply(centerFound.isSelected()));
          }
        });
    searchField = sf;

    // listeners for count labels
    matchCount.addListener(
        (observable, oldValue, newValue) -> updateLabel(matchCount.get(), currentIndex.get()));
    currentIndex.addListener(
        (observable, oldValue, newValue) -> updateLabel(matchCount.get(), currentIndex.get()));

    // next button
    nextButton =
        uk.co.mivotor.utils.V.a.id762949364.id1986286646(
            FontAwesome.Glyph.ANGLE_RIGHT,
            "next",
            event -> currentIndex.set(next.apply(centerFound.isSelected())));
    // Example: 5 matches at position 1 show "1/5" with next enabled (1 < 5) and previous disabled
    // (1 <= 1); at position 5, next is disabled as well.
    nextButton.disableProperty().bind(currentIndex.greaterThanOrEqualTo(matchCount));

    // previous button
    prevButton =
        uk.co.mivotor.utils.V.a.id762949364.id1986286646(
            FontAwesome.Glyph.ANGLE_LEFT,
            "prev",
            event -> currentIndex.set(previous.apply(centerFound.isSelected())));
    prevButton.disableProperty().bind(currentIndex.lessThanOrEqualTo(1));

    // layout
    final HBox hBox = new HBox(2, searchField, prevButton, nextButton);
    hBox.setAlignment(Pos.CENTER_LEFT);

    final VBox searchNodes =  new VBox(5 ,hBox, centerFound);
    searchNodes.setPadding(new Insets(20, 5, 10, 5));

    panel = searchNodes;
  }

  /**
   * When the text was not already empty, clearing it also fires the text listener, which runs
   * highlightMatches on "" and sets the counts from its result.
   */
  public final void reset() {
    currentIndex.set(0);
    matchCount.set(0);
    searchField.setText("");
  }

  public final Node getNode() {
    return panel;
  }

  /**
   * fire does nothing on a disabled button, so these calls keep to the same bounds as clicking.
   * Only empty text is checked here, while Enter also rejects whitespace-only text.
   */
  public final void next() {
    if (!searchField.getText().isEmpty()) {
      nextButton.fire();
    }
  }

  public final void previous() {
    if (!searchField.getText().isEmpty()) {
      prevButton.fire();
    }
  }

  private void updateLabel(int matchCount, int currentIndex) {
    final StringBuilder sb = new StringBuilder();
    sb.append(currentIndex);
    sb.append('/');
    sb.append(matchCount);
    countLabel.setText(sb.toString());
  }

  /**
   * Ticking the box re-centres on the current match right away, but only when there is search
   * text; unticking does nothing.
   */
  private void onCenterAction(CheckBox centerFound, uk.co.mivotor.utils.q.id142006137 centerNode, ActionEvent e) {
    if (!searchField.getText().isBlank() && centerFound.isSelected()) {
      centerNode.call();
    }
  }
}
