package tw.com.telnotor.backend;

/** Stand-in for the app server's endpoints of one area (see Backend). */
final class AccountApi extends Api {

    @Override
    void register() {
    }
}
