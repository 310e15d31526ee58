package uk.co.mivotor.analyser.db.a;

import java.sql.Connection;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.analyser.db.tables.ContentGroup;
import uk.co.mivotor.analyser.project.api.SortData;
import uk.co.mivotor.analyser.project.config.UrlsTabConfig;

/**
 * Bytes view whose rows are copied from the table node of an inner table built on a copy of the
 * config.
 */
public class BytesTable extends id795471378
{
	private static final SortData sortData;
	private final uk.co.mivotor.analyser.project.api.responsecodes.id1547366948 config;
	private final id1963383787 innerTable;
	private uk.co.mivotor.analyser.project.api.responsecodes.id1017830957 node;

	public BytesTable(final Supplier<Connection> connectionSupplier, final uk.co.mivotor.analyser.project.api.responsecodes.id1547366948 config, final uk.co.mivotor.analyser.project.api.responsecodes.id2067973746 tabConfig) {
		super("bytes", connectionSupplier, uk.co.mivotor.analyser.column.id1162298492.id1162298492(), config);
		this.config = config;
		// The inner table gets a copied config, keeping the two tables' settings independent.
		innerTable = new id1963383787(connectionSupplier, cloneConfig(config), tabConfig);
	}

	@Override
	protected final uk.co.mivotor.db.utils.TableField id1792046545() {
		return uk.co.mivotor.analyser.db.tables.id1017830957.id1088776601;
	}

	@Override
	public final uk.co.mivotor.analyser.project.api.RowData id1162298492(final id988368796 navigator, final List<uk.co.mivotor.db.utils.TableField> columnGroupingSet) {
		// node must be set here before the insert SQL is built, since that SQL reads from node's
		// table.
		this.node = navigator.id1162298492(innerTable);
		assert this.node != null;
		final uk.co.mivotor.analyser.project.api.responsecodes.id1017830957 selfNode = navigator.id1162298492(this);
		assert selfNode != null;
		return super.id1162298492(navigator, columnGroupingSet);
	}

	@Override
	protected final String id1162298492(final String tableName) {
		final StringBuilder sb = new StringBuilder();
		sb.append("INSERT INTO ");
		sb.append(tableName);
		sb.append(" (");
		sb.append(id491830274());
		sb.append(") ");
		sb.append("SELECT ");
		sb.append(id491830274());
		sb.append(" FROM ");
		// Reads from the inner table's node, so id1162298492(navigator, ...) must have run first.
		sb.append(this.node.id1162298492());
		sb.append(" WHERE ");
		sb.append(uk.co.mivotor.analyser.db.tables.id1525003046.id1088776601(config.id491830274()));
		return sb.toString();
	}

	@Override
	protected final String id1162298492(final String tableNameFrom, final String tableNameTo, final uk.co.mivotor.analyser.j.id1088776601 search) {
		final StringBuilder sb = new StringBuilder();
		sb.append("INSERT INTO ");
		sb.append(tableNameTo);
		sb.append(" (");
		sb.append(id491830274());
		sb.append(") ");
		sb.append("SELECT ");
		sb.append(id491830274());
		sb.append(" FROM ");
		sb.append(tableNameFrom);
		id1162298492(search, sb);
		id1162298492(config.id950495942(), sb);
		return sb.toString();
	}

	@Override
	protected final SortData a_() {
		return BytesTable.sortData;
	}

	@Override
	public final boolean b_() {
		// True only for the all-content-group, unsearched, default-sort view, which matches d_().
		return ContentGroup.ALL == config.id1302779386() && config.id2067973746().isEmpty() && BytesTable.sortData.id().id().equals(config.id950495942().id().id());
	}

	@Override
	public final OptimisedTableViewsKey c_() {
		return OptimisedTableViewsKey.of(config.id1302779386().toString(), config.id950495942().id().id(), config.id2067973746(), config.id222405990(), config.id(), config.id1088776601(), "bytes");
	}

	@Override
	public final OptimisedTableViewsKey d_() {
		// Key of the default view: all content groups, default sort and no search, under this
		// config's other settings.
		return OptimisedTableViewsKey.of(ContentGroup.ALL.toString(), BytesTable.sortData.id().id(), "", config.id222405990(), config.id(), config.id1088776601(), "bytes");
	}

	/**
	 * Copies only the fields listed here; any other config fields keep the builder's defaults.
	 */
	private static uk.co.mivotor.analyser.project.api.responsecodes.id1547366948 cloneConfig(final uk.co.mivotor.analyser.project.api.responsecodes.id1547366948 config) {
		return new uk.co.mivotor.analyser.project.api.responsecodes.id82997749().id1162298492(config.id()).id1162298492(config.id1088776601()).id1162298492(config.id1302779386()).id1162298492(config.id222405990()).id1162298492(config.id453105914()).id1162298492(config.id950495942()).id();
	}

	static {
		sortData = UrlsTabConfig.id1162298492;
	}
}
