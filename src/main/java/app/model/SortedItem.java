/*
 * Item that adds a public integer position to the id and string passed to ItemBase.
 */
package app.model;

public class SortedItem extends ItemBase {
    public SortedItem() { }

    public SortedItem(int id, String s, int position) {
        super(id, s);
        this.position = position;
    }

    public int position;
}
