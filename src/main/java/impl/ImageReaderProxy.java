package impl;

/** An image reader that can be closed. */
public interface ImageReaderProxy extends AutoCloseable {

    @Override
    void close();
}
