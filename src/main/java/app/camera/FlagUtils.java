package app.camera;

/**
 * The shrinker's helpers for enums turned into ints: a value v stands for the constant of ordinal
 * v - 1 (0 is "none"), so a switch on the ordinal reads v - 1, and a comparison is plain equality.
 */
public final class FlagUtils {

    public static boolean hasFlag(int value, int constant) {
        return value == constant;
    }

    public static boolean matches(int value, int constant) {
        return value == constant;
    }

    public static int ordinal(int value) {
        return value - 1;
    }

    public static int typeCode(int value) {
        return value - 1;
    }

    public static int typeCodeOf(int value) {
        return value - 1;
    }

    public static int getKind(int value) {
        return value - 1;
    }

    /** SplashActivity's next step: 1 (welcome) → 0, 2 (login) → 1, 3 (menu) → 2. */
    public static int resolveNextStep(int value) {
        return value - 1;
    }

    /** The values 1..count, in order. */
    public static int[] values(int count) {
        int[] all = new int[count];
        for (int i = 0; i < count; i++) {
            all[i] = i + 1;
        }
        return all;
    }

    public static int[] typesUpTo(int count) {
        return values(count);
    }
}
