package com.brivazo.tesla.core;

import java.io.Serializable;

/**
 * Per-method settings of a ReferConfig. It holds no setting yet.
 */
public class MethodSpecials implements Serializable {
	private static final long serialVersionUID = 1L;
}
