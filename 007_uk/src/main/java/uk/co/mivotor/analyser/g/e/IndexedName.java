/*
 * A field name with an optional index, printed as name[index] once the index is set; the default
 * -1 prints the bare name, as in "ua" or "ua[2]".
 */
package uk.co.mivotor.analyser.g.e;

final class IndexedName {
    private String name;
    int index = -1;

    IndexedName(String field) {
        name = field;
    }

    @Override
    public final String toString() {
        String result;
        if (index == -1) {
            result = name;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(name);
            sb.append("[");
            sb.append(index);
            sb.append("]");

            result = sb.toString();
        }
        return result;
    }
}
