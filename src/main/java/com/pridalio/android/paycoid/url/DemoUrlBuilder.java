/*
 * Supplies the demo identity host and the same dev API host as alpha.
 */
package com.pridalio.android.paycoid.url;

public class DemoUrlBuilder extends UrlBuilder {
    @Override
    String idHost() {
        return "id-demo.example";
    }

    @Override
    String apiHost() {
        return "api-dev.example";
    }
}
