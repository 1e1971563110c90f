/*
 * SAX handler that builds a TrackerConfig as elements start: the tracker element creates it, then
 * each view adds an entry and its name, and each category adds its name.
 */
package tracking;

import analytics.TrackerEntry;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the tracker config: {@code <tracker name version>} holding {@code <view class name/>}
 * screens and {@code <category name/>} event categories.
 */
public final class ConfigHandler extends DefaultHandler {

    public TrackerConfig config;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Uses the local name when namespace processing supplies one, and the qualified name
        // otherwise.
        String tag = localName.isEmpty() ? qName : localName;
        if ("tracker".equals(tag)) {
            config = new TrackerConfig();
            config.name = attributes.getValue("name");
            String version = attributes.getValue("version");
            // A missing version attribute leaves version null; a non-numeric one makes
            // Integer.valueOf throw NumberFormatException, which ends the parse.
            config.version = version == null ? null : Integer.valueOf(version);
        } else if ("view".equals(tag)) {
            TrackerEntry entry = new TrackerEntry();
            entry.className = attributes.getValue("class");
            entry.name = attributes.getValue("name");
            config.events.add(entry);
            config.views.add(entry.name);
        } else if ("category".equals(tag)) {
            config.categories.add(attributes.getValue("name"));
        }
    }
}
