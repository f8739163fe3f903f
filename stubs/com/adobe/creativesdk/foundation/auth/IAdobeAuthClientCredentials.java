// Stand-in for the Adobe Creative SDK client credentials interface (not served by the registry).
// The Application implements it; the stand-in SDK never reads it.
package com.adobe.creativesdk.foundation.auth;

public interface IAdobeAuthClientCredentials {

    String getClientID();

    String getClientSecret();
}
