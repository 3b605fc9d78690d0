/*
 * Supplies the production hosts, which UrlProvider also uses for unmatched environments.
 */
package com.pridalio.android.paycoid.url;

public class ProductionUrlBuilder extends UrlBuilder {
    @Override
    String idHost() {
        return "id.example";
    }

    @Override
    String apiHost() {
        return "api.example";
    }
}
