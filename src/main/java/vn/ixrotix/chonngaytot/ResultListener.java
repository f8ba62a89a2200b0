package vn.ixrotix.chonngaytot;

/**
 * Receives FortuneLoader's progress: status 0 when loading starts, 1 when it fails, 3 with the
 * loaded page as data.
 */
public interface ResultListener {
	<T> void onResult(int status, T data);
}
