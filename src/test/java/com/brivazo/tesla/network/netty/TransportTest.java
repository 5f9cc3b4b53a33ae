/*
 * Runs a real server and client from the shared transporter over a loopback port, and drives the
 * Netty codec adaptor on embedded channels. Before each test, a server bound to a fresh port
 * records each invocation's method name and thread into served. It throws for the method fail and
 * otherwise echoes the first argument back. The client handler decodes each reply body and queues
 * it in replies, and the tests poll both queues with timeouts. The client and server are closed
 * after each test.
 */
package com.brivazo.tesla.network.netty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivazo.tesla.core.AbstractTeslaModule;
import com.brivazo.tesla.core.Invocation;
import com.brivazo.tesla.core.Result;
import com.brivazo.tesla.network.AbstractTeslaMsgHandler;
import com.brivazo.tesla.network.Channel;
import com.brivazo.tesla.network.Client;
import com.brivazo.tesla.network.CodecConstants;
import com.brivazo.tesla.network.ErrorConstants;
import com.brivazo.tesla.network.MsgHandler;
import com.brivazo.tesla.network.MsgHandlerContext;
import com.brivazo.tesla.network.Serializations;
import com.brivazo.tesla.network.Server;
import com.brivazo.tesla.network.TeslaMsg;
import com.brivazo.tesla.network.TeslaMsgCodec;
import com.brivazo.tesla.network.TeslaSerializationHelper;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.TooLongFrameException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A loopback server and client from the framework's transporter; the test settings close a
 * channel that reads nothing for a second.
 */
class TransportTest {

    /**
     * Filled on the network threads and read on the test thread, so blocking queues are used,
     * which also allow waiting with a timeout.
     */
    private final BlockingQueue<String> served = new LinkedBlockingQueue<String>();
    private final BlockingQueue<TeslaMsg<Result>> replies = new LinkedBlockingQueue<TeslaMsg<Result>>();
    private int port;
    private Server server;
    private Client client;
    private Channel channel;

    /**
     * Asks the OS for an unused port and releases it at once so the server can bind to it.
     */
    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @BeforeEach
    void connect() throws Exception {
        port = freePort();
        // The reply tests show that buildResp keeps the request id and serialization and sets the
        // server-response protocol. Here the response carries the echoed first argument as its
        // value.
        server = AbstractTeslaModule.transporter.getServer(new AbstractTeslaMsgHandler() {
            @Override
            protected void doMessageReceived(TeslaMsg<Invocation> msg, MsgHandlerContext<TeslaMsg<Result>> ctx) {
                served.add(msg.getContent().getMethodName() + " on " + Thread.currentThread().getName());
                if ("fail".equals(msg.getContent().getMethodName())) {
                    throw new IllegalStateException("fail");
                }
                TeslaMsg<Result> resp = buildResp(msg);
                resp.setContent(new Result());
                resp.getContent().setValue(msg.getContent().getArguments()[0]);
                ctx.respond(resp);
            }
        });
        server.bind(port);
        client = AbstractTeslaModule.transporter.getClient(new MsgHandler<TeslaMsg<Result>, Object>() {
            @Override
            public void messageReceived(TeslaMsg<Result> reply, MsgHandlerContext<Object> ctx) {
                // The body is decoded with the sender's address before the reply is queued, so the
                // tests can read its Result directly.
                TeslaSerializationHelper.decodeMsgBody(reply, ctx.remoteAddress());
                replies.add(reply);
            }
        });
        channel = client.connect(new InetSocketAddress("127.0.0.1", port));
    }

    @AfterEach
    void close() throws IOException {
        client.close();
        server.close();
    }

    /**
     * Builds a Kryo request whose single String argument is "arg" plus the id, so each reply can
     * be matched by value as well as by id.
     */
    private static TeslaMsg<Invocation> request(long id, String method, boolean oneway) {
        TeslaMsg<Invocation> request = new TeslaMsg<Invocation>();
        request.setRequestId(id);
        request.setSerialization(Serializations.KRYO.getValue());
        request.setContent(new Invocation("com.example.Svc", "1.0", method, new Class<?>[] {String.class}, new Object[] {"arg" + id}));
        request.getContent().setOneway(oneway);
        return request;
    }

    @Test
    void anInvocationIsAnsweredByTheHandlerOnAnIoThread() throws Exception {
        // The echo comes back with request id 5, the server-response protocol, the request's
        // serialization, status 0 and the value arg5. The handler ran on a thread named with the
        // tesla-netty-io-worker prefix, and the channel recorded both read and write times.
        channel.writeAndFlush(request(5, "echo", false));
        TeslaMsg<Result> reply = replies.poll(5, TimeUnit.SECONDS);
        assertEquals(5, reply.getRequestId());
        assertEquals(CodecConstants.PROTOCOL_SERVER_RESPONSE, reply.getProtocol());
        assertEquals(Serializations.KRYO.getValue(), reply.getSerialization());
        assertEquals(0, reply.getContent().getStatus());
        assertEquals("arg5", reply.getContent().getValue());
        assertTrue(served.poll().startsWith("echo on tesla-netty-io-worker"));
        assertTrue(channel.getReadTimestamp() != null && channel.getWriteTimestamp() != null);
    }

    @Test
    void theServerAnswersAHeartbeatItself() throws Exception {
        // A heartbeat reaches neither handler. The test waits up to 5 s (250 × 20 ms) for the read
        // timestamp set by the server's answer, and both queues stay empty.
        TeslaMsg<TeslaMsg.TeslaHeartbeatMsg> heartbeat = new TeslaMsg<TeslaMsg.TeslaHeartbeatMsg>();
        heartbeat.setHeartbeat(true);
        heartbeat.setContent(TeslaMsg.HEARTBEAT_MSG);
        channel.writeAndFlush(heartbeat);
        for (int i = 0; i < 250 && channel.getReadTimestamp() == null; i++) {
            Thread.sleep(20);
        }
        assertTrue(channel.getReadTimestamp() != null);
        assertTrue(served.isEmpty());
        assertTrue(replies.isEmpty());
    }

    @Test
    void aHandlerFailureIsAnsweredWithAnErrorResultUnlessOneway() throws Exception {
        // The oneway request 6 fails without a reply, so the first reply is for 7, with
        // SERVER_INNER_ERROR as both the frame error and the result status. Both failures reached
        // the handler, and no second reply arrives within 200 ms.
        channel.writeAndFlush(request(6, "fail", true));
        channel.writeAndFlush(request(7, "fail", false));
        TeslaMsg<Result> reply = replies.poll(5, TimeUnit.SECONDS);
        assertEquals(7, reply.getRequestId());
        assertEquals(ErrorConstants.SERVER_INNER_ERROR, reply.getError());
        assertEquals(ErrorConstants.SERVER_INNER_ERROR, reply.getContent().getStatus());
        assertEquals(2, served.size());
        assertNull(replies.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    void anIdleChannelIsClosedAndAClosedPortRefused() throws Exception {
        // The channel can be found by its id while open. With no traffic the idle timeout closes
        // it, which the loop checks for up to 3 s (150 × 20 ms).
        assertEquals(channel, client.getChannel(channel.getId()));
        for (int i = 0; i < 150 && channel.isAvailable(); i++) {
            Thread.sleep(20);
        }
        assertFalse(channel.isAvailable());

        // Once the server is closed, a new connect to the same port throws ConnectException.
        server.close();
        assertThrows(ConnectException.class, () -> client.connect(new InetSocketAddress("127.0.0.1", port)));
    }

    @Test
    void theCodecJoinsAFrameSplitAcrossReads() {
        NettyCodecAdaptor<TeslaMsg> adaptor = new NettyCodecAdaptor<TeslaMsg>(new TeslaMsgCodec());
        EmbeddedChannel out = new EmbeddedChannel(adaptor.encoder());
        out.writeOutbound(request(9, "echo", false));
        ByteBuf frame = out.readOutbound();
        // The encoded frame starts with its own total length as an int, and it is longer than the
        // header, so a body follows.
        assertEquals(frame.readableBytes(), frame.getInt(0));
        assertTrue(frame.readableBytes() > CodecConstants.TOTAL_HEADER_SIZE);

        EmbeddedChannel in = new EmbeddedChannel(adaptor.decoder());
        // The header plus 3 bytes yields no message, because the decoder holds them until the rest
        // arrives. readRetainedSlice has advanced the frame's reader index, so the second write
        // passes only the remaining bytes. One message then comes out, and its body is decoded
        // separately.
        assertFalse(in.writeInbound(frame.readRetainedSlice(CodecConstants.TOTAL_HEADER_SIZE + 3)));
        assertTrue(in.writeInbound(frame));
        TeslaMsg<Invocation> decoded = in.readInbound();
        TeslaSerializationHelper.decodeMsgBody(decoded, null);
        assertEquals(9, decoded.getRequestId());
        assertEquals(CodecConstants.VERSION_NOW, decoded.getVersion());
        assertEquals(CodecConstants.PROTOCOL_CLIENT_REQUEST, decoded.getProtocol());
        assertFalse(decoded.isHeartbeat());
        // Invocations are compared by their text form.
        assertEquals(request(9, "echo", false).getContent().toString(), decoded.getContent().toString());

        // a longer frame is refused as soon as its length is read
        ByteBuf tooLong = Unpooled.buffer().writeInt(CodecConstants.MAX_FRAME_LENGTH + 1);
        assertThrows(TooLongFrameException.class, () -> new EmbeddedChannel(adaptor.decoder()).writeInbound(tooLong));
    }
}
