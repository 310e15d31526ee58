/*
 * Keeps a table's columns in two forms: a name-keyed, insertion-ordered map of every column, and a
 * list of only the visible ones, each numbered by its position. The constructor and the
 * view-rebuild method take a column list from the subclass, insert one extra flag column, index
 * the result by name and then derive the visible list. The row, view and hook methods gather added
 * or changed columns into a scratch list through updaters or subclass hooks. When that list is not
 * empty, they re-derive the visible list and pass true plus the gathered columns to the listener.
 * Cell values are looked up by visible position.
 */
package seo.spider.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import seo.spider.columndata.id1162632905;
import seo.spider.columndata.id406866189;
import seo.spider.columndata.id476788963;
import seo.spider.config.id1491090013;
import seo.spider.results.id;
import seo.spider.results.id142006137;
import seo.spider.results.id1575318163;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.id995128248;

public abstract class AbstractDisplayStrategy
implements id531321837 {
    /**
     * Shared with subclasses, which rebuild their columns from it; createDbFlagColumn also reads
     * it.
     */
    protected final id1575318163 results;
    private final String name;
    /**
     * Holds every column, hidden ones included, keyed by the string each column returns from
     * id406866189(). It is protected so subclass hooks such as the GSC addColumnsC can work on it
     * directly.
     */
    protected LinkedHashMap<String, id406866189> columnMap;
    /**
     * Only ever replaced as a whole by collectVisibleColumns, never changed in place here.
     */
    private List<id406866189> columns;
    /**
     * Empty when the five-argument constructor is used, so the updater-driven methods then gather
     * nothing and never notify.
     */
    private final List<id476788963> updaters;
    private final id558649308 source;
    protected final SeoElementFilterKey filterKey;

    protected AbstractDisplayStrategy(id1575318163 results, List<id406866189> list, String name, id558649308 source, SeoElementFilterKey seoElementFilterKey) {
        this(results, list, name, Collections.emptyList(), source, seoElementFilterKey);
    }

    /**
     * results must be assigned before rebuildColumns, because createDbFlagColumn reads it.
     * updaters, source and filterKey are still unset at that point, so an override of
     * getInsertIndex must not read them.
     */
    protected AbstractDisplayStrategy(id1575318163 results, List<id406866189> list, String name, List<id476788963> updaters, id558649308 source, SeoElementFilterKey seoElementFilterKey) {
        this.results = results;
        this.name = name;
        this.rebuildColumns(list);
        this.updaters = updaters;
        this.source = source;
        this.filterKey = seoElementFilterKey;
    }

    @Override
    public final String id1986286646() {
        return this.name;
    }

    @Override
    public final List<id406866189> id142006137() {
        return this.columns;
    }

    @Override
    public final LinkedHashMap<String, id406866189> id185793919() {
        return this.columnMap;
    }

    @Override
    public final id558649308 id406866189() {
        return this.source;
    }

    @Override
    public SeoElementFilterKey id() {
        return this.filterKey;
    }

    @Override
    public final Object id1986286646(id995128248 row, int columnIndex) {
        // columnIndex counts visible columns only. A value outside 0..size-1 makes List.get throw
        // IndexOutOfBoundsException.
        return this.columns.get(columnIndex).id185793919(row);
    }

    @Override
    public final void id142006137(id view) {
        // Replaces the whole map, so columns that updaters added earlier survive only if
        // buildColumns returns them again.
        this.rebuildColumns(this.buildColumns(view));
    }

    @Override
    public final boolean id1986286646(id995128248 row, id142006137 listener) {
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        for (id476788963 updater : this.updaters) {
            updater.id1986286646(row, this.columnMap, arrayList);
        }
        if (!arrayList.isEmpty()) {
            this.columns = this.collectVisibleColumns();
            listener.id1986286646(true, arrayList);
        }
        return !arrayList.isEmpty();
    }

    @Override
    public final void id1986286646(id142006137 listener, id view) {
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        for (id476788963 updater : this.updaters) {
            updater.id1986286646(this.columnMap, arrayList, view);
        }
        if (!arrayList.isEmpty()) {
            this.columns = this.collectVisibleColumns();
            listener.id1986286646(true, arrayList);
        }
    }

    @Override
    public final void id234677204() {
        for (id476788963 updater : this.updaters) {
            updater.id1986286646(this.columnMap);
        }
    }

    @Override
    public final void id1986286646(id142006137 listener) {
        // The default addColumnsB adds nothing, so only a subclass override can lead to a listener
        // call.
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        this.addColumnsB(arrayList);
        if (!arrayList.isEmpty()) {
            this.columns = this.collectVisibleColumns();
            listener.id1986286646(true, arrayList);
        }
    }

    @Override
    public final void id142006137(id142006137 listener) {
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        this.addColumnsC(arrayList);
        if (!arrayList.isEmpty()) {
            this.columns = this.collectVisibleColumns();
            listener.id1986286646(true, arrayList);
        }
    }

    @Override
    public final void id185793919(id142006137 listener) {
        ArrayList arrayList = new ArrayList();
        if (!arrayList.isEmpty()) {
            this.columns = this.collectVisibleColumns();
            listener.id1986286646(true, arrayList);
        }
    }

    @Override
    public final void id406866189(id142006137 listener) {
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        this.addColumnsD(arrayList);
        if (!arrayList.isEmpty()) {
            this.columns = this.collectVisibleColumns();
            listener.id1986286646(true, arrayList);
        }
    }

    // Toggles the "Segments" column, if this strategy has one.
    @Override
    public final void id1986286646(id142006137 listener, boolean enabled) {
        // Looks the column up by the literal name, so nothing happens if no column has that name.
        // The listener then receives the enabled flag rather than a fixed true.
        id406866189 column = this.columnMap.get("Segments");
        if (column != null) {
            column.id1986286646(enabled);
            this.columns = this.collectVisibleColumns();
            listener.id1986286646(enabled, List.of(column));
        }
    }

    @Override
    public final void id(id142006137 listener) {
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        this.addColumnsA(arrayList);
        if (!arrayList.isEmpty()) {
            this.columns = this.collectVisibleColumns();
            listener.id1986286646(true, arrayList);
        }
    }

    /**
     * Returns the full column list for a view, without the flag column, because rebuildColumns
     * inserts that column itself.
     */
    protected abstract List<id406866189> buildColumns(id view);

    /**
     * The four hooks do nothing by default. Overrides append to the list whatever columns the
     * listener should be told about.
     */
    protected void addColumnsA(List<id406866189> list) {
    }

    protected void addColumnsB(List<id406866189> list) {
    }

    protected void addColumnsC(List<id406866189> list) {
    }

    protected void addColumnsD(List<id406866189> list) {
    }

    // Position at which the column from createDbFlagColumn is inserted.
    protected int getInsertIndex() {
        // Must lie between 0 and the size of the buildColumns list, or ArrayList.add throws. With
        // 1, the list [A, B] becomes [A, flag, B].
        return 1;
    }

    /**
     * If two columns share a name, the later column object replaces the earlier one but keeps the
     * earlier slot in the order.
     */
    private static LinkedHashMap<String, id406866189> indexByName(List<id406866189> list) {
        LinkedHashMap<String, id406866189> linkedHashMap = new LinkedHashMap<String, id406866189>();
        for (id406866189 column : list) {
            linkedHashMap.put(column.id406866189(), column);
        }
        return linkedHashMap;
    }

    /**
     * Walks the map in insertion order, skips columns whose id1434253325() is false and numbers
     * the rest from 0. For example, with A visible, B hidden and C visible, A gets 0 and C gets 1.
     */
    private List<id406866189> collectVisibleColumns() {
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>();
        int index = 0;
        for (Map.Entry entry : this.columnMap.entrySet()) {
            id406866189 column = (id406866189)entry.getValue();
            if (!column.id1434253325()) continue;
            column.id142006137(index++);
            arrayList.add(column);
        }
        return arrayList;
    }

    private id1162632905 createDbFlagColumn() {
        // The flag is true only when the storage mode equals DB and the second results setting is
        // also true.
        boolean dbStorage = this.results.id185793919().id234677204().id1986286646() == id1491090013.DB;
        return new id1162632905(dbStorage && this.results.id142006137().id572566409().id1986286646());
    }

    private void rebuildColumns(List<id406866189> list) {
        // Copies the input so that inserting the flag column never modifies the caller's list.
        ArrayList<id406866189> arrayList = new ArrayList<id406866189>(list);
        arrayList.add(this.getInsertIndex(), this.createDbFlagColumn());
        // The map has to be in place before the next line, because collectVisibleColumns reads
        // this.columnMap.
        this.columnMap = AbstractDisplayStrategy.indexByName(arrayList);
        this.columns = this.collectVisibleColumns();
    }
}
