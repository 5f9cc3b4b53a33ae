package com.brivazo.tesla.example;

import com.brivazo.tesla.common.Constants;
import com.brivazo.tesla.common.proxy.ProxyFactory.DelegateCaller;
import com.brivazo.tesla.core.AbstractTeslaModule;
import com.brivazo.tesla.core.Invocation;
import com.brivazo.tesla.core.Result;
import com.brivazo.tesla.core.TeslaConfiguration;
import com.brivazo.tesla.framework.FrameworkContext;
import com.brivazo.tesla.framework.FrameworkModuleStartLevel;
import com.brivazo.tesla.framework.TeslaModule;
import com.brivazo.tesla.network.AbstractTeslaMsgHandler;
import com.brivazo.tesla.network.MsgHandlerContext;
import com.brivazo.tesla.network.Server;
import com.brivazo.tesla.network.TeslaMsg;

/**
 * Serves {@link CalculatorService} on tesla.server.port while the framework runs.
 */
public class ExampleModule extends AbstractTeslaModule implements TeslaModule {

    private Server server;

    @Override
    public void start(FrameworkContext container) throws Exception {
        server = transporter.getServer(new CalculatorHandler());
        server.bind(serverPort());
    }

    /**
     * tesla.server.port, or the default server port when it is unset.
     */
    static int serverPort() {
        return TeslaConfiguration._instance().getPropertyOrDefault(TeslaConfiguration.SERVER_PORT, Constants.DEFAULT_SERVER_PORT);
    }

    @Override
    public void stop(FrameworkContext container) throws Exception {
        server.close();
    }

    @Override
    public int getStartLevel() {
        return FrameworkModuleStartLevel.TESLA_SERVER_MODULE;
    }

    /**
     * Calls the method an invocation names; a failed call takes AbstractMsgHandler's error path.
     */
    static class CalculatorHandler extends AbstractTeslaMsgHandler {
        private final CalculatorService service = new CalculatorService();
        private final DelegateCaller caller = delegateProxyFactory.getDelegateCaller(CalculatorService.class);

        @Override
        protected void doMessageReceived(TeslaMsg<Invocation> msg, MsgHandlerContext<TeslaMsg<Result>> ctx) throws Exception {
            Invocation invocation = msg.getContent();
            Result result = new Result();
            try {
                result.setValue(caller.call(service, invocation.getMethodName(), invocation.getArguments(), invocation.getParameterTypes()));
            } catch (Throwable t) {
                throw new Exception("call failed: " + invocation, t);
            }
            result.setStatus(0);
            TeslaMsg<Result> resp = buildResp(msg);
            resp.setContent(result);
            ctx.respond(resp);
        }
    }
}
