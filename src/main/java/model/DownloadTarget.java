package model;

/** A file a document needs on the device (its summary or caption file): its name and byte size. */
public final class DownloadTarget {
    public String name;
    public Integer size;
}
