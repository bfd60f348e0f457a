package tw.com.telnotor.backend;

/**
 * Stand-ins for outside services the app calls, reached through settings that Backend.start()
 * points here: the geo-IP lookup (answers the country of the system property
 * telnotor.geoip.country, Taiwan unless told otherwise), the translation API that
 * BaseConfig.getTranslateString calls (telnotor.translate.url) and the Rakuten item-spec service
 * of the shopping item page (telnotor.inventory.url); both answer from ShopApi's data.
 */
final class OutsideApi extends Api {

    @Override
    void register() {
        on("/geoip", req -> obj("country_code", System.getProperty("telnotor.geoip.country", "TW"), "ip", "127.0.0.1"));
        on("/translate_a/single", req -> ShopApi.translation(db(), req));
        on("/api/item-spec-m.php", req -> ShopApi.itemSpec(db(), req));
    }
}
