package groups;

/**
 * One group of a user's profile: the group kind's name, the user's group in it, and whether it is
 * the user's main group (shown in the profile header).
 */
public final class GroupEntry {
    public String name;
    public String value;
    public boolean main;

    public GroupEntry(String name, String value, boolean main) {
        this.name = name;
        this.value = value;
        this.main = main;
    }
}
