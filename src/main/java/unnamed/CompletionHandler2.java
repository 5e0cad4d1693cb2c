package unnamed;

/** Receives the answer (a JSON text) to a call from a web page, as dsbridge's completion handler does. */
public interface CompletionHandler2 {
    /** The final answer. */
    void complete(String result);

    /** A progress answer; more follow. */
    void setProgressData(String value);

    /** Ends the call without an answer. */
    void complete();
}
