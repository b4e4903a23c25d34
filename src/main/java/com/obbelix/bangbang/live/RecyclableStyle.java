/*
 * Holds a flag bit, a start value, a colour and two coordinate pairs. Released instances are kept
 * on a static singly linked free list of at most 20 entries, guarded by sPoolLock. obtain pops and
 * reinitialises a pooled instance or allocates a new one, and recycle zeroes the fields and pushes
 * the instance back if there is room. After recycle a caller must not keep using the instance,
 * because obtain may hand it out again.
 */
package com.obbelix.bangbang.live;

import android.graphics.Color;

public class RecyclableStyle {

    private static Object sPoolLock = new Object();
    private static RecyclableStyle sPool;
    private static int sPoolSize = 0;

    /**
     * Index 0 is black, 1 red and 2 blue; it is looked up by init.
     */
    final int[] COLORS = new int[] {Color.BLACK, Color.RED, Color.BLUE};

    public int flags;
    public int start;
    public int color;
    public int x1;
    public int y1;
    public int x2;
    public int y2;

    private RecyclableStyle nextPooled;

    public RecyclableStyle(int flags, int start, int x1, int y1, int x2, int y2) {
        init(flags, start, x1, y1, x2, y2);
    }

    public static RecyclableStyle obtain(int flags, int start, int x1, int y1, int x2, int y2) {
        synchronized (sPoolLock) {
            // The head of the free list is popped under the lock. An empty pool falls through to
            // allocation outside the lock.
            if (sPool != null) {
                RecyclableStyle ds = sPool;
                sPool = sPool.nextPooled;
                // Unlinking matters beyond the pool: equals and hashCode both read nextPooled.
                ds.nextPooled = null;
                sPoolSize--;
                ds.init(flags, start, x1, y1, x2, y2);
                return ds;
            }
        }

        return new RecyclableStyle(flags, start, x1, y1, x2, y2);
    }

    private void reset() {
        this.flags = 0;
        this.start = 0;
        this.color = 0;
        this.x1 = 0;
        this.x2 = 0;
        this.y1 = 0;
        this.y2 = 0;
    }

    private void init(int flags, int start, int x1, int y1, int x2, int y2) {
        // Only bit 0 is stored in flags; the colour bits are used just below and are not kept.
        this.flags = flags & 0x01;

        this.start = start;

        // bits 1-3 of the flags select the colour
        int index = (flags & 0x0E) >> 1;
        // Example: flags 0x05 keeps flags 1, and (0x04)>>1 gives index 2, so BLUE. Flags 0x08
        // gives index 4, which is out of range, so BLACK.
        if (index < COLORS.length) {
            this.color = COLORS[index];
        } else {
            this.color = Color.BLACK;
        }

        this.x1 = x1;
        this.x2 = x2;
        this.y1 = y1;
        this.y2 = y2;
    }

    public void recycle() {
        reset();

        synchronized (sPoolLock) {
            // With 20 already pooled, the instance is not linked in and is left to the garbage
            // collector.
            if (sPoolSize < 20) {
                nextPooled = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    /**
     * Mixes flags, the nextPooled chain, start and the four coordinates. color is not included,
     * matching equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + flags;
        result = prime * result + ((nextPooled == null) ? 0 : nextPooled.hashCode());
        result = prime * result + start;
        result = prime * result + x1;
        result = prime * result + x2;
        result = prime * result + y1;
        result = prime * result + y2;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RecyclableStyle other = (RecyclableStyle) obj;
        if (flags != other.flags) {
            return false;
        }
        if (nextPooled == null) {
            if (other.nextPooled != null) {
                return false;
            }
        } else if (!nextPooled.equals(other.nextPooled)) {
            return false;
        }
        if (start != other.start) {
            return false;
        }
        if (x1 != other.x1) {
            return false;
        }
        if (x2 != other.x2) {
            return false;
        }
        if (y1 != other.y1) {
            return false;
        }
        if (y2 != other.y2) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "" + x1 + "" + y1 + " and x2 = " + x2 + "" + y2;
    }
}
