/* Stand-in for the B4A runtime's Msgbox state. */
package anywheresoftware.b4a;

public class Msgbox {
    public static boolean isDismissing;

    /** Dismisses open modal message boxes; this runtime shows none (its message boxes are asynchronous). */
    public static void dismiss(boolean includeProgressDialogs) {
    }
}
