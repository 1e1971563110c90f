package app.model;

/** An entry of a server list (a category, a directory group): its id and its name. */
public class ItemBase {
    public int id;
    public String name;

    public ItemBase() { }

    public ItemBase(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
