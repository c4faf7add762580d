package com.ixvifen.bcidaas.cloudbridge.agent.io;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Read-only RandomAccessFile with a read buffer shared by seek, readByte and readLine
 * (readLine comes from RandomAccessFile and reads through read()).
 */
public class BufferedRandomAccessFile extends RandomAccessFile {
    private static final int BUFFER_SIZE = 8192;
    private final byte[] buffer = new byte[BUFFER_SIZE];
    /** File position of buffer[0]. */
    private long bufferStart;
    private int bufferLength;
    /** Logical file position. */
    private long position;

    public BufferedRandomAccessFile(String name, String mode) throws IOException {
        super(name, mode);
    }

    @Override
    public int read() throws IOException {
        if (position < bufferStart || position >= bufferStart + bufferLength) {
            // Reading backwards: start the window so that it ends at the requested position.
            long start = Math.max(0, position - BUFFER_SIZE / 2);
            super.seek(start);
            int n = super.read(buffer, 0, BUFFER_SIZE);
            bufferStart = start;
            bufferLength = Math.max(n, 0);
            if (position >= bufferStart + bufferLength) {
                return -1;
            }
        }
        return buffer[(int) (position++ - bufferStart)] & 0xFF;
    }

    @Override
    public void seek(long pos) {
        position = pos;
    }

    @Override
    public long getFilePointer() {
        return position;
    }
}
