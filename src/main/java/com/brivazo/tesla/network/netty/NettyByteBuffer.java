/*
 * Lets codecs such as TeslaMsgCodec read and write frames through the framework's Buffer API while
 * the bytes stay in a netty ByteBuf. Relative reads and writes move the ByteBuf's reader and
 * writer indexes. The set methods write at an absolute index and leave both indexes where they
 * are. The helpers that take another Buffer cast it to NettyByteBuffer, so both sides must be this
 * class. The stream views, readLine and the UTF methods work on the same ByteBuf, so bytes they
 * consume or add move this buffer's indexes too.
 */
package com.brivazo.tesla.network.netty;

import com.brivazo.tesla.network.Buffer;
import com.brivazo.tesla.network.BufferAllocator;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * {@link Buffer} over a netty ByteBuf: reads and writes move the ByteBuf's own indexes.
 */
class NettyByteBuffer implements Buffer {

    /**
     * Nothing in this class releases the ByteBuf, so its reference count stays with whoever
     * supplied it.
     */
    private final ByteBuf buf;

    NettyByteBuffer(ByteBuf buf) {
        this.buf = buf;
    }

    @Override
    public void readFully(byte[] b) {
        buf.readBytes(b);
    }

    @Override
    public void readFully(byte[] b, int off, int len) {
        buf.readBytes(b, off, len);
    }

    @Override
    public int skipBytes(int n) {
        // Netty's skipBytes throws when asked for more than is readable, so the count is clamped
        // to keep the DataInput contract of returning what was skipped: with 10 bytes readable,
        // skipBytes(16) skips 10 and returns 10.
        int skipped = Math.min(n, buf.readableBytes());
        buf.skipBytes(skipped);
        return skipped;
    }

    @Override
    public boolean readBoolean() {
        return buf.readBoolean();
    }

    @Override
    public byte readByte() {
        return buf.readByte();
    }

    @Override
    public int readUnsignedByte() {
        return buf.readUnsignedByte();
    }

    @Override
    public short readShort() {
        return buf.readShort();
    }

    @Override
    public int readUnsignedShort() {
        return buf.readUnsignedShort();
    }

    @Override
    public char readChar() {
        return buf.readChar();
    }

    @Override
    public int readInt() {
        return buf.readInt();
    }

    @Override
    public long readLong() {
        return buf.readLong();
    }

    @Override
    public float readFloat() {
        return buf.readFloat();
    }

    @Override
    public double readDouble() {
        return buf.readDouble();
    }

    @Override
    public String readLine() throws IOException {
        // The temporary stream reads straight from buf, so the line and its terminator are
        // consumed from this buffer.
        return new ByteBufInputStream(buf).readLine();
    }

    @Override
    public String readUTF() throws IOException {
        // The static DataInputStream.readUTF takes a DataInput and reads the 2-byte length and the
        // modified UTF-8 bytes back through this object's own read methods, so it pairs with
        // writeUTF below.
        return DataInputStream.readUTF(this);
    }

    @Override
    public void write(int b) {
        buf.writeByte(b);
    }

    @Override
    public void write(byte[] b) {
        buf.writeBytes(b);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        buf.writeBytes(b, off, len);
    }

    @Override
    public void writeBoolean(boolean v) {
        buf.writeBoolean(v);
    }

    @Override
    public void writeByte(int v) {
        buf.writeByte(v);
    }

    @Override
    public void writeShort(int v) {
        buf.writeShort(v);
    }

    @Override
    public void writeChar(int v) {
        buf.writeChar(v);
    }

    @Override
    public void writeInt(int v) {
        buf.writeInt(v);
    }

    @Override
    public void writeLong(long v) {
        buf.writeLong(v);
    }

    @Override
    public void writeFloat(float v) {
        buf.writeFloat(v);
    }

    @Override
    public void writeDouble(double v) {
        buf.writeDouble(v);
    }

    @Override
    public void writeBytes(String s) throws IOException {
        // DataOutput semantics apply: only the low byte of each char is written.
        new ByteBufOutputStream(buf).writeBytes(s);
    }

    @Override
    public void writeChars(String s) throws IOException {
        new ByteBufOutputStream(buf).writeChars(s);
    }

    @Override
    public void writeUTF(String s) throws IOException {
        // Writes a 2-byte length, then the modified UTF-8 bytes, in the layout readUTF expects.
        new ByteBufOutputStream(buf).writeUTF(s);
    }

    @Override
    public int readableBytes() {
        return buf.readableBytes();
    }

    @Override
    public int readerIndex() {
        return buf.readerIndex();
    }

    @Override
    public Buffer readerIndex(int index) {
        // Netty throws IndexOutOfBoundsException for an index outside the buffer's bounds;
        // returning this allows chained calls.
        buf.readerIndex(index);
        return this;
    }

    @Override
    public int writerIndex() {
        return buf.writerIndex();
    }

    @Override
    public Buffer writerIndex(int index) {
        buf.writerIndex(index);
        return this;
    }

    /**
     * Moves all the readable bytes of this buffer to dst.
     */
    @Override
    public void read(Buffer dst) {
        ((NettyByteBuffer) dst).buf.writeBytes(buf);
    }

    /**
     * Moves all the readable bytes of src to this buffer.
     */
    @Override
    public void write(Buffer src) {
        // A Buffer of any other implementation fails this cast with ClassCastException.
        buf.writeBytes(((NettyByteBuffer) src).buf);
    }

    @Override
    public Buffer slice() {
        // The slice shares bytes with buf but keeps its own indexes, so writes through it are
        // visible here while reads through it leave this reader index alone.
        return new NettyByteBuffer(buf.slice());
    }

    @Override
    public Buffer slice(int index, int length) {
        return new NettyByteBuffer(buf.slice(index, length));
    }

    @Override
    public Buffer clear() {
        // Resets both indexes to zero without zeroing the bytes.
        buf.clear();
        return this;
    }

    @Override
    public InputStream inputStream() {
        return new ByteBufInputStream(buf);
    }

    @Override
    public OutputStream outputStream() {
        return new ByteBufOutputStream(buf);
    }

    /**
     * Each call wraps the same netty allocator in a new NettyByteBufferAllocator.
     */
    @Override
    public BufferAllocator alloc() {
        return new NettyByteBufferAllocator(buf.alloc());
    }

    @Override
    public ByteBuffer toByteBuffer() {
        // Covers the readable bytes; whether it shares them with buf depends on the ByteBuf, and
        // its position and limit are independent of buf's indexes.
        return buf.nioBuffer();
    }

    @Override
    public void setBoolean(int index, boolean value) {
        buf.setBoolean(index, value);
    }

    @Override
    public void setByte(int index, int value) {
        buf.setByte(index, value);
    }

    @Override
    public void setChar(int index, int value) {
        buf.setChar(index, value);
    }

    @Override
    public void setShort(int index, int value) {
        buf.setShort(index, value);
    }

    @Override
    public void setInt(int index, int value) {
        // TeslaMsgCodec.encode calls this to fill in the frame length at the frame's start once
        // the content is written, without moving the writer index.
        buf.setInt(index, value);
    }

    @Override
    public void setFloat(int index, float value) {
        buf.setFloat(index, value);
    }

    @Override
    public void setLong(int index, long value) {
        buf.setLong(index, value);
    }

    @Override
    public void setDouble(int index, double value) {
        buf.setDouble(index, value);
    }

    @Override
    public void setBytes(int index, byte[] src) {
        buf.setBytes(index, src);
    }

    @Override
    public void setBytes(int index, Buffer src) {
        // Netty copies src's readable bytes and advances src's reader index by that many, while
        // this buffer's indexes stay put.
        buf.setBytes(index, ((NettyByteBuffer) src).buf);
    }

    @Override
    public void setBytes(int index, ByteBuffer src) {
        buf.setBytes(index, src);
    }
}
