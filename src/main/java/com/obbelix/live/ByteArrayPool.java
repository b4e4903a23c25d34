/*
 * Pools same-sized byte arrays under one lock: obtain returns the oldest pooled array or a new
 * one, and recycle keeps an array only if its length is bufferSize and the count and byte limits
 * allow.
 */
package com.obbelix.live;

import java.util.LinkedList;

public class ByteArrayPool {
    
    private LinkedList<byte[]> buffers;
    
    private Object lock = new Object();
    
    private int bufferSize;
    
    private int maxBufferCount;
    
    private int maxTotalBytes ;
    
    protected ByteArrayPool(int bufferSize, int maxBufferCount) {
        this(bufferSize, maxBufferCount, 1024*16);
    }
    
    protected ByteArrayPool(int bufferSize, int maxBufferCount, int maxTotalBytes) {
        super();
        this.bufferSize = bufferSize;
        this.maxBufferCount = maxBufferCount;
        this.maxTotalBytes = maxTotalBytes;
        buffers = new LinkedList<byte[]>();
    }
    
    public void recycle(byte[] buffer) {
        if(null == buffer || buffer.length != bufferSize) {
            return ;
        }
        synchronized(lock) {
            int curNum = buffers.size();
            // With bufferSize 4096 and the default 16384 total, an array is kept while 0..3 are
            // pooled; at 4, 4*4096 = 16384 reaches the limit, so at most four stay.
            if(curNum >= maxBufferCount || curNum * bufferSize >= maxTotalBytes) {
                return ;
            }
            buffers.add(buffer);
        }
    }
    
    public byte[] obtain() {
        synchronized(lock) {
            byte[] buffer = null;
            int num = buffers.size();
            if(num == 0) {
                buffer = new byte[bufferSize];
            } else {
               // Pooled arrays come back with their previous contents, not zeroed.
               buffer = buffers.remove(0); 
            }
            return buffer;
        }
    }

}
