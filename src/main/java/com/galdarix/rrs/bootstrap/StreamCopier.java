/*
 * Copies everything left in an input stream to an output stream through a 1024-byte buffer,
 * leaving both streams open and unflushed for the caller.
 */
package com.galdarix.rrs.bootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCopier
{
    public static void copy(final InputStream input,
                            final OutputStream output) throws IOException
    {
        final byte[] buffer = new byte[1024];
        int read;

        // read returns -1 only at end of stream, and each pass writes only the count actually
        // read, so a short final read never writes stale buffer bytes.
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }
}
