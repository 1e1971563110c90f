package app.data;

/** Items whose sizes are added up (app.size.TotalSizeCache): how many there are and each one's size. */
public interface SizeSource {
    int getCount();

    long getSize(int index);
}
