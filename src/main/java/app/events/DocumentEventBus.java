package app.events;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application's list of the screens and stores that follow document changes
 * (DocumentEventBus.instance).
 */
public final class DocumentEventBus {
    /** The one bus of the app. */
    public static final DocumentEventBus instance = new DocumentEventBus();

    public final CopyOnWriteArrayList<DocumentObserver> observers = new CopyOnWriteArrayList<>();

    public void addObserver(DocumentObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** Adds the object when it follows document changes; anything else is ignored. */
    public void register(Object subscriber) {
        if (subscriber instanceof DocumentObserver) {
            addObserver((DocumentObserver) subscriber);
        }
    }
}
