// Stand-in for Login with Amazon (com.amazon.identity.auth.device.api.authorization.Scope); not the real SDK.
package com.amazon.identity.auth.device.api.authorization;

/** Something an authorization asks for (see ProfileScope). */
public interface Scope {
}
