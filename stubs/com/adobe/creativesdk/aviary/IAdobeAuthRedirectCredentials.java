// Stand-in for the Adobe Creative SDK redirect credentials interface (not served by the registry).
// The Application implements it; the stand-in SDK never reads it.
package com.adobe.creativesdk.aviary;

public interface IAdobeAuthRedirectCredentials {

    String getRedirectUri();
}
