/*
 * A column name with a sort direction, rendered as name or "name DESC".
 */
package uk.co.mivotor.db.utils.sqlite;

record OrderedColumn(String name, boolean descending) {

    String toSql() {
        if (descending) {
            return name + " DESC";
        }
        return name;
    }

}
