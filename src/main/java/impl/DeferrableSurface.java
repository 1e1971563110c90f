package impl;

/** A surface that is created on demand; close() marks it closed, after which it can't be used. */
public class DeferrableSurface {

    public boolean closed;

    public void close() {
        closed = true;
    }
}
