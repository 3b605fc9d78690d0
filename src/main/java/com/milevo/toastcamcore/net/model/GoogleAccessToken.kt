/*
 * Maps the JSON field access_token onto token, which stays empty when absent.
 */
package com.milevo.toastcamcore.net.model

import com.fasterxml.jackson.annotation.JsonProperty

/** The OAuth token answer of the Google token endpoint. */
class GoogleAccessToken {
    @JsonProperty("access_token")
    var token: String = ""
}
