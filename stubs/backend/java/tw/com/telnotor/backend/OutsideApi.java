package tw.com.telnotor.backend;

/**
 * Stand-ins for outside services the app calls, reached through settings that Backend.start()
 * points here: the geo-IP lookup (answers the country of the system property
 * telnotor.geoip.country, Taiwan unless told otherwise).
 */
final class OutsideApi extends Api {

    @Override
    void register() {
        on("/geoip", req -> obj("country_code", System.getProperty("telnotor.geoip.country", "TW"), "ip", "127.0.0.1"));
    }
}
