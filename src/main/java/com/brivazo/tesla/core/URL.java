/*
 * Describes a remote endpoint: a fixed host and port plus a mutable map of string parameters,
 * built directly or parsed by valueOf from "host:port?key=value&...". Equality and hashing use
 * host and port only, so two instances that differ only in parameters compare equal. Whether the
 * endpoint may share connections is decided once, at construction, from the connections parameter.
 */
package com.brivazo.tesla.core;

import com.brivazo.tesla.common.Constants;
import com.brivazo.tesla.common.utils.Assert;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Map;

public final class URL implements Serializable {
	private static final long serialVersionUID = -1L;

    public static final String SERVICE_KEY ="service";
    
	private final String host;
	private final int port;
	private final SocketAddress address;
	private final Map<String, String> parameters;

	/**
	 * Computed once in the constructor; parameters appended later do not change it.
	 */
	private final transient boolean isSharable;

	public URL(String host, int port, Map<String, String> parameters) {
		Assert.notNull(host, "host must be not null!!");
		Assert.isTrue(port > 0, "address port must > 0 !");

		this.host = host;
		this.port = port;
		// Building an InetSocketAddress from a host name tries to resolve it at construction time.
		this.address = new InetSocketAddress(host, port);
		if (parameters == null) {
			parameters = new HashMap<String, String>();
		} else {
			// The caller's map is copied, so appendParameter and appendParameters never change it.
			parameters = new HashMap<String, String>(parameters);
		}
		this.parameters = parameters;

		this.isSharable = determineIfSharable();
	}

	/**
	 * Parses "host:port" or "host:port?key=value&key=value".
	 */
	public static URL valueOf(String url) {
		if (null == url || url.trim().length() == 0) {
			throw new IllegalArgumentException("url is null or blank!!");
		}

		String host = null;
		int port = -1;

		Map<String, String> parameters = null;

		int i = url.indexOf("?"); // seperator between body and parameters
		if (i >= 0) {
			String addr = url.substring(0, i);

			String paras = null;
			if (url.length() > i + 1)
				paras = url.substring(i + 1);

			if (paras != null && paras.trim().length() > 0) {
				parameters = new HashMap<String, String>();

				paras = paras.trim(); // strip spaces
				String[] tempPa = paras.split("&");
				if (tempPa.length > 0) {
					for (String p : tempPa) {
						if (p == null)
							continue;

						// Only pairs that split into exactly two parts are kept, so "a=b=c" and
						// "a=" are dropped silently.
						String[] t = p.trim().split("=");
						if (t.length == 2)
							parameters.put(t[0].trim(), t[1].trim());
					}
				}
			}

			String[] tempAddr = addr.split(":");
			if (tempAddr.length != 2)
				throw new IllegalArgumentException("Illegal url format:" + url);
			host = tempAddr[0];
			port = Integer.parseInt(tempAddr[1]);

		} else {
			String[] tempUrls = url.split(":");
			if (tempUrls.length != 2)
				throw new IllegalArgumentException("Illegal url format:" + url);
			host = tempUrls[0];
			port = Integer.parseInt(tempUrls[1]);
		}

		return new URL(host, port, parameters);
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public int getWeight() {
		String weight = parameters.get(Constants.WEIGHT_KEY);
		// A missing weight gives the provider default; a non-numeric one throws
		// NumberFormatException.
		return weight == null ? Constants.PROVIDER_DEFAULT_WEIGHT : Integer.parseInt(weight.trim());
	}

	public SocketAddress getAddress() {
		return address;
	}

	public void appendParameter(String key, String value) {
		parameters.put(key, value);
	}

	public void appendParameters(Map<String, String> map) {
		parameters.putAll(map);
	}

	public String getParameter(String key) {
		return parameters.get(key);
	}

	public boolean isSharable() {
		return isSharable;
	}

	/**
	 * A connections value above 0 makes the endpoint not sharable. Absent, blank, zero, negative
	 * or unparsable values make it sharable, and for connections=2 this returns false.
	 */
	private boolean determineIfSharable() {
		String connsStr = parameters.get(Constants.CONNECTIONS_KEY);
		if (connsStr != null && connsStr.trim().length() > 0) {
			int conns = 0;
			try {
				conns = Integer.parseInt(connsStr.trim());
			} catch (NumberFormatException e) {
				// unparsable value is treated as 0, i.e. sharable
			}
			return conns <= 0;
		} else {
			return true;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		URL url = (URL) o;

		if (port != url.port)
			return false;
		return host != null ? host.equals(url.host) : url.host == null;

	}

	@Override
	public int hashCode() {
		int result = host != null ? host.hashCode() : 0;
		result = 31 * result + port;
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(host).append(":").append(port);

		// Parameters come out in HashMap order, and the trailing ampersand is removed afterwards.
		if (parameters != null && parameters.size() > 0) {
			sb.append("?");
			for (Map.Entry<String, String> en : parameters.entrySet()) {
				if (null == en)
					continue;
				sb.append(en.getKey()).append("=").append(en.getValue()).append("&");
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
}
