/*
 * Supplies the alpha identity host and the shared dev API host.
 */
package com.pridalio.android.paycoid.url;

public class AlphaUrlBuilder extends UrlBuilder {
    @Override
    String idHost() {
        return "id-alpha.example";
    }

    @Override
    String apiHost() {
        return "api-dev.example";
    }
}
