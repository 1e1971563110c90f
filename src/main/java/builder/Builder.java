package builder;

import java.util.LinkedHashMap;

/** Collects parts by key, in the order added. */
public class Builder {
    public final LinkedHashMap<String, Part> parts = new LinkedHashMap<>();

    public Builder add(String key, Part part) {
        parts.put(key, part);
        return this;
    }
}
