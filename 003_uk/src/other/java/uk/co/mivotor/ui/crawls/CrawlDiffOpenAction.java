/*
 * Provides the crawl diff mode open button, which opens one selected crawl or compares two. run()
 * hands the manager's selected crawl to the onOpen consumer. createButton() builds the button,
 * then rewires its label and handler each time the table selection changes. The action allows
 * multiple selection, is enabled in spider and list modes, and has no side buttons.
 */
package uk.co.mivotor.ui.crawls;

import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import javafx.beans.InvalidationListener;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.layout.spacing.Spacers;

public final class CrawlDiffOpenAction extends CrawlAction
{
   private final Consumer<ProjectKey> onOpen;

   /**
    * Creates an action to open the selected crawl.
    * 
    * @param view the view
    * @param manager the manager for handling actions
    * @param onOpen action to execute
    */
   CrawlDiffOpenAction(CrawlTable view, CrawlsManager manager, Consumer<ProjectKey> onOpen)
   {
      super(view, manager);
      this.onOpen = onOpen;
   }

   @Override
   protected final SelectionMode selectionMode()
   {
      return SelectionMode.MULTIPLE;
   }

   @Override
   protected final Glyph glyph()
   {
      return Glyph.FOLDER_OPEN;
   }
   
   @Override
   protected final String buttonText()
   {
      return Messages.get("crawldiff.mode.button.open");
   }

   @Override
   protected final void run()
   {
      ProjectKey crawl;
      // Does nothing when the manager reports no selected crawl.
      if ((crawl = manager.getSelectedCrawl()) != null)
      {
         Logger2.info("User selected crawl " + crawl);
         onOpen.accept(crawl);
      }
   }

   @Override
   protected final Set<ModeFilter> supportedModes()
   {
      return Set.of(ModeFilter.SPIDER, ModeFilter.LIST);
   }

   @Override
   protected final Optional<Button> leftButton()
   {
      return Optional.empty();
   }

   @Override
   protected final Optional<Button> rightButton()
   {
      return Optional.empty();
   }

   @Override
   protected final Node createSpacer()
   {
      return Spacers.grow(Priority.ALWAYS);
   }

   @Override
   protected final Button createButton()
   {
      var open = view.getTreeTable().getSelectionModel();

      Button openButton = new ButtonBuilder()
            .withText(Messages.get("crawldiff.mode.button.open"))
            .withGlyph(Glyph.FOLDER_OPEN)
            .withAction(this::run)
            .build();

      openButton.getStyleClass().add("sf-button-confirm");
      // The starting state depends only on whether a single editable crawl is selected; the
      // listener below takes over from the first selection change.
      openButton.setDisable(!CrawlSelections.isSingleEditable(view));

      // Recomputes everything from CrawlSelections on each invalidation rather than using the
      // change details, so the result depends only on the current selection.
      open.getSelectedItems().addListener((InvalidationListener) observable ->
      {
         boolean crawlsAreSaved = CrawlSelections.allSelectedEditable(view);
         var selectedCrawls = CrawlSelections.getSelectedItems(view);
         int numSelectedCrawls = selectedCrawls.size();
         // The button is enabled only when all selected items are editable and one or two are
         // selected. For example, three saved crawls still disable it, and so does an empty
         // selection.
         openButton.setDisable(!crawlsAreSaved || numSelectedCrawls == 0 || numSelectedCrawls > 2);

         // When disabled, the text and handler are left unchanged, so the last label stays
         // visible.
         if (!openButton.isDisabled())
         {
            // Exactly two crawls turn the button into a compare action through openDiff. One crawl
            // restores the open label and run(). setOnAction replaces the previous handler, so
            // switching between the two cases never stacks handlers.
            if (numSelectedCrawls == 2)
            {
               openButton.setText(Messages.get("crawldiff.mode.button.open_two"));
               openButton.setOnAction((event) -> openDiff());
            }
            else
            {
               openButton.setText(Messages.get("crawldiff.mode.button.open"));
               openButton.setOnAction((event) -> run());
            }
         }
      });

      return openButton;
   }

}
