/*
 * Builds the rows of a four-level issues tree from segment data, in one of two level orders. Each
 * constant holds four id1107735001 specs, one for each tree level 0 to 3. Each spec has three
 * functions of the data: a label, a value read when the item is built, and a value read later
 * through a supplier. getLabels applies every label function. createItem uses the spec at one
 * level to build a single TreeItem.
 */
package uk.co.mivotor.ui.crawloverview.segments.issuestree;

import java.util.List;

import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.spiderstats.problemstats.id2140107084;

// The level order of the issues tree: grouped by problem priority first or by problem type first
public enum ProblemFocusType {

  /**
   * Level 1 reads id1401549451() and level 2 reads id868855219(). PROBLEM_TYPE swaps these two,
   * and that swap is the only difference between the constants. Only levels 1 and 2 give a
   * non-null second function, and only level 3 gives a non-null third.
   */
  PROBLEM_PRIORITY(List.of(
      new id1107735001(
          0,
          filters -> filters.id().id2140107084().getLocalizedName(),
          filters -> null,
          filters -> null
      ),
      new id1107735001(
          1,
          filters -> filters.id1401549451().getLocalizedName(),
          filters -> filters.id1401549451().id2140107084(),
          filters -> null
      ),
      new id1107735001(
          2,
          filters -> filters.id868855219().getLocalizedName(),
          filters -> filters.id868855219().id2140107084(),
          filters -> null
      ),
      new id1107735001(
          3,
          filters -> filters.id().getLocalizedName(),
          filters -> null,
          id2140107084::id
      )
  ), uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.segments.problem_priority")),
  PROBLEM_TYPE(List.of(
      new id1107735001(
          0,
          filters -> filters.id().id2140107084().getLocalizedName(),
          filters -> null,
          filters -> null
      ),
      new id1107735001(
          1,
          filters -> filters.id868855219().getLocalizedName(),
          filters -> filters.id868855219().id2140107084(),
          filters -> null
      ),
      new id1107735001(
          2,
          filters -> filters.id1401549451().getLocalizedName(),
          filters -> filters.id1401549451().id2140107084(),
          filters -> null
      ),
      new id1107735001(
          3,
          filters -> filters.id().getLocalizedName(),
          filters -> null,
          id2140107084::id
      )
  ), uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.segments.problem_type"));

  /**
   * The default is type-first grouping.
   */
  public static final ProblemFocusType DEFAULT = PROBLEM_TYPE;

  /**
   * A spec's place in the list must match its own level number, because createItem indexes the
   * list by treeLevel.
   */
  private final List<id1107735001> mNodeOrder;
  private final String mLocalisedName;

  ProblemFocusType(List<id1107735001> nodeOrder, String localisedName) {
    mNodeOrder = nodeOrder;
    mLocalisedName = localisedName;
  }

  final String getLocalisedName() {
    return mLocalisedName;
  }

  /**
   * Returns four labels in level order. For PROBLEM_TYPE this is: the level 0 name, the
   * id868855219 name, the id1401549451 name, and the id() name.
   */
  final List<String> getLabels(id2140107084 segmentsData) {
    return mNodeOrder.stream().map(spec -> spec.id2140107084().apply(segmentsData)).toList();
  }

  /**
   * treeLevel must be between 0 and 3, otherwise List.get throws IndexOutOfBoundsException.
   */
  final TreeItem<id1893631463> createItem(int treeLevel, id2140107084 segmentsData) {
    final id1107735001 spec = mNodeOrder.get(treeLevel);
    // The label and the id868855219 value are computed now. spec.id() is wrapped in a supplier, so
    // it runs each time the node asks for it. Each item gets its own new id2015017031.
    return new TreeItem<>(new id1893631463(
        spec.id2140107084().apply(segmentsData),
        treeLevel,
        new id2015017031(),
        () -> spec.id().apply(segmentsData),
        spec.id868855219().apply(segmentsData)
    ));
  }

}
