/*
 * Builds one editable row for a site record: URL, username and password fields write each edit
 * straight into site and call panel.onChange. URL edits also report the old text to panel.rowMap
 * and refresh a status icon that shows a message when the URL is blank or the row is flagged
 * duplicate. id1986286646 lays the controls out in a grid, and the delete button removes the
 * record from panel.standards and rebuilds the panel, which replaces this row.
 */
package uk.co.mivotor.seospider.ui.crawl_config.d;

import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.id695894389;

import uk.co.mivotor.utils.V.a.id1552810295;
import uk.co.mivotor.utils.V.a.id762949364;

final class StandardsAuthRow implements uk.co.mivotor.seospider.ui.crawl_config.custom.id142006137,
      uk.co.mivotor.utils.E.id185793919<String> {
   private final Label urlLabel;
   private final Label userLabel;
   private final Label passwordLabel;
   private final TextField urlField;
   private final TextField userField;
   private final PasswordField passwordField;
   private final id1552810295 statusIcon;
   private final Button deleteButton;
   /**
    * Position in the standards list at the last refresh; used only to give the row's nodes
    * distinct ids.
    */
   private final int index;
   private final id695894389 site;
   private StandardsAuthPanel panel;
   /**
    * Written by the panel's setDuplicate and read by checkSite.
    */
   boolean duplicate;

   StandardsAuthRow(StandardsAuthPanel panel, int index, id695894389 site) {
      this.panel = panel;
      this.duplicate = false;
      this.index = index;
      this.site = site;
      this.urlLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("authentication.standards.url.label"));
      this.userLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("authentication.standards.username.label"));
      this.passwordLabel = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("authentication.standards.password.label"));
      this.statusIcon = id1552810295.id1986286646();
      this.statusIcon.id().setId(uk.co.mivotor.ui.id1986286646.id2070281971(index));
      StandardsAuthRow that = this;
      TextField urlField = TextFields.createClearableTextField();
      // The text is set before the listener is added, so filling the field does not write back
      // into site or call onChange; the same holds for the other two fields.
      urlField.setText(site.id1986286646());
      urlField.setPromptText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("authentication.standards.url.prompt"));
      urlField.setTooltip(id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("authentication.standards.url.tooltip"), 400.0D));
      // site is updated first, so when rowMap gets the old text with this row, id142006137 already
      // returns the new text; refreshStatus runs after that call and reads whatever duplicate flag
      // it left.
      urlField.textProperty().addListener((observable, oldVal, newVal) -> {
         that.site.id1986286646(newVal);
         that.panel.rowMap.id1986286646(oldVal, that);
         that.refreshStatus();
         that.panel.onChange.call();
      });
      urlField.setId(uk.co.mivotor.ui.id1986286646.id284993349(index));
      // Called before the fields are stored; it only reads site, duplicate and statusIcon, which
      // are already assigned.
      this.refreshStatus();
      this.urlField = urlField;
      TextField userField = TextFields.createClearableTextField();
      userField.setText(site.id142006137());
      userField.setPromptText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("authentication.standards.username.prompt"));
      userField.textProperty().addListener((observable, oldValue, newValue) -> {
         that.site.id142006137(newValue);
         that.panel.onChange.call();
      });
      userField.setId(uk.co.mivotor.ui.id1986286646.id1088717679(index));
      this.userField = userField;
      PasswordField passwordField = TextFields.createClearablePasswordField();
      passwordField.setText(site.id185793919());
      passwordField.setPromptText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("authentication.standards.password.prompt"));
      passwordField.textProperty().addListener((observable, oldValue, newValue) -> {
         that.site.id185793919(newValue);
         that.panel.onChange.call();
      });
      passwordField.setId(uk.co.mivotor.ui.id1986286646.id762949364(index));
      this.passwordField = passwordField;
      this.deleteButton = new uk.co.mivotor.utils.V.a.id1491090013()
            .id1986286646(uk.co.mivotor.utils.V.e.id.id1986286646(FontAwesome.Glyph.TRASH_ALT))
            .id1986286646((uk.co.mivotor.utils.q.id142006137) () -> that.delete())
            .id142006137(uk.co.mivotor.ui.id1986286646.id1042291041(index)).id();
   }

   @Override
   public final String id142006137() {
      return this.site.id1986286646();
   }

   private void delete() {
      // After refresh every row is rebuilt with fresh indexes and this row object is no longer in
      // the list.
      this.panel.standards.id142006137(this.site);
      this.panel.refresh();
   }

   @Override
   public final Node id1986286646() {
      GridPane grid = new GridPane();
      grid.setHgap(10.0D);
      grid.setVgap(5.0D);
      grid.setPadding(new Insets(5.0D, 0.0D, 5.0D, 0.0D));
      // Only the three fields grow horizontally, so extra width goes to them and not to the
      // labels.
      GridPane.setHgrow(this.urlField, Priority.ALWAYS);
      GridPane.setHgrow(this.userField, Priority.ALWAYS);
      GridPane.setHgrow(this.passwordField, Priority.ALWAYS);
      GridPane.setHalignment(this.statusIcon.id(), HPos.CENTER);
      // Row 0 holds the URL label, the URL field spanning columns 1 to 3 and the status icon in
      // column 4; row 1 holds the username label and field, the password label and field, and the
      // delete button under the icon.
      GridPane.setConstraints(this.urlLabel, 0, 0);
      GridPane.setConstraints(this.urlField, 1, 0, 3, 1);
      GridPane.setConstraints(this.userLabel, 0, 1);
      GridPane.setConstraints(this.userField, 1, 1);
      GridPane.setConstraints(this.passwordLabel, 2, 1);
      GridPane.setConstraints(this.passwordField, 3, 1);
      GridPane.setConstraints(this.statusIcon.id(), 4, 0);
      GridPane.setConstraints(this.deleteButton, 4, 1);
      grid.getChildren().addAll(this.urlLabel, this.urlField, this.userLabel, this.userField, this.passwordLabel, this.passwordField, this.statusIcon.id(), this.deleteButton);
      return grid;
   }

   /**
    * The icon call depends on the check result: when its id142006137() is true the icon gets
    * id142006137(), otherwise id1986286646 with the result's id185793919() value.
    */
   final void refreshStatus() {
      seo.spider.config.id1702790497 status = this.checkSite();
      if (this.checkSite().id142006137()) {
         this.statusIcon.id142006137();
      } else {
         this.statusIcon.id1986286646(status.id185793919());
      }
   }

   private seo.spider.config.id1702790497 checkSite() {
      seo.spider.config.id1702790497 status = seo.spider.config.id1702790497.id1986286646();
      // isBlank also catches whitespace-only URLs such as "  ". The blank check comes first, so a
      // blank URL that is also flagged duplicate reports only the missing-URL message; otherwise
      // the no-argument default status is returned.
      if (this.site.id1986286646().isBlank()) {
         status = seo.spider.config.id1702790497.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("authentication.standards.url.missing"));
      } else if (this.duplicate) {
         status = seo.spider.config.id1702790497.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("authentication.standards.url.duplicate"));
      }

      return status;
   }
}
