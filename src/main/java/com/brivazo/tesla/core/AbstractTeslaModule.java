/*
 * Base for framework modules. Loading the class builds one Netty transporter and one delegating
 * proxy factory, held in static fields shared by every module. Each instance picks up the
 * process-wide configuration, and subclasses override the empty init to start up against a
 * framework context.
 */
package com.brivazo.tesla.core;

import com.brivazo.tesla.common.proxy.DelegateProxyFactory;
import com.brivazo.tesla.common.proxy.JavaProxyFactory;
import com.brivazo.tesla.common.proxy.JavassistApiProxyFactory;
import com.brivazo.tesla.framework.FrameworkContext;
import com.brivazo.tesla.network.TeslaMsgCodec;
import com.brivazo.tesla.network.netty.NettyNioTransporter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractTeslaModule {
	private static final Logger bizLog = LoggerFactory.getLogger(AbstractTeslaModule.class.getSimpleName());
	static{
		try {
			transporter = new NettyNioTransporter(new TeslaMsgCodec());
			delegateProxyFactory = new DelegateProxyFactory(new JavaProxyFactory(), new JavassistApiProxyFactory(null));
		} catch (Throwable e) {
			bizLog.error("AbstractTeslaModule initialize error:" + e.getMessage(), e);
			// Rethrowing makes class initialization fail, so this module class cannot be used
			// again in the same JVM.
			throw new RuntimeException("AbstractTeslaModule initialize error", e);
		}
	}

	public static NettyNioTransporter transporter;
	public static DelegateProxyFactory delegateProxyFactory;

	protected final TeslaConfiguration configuration = TeslaConfiguration._instance();

	public void init(final FrameworkContext context) throws Exception {
	}
}
