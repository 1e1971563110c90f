/*
 * Sorts items ascending by their integer position column; positions 2 and 5 compare as -3.
 */
package app.model;

public final class OrderedItem extends ProfileStateBase implements Comparable<Object> {
    @Override
    public final int compareTo(Object another) {
        OrderedItem l = (OrderedItem) another;
        int li = (Integer) values.get(state.positionColumn);
        int li2 = (Integer) l.values.get(l.state.positionColumn);
        return li - li2;
    }
}
