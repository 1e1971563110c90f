/*
 * Holds the parsed knowledge answer: the common response fields plus one name and percentage pair
 * per category, which KnowledgeParser appends.
 */
package knowledge;

import java.util.ArrayList;

import network.ServerResponse;

/** The KNOWLEDGE answer: one element per category. */
public class KnowledgeResponse extends ServerResponse {

    public static final class Element {
        public final String name;
        /** 0 to 100. */
        public final double percentage;

        public Element(String name, double percentage) {
            this.name = name;
            this.percentage = percentage;
        }
    }

    public final ArrayList<Element> elements = new ArrayList<>();
}
