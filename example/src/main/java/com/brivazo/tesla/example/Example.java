package com.brivazo.tesla.example;

import com.brivazo.tesla.core.AbstractTeslaModule;
import com.brivazo.tesla.core.Invocation;
import com.brivazo.tesla.core.Result;
import com.brivazo.tesla.framework.FrameworkLauncher;
import com.brivazo.tesla.network.Channel;
import com.brivazo.tesla.network.Client;
import com.brivazo.tesla.network.MsgHandler;
import com.brivazo.tesla.network.MsgHandlerContext;
import com.brivazo.tesla.network.TeslaMsg;
import com.brivazo.tesla.network.TeslaSerializationHelper;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Launches the framework, which starts {@link ExampleModule}, then calls it over the transport:
 * one heartbeat and one invocation made from the command line (method name, then its arguments).
 */
public class Example {

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: <method> [argument ...], e.g. add 2 3");
            return;
        }
        FrameworkLauncher.INSTANCE.launch(args);
        int port = ExampleModule.serverPort();

        final CountDownLatch replied = new CountDownLatch(1);
        Client client = AbstractTeslaModule.transporter.getClient(new MsgHandler<TeslaMsg<Result>, Object>() {
            @Override
            public void messageReceived(TeslaMsg<Result> reply, MsgHandlerContext<Object> ctx) {
                TeslaSerializationHelper.decodeMsgBody(reply, ctx.remoteAddress());
                System.out.println("reply " + reply.getRequestId() + ": status=" + reply.getContent().getStatus()
                                   + " value=" + reply.getContent().getValue());
                replied.countDown();
            }
        });
        Channel channel = client.connect(new InetSocketAddress("127.0.0.1", port));

        // A heartbeat response does not reach the handler; the channel's read time shows it came.
        TeslaMsg<TeslaMsg.TeslaHeartbeatMsg> heartbeat = new TeslaMsg<TeslaMsg.TeslaHeartbeatMsg>();
        heartbeat.setHeartbeat(true);
        heartbeat.setContent(TeslaMsg.HEARTBEAT_MSG);
        channel.writeAndFlush(heartbeat);
        for (int i = 0; i < 50 && channel.getReadTimestamp() == null; i++) {
            Thread.sleep(20);
        }
        System.out.println(channel.getReadTimestamp() == null ? "heartbeat: no answer" : "heartbeat: answered by " + channel.remoteAddress());

        String[] arguments = Arrays.copyOfRange(args, 1, args.length);
        Class<?>[] parameterTypes = new Class<?>[arguments.length];
        Arrays.fill(parameterTypes, String.class);
        TeslaMsg<Invocation> request = new TeslaMsg<Invocation>();
        request.setRequestId(1);
        request.setContent(new Invocation(CalculatorService.class.getName(), null, args[0], parameterTypes, arguments));
        System.out.println("request 1: " + args[0] + Arrays.toString(arguments));
        channel.writeAndFlush(request);
        if (!replied.await(5, TimeUnit.SECONDS)) {
            System.out.println("no reply");
        }

        client.close();
        FrameworkLauncher.INSTANCE.shutdown();
    }
}
