// Replacement for Paper (io.paperdb, not served by the registry): a small key-value store. Each
// value is kept, Java-serialized, in its own file <key>.pt under <files dir>/io.paperdb, so it
// can be read after the app restarts. Values must be Serializable.
package io.paperdb;

import android.content.Context;

import java.io.File;

/**
 * This stub needs Serializable values; the real Paper stores values with Kryo and does not require
 * that.
 */
public final class Paper {
    private static File sDir;

    private Paper() {
    }

    public static void init(Context context) {
        sDir = new File(context.getFilesDir(), "io.paperdb");
    }

    public static Book book() {
        return new Book(sDir);
    }
}
