package app.volley.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.android.volley.toolbox.ByteArrayPool;

/**
 * ByteArrayOutputStream backed by byte array pool.
 */
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {

    public final ByteArrayPool pool;

    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // The first buffer is at least 256 bytes, so a zero or negative size still gets a usable
        // array.
        this.buf =  pool.getBuf(Math.max(size, 256));
    }


    /**
     * Grows the buffer from the pool when it cannot take newCapacity more bytes.
     */
    public final void ensureCapacity(int newCapacity) {
        // newCapacity is the number of bytes about to be written, not a total size.
        if (count + newCapacity <= buf.length) {
            return;
        }
        // Asks for twice the needed size to cut regrowth. With count 300 and a 100-byte write, it
        // requests 800. Only the count bytes written so far are copied before the old array goes
        // back to the pool.
        byte[] newBuf = pool.getBuf((count + newCapacity) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        pool.returnBuf(buf);
        buf = newBuf;
    }

    @Override
    public void close() throws IOException {
        pool.returnBuf(buf);
        // Cleared so this stream no longer refers to an array the pool may hand out again.
        buf = null;
        super.close();
    }

    /**
     * Called while garbage collecting the instance.
     */
    @Override
    public void finalize() {
        pool.returnBuf(buf);
    }

    /**
     * Synchronized write that makes room in the buffer first.
     */
    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }
}
