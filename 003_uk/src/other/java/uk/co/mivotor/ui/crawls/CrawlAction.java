package uk.co.mivotor.ui.crawls;

import java.util.Optional;
import java.util.Set;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

/**
 * Common actions for user actions on crawls.
 * <p/>
 */
abstract class CrawlAction
{
   /** the view */
   protected final CrawlTable view;

   /** the manager for handling actions */
   protected final CrawlsManager manager;

   /**
    * Subclasses read the view for selection state and use the manager to act on it.
    */
   protected CrawlAction(CrawlTable view, CrawlsManager manager)
   {
      this.view = view;
      this.manager = manager;
   }

   /**
    * Shared by subclasses whose button switches to comparing two crawls.
    */
   protected final void openDiff()
   {
      manager.compareSelectedCrawls();
   }

   /** @return the allowed selection mode */
   protected abstract SelectionMode selectionMode();

   /** @return the glyph for this action */
   protected abstract Glyph glyph();

   /** @return the text for the action button */
   protected abstract String buttonText();

   /** run the action */
   protected abstract void run();

   /** @return the modes where this action should be enabled */
   protected abstract Set<ModeFilter> supportedModes();

   /** @return the left button */
   protected abstract Optional<Button> leftButton();

   /** @return the right button */
   protected abstract Optional<Button> rightButton();

   /** @return the spacer node for this action */
   protected abstract Node createSpacer();

   /** @return a newly constructed button for this action */
   protected abstract Button createButton();
}
