package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

/** A column's name, label and group. */
record ColumnInfo(@JsonProperty("column") String column,
                  @JsonProperty("label") String label,
                  @JsonProperty("group") String group) {}
