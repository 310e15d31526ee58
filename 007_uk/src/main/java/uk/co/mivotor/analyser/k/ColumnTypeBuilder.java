package uk.co.mivotor.analyser.k;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import uk.co.mivotor.analyser.column.AbstractColumnType;
import uk.co.mivotor.analyser.column.ColumnMetaDataList;
import uk.co.mivotor.analyser.column.ColumnProperty;
import uk.co.mivotor.analyser.column.DoubleColumnType;
import uk.co.mivotor.analyser.column.StringColumnType;
import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;

public final class ColumnTypeBuilder implements uk.co.mivotor.analyser.k.a.Callback {
     private List<AbstractColumnType> columnTypes = new ArrayList<>();
     private List<String> headers;
     private List<String> names;

     /**
      * Index of the next column to build.
      */
     private int index = 0;

     /**
      * Constructor.
      *
      * @param headers List<String>.
      * @param metaData {@link ColumnMetaDataList}.
      */
     public ColumnTypeBuilder(List<String> headers, ColumnMetaDataList metaData) {
          this.headers = headers;
          this.names = resolveNames(headers, metaData);
          // Column 0 is always the URL column, so its generated or matched name is overwritten
          // with this fixed name. The headers list must not be empty.
          this.names.set(0, UrlSummaryTable.URL.getName());
     }

     public final List<AbstractColumnType> getColumnTypes() {
          return columnTypes;
     }

     /**
      * Each builder call consumes the next header in order. The calls must therefore come one per
      * header, in the same order as the headers, or get() will go out of range.
      */
     @Override
     public final void onEmpty() {
          columnTypes.add(
              new StringColumnType(
                  new ColumnProperty(
                      headers.get(index),
                      names.get(index),
                      uk.co.mivotor.analyser.column.ColumnProperties.URL.getPreferredWidth())));
          index++;
     }

     @Override
     public final void onText() {
          columnTypes.add(
              new StringColumnType(new ColumnProperty(headers.get(index), names.get(index))));
          index++;
     }

     @Override
     public final void onNumber() {
          columnTypes.add(
              new DoubleColumnType (new ColumnProperty(headers.get(index), names.get(index))));
          index++;
     }

     /**
      * Resolves the column names from the meta data, generating a random name for unknown headers.
      *
      * @param urlDataColumnNames The list of the column names from imported data.
      * @param columnMetaDataList Object which holds the meta information regarding the columns.
      * @return List<String> of column names.
      */
     private static List<String> resolveNames(List<String> urlDataColumnNames, ColumnMetaDataList columnMetaDataList) {
          List<String> columnNames = new ArrayList<>(urlDataColumnNames.size());
          for (String columnName : urlDataColumnNames) {
               ColumnProperty columnProperty;
               if ((columnProperty = findProperty(columnName, columnMetaDataList)) != null) {
                    columnNames.add(columnProperty.getDbFieldName());
               } else {
                    // An unmatched header gets a fresh name such as cd_ followed by 32 hex
                    // characters. The name differs on every run.
                    columnNames.add(
                        "cd_"
                            + UUID.randomUUID()
                            . toString()
                            . replaceAll("-", ""));
               }
          }
          return columnNames;
     }

     /**
      * Finds the property of the column whose header matches the imported header.
      *
      * @param columnHeader String header name from the import file.
      * @param columnMetaDataList Meta information for the columns.
      * @return The matching {@link ColumnProperty}, or null if there is none.
      */
     private static ColumnProperty findProperty(String columnHeader, ColumnMetaDataList columnMetaDataList) {
          var columnMetaDataList1 =
              columnMetaDataList
                  . stream()
                  . map(x -> x. getColumnType(). getColumnProperty())
                  . filter(x -> x. getLocalizedName(). equals(columnHeader))
                  . collect(Collectors. toList());
          // If several properties match, the first one is used.
          return columnMetaDataList1.isEmpty() ? null : columnMetaDataList1.get(0);
     }
}
