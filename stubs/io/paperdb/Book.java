// Replacement for Paper's Book (io.paperdb, not served by the registry): reads and writes the
// value of a key in the file <key>.pt of the store's folder. A missing or unreadable key gives the
// default (null when none is given).
package io.paperdb;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Book {
    private final File dir;

    Book(File dir) {
        this.dir = dir;
    }

    public <T> T read(String key) {
        return read(key, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T read(String key, T defaultValue) {
        File file = new File(dir, key + ".pt");
        if (!file.exists()) {
            return defaultValue;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return (T) in.readObject();
        } catch (Exception e) {
            Log.e("Paper", "cannot read " + key, e);
            return defaultValue;
        } finally {
            close(in);
        }
    }

    public <T> Book write(String key, T value) {
        dir.mkdirs();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(dir, key + ".pt")));
            out.writeObject(value);
            out.flush();
        } catch (IOException e) {
            throw new RuntimeException("Paper: cannot write " + key, e);
        } finally {
            close(out);
        }
        return this;
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
