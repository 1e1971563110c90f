package app.orm;

/** A key or foreign-key value (column type 3) with the table whose ids it counts in. */
public final class ProjectIdField {
    public final Long value;
    public final EntityTable table;

    public ProjectIdField(Long value, EntityTable table) {
        this.value = value;
        this.table = table;
    }

    public Long getId() {
        return value;
    }

    public Long value() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProjectIdField && java.util.Objects.equals(value, ((ProjectIdField) o).value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
