/*
 * Returns the service-offer page URL when ServiceSettings enables it and the service-provision
 * page otherwise, both carrying the token and locale.
 */
package com.pridalio.android.paycoid.url;

import com.pridalio.android.paycoid.settings.ServiceSettings;

public class ServiceUrlHelper {
  public static String serviceUrl(String token, String userLocale) {
    if (ServiceSettings.getInstance().useServiceOffer()) {
      return UrlProvider.serviceOfferUri(token, userLocale).toString();
    } else {
      return UrlProvider.serviceProvisionUri(token, userLocale).toString();
    }
  }
}
