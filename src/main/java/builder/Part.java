package builder;

/** A part that a Builder collects under a key. */
public interface Part {
}
