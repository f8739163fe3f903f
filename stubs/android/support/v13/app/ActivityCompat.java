// Replacement for support-v13's ActivityCompat (support-v13 is not served by the registry): it
// hands everything on to the v4 ActivityCompat (checkSelfPermission, requestPermissions, ...).
package android.support.v13.app;

public class ActivityCompat extends android.support.v4.app.ActivityCompat {

    protected ActivityCompat() {
    }
}
