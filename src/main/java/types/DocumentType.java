package types;

/**
 * A document's type, read from the type name the server sends ("PDF", "GALLERY"...). The order
 * is fixed: DocumentOpener and the list adapters switch on the ordinals.
 */
public enum DocumentType {
    URL, DOC, IMAGE, VIDEO, AUDIO, PDF, HTML, GALLERY, ZIP, GAME, TEST, POLL, ARTICLE, PATH,
    /** A type this app does not know: it opens as "not accessible". */
    UNKNOWN,
    INTERNAL_LINK, BANNER, BANNERX2, DECO_GALLERY, TASK, PATH_WALL, SECTION;

    /** The type of that name (any case); UNKNOWN for null or an unknown name. */
    public static DocumentType fromValue(String value) {
        if (value != null) {
            for (DocumentType type : values()) {
                if (type.name().equalsIgnoreCase(value.trim())) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }
}
