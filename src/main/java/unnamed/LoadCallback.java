package unnamed;

/**
 * PageLoader's callbacks, all on the main thread.
 */
public interface LoadCallback {
    /**
     * Called on the thread that calls load, before the request is made.
     */
    void onStart();

    void onSuccess(String data);

    /**
     * Covers I/O errors and non-2xx statuses alike; no cause is passed on.
     */
    void onFailure();
}
