/*
 * Base for one AI prompt row in the crawl configuration. It holds an AI info object and lays out
 * an HBox from a fresh AiConfigTesterRow, drops the controls that the info's settings make
 * irrelevant, and binds validation rules to the row's run button through a shared PropertyBinder.
 * rebuild is the hub: it unbinds the old run button, replaces the form, lays out and prunes the
 * children, narrows the content types for providers without image support, and then binds the
 * validations. Subclasses supply the matching saved info, image support and an action button. The
 * owner sets name uniqueness and a listener that is told about name edits.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ai;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiContentType;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.PromptType;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.api.ai.AiPromptValidator;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.PropertyBinder;

/**
 * T is self-bounded through AiInfo<T>, so info and findInfo use the provider's own info type.
 */
abstract class AbstractAiConfigPane<T extends AiInfo<T>> {
  protected final T info;
  protected final SpiderConfigPersistableState config;
  protected final CrawlSessionResults results;
  protected final HBox row = new HBox(10.0);
  /**
   * This is replaced on every rebuild. The constructor builds a first one so that getName works at
   * once, but row stays empty until rebuild or refresh runs.
   */
  protected AiConfigTesterRow form;

  /**
   * This is set only while rebuild resets the content-type dropdown. A rebuild entered during that
   * step only unbinds the run button and then returns.
   */
  private boolean rebuilding;
  private final PropertyBinder validator;
  private final BooleanProperty nameUnique = new SimpleBooleanProperty(false);
  /**
   * It starts as a no-op so that the name field's listener can fire before setChangeListener is
   * called.
   */
  private Consumer<String> changeListener = s -> {
  };

  protected AbstractAiConfigPane(final T info,
                                 final SpiderConfigPersistableState config,
                                 final CrawlSessionResults results,
                                 final PropertyBinder validator) {
    this.validator = validator;
    this.info = info;
    this.config = config;
    this.results = results;

    row.setAlignment(Pos.CENTER_LEFT);
    HBox.setHgrow(row, Priority.ALWAYS);
    form = new AiConfigTesterRow(this);
  }

  final HBox getRow() {
    return row;
  }

  final String getName() {
    return form.inputField.getText();
  }

  final T getInfo() {
    return info;
  }

  final void setNameUnique(boolean unique) {
    nameUnique.set(unique);
  }

  final void setChangeListener(final Consumer<String> listener) {
    changeListener = listener;
  }

  final void refresh() {
    rebuild();
  }

  protected abstract Optional<T> findInfo();

  protected abstract boolean supportsImageType();

  protected abstract DropDown<?> createActionButton(final Action onUpdate);

  /**
   * Extension hook for subclasses. Defaults to no-op
   */
  protected void onRebuild() {
  }

  /**
   * Default setup needed for all AI panels
   */
  protected final void addValidations() {
    // Every rule is tied to form.runButton, so the current form must exist first; rebuild calls
    // this last, after the layout is done.
    validator.bindHandler(form.runButton,
                        BoundAction.fromProperty(form.inputField.textProperty(),
                                                 Messages.translate("configuration.ai.config.validation.prompt_name.empty")));

    validator.bindHandler(form.runButton,
                        BoundAction.fromCondition(nameUnique.not(),
                                                  Messages.translate("configuration.ai.config.validation.prompt_name.must_be_unique")));

    validator.bindHandler(form.runButton,
                        BoundAction.fromProperty(form.settings.textProperty(),
                                                 Messages.translate("configuration.ai.config.validation.model.empty")));

    // The empty-prompt rule is added only when the prompt usage is an instruction.
    if (info.getOptions().getPromptUsage().isInstruction()) {
      validator.bindHandler(form.runButton,
                          BoundAction.fromProperty(form.statusIndicator.textProperty(),
                                                   Messages.translate("configuration.ai.config.validation.prompt.empty")));
    }

    // This is true when the provider reports no models or the typed name is among them. For
    // example, models [a, b] with the text "c" gives false. Only the model text is a dependency,
    // so a change to the model list alone does not recompute it.
    BooleanBinding invalidModelProperty = Bindings.createBooleanBinding(() -> {
                                                                          List names = info.getProvider()
                                                                              .getAiHolder()
                                                                              .getModels();
                                                                          return names.isEmpty() || names.contains(form.settings.getText());
                                                                        },
                                                                        form.settings.textProperty());


    validator.bindHandler(form.runButton,
                        BoundAction.fromCondition(invalidModelProperty,
                                                  Messages.translate("configuration.ai.config.validation.invalid_modelname",
                                                                     info.getProvider().getName())));

    // Each action returned for this info and config becomes one more handler on the same button.
    AiPromptValidator.validate(info, config).forEach(action -> validator.bindHandler(form.runButton, action));

    validator.bindHandler(form.runButton, form.presetTable.createValidationBinding());
  }

  protected final void bindValidation() {
    validator.unbind(form.runButton);
  }

  protected final void rebuild() {
    // This runs before the form is replaced, so it releases the handlers bound to the outgoing run
    // button.
    bindValidation();

    if (rebuilding) {
      return;
    }

    row.getChildren().clear();
    form = new AiConfigTesterRow(this);
    // the listener is handed the previous name
    form.inputField.textProperty()
        .addListener((obs, oldVal, newVal) -> changeListener.accept(oldVal));
    row.getChildren()
        .addAll(form.inputField,
                form.clearControl.getNode(),
                form.settings.updateEnabled(),
                form.contentTypeDropdown.getNode(),
                form.targetDropdown.getNode(),
                form.presetTable.getView(),
                form.statusIndicator.updateEnabled(),
                form.runButton.getNode(),
                form.modeToggle);

    // A clear control with exactly one item offers no choice, so it is taken out of the row.
    if (form.clearControl.getItemsUnmodifiable().size() == 1) {
      removeChild(form.clearControl.getNode());
    }

    // The segment selector is left out when there is no segment to choose and no stale choice to
    // show.
    if (!form.presetTable.isValid()) {
      removeChild(form.presetTable.getView());
    }

    // Image content or an advanced prompt type hides the target dropdown.
    if (info.getContentType() == AiContentType.IMAGE || info.getPromptType() == PromptType.ADVANCED) {
      removeChild(form.targetDropdown.getNode());
    }

    // Without the required fields, the status indicator goes, and a growing spacer inserted just
    // before the run button pushes the button and the mode toggle to the right end.
    if (!hasRequiredFields()) {
      removeChild(form.statusIndicator.updateEnabled());
      Region spacer = Spacers.hgrowSpacer(Priority.ALWAYS);

      int index = row.getChildren().indexOf(form.runButton.getNode());
      row.getChildren().add(index, spacer);
    }

    // The dropdown gets every content type except IMAGE. An info still set to IMAGE is switched to
    // HTML, and the dropdown then selects HTML.
    if (!supportsImageType()) {
      rebuilding = true;
      List<AiContentType> list = Arrays.stream(AiContentType.values()).filter(aiContentType -> {
        if (aiContentType != AiContentType.IMAGE) {
          return true;
        }

        return false;
      }).toList();

      form.contentTypeDropdown.setItems(list);
      if (info.getContentType() == AiContentType.IMAGE) {
        info.setContentType(AiContentType.HTML);
      }
      ((DropDown) form.contentTypeDropdown).setSelectedItem(info.getContentType());
      rebuilding = false;
    }

    addValidations();
  }

  protected final boolean hasRequiredFields() {
    // This is true only when the prompt usage has a name and the options' endpoint kind is not
    // embeddings, so any embeddings category gives false.
    if (info.getOptions().getPromptUsage().hasName() &&
        !AiEndpointKind.fromInfo(info.getOptions()).isEmbeddings()) {
      return true;
    }

    return false;
  }

  private void removeChild(Node node) {
    int index;
    // indexOf gives -1 for a node that is already absent, so removing it again does nothing.
    if ((index = row.getChildren().indexOf(node)) != -1) {
      row.getChildren().remove(index);
    }
  }

  final void loadSelected() {
    // Nothing happens when no match is found. Otherwise the found info's endpoint becomes this
    // info's name and its prompt type is copied before the row is rebuilt.
    findInfo().ifPresent(found -> {
      info.setName(found.getEndpoint());
      info.setPromptType(found.getPromptType());
      rebuild();
    });
  }
}
