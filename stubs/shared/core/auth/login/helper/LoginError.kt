/*
 * Stand-in for the shared login library's LoginError (outside code that no registry serves): why a
 * login failed.
 */
package shared.core.auth.login.helper

class LoginError(val code: Int, val message: String)
