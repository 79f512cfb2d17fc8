/*
 * Wraps a CipherInputStream built from the caller's stream and Cipher, and forwards each read,
 * skip, available, markSupported and close call to it, so the bytes returned have already been run
 * through that cipher.
 */
package com.dalrinex.m.io;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 *  주어진 javax.crypto.Cipher 를 이용하여 입력 스트림의 데이터를 복호화하여 읽는 클래스 <br/>
 *  - 내부적으로 {@link CipherInputStream} 에 모든 동작을 위임함
 *
 */

public class DCFCipherInputStream extends InputStream {

    private CipherInputStream cis = null;

    public DCFCipherInputStream(InputStream is, Cipher c)
    {
        cis = new CipherInputStream(is, c );
    }

    @Override
    public int read() throws IOException {
        return cis.read();
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return cis.read(buffer);
    }

    @Override
    public int read(byte[] buffer, int offset, int byteCount)
            throws IOException {
        return cis.read(buffer, offset, byteCount);
    }

    @Override
    public long skip(long byteCount) throws IOException {
        return cis.skip( byteCount);
    }

    /**
     * mark and reset are not overridden, so InputStream's default versions apply regardless of
     * what this reports.
     */
    @Override
    public boolean markSupported()
    {
        return cis.markSupported();
    }

    /**
     * CipherInputStream's close also closes the wrapped source stream.
     */
    @Override
    public void close() throws IOException {
        cis.close();
    }

    /**
     * Counts only bytes the cipher has already processed and buffered, not what is still left in
     * the source stream.
     */
    @Override
    public int available() throws IOException {
        return cis.available();
    }

    public static void main(String[] args)
    {
    }
}
