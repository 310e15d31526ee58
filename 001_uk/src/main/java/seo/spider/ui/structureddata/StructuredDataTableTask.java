/*
 * Fills the detailed structured data table for one page. perform renders the page's structured
 * data into row objects and a highest issue count, then hands both to the JavaFX application
 * thread, which swaps in the rows and adds the six fixed columns followed by three numbered
 * columns per issue slot.
 */
package seo.spider.ui.structureddata;

import java.util.ArrayList;
import java.util.Objects;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.scene.control.TableColumn;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.rdf.StructuredDataRenderer;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

final class StructuredDataTableTask extends AbstractCancellableTask {
	
	private final AbstractLink page;
	private StructuredDataDetailsTable detailsPanel;
	
	StructuredDataTableTask(StructuredDataDetailsTable panel, AbstractLink link) {
		super();
		this.detailsPanel = Objects.requireNonNull(panel);
		this.page = link;
	}
	
	@Override
	public final void perform() {
		ArrayList<StructuredDataDetails> itemList = new ArrayList<>();
		// The returned count sets how many issue column groups follow; rows with fewer issues show
		// empty cells there.
		long maxNumIssues = StructuredDataRenderer.render(page, detailsPanel.structuredData.getStructuredData(page), itemList);
		
		// Table items and columns are JavaFX scene state, so they are changed only inside runLater
		// on the application thread.
		Platform.runLater(() -> {
			detailsPanel.clearItems();
			detailsPanel.items.addAll(itemList);
			
			addColumn(Messages.translate("report.structured_data_detailed.heading.url"), StructuredDataDetails::getUrl);
			addColumn(Messages.translate("report.structured_data_detailed.heading.subject"), StructuredDataDetails::getSubject);
			addColumn(Messages.translate("report.structured_data_detailed.heading.predicate"), StructuredDataDetails::getPredicate);
			addColumn(Messages.translate("report.structured_data_detailed.heading.object"), StructuredDataDetails::getObject);
			addColumn(Messages.translate("report.structured_data_detailed.heading.errors"), StructuredDataDetails::getErrors);
			addColumn(Messages.translate("report.structured_data_detailed.heading.warnings"), StructuredDataDetails::getWarnings);
			// Example: with a count of 2 the loop adds validation type, severity and issue columns
			// labelled 1 and then 2, reading issue indexes 0 and 1, for 12 columns in all.
			for (int i = 1; i <= maxNumIssues; ++i) {
				final int issueIndex = i - 1;
				addColumn(Messages.translate("report.structured_data_detailed.heading.validation_type", i), details -> details.getIssueValidationType(issueIndex));
				addColumn(Messages.translate("report.structured_data_detailed.heading.severity", i), details -> details.getIssueSeverity(issueIndex));
				addColumn(Messages.translate("report.structured_data_detailed.heading.issue", i), details -> details.getIssueDetails(issueIndex));
			}
		});
	}
	
	private void addColumn(String header, final Function<StructuredDataDetails, String> funcGetter) {
		final TableColumn<StructuredDataDetails, String> field = 
			new TableColumn<>(header);

		// The getter runs whenever a cell asks for its value, so each column reads straight from
		// the row object.
		field.setCellValueFactory(p -> new ReadOnlyStringWrapper(funcGetter.apply(p.getValue())));
		
    	detailsPanel.tableView.getColumns().add(field);
	}
}
