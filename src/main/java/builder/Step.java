package builder;

/** One step applied to a Builder: adds a part and hands the builder back. */
public interface Step {
    Builder apply(Part part);
}
