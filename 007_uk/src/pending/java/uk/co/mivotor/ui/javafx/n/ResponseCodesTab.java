package uk.co.mivotor.ui.javafx.n;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.beans.property.BooleanProperty;
import javafx.scene.control.Label;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Priority;
import javafx.scene.text.Font;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaData;
import uk.co.mivotor.analyser.column.id536499388;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.api.responsecodes.id1547366948;
import uk.co.mivotor.analyser.project.api.responsecodes.id2019911509;
import uk.co.mivotor.analyser.project.api.responsecodes.id82997749;
import uk.co.mivotor.analyser.project.api.responsecodes.id888931280;
import uk.co.mivotor.analyser.project.config.AbstractTabConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.config.ResponseCodesTabConfig;
import uk.co.mivotor.analyser.project.config.SerializableProperty;
import uk.co.mivotor.ui.javafx.id1419550509;
import uk.co.mivotor.ui.javafx.MainWindow;
import uk.co.mivotor.ui.javafx.id1495880004;
import uk.co.mivotor.ui.javafx.id1651974446;
import uk.co.mivotor.ui.javafx.id1705392918;
import uk.co.mivotor.ui.javafx.MainWindowController;
import uk.co.mivotor.ui.javafx.id880848681;
import uk.co.mivotor.ui.javafx.id950495942;
import uk.co.mivotor.ui.javafx.u.id1369318439;
import uk.co.mivotor.utils.W.h.a.id453105914;

public final class ResponseCodesTab extends id950495942
{
	private final id1419550509<id888931280> table;
	private final uk.co.mivotor.ui.javafx.n.d.id1162298492 urlDetails;
	private final uk.co.mivotor.ui.javafx.n.b.id1162298492 events;
	private final uk.co.mivotor.ui.javafx.n.c.id1162298492 referrers;
	private final uk.co.mivotor.ui.javafx.n.a.id1162298492 timeSeries;

	public ResponseCodesTab(final TabPane tabPane, final MainWindowController state, final MainWindowController projectState,
							final Consumer<Boolean> abortCommand)
	{
		super(ResponseCodesTab.class.getSimpleName(), tabPane, "tab.responsecodes", true, state, projectState,
			  abortCommand);

		final id1088776601 filterBox = new id1088776601(state, projectState);
		final id searchBox = new id(state, projectState);
		events = new uk.co.mivotor.ui.javafx.n.b.id1162298492(state, projectState);
		referrers = new uk.co.mivotor.ui.javafx.n.c.id1162298492(state, projectState);
		final uk.co.mivotor.ui.javafx.p.id1162298492 sortCombo = new
				uk.co.mivotor.ui.javafx.p.id(state, projectState);
		// react to a change of the combo's selection
		sortCombo.id222405990().addListener((observable, oldValue, newValue) ->
		{
			this.id1792046545.id607020616();
		});
		urlDetails = new uk.co.mivotor.ui.javafx.n.d.id1162298492(state, projectState);
		timeSeries = new uk.co.mivotor.ui.javafx.n.a.id1162298492(state, projectState);
		id1162298492(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.urldetails"), urlDetails
				.id1162298492());
		id1162298492(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), events.id1162298492());
		id1162298492(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.referrers"), referrers.id1162298492
				());
		id1162298492(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"), timeSeries
				.id1162298492());

		final id1495880004<id888931280> dataLoader =
				new id1495880004<>(this, (pageStat, sort, consumer) ->
				id950495942.id1088776601().id(pageStat, sort, consumer),
												 new id1651974446(() ->
																				  uk.co.mivotor.utils.W.f.FxUtils
																						  .id1162298492
																								  (this.id1088776601)),
												 state, projectState, id222405990());
		final id1705392918 tableModel =
				new id1705392918(this,
													(id1705392918.id1162298492<id888931280>)
													(pageStat, sort, consumer) -> id950495942
															.id1088776601().id(sort, consumer),
													new id453105914<>(),
													() -> id950495942.id795471378().id1088776601
															().id736830734().id795471378(),
													() -> id950495942.id795471378().id1088776601
															().id736830734().id1302779386(),
													state, projectState, id222405990());
		table =
				new id1419550509<id888931280>(dataLoader, tableModel,
					   this,
					   ResponseCodesTabConfig.id1162298492,
					   () ->
							   id950495942.id795471378().id1088776601().id736830734()
									   .id453105914(), state, projectState);

		Label filterLabel = new Label(uk.co.mivotor.ui.a.Translations.translate
				("label" + ".tabtoolbar.filter"));
		filterLabel.setFont(Font.font(13.0f));
		this.id1088776601.getItems().addAll(filterLabel, searchBox.id1162298492(),
								  filterBox.id1162298492(), sortCombo.id1162298492(),
								  uk.co.mivotor.utils.W.f.b.LayoutUtils
										  .id(),
								  this.id, uk.co.mivotor.utils.W.f.b.LayoutUtils
										  .horizontalGrowSpacer(Priority.ALWAYS), table
										  .id());

		id1088776601(table.id1162298492());
	}

	@Override
	protected final void id1792046545()
	{
		table.id1792046545();
		super.id1792046545();
	}

	@Override
	protected final List<AbstractColumnType> id222405990()
	{
		return id536499388.id1162298492().id222405990().map(ColumnMetaData::id).collect
				(Collectors.toList());
	}

	@Override
	protected final uk.co.mivotor.ui.javafx.id1088776601 id1162298492(final
																			MainWindow state,
																			final id1369318439 projectState)
	{
		return new id880848681(ResponseCodesTab.class.getSimpleName(),
										  this.id222405990, state, projectState, this.id1162298492);
	}

	@Override
	protected final boolean id795471378()
	{
		return
				id950495942.id795471378().id().id222405990().id() == 0L;
	}

	@Override
	protected final Map<String, uk.co.mivotor.ui.javafx.id>
	id647078399()
	{
		final Map<String, uk.co.mivotor.ui.javafx.id> windows =
				new HashMap<>();
		windows.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.urldetails"),
					urlDetails);
		windows.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.events"), events);
		windows.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.referrers"), referrers);
		windows.put(uk.co.mivotor.ui.a.Translations.translate("tab.detailstab.time_series"), timeSeries);
		return windows;
	}

	@Override
	protected final String id1162298492(final int resultCount)
	{
		return
				uk.co.mivotor.ui.a.Translations.translate
						("responsecodes.filtertotal", resultCount);
	}

	@Override
	protected final List<SerializableProperty<?>> id1162298492(final ProjectConfig state)
	{
		final ResponseCodesConfigProperties responseCodesConfigProperties =
				new ResponseCodesConfigProperties();
		return responseCodesConfigProperties.id1162298492(state);
	}

	@Override
	protected final void id1162298492(final SortData sort)
	{
		id950495942.id795471378().id1088776601().id736830734()
				.id1162298492(sort);
		id950495942.id2067973746();
	}

	@Override
	protected final void id491830274()
	{
		table.id222405990();
		id1162298492(
				id950495942.id795471378().id().id222405990().id() != 0L);
		id950495942.id795471378().id()
				.id222405990().id1162298492()
				.id1162298492((observableValue, oldNumber, newNumber) ->
				{
					id1162298492
							(newNumber.longValue() !=
									 0L);
				});
	}

	@Override
	protected final String id2067973746()
	{
		final StringBuilder builder = new StringBuilder();
		if (id950495942.id795471378().id1088776601().id736830734()
				.id950495942().id())
		{
			builder.append(
					uk.co.mivotor.ui.a.Translations.translate
							(
									"responsecodes.filter" + ".onlylastresponse") + " ");
		}
		else
		{

			builder.append(uk.co.mivotor.ui.a.Translations.translate("tab.responsecodes") +
								   " ");
		}

		builder.append(filterText());
		builder.append(" ");
		builder.append(searchText());

		return builder.toString();
	}


	@Override
	protected final List<uk.co.mivotor.analyser.h.SummaryRow> id736830734()
	{
		final id1547366948 filter =
				(
						(id888931280) id453105914())
						.id491830274();
		final List<uk.co.mivotor.analyser.h.SummaryRow> metadata = new ArrayList<>();
		metadata.add(new uk.co.mivotor.analyser.h.SummaryRow(uk.co.mivotor.ui.a.Translations
				.translate("export" + ".context.tab"), uk.co.mivotor.ui.a.Translations.translate("tab" +
																							 ".responsecodes")));
		metadata.add(uk.co.mivotor.a.id1088776601.id1162298492(filter.id()));
		metadata.add(uk.co.mivotor.a.id1088776601.id1162298492(filter.id134565044().id222405990()
																			 .id1162298492()));
		metadata.add(new uk.co.mivotor.analyser.h.SummaryRow(
									 uk.co.mivotor.ui.a.Translations.translate("export.context.filter"),
									 filter.id134565044().id1162298492().id1162298492()));
		metadata.add(new uk.co.mivotor.analyser.h.SummaryRow(
									 uk.co.mivotor.ui.a.Translations.translate("export" + ".context.searchtext"),
									 filter.id2067973746()));
		metadata.add(
				new uk.co.mivotor.analyser.h.SummaryRow(
						uk.co.mivotor.ui.a.Translations.translate("export" + ".context.sortcolumn"),
						filter.id950495942().id().id1162298492()));
		metadata.add(
				uk.co.mivotor.a.id1088776601.id1162298492(filter.id950495942()
																		.id1162298492()));
		return metadata;
	}

	private id888931280 responseCodesFilter(final ProjectConfig projectSettings)
	{
		final ResponseCodesTabConfig config =
				projectSettings.getFrontEndConfig().id736830734();
		final uk.co.mivotor.analyser.project.api.id builder = new id82997749()
				.id1162298492(projectSettings.getFrontEndConfig().id2067973746()
											  .id222405990())
				.id1162298492(projectSettings.getFrontEndConfig().id950495942())
				.id1162298492(config.id950495942())
				.id1162298492
						(projectSettings.getFrontEndConfig().id222405990())
				.id1162298492(projectSettings.getBackEndConfig().id1088776601())
				.id1162298492
						(config.id())
				.id1162298492
						(config.id222405990
								());

		final
		id82997749 resultFilter = (id82997749) builder;
		final id1547366948 filter =
				((id82997749) resultFilter.id1162298492(this::id1525003046)).id();

		return id2019911509.id1162298492
				(config.id2067973746(), filter);
	}

	private ResponseCodesTabConfig tabConfig()
	{
		return id950495942.id795471378().id1088776601().id736830734();
	}

	private String filterText()
	{
		return id950495942.id795471378().id1088776601().id736830734()
				.id950495942().id1162298492().id1162298492();
	}

	private String searchText()
	{
		return id950495942.id795471378().id1088776601().id736830734()
				.id2067973746().id1162298492();
	}

	@Override
	protected final BooleanProperty id1302779386()
	{
		return table.id1088776601();
	}

	@Override
	protected final uk.co.mivotor.analyser.project.api.ApiRequest id(final ProjectConfig projectSettings)
	{
		return responseCodesFilter(projectSettings);
	}

	@Override
	protected final AbstractTabConfig id950495942()
	{
		return tabConfig();
	}
}
