/*
 * Stand-in for the Paper key-value store (io.paperdb), which no registry here serves. Only what the
 * app calls: init, book, and a book's read and write. Each key is one file under the app's files
 * folder holding its Java-serialised value, so values outlast a restart.
 */
package io.paperdb;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Paper {
    private static Book book;

    public static void init(Context context) {
        book = new Book(new File(context.getFilesDir(), "io.paperdb"));
    }

    public static Book book() {
        // Returns null before init here, unlike Paper, which throws.
        return book;
    }

    public static class Book {
        private final File folder;

        Book(File folder) {
            this.folder = folder;
            folder.mkdirs();
        }

        @SuppressWarnings("unchecked")
        public <T> T read(String key) {
            File file = new File(folder, key);
            if (!file.exists()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (T) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + key, e);
            }
        }

        public <T> T read(String key, T defaultValue) {
            T value = read(key);
            return value == null ? defaultValue : value;
        }

        public <T> Book write(String key, T value) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, key)))) {
                // Java serialisation fails on values that are not Serializable, unlike Paper,
                // which stores them with Kryo.
                out.writeObject(value);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + key, e);
            }
            return this;
        }
    }
}
