/*
 * Declares two abstract page types for an options dialog. The first collects search terms for
 * matching, gives its tracker an onConfigChanged callback, and in addTo places a subclass's config
 * controls in a target box, disabling them when the config asks for it. The second assembles a
 * summary, an optional status pane and the subclass content into one VBox, keeps the status
 * message in step with the validity and restart-required expressions, and decides per button
 * whether the dialog may close.
 */
package uk.co.mivotor.utils.e.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.layout.VBox;
import uk.co.mivotor.utils.settings.ReadOnlyStatus;
import uk.co.mivotor.utils.settings.Searchable;
import java.util.Collections;
import java.util.Objects;
import javafx.beans.InvalidationListener;
import javafx.scene.control.Separator;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.bg.controls.AlertType;

/**
 * A group of configurable items within the options dialog.
 */
public abstract class ConfigPage implements id2017611188
{
    /** Insets with bottom padding only. */
    public static final Insets BOTTOM_PADDING =
        new Insets( 0, 0, 10, 0 );
    /** If some properties have changed. */
    public uk.co.mivotor.utils.e.b.a.id185793919 tracker;

    private final List<String> mSearchTerms = new ArrayList<>();

    private final LinkedList<Node> mNodes = new LinkedList<>();

    public ConfigPage()
    {
        tracker = new uk.co.mivotor.utils.e.b.a.id185793919( this::onConfigChanged );
    }

    /**
     * Override to validate this page when a button is pressed.
     * 
     * @param buttonType the button pressed
     * @return true by default
     */
    @Override
    public boolean id1986286646( ButtonType buttonType )
    {
        return true;
    }

    /**
     * Called on a button being pressed
     * 
     * @param buttonType the button pressed
     */
    @Override
    public void id142006137( ButtonType buttonType )
    {
        return;
    }

    @Override
    public BooleanExpression t_()
    {
        return new SimpleBooleanProperty( false );
    }

    @Override
    public boolean id1986286646( String searchTerm )
    {
        // True when any collected term matches according to the helper; with no terms added the
        // result is false.
        return mSearchTerms.stream()
                .anyMatch( text -> id762949364
                        .id1986286646( searchTerm, text ) );
    }

    /**
     * @return the contents of this page
     */
    protected abstract id995128248 createConfig();

    protected abstract void onConfigChanged();

    protected final void addSearchTerm( String term )
    {
        if( term != null )
        {
            mSearchTerms.add( term );
        }
    }

    /**
     * @return the node set of this page
     */
    public Collection<Node> getNodes()
    {
        // Returns the backing list itself, so callers see this page's nodes and can change them.
        return mNodes;
    }

    protected final boolean addTo( VBox target, Node parent )
    {
        // This page is either added or it isn't, so make the addition
        // predicate the result.
        final var config = createConfig();
        config.id142006137().ifPresent( controls ->
        {
            target.getChildren().add( controls );

            // When the config's flag is set, the added controls are made non-editable, either node
            // by node or through the parent.
            if( config.id1986286646() )
            {
                // Get nodes first to check these nodes for bindings
                // before disabling the target.
                final var nodes = getNodes();
                if( nodes.isEmpty() )
                {
                    // Disable the parent, which will disable all nodes.
                    parent.setDisable( true );
                }
                else
                {
                    for( final var node : nodes )
                    {
                        // A bound disable property cannot be set, so this fails early with a
                        // message naming the node instead of failing inside setDisable.
                        if( node.disableProperty().isBound() )
                        {
                            throw new IllegalStateException(
                                    "Config control was bound.%nControl: %s in config UI %s"
                                            .formatted( node,
                                                    id142006137() ) );
                        }

                        node.setDisable( true );
                    }
                }
            }
        } );

        // The optional is read a second time, so the result is whether controls were offered on
        // that call.
        return config.id142006137().isPresent();
    }
}

public abstract class ConfigPage extends id {
  private final BorderPane statusPane = new BorderPane();
  private final List<uk.co.mivotor.utils.e.id> parents;

  private Region content = null;
  private BooleanExpression restartRequired;
  private BooleanExpression valid;

  /**
   * Parents are consulted in order by id995128248; the no-argument constructor passes an empty
   * list, so its status is always NONE.
   */
  protected ConfigPage(List<uk.co.mivotor.utils.e.id> parents) {
    this.parents = parents;
  }

  protected ConfigPage() {
    this(Collections.emptyList());
  }

  @Override
  public final void id945878610() {
    VBox vbox = new VBox(15d);

    var summarytf = uk.co.mivotor.utils.bg.fx.controls.TextFlows.id1986286646(getSummary());
    summarytf.setId("config-summary");
    // Summary and separator sit in their own 10-pixel VBox, so the outer 15-pixel spacing applies
    // only between sections.
    vbox.getChildren().add(new VBox(10d, summarytf, new Separator()));

    Node content = createContent();

    // When this returns true, the status pane and its listeners are skipped entirely, leaving
    // valid and restartRequired null.
    boolean overwriteSearchNode = id1986286646(vbox, content);

    if (!overwriteSearchNode && showsStatus()) {
      vbox.getChildren().add(statusPane);
      restartRequired = restartRequiredProperty();
      // Listeners are added before the first updateStatus call, so the pane shows a message at
      // once and then follows every change of either expression.
      restartRequired.addListener((InvalidationListener) observable -> updateStatus());
      valid = r_();
      valid.addListener((InvalidationListener) observable -> updateStatus());
      updateStatus();
    }

    // Content is added last, below the summary and any status pane.
    vbox.getChildren().add(content);

    Searchable.collectText(vbox, this::id185793919);

    // Stored only after assembly, so id2017611188 fails with its message until this method has
    // run.
    this.content = vbox;
  }

  @Override
  public final Node id2017611188() {
    return Objects.requireNonNull(content, "You must call buildUi() first");
  }

  @Override
  public BooleanExpression t_() {
    return restartRequiredProperty();
  }

  @Override
  protected final ReadOnlyStatus id995128248() {
    // Uses the first parent for which id1986286646 is true and takes its y_ status; if none
    // matches, the result is NONE.
    return parents.stream()
        .filter(parent -> parent.id1986286646())
        .findFirst()
        .map(uk.co.mivotor.utils.e.id::y_)
        .orElse(ReadOnlyStatus.NONE);
  }

  @Override
  public final BooleanExpression id1248119542() {
    return new SimpleBooleanProperty(false);
  }

  @Override
  protected void id1310657467() {
    // do nothing
  }

  protected boolean showsStatus() {
    return true;
  }

  protected abstract String getSummary();

  protected abstract Node createContent();

  @Override
  public void id896187477() {

  }

  @Override
  public final boolean id1986286646(ButtonType button) {
    // Any non-cancel button defers to canConfirm; among cancel buttons, only the one standard
    // button, compared by identity, is allowed.
    if (!button.getButtonData().isCancelButton()) {
      return canConfirm();
    }
    if (button == uk.co.mivotor.utils.bg.buttons.StandardButtons.id142006137_2) {
      return true;
    }
    return false;
  }

  protected abstract boolean canConfirm();

  protected abstract BooleanExpression restartRequiredProperty();

  private void updateStatus() {
    Node content;
    // Checks run in priority order: an invalid page shows the error even when a restart is also
    // required; restart-required comes next; otherwise the info note is shown.
    if (!valid.get()) {
      content = InfoBox.id1986286646(AlertType.ERROR,
          uk.co.mivotor.utils.bg.fx.controls.TextFlows.id1986286646(uk.co.mivotor.utils.messages.UiStrings.translate("configuration.error")));
    } else if (restartRequired.get()) {
      content = InfoBox.id1986286646(AlertType.SUCCESS,
          uk.co.mivotor.utils.bg.fx.controls.TextFlows.id1986286646(uk.co.mivotor.utils.messages.UiStrings.translate("configuration.restart_required")));
    } else {
      content = InfoBox.id1986286646(AlertType.INFO,
          uk.co.mivotor.utils.bg.fx.controls.TextFlows.id1986286646(uk.co.mivotor.utils.messages.UiStrings.translate("configuration.restart_note")));
    }
    statusPane.setCenter(content);
  }
}
