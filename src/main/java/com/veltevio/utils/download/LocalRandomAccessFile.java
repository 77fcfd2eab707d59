package com.veltevio.utils.download;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The shared download file, opened for writing at one thread's offset.
 */
public class LocalRandomAccessFile extends RandomAccessFile {

    public LocalRandomAccessFile(String path, long offset) throws IOException {
        super(path, "rw");
        seek(offset);
    }
}
