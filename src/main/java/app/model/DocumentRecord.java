package app.model;

/** A document row rebuilt from a parcel. */
public final class DocumentRecord extends Document {
}
