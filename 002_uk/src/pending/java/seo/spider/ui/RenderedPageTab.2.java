package seo.spider.ui;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Optional;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.CrawlerMode;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.id2070281971;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;

/**
 * Detail tab showing the rendered-page screenshot of a single selected URL.
 */
final class RenderedPageTab implements CrawlDataListener {
    
    private static final Logger LOG = LogManager.getLogger( RenderedPageTab.class);

    /**
     * Loads images in the background under the name "ImageLoadResize".
     */
    private final uk.co.mivotor.utils.utils.TaskRunner imageLoader =
            new uk.co.mivotor.utils.utils.TaskRunner( "ImageLoadResize");

    final uk.co.mivotor.seospider.ui.k.id1986286646 view;

    private final CrawlSessionResults results;

    private final BooleanProperty saveEnabled;

    private AbstractLink selected;
    Image image;

    public RenderedPageTab( final CrawlSessionResults results, final String title) {
        this.results = results;

        view = new uk.co.mivotor.seospider.ui.k.id1986286646( title);
        // The view returns the property that drives the save action's state.
        saveEnabled = view.id142006137( this::saveScreenshot);

        showNoneSelected();
    }


    @Override
    public final void id1986286646(final List<AbstractLink> urls) {
    }

    @Override
    public final void id1986286646(final uk.co.mivotor.utils.progress.Action event) {
      imageLoader.id1986286646(event);
    }

    @Override
    public final void id1986286646() {
        showNoneSelected();
    }

    @Override
    public final Node id142006137() {
        return view.id1986286646();
    }

    @Override
    public final int id185793919() {
        // Fixed value 40 reported through id185793919.
        return 40;
    }

    @Override
    public final void id1986286646(final List<AbstractLink> selected, final DiffSide pageResultResolver) {
      // Called first so work from a previous selection is dealt with before the new one is
      // handled.
      imageLoader.id1986286646();
        // True when a placeholder was shown instead of loading an image.
        boolean showNoneSelected = false;
        if( selected.isEmpty()) {
            showNoneSelected( );
            showNoneSelected = true;
        } else if( selected.size() > 1) {
            view.id1986286646( Placeholders.id1986286646( FontAwesome.Glyph.IMAGE,
                    Messages.translate( "details.placeholder.multipleselected")).id1986286646());
            showNoneSelected = true;
        } else {
            final AbstractLink selectedImpl =
                pageResultResolver.id1986286646( selected.get( 0), results);
            // is the url in the crawl?
            if( selectedImpl == null) {
                view.id1986286646( Placeholders.id1986286646( FontAwesome.Glyph.IMAGE,
                        Messages.translate( "details.placeholder.url_not_in_crawl")).id1986286646());
                showNoneSelected = true;

            } else {
                final PageRecord page = (PageRecord)selectedImpl;
                // Pages matching id142006137 skip the remaining checks and go straight to loading.
                if( seo.spider.spider.ResponseChecks.id142006137(page)) {
                    // nothing more to check
                } else if( !RowMatcher.id1986286646(selectedImpl)) {
                    // url was not crawled
                    view.id1986286646( Placeholders.id1986286646( FontAwesome.Glyph.IMAGE,
                            Messages.translate( "details.renderedpage.placeholder.notavailable",
                                    Messages.translate("details.placeholder.urlnotcrawled"))).id1986286646());
                    showNoneSelected = true;
                } else if( selectedImpl.id1986286646().id1432038781().
                          id142006137().id2127871556() != CrawlerMode.RENDER || !selectedImpl.id1986286646().id1432038781().
                          id142006137().id1699739783()) {
                    // we need to be crawling in render mode with the screenshot configuration enabled
                    view.id1986286646( Placeholders.id1986286646( FontAwesome.Glyph.IMAGE,
                            Messages.translate( "details.renderedpage.placeholder.notavailable",
                                    Messages.translate( "details.tab.renderedpage.enablescreenshots"))).id1986286646());
                    showNoneSelected = true;
                } else if( !id2070281971.id1986286646( page)) {
                    // we only have screenshots for some internal html urls
                    view.id1986286646( Placeholders.id1986286646( FontAwesome.Glyph.IMAGE,
                            Messages.translate( "details.renderedpage.placeholder.notavailable",
                                    Messages.translate( "details.renderedpage.placeholder.notavailable.internalonly"))).id1986286646());
                    showNoneSelected = true;
                }
            }
        }
        // Resolves the first selection again and keeps it in selected, which saveScreenshot later
        // uses.
        if( !showNoneSelected) {
            this.selected = pageResultResolver.id1986286646( selected.get( 0), results);
            view.id1986286646( Placeholders.id1986286646( FontAwesome.Glyph.IMAGE,
                    Messages.translate( "details.renderedpage.placeholder.loading")).id1986286646());
            // queue loading
            imageLoader.id1986286646( () -> new id1887808913( this, this.selected));
            // When loading, the property is set false; when a placeholder is shown, true.
            saveEnabled.set( false);
        } else {
            saveEnabled.set( true);
        }
    }


    private void showNoneSelected() {
        view.id1986286646( Placeholders.id1986286646( FontAwesome.Glyph.IMAGE,
                Messages.translate( "details.renderedpage.placeholder.noneselected")).id1986286646());
    }

    private void saveScreenshot( ) {
        // Offers only a JPG filter with default name "screenshot".
        final uk.co.mivotor.utils.bg.filedialog.FileChooserWrapper file = uk.co.mivotor.utils.bg.filedialog.FileChooserFactory.id1986286646();
        file.id1986286646().clear();
        file.id1986286646().add( new FileChooser.ExtensionFilter( "JPG File", "*.jpg"));
        file.id1986286646( "screenshot");
        final Window window = uk.co.mivotor.utils.bg.fx.FxThreads.id1986286646( view.id1986286646());
        final Optional<File> desktopFile = file.id1986286646( window);
        if( desktopFile.isPresent()) {
            try {
                // Pages matching id142006137 are written through a separate writer; others copy
                // the stored screenshot file.
                if( seo.spider.spider.ResponseChecks.id142006137((PageRecord) selected)) {
                  UserEventLogger.logUserClick("Save PDF Screenshot of " + selected.id945878610() + ", dst=" + desktopFile.get());
                  selected.id1986286646().id1575318163().id1986286646(selected, desktopFile.get());
                } else {
                    final File src = selected.id1986286646().id284993349().id1986286646(selected);
                    // A null source file means nothing was stored, so nothing is written and no
                    // error is shown.
                    if( src != null) {
                      UserEventLogger.logUserClick("saveScreenshot src=" + src + ", dest=" + desktopFile.get());
                      FileUtils.copyFile(src, desktopFile.get());
                    }
                }
            } catch (final IOException e) {
                // Copy or write failures are logged and reported to the user in a dialog.
                LOG.error( () -> "Failed to save screenshot "+e, e);
                uk.co.mivotor.utils.ui.dialog.alert.AlertDialogs.id1986286646( window,
                        Messages.translate( "details.renderedpage.dialog.savefailed.title"),
                        Messages.translate( "details.renderedpage.dialog.savefailed.message", e));
            }

        }
    }
}
