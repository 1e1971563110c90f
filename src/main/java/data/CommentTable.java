package data;

import java.util.Comparator;

/** The key comparator that tracking.SynchronizedCache matches keys with before a put. */
public interface CommentTable extends Comparator<Object> {
}
