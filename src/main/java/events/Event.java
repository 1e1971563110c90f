package events;

/** Something that happened, handed to an EventListener. */
public interface Event {
}
