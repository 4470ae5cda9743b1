/*
 * Random-access reader over one tile file, either copied whole into memory at construction or read
 * through a RandomAccessFile, as Options.loadIntoMemory chooses. Every read first checks that
 * close has not been called. Callers position with seek, then read big-endian ints or unsigned
 * shorts.
 */
package com.dradaza;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;

/**
 * One cached tile, read at random positions: held in memory, or read through the file.
 */
public class CacheFile {
    public static class Options {
        public boolean loadIntoMemory = true;
    }

    public final Options options;
    public boolean inMemory;
    public DataInputStream memoryInput;
    public RandomAccessFile randomAccessFile;
    public byte[] longBuffer = new byte[8];
    private final long length;
    private boolean closed;

    /**
     * The length is fixed here: the byte count read into memory, or the file length when opened.
     * Later growth of the file is not seen.
     */
    public CacheFile(File file, Options options) throws IOException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        this.options = options;
        if (options.loadIntoMemory) {
            byte[] data = Files.readAllBytes(file.toPath());
            memoryInput = new DataInputStream(new ByteArrayInputStream(data));
            length = data.length;
            inMemory = true;
        } else {
            randomAccessFile = new RandomAccessFile(file, "r");
            length = randomAccessFile.length();
        }
    }

    public void checkOpen() throws IOException {
        if (closed) {
            throw new IOException("closed");
        }
    }

    public void seek(long position) throws IOException {
        checkOpen();
        if (inMemory) {
            // reset returns the byte stream to its start, which is its default mark, so each seek
            // is absolute. skipBytes then moves forward, with the position cast to int.
            memoryInput.reset();
            memoryInput.skipBytes((int) position);
        } else {
            randomAccessFile.seek(position);
        }
    }

    public int readInt() throws IOException {
        checkOpen();
        return inMemory ? memoryInput.readInt() : randomAccessFile.readInt();
    }

    public int readUnsignedShort() throws IOException {
        checkOpen();
        return inMemory ? memoryInput.readUnsignedShort() : randomAccessFile.readUnsignedShort();
    }

    public long length() throws IOException {
        checkOpen();
        return length;
    }

    public void close() throws IOException {
        // The flag is set before the file is closed, so later reads fail with IOException. In
        // memory only the flag changes.
        closed = true;
        if (randomAccessFile != null) {
            randomAccessFile.close();
        }
    }
}
