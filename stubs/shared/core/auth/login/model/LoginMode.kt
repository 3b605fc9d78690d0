/*
 * Stand-in for the shared login library's LoginMode (outside code that no registry serves): how a
 * login is started.
 */
package shared.core.auth.login.model

enum class LoginMode {
    /** With a one-time login token (a deep link's logintoken). */
    TOKEN
}
