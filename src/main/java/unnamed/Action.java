package unnamed;

/** A deferred action that the main business module hands out (the queue's flush, run when the app may go on). */
public interface Action {
    void run();
}
