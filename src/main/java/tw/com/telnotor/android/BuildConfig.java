package tw.com.telnotor.android;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "tw.com.telnotor.android";

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 272;

    public static final String VERSION_NAME = "5.1.2";

}
