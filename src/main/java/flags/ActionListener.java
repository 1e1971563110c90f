package flags;

/** A document opener's role as the app's action entry point (app.document.launcher.DocumentOpener). */
public interface ActionListener {
}
