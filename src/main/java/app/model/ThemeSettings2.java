/*
 * Each new object replaces the last in the static instance field.
 */
package app.model;

public final class ThemeSettings2 extends ThemeBackgroundTable {
    public static ThemeSettings2 instance;

    public ThemeSettings2() {
        instance = this;
    }

}
