// Stand-in for the share SDK: a failed login to a platform.
package com.umeng.socialize.exception;

public class AuthError extends Exception {
}
