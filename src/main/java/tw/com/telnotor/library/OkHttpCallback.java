package tw.com.telnotor.library;

/**
 * Result of an OkHttp call that BaseConfig makes for a screen, handed over on OkHttp's thread.
 */
public interface OkHttpCallback {
    void onSuccess(String s);
}
