package content;

/**
 * A screen made of tabs that can be switched to by position.
 */
public interface TabHost {
    void selectTab(int position);
}
