/*
 * Buffers a stream and marks its start, so up to 4 MB can be reread after reset.
 */
package com.app.cache;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * 能够支持重置的输入流
 */
public class MarkableInputStream extends BufferedInputStream {
    
    public MarkableInputStream(InputStream in, String key) {
        super(in);
        this.mark(1024 * 1024 * 4);
    }
    
}
