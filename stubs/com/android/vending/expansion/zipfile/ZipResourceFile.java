package com.android.vending.expansion.zipfile;

import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Replacement for Google Play's APK expansion zip library, which no registry here serves: it reads
 * an OBB through java.util.zip.ZipFile, with only the members that the plug-in calls.
 */
public class ZipResourceFile {

    public static final class ZipEntryRO {
        /** The entry's path inside the zip. */
        public final String mFileName;

        ZipEntryRO(String fileName) {
            mFileName = fileName;
        }
    }

    private final String mZipFileName;

    private final ZipEntryRO[] mEntries;

    public ZipResourceFile(String zipFileName) throws IOException {
        mZipFileName = zipFileName;
        List<ZipEntryRO> entries = new ArrayList<>();
        try (ZipFile zip = new ZipFile(zipFileName)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (!entry.isDirectory()) {
                    entries.add(new ZipEntryRO(entry.getName()));
                }
            }
        }
        mEntries = entries.toArray(new ZipEntryRO[0]);
    }

    public ZipEntryRO[] getAllEntries() {
        return mEntries;
    }

    /**
     * A stream over one entry; available() counts the bytes still to read, and close() closes the zip.
     */
    public InputStream getInputStream(String assetPath) throws IOException {
        final ZipFile zip = new ZipFile(mZipFileName);
        ZipEntry entry = zip.getEntry(assetPath);
        if (entry == null) {
            zip.close();
            throw new FileNotFoundException(assetPath + " not in " + mZipFileName);
        }
        final long size = entry.getSize();
        return new FilterInputStream(zip.getInputStream(entry)) {
            private long read;

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int n = super.read(b, off, len);
                if (n > 0) {
                    read += n;
                }
                return n;
            }

            @Override
            public int available() {
                return (int) Math.min(Integer.MAX_VALUE, size - read);
            }

            @Override
            public void close() throws IOException {
                zip.close();
            }
        };
    }
}
