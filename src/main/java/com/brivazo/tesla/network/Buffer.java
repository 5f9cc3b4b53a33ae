/*
 * A byte buffer with separate reader and writer indexes. Sequential reads and writes come from
 * DataInput and DataOutput, while the set methods write at an explicit index.
 */
package com.brivazo.tesla.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public interface Buffer extends DataInput, DataOutput {

    /**
     * HessianSerialization.deserialize reads exactly this many bytes as one body.
     */
    int readableBytes();

    int readerIndex();

    Buffer readerIndex(int index);

    int writerIndex();

    Buffer writerIndex(int index);

    void read(Buffer dst);

    void write(Buffer src);

    Buffer slice();

    Buffer slice(int index, int length);

    Buffer clear();

    InputStream inputStream();

    OutputStream outputStream();

    BufferAllocator alloc();

    ByteBuffer toByteBuffer();

    void setBoolean(int index, boolean value);

    void setByte(int index, int value);

    void setChar(int index, int value);

    void setShort(int index, int value);

    void setInt(int index, int value);

    void setFloat(int index, float value);

    void setLong(int index, long value);

    void setDouble(int index, double value);

    void setBytes(int index, byte[] src);

    void setBytes(int index, Buffer src);

    void setBytes(int index, ByteBuffer src);

}
