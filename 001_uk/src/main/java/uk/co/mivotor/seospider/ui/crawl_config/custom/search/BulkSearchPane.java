/*
 * Builds the bulk-add form for custom searches, in which each non-blank line of a text area
 * becomes its own search sharing one mode, data type, case flag, scope and XPath. The controls
 * push their values into private properties through one-way bindings, except the XPath field,
 * which is bound both ways. Listeners on the query, data type, scope and XPath properties rerun
 * validation and update the two glyphs, and isValid combines these with the name rule into one
 * binding. buildSearches turns the current state into a list of CustomSearchInfo, one per line,
 * while validation limits the line count to maxLines.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.search;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;
import org.controlsfx.control.PopOver.ArrowLocation;
import org.controlsfx.control.textfield.TextFields;

import seo.spider.config.ValidationResult;
import seo.spider.config.custom.search.CustomSearchInfo;
import seo.spider.config.custom.search.SearchDataType;
import seo.spider.config.custom.search.SearchMode;
import seo.spider.config.custom.search.SearchScope;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.controls.ExpandableTextField2;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.ValidationGlyph;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;
import uk.co.mivotor.utils.utils.SizeUnit;

public final class BulkSearchPane {
  private final Pane pane;

  private final BooleanProperty specifyNameProperty = new SimpleBooleanProperty(false);
  private final StringProperty nameProperty = new SimpleStringProperty("");
  private final ObjectProperty<SearchMode> modeProperty = new SimpleObjectProperty<>();
  private final StringProperty queryProperty = new SimpleStringProperty("");
  private final ObjectProperty<SearchDataType> dataTypeProperty = new SimpleObjectProperty<>();
  private final BooleanProperty caseSensitiveProperty = new SimpleBooleanProperty(false);
  private final ObjectProperty<SearchScope> scopeProperty = new SimpleObjectProperty<>();
  private final StringProperty xpathProperty = new SimpleStringProperty("");
  private final IntegerProperty queryLineCountProperty = new SimpleIntegerProperty();

  private final ValidationGlyph regexValidity = ValidationGlyph.create();
  private final ValidationGlyph xpathValidity = ValidationGlyph.create();

  /**
   * Number of query lines still allowed: 100 minus the lines already used, so used 40 gives 60.
   */
  private final int maxLines;

  BulkSearchPane(final int used) {
    maxLines = 100 - used;
    
    // "Specify Search Name" toggle
    final CheckBox specName = new CheckBox(Messages.translate("configuration.custom.search.bulk_add.specify_search_name"));
    specName.setId("configuration_custom_search_bulk_specify");
    // The name field is enabled only while this box is ticked, and isValid demands a name only
    // then.
    specifyNameProperty.bind(specName.selectedProperty());

    // name field
    final TextField nameText = TextFields.createClearableTextField();
    nameText.setId("configuration_custom_search_bulk_name");
    nameText.setPromptText(Messages.translate("configuration.custom.search.name.prompt"));
    nameText.setPrefWidth(200);
    nameText.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.custom.search.name.tooltip")));
    nameText.disableProperty().bind(specifyNameProperty.not());
    nameProperty.bind(nameText.textProperty());

    // search mode field
    final DropDown<SearchMode> mode = new DropDown<>(List.of(SearchMode.values()), SizeUnit::getLocalizedName);
    mode.setId("configuration_custom_search_bulk_mode");
    mode.refresh();
    modeProperty.bind(mode.valueProperty());

    // query text area
    final TextArea queryText = new TextArea();
    queryText.setId("configuration_custom_search_bulk_query");
    queryText.setPrefHeight(300);
    queryText.setPromptText(Messages.translate("configuration.custom.search.bulk_add.query.prompt"));
    queryProperty.bind(queryText.textProperty());
    // The query check runs on every text change, and again when the data type changes, because the
    // result depends on both.
    queryProperty.addListener(obs -> updateRegexValidity());
    // StringUtils.split drops empty tokens, so blank lines are not counted: "a\n\nb" counts 2.
    queryLineCountProperty.bind(Bindings.createIntegerBinding(
      () -> StringUtils.split(queryText.textProperty().getValue(), System.lineSeparator()).length,
      queryText.textProperty()));

    // data type field
    final DropDown<SearchDataType> dataType = new DropDown<>(Arrays.asList(SearchDataType.values()), SizeUnit::getLocalizedName);
    dataType.setId("configuration_custom_search_bulk_data_type");
    dataType.refresh();
    dataTypeProperty.bind(dataType.valueProperty());
    dataTypeProperty.addListener(obs -> updateRegexValidity());

    // case sensitive flag (only visible for plain 'text' search)
    final CheckBox caseSensitive = new CheckBox(Messages.translate("configuration.custom.search.configure.searchfor.text.case"));
    caseSensitive.setId("configuration_custom_search_bulk_case_sensitive");
    caseSensitiveProperty.bind(caseSensitive.selectedProperty());
    // Shown only for the plain text data type, but its value is still set on every built search
    // whatever the data type.
    caseSensitive.visibleProperty().bind(dataType.valueProperty().isEqualTo(new SimpleObjectProperty<>(SearchDataType.TEXT)));

    // line count display
    final Label lineCount = new Label();
    // Shows used/maximum, so 12 lines with maxLines 60 reads "12/60". It is keyed to the query
    // text, from which the line count is derived.
    lineCount.textProperty().bind(Bindings.createStringBinding(
      () -> queryLineCountProperty.getValue() + "/" + maxLines, queryText.textProperty()));

    // scope field
    final DropDown<SearchScope> scope = new DropDown<>(Arrays.asList(SearchScope.values()), SizeUnit::getLocalizedName);
    scope.setId("configuration_custom_search_bulk_scope");
    scope.refresh();
    scopeProperty.bind(scope.valueProperty());
    // Scope changes recheck the XPath, since switching to XPath scope must validate whatever text
    // is already in the field.
    scopeProperty.addListener(obs -> updateXpathValidity());


    // XPath query field (only visible when scope is XPath)
    final ExpandableTextField2 xpath = ExpandableTextField2.create("configuration_custom_search_bulk_xpath", ArrowLocation.TOP_RIGHT);
    xpath.setPromptText2(Messages.translate("configuration.custom.search.configure.searchin.xpath.prompt"));
    xpath.setText(xpathProperty.get());
    xpath.textProperty().bindBidirectional(xpathProperty);
    xpath.setMinWidth2(60);
    xpath.setPrefWidth2(800);

    final Node xpathNode = xpath.updateEnabled();
    // The XPath field and its glyph appear only while the scope is XPath.
    xpathNode.visibleProperty().bind(scope.valueProperty().isEqualTo(new SimpleObjectProperty<>(SearchScope.XPATH)));

    xpathValidity.getNode().visibleProperty().bind(xpathNode.visibleProperty());
    xpathProperty.addListener(obs -> updateXpathValidity());

    // Runs once at construction. The query starts empty, so the query glyph starts in its error
    // state; the XPath glyph is only updated once the scope or the XPath changes.
    updateRegexValidity();

    final Pane namePane = new HBox(10, specName, nameText);
    HBox.setHgrow(queryText, Priority.ALWAYS);
    HBox.setHgrow(nameText, Priority.ALWAYS);

    final Pane queryPane = new HBox(10, queryText, regexValidity.getNode());
    HBox.setHgrow(queryText, Priority.ALWAYS);

    final Pane typePane = new HBox(
      10, dataType.getNode(), caseSensitive, Spacers.hgrowSpacer(Priority.ALWAYS), lineCount);

    final Pane xpathPane = new HBox(10, scope.getNode(), xpathNode, xpathValidity.getNode());
    HBox.setHgrow(xpathNode, Priority.ALWAYS);

    pane = new VBox(10, namePane, mode.getNode(), queryPane, typePane, xpathPane);
    pane.setPrefWidth(600);
  }

  public Node getNode() {
    return pane;
  }

  /**
   * Throws IllegalArgumentException on an empty query; validateQuery rejects the same empty case.
   */
  public List<CustomSearchInfo> buildSearches() {
    final String query = queryProperty.getValue();

    if (query.isEmpty()) {
      throw new IllegalArgumentException("Query text area was empty");
    }

    // Shared settings are set once on this template, and each per-line search is constructed from
    // it, so only the query and the name differ between results.
    final CustomSearchInfo masterSearch = new CustomSearchInfo(0);

    masterSearch.setMode(modeProperty.getValue());
    masterSearch.setCaseSensitiveTextSearch(caseSensitiveProperty.get());
    masterSearch.setDataType(dataTypeProperty.getValue());
    masterSearch.setScope(scopeProperty.getValue());
    masterSearch.setXPath(xpathProperty.getValue());

    final List<CustomSearchInfo> searches = new ArrayList<>();
    // Blank lines are dropped by StringUtils.split, so "a\n\nb" yields two searches, not three.
    final String[] lines = StringUtils.split(query, '\n');

    final String baseName = nameProperty.getValue();
    final boolean specifyName = specifyNameProperty.get();

    for (int i = 0; i < lines.length; i++) {
      final CustomSearchInfo search = new CustomSearchInfo(masterSearch);
      final String line = lines[i];
      search.setQuery(line);

      // With base name "Price" and three lines, the names are "Price 1", "Price 2" and "Price 3",
      // numbered over non-blank lines. Otherwise each search is named after its own query line.
      if (specifyName) {
        search.setName("%s %d".formatted(baseName, i + 1));
      } else {
        search.setName(line);
      }

      searches.add(search);
    }

    return searches;
  }

  /**
   * True when (a name is given or naming is off) and (the XPath glyph is valid or the scope is not
   * XPath) and the query glyph is valid. For example, XPath scope with a bad XPath is invalid even
   * if the query is fine.
   */
  public BooleanBinding isValid() {
    return nameProperty.isNotEmpty().or(
      specifyNameProperty.not()).and(
      xpathValidity.validProperty().or(
        scopeProperty.isNotEqualTo(SearchScope.XPATH))).and(
      regexValidity.validProperty());
  }

  private void updateRegexValidity() {
    final String query = queryProperty.get();
    final ValidationResult validity = validateQuery(query);

    if (validity.isValid()) {
      regexValidity.showValid();
    } else {
      regexValidity.showError(validity.getReason());
    }
  }
  
  private void updateXpathValidity() {
    // Outside XPath scope the glyph keeps its last state; isValid ignores it there, and it is
    // hidden.
    if (scopeProperty.getValue().equals(SearchScope.XPATH)) {
      final String xpath = xpathProperty.get();
      final ValidationResult validity = CustomSearchInfo.validateXPath(xpath);

      if (validity.isValid()) {
        xpathValidity.showValid();
      } else {
        xpathValidity.showError(validity.getReason());
      }
    }
  }

  /**
   * Checks run in order and the first failure wins: too many lines, then an empty query, then, for
   * regex data only, each line up to the first invalid one, whose reason is returned. Text and the
   * other data types accept any non-empty query within the limit.
   */
  private ValidationResult validateQuery(final String query) {
    final String[] lines = StringUtils.split(query, '\n');
    ValidationResult validity = ValidationResult.ofValid();

    if (lines.length > maxLines) {
      validity = ValidationResult.ofInvalid(
        Messages.translate("configuration.custom.search.bulk_add.query.too_many_lines", maxLines));
    } else if (query.isEmpty()) {
      validity = ValidationResult.ofInvalid(Messages.translate("custom.error.empty"));
    } else if (dataTypeProperty.getValue().equals(SearchDataType.REGEX)) {
      for (final String line : lines) {
        validity = CustomSearchInfo.validateRegex(line);

        if (!validity.isValid()) {
          break;
        }
      }
    }

    return validity;
  }
}
