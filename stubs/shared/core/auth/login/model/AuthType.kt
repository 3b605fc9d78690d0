/*
 * Stand-in for the shared login library's AuthType (outside code that no registry serves): the
 * kinds of external sign-in the app hands to the API server.
 */
package shared.core.auth.login.model

enum class AuthType {
    PAYCO_ID
}
