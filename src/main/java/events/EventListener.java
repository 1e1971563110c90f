package events;

/** Hears of events (app/screen/TaskResourceRunnable delivers them on its thread). */
public interface EventListener {
    void onEvent(Event event);
}
