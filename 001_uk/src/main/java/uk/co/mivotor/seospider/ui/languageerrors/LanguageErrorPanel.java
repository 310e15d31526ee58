/*
 * Shows one page section's text with each of its language errors highlighted inline, between a
 * title bar and a suggestion panel. showSample resets the view, loads the sample's error
 * collection and fills a HighlightFlow with plain-text runs alternating with ErrorHighlight nodes,
 * indexing each highlight by sample and error start offset. Both the click listener shared by the
 * highlights and the scroll action given to HighlightFlow find their highlight through that index
 * and make it the selected one, restoring the previous one's style. A second child of the
 * container acts as a message overlay that showMessage adds and showSample removes.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.languagetool.LanguageErrorCollection;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.progress.Action;

public class LanguageErrorPanel {
   private static final Logger LOG = LogManager.getLogger(LanguageErrorPanel.class);
   private static int FONT_SIZE = 14;
   private static String FONT_NAME = "SfRoboto";
   private static final int MAX_WIDTH = 1000;
   private final SystemLevelConfig config;
   private final StackPane container = new StackPane();
   private final ErrorTitlePane summaryBar = new ErrorTitlePane();
   private final SuggestionPanel errorSummary = new SuggestionPanel();
   private final ScrollPane scrollPane = new ScrollPane();
   /**
    * Sample, then error start offset, to the highlight's data; a second error with the same start
    * offset replaces the first one's entry.
    */
   final Map<AbstractLink, Map<Integer, HighlightData>> entriesBySample = new HashMap<>();
   TextFlow textFlow;
   private ErrorHighlight selectedHighlight;
   private final Consumer<LanguageErrorItem> selectionListener;

   public LanguageErrorPanel(SystemLevelConfig config, Consumer<LanguageErrorItem> rowSelectHandler) {
      this.config = config;
      // Shared by every highlight: shows the clicked error's suggestion, moves the selection to
      // its highlight, then passes the item on to the caller's row handler.
      this.selectionListener = (LanguageErrorItem err) -> {
         LanguageError match = err.getMatch();
         this.errorSummary.showError(match);
         HighlightData entry = this.entriesBySample.get(err.getPage()).get(match.errorPos().getFrom());
         this.setSelectedHighlight(entry.manager);
         rowSelectHandler.accept(err);
      };
      BorderPane borderPane = new BorderPane();
      borderPane.setTop(this.summaryBar.getNode());
      borderPane.setCenter(this.scrollPane);
      borderPane.setBottom(this.errorSummary.getNode());
      this.container.getChildren().add(borderPane);
      // Leaves the panel showing the "no error selected" overlay until a sample is shown.
      this.reset();
   }

   /**
    * Clears scroll position, selection, index and both bars; textFlow is null until the first
    * sample is shown, hence the check.
    */
   public final void reset() {
      this.scrollPane.setHvalue(0.0D);
      this.scrollPane.setVvalue(0.0D);
      this.selectedHighlight = null;
      this.entriesBySample.clear();
      this.summaryBar.clear();
      this.errorSummary.clear();
      if (this.textFlow != null) {
         this.textFlow.getChildren().clear();
      }

      this.showMessage(Messages.translate("spelling_and_grammar.no_error_selected"));
   }

   public final Node getNode() {
      return this.container;
   }

   public final void showSample(AbstractLink sample, LanguageError error) {
      // A null sample or error only puts a message on top, without resetting whatever is drawn
      // underneath.
      if (sample == null) {
         this.showMessage("Sample URL was deleted");
      } else if (error == null) {
         this.showMessage("Sample URL no longer valid");
      } else {
         this.reset();
         // reset has just added the "no error selected" message, which must come off before the
         // sample is drawn.
         this.removeOverlay();
         this.summaryBar.update(sample, error.pageSection());
         this.errorSummary.showError(error);
         LanguageErrorCollection languageErrorCollection = LanguageErrorStore.load(sample);
         PageSection section = error.pageSection();
         String text = section.extractText(sample);
         // Gaps are cut between one error's end and the next error's start, so the errors are used
         // in the order this list gives them.
         List<LanguageError> errors = section.filterErrors(languageErrorCollection);
         Action action = () -> {
            HighlightData entry = this.entriesBySample.get(sample).get(error.errorPos().getFrom());
            this.setSelectedHighlight(entry.manager);
            entry.manager.markSelected();
            // horizontalScroll is a fraction of the flow width: at 0.5 on a 1000-wide flow the
            // error sits at 500, which scrolls only if the viewport is narrower than 500,
            // otherwise the view stays at the left edge.
            if (entry.horizontalScroll * this.textFlow.getWidth() > this.scrollPane.getViewportBounds().getWidth()) {
               this.scrollPane.setHvalue(entry.horizontalScroll);
            } else {
               this.scrollPane.setHvalue(0.0D);
            }

            // shift the vertical position so the selected error sits nearer the middle of the viewport
            double visibleHeight = this.scrollPane.getHeight();
            double height = this.textFlow.getHeight();
            double visibleHeightElementHeightRatio = visibleHeight / height;
            // For verticalScroll 0.8, viewport 300 and flow 1200: ratio 0.25, 2*(0.8-0.5)=0.6,
            // 0.6*0.25=0.15, half is 0.075, so Vvalue 0.875; at 0.5 there is no shift and at 0.2
            // it gives 0.125.
            double everyReduction = 2.0D * (entry.verticalScroll - 0.5D);
            double verticalHalfReduction = everyReduction * visibleHeightElementHeightRatio;
            double verticalHalfReductionReduction = verticalHalfReduction / 2.0D;
            this.scrollPane.setVvalue(entry.verticalScroll + verticalHalfReductionReduction);
         };
         this.textFlow = new HighlightFlow(this, sample, action);
         this.textFlow.setMaxWidth(1000.0D);
         this.textFlow.setId("language-error-pane");
         this.textFlow.setLineSpacing(7.0D);
         this.textFlow.setPadding(new Insets(10.0D, 10.0D, 0.0D, 10.0D));
         this.scrollPane.setContent(this.textFlow);
         int targetStart = 0;
         // Set when an error's text contains a line break, so the plain run after it starts on a
         // new line with its leading whitespace stripped.
         boolean needsParagraph = false;

         for (LanguageError spellError : errors) {
            int start = spellError.errorPos().getFrom();
            int targetEnd = spellError.errorPos().getTo();
            // Adds the plain text from the previous error's end to this error's start; nothing is
            // added when that gap is zero or negative.
            this.addPlainText(text, needsParagraph, targetStart, start);
            String errorString = spellError.errorText(sample);
            needsParagraph = errorString.contains("\n");
            ErrorHighlight highlight = new ErrorHighlight(sample, this.config, spellError, this.selectionListener);
            this.textFlow.getChildren().add(highlight.getNode());
            this.entriesBySample.computeIfAbsent(sample, (k) -> {
               return new HashMap<>();
            }).put(start, new HighlightData(highlight));
            // The next plain run begins where this error ends.
            targetStart = targetEnd;
         }

         // Adds the text after the last error; with no errors, targetStart stays 0 and the whole
         // section becomes one plain run, which never gets the paragraph treatment.
         if (targetStart < text.length()) {
            Text text1 = createText(text.substring(targetStart, text.length()));
            this.textFlow.getChildren().add(text1);
         }

         // Runs the CSS and layout passes at once so the new nodes have computed sizes without
         // waiting for the next pulse.
         this.textFlow.applyCss();
         this.textFlow.layout();
      }
   }

   public final void showMessage(String msg) {
      // The old overlay is removed before the new one is added, so the container never holds more
      // than the border pane and one overlay.
      BorderPane overlay = new BorderPane(Placeholders.createTextBox(msg, TextAlignment.CENTER, "placeholder_text"));
      this.removeOverlay();
      this.container.getChildren().add(overlay);
   }

   // the second child of the container, if present, is the message overlay
   private void removeOverlay() {
      if (this.container.getChildren().size() == 2) {
         this.container.getChildren().remove(1);
      }

   }

   /**
    * Adds text[startPos, targetPos) as a plain run; bad indices are logged as fatal with the full
    * text and rethrown as SpellCheckException.
    */
   private void addPlainText(String text, boolean needsParagraph, int startPos, int targetPos) {
      if (targetPos > startPos) {
         try {
            String plainString = text.substring(startPos, targetPos);
            if (needsParagraph) {
               plainString = "\n" + plainString.stripLeading();
            }

            Text plainText = createText(plainString);
            this.textFlow.getChildren().add(plainText);
         } catch (IndexOutOfBoundsException e) {
            String msg = String.format("Failed to create text flow.%nIndices %s - %s. Text:%n%n%s%n", startPos, targetPos, text);
            LOG.fatal(msg, e);
            throw new SpellCheckException(msg, e);
         }
      }

   }

   /**
    * The font family comes from FONT_NAME but the size is the literal 14, matching the highlight
    * text.
    */
   private static Text createText(String str) {
      Text txt = new Text(str);
      txt.getStyleClass().add("language-error-text");
      txt.setFont(Font.font(FONT_NAME, 14.0D));
      return txt;
   }

   /**
    * Only restyles the old highlight; applying the selected look to the new one is left to the
    * caller, which calls markSelected.
    */
   private void setSelectedHighlight(ErrorHighlight highlight) {
      if (this.selectedHighlight != null) {
         this.selectedHighlight.refreshStyle();
      }

      this.selectedHighlight = highlight;
   }
}
