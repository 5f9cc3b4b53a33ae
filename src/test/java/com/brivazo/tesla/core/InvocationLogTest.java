/*
 * Checks the text form of an invocation log built through its builder: the fields print as
 * name=value in a fixed order inside braces, unset fields print as null, and a null response time
 * prints as 0ms.
 */
package com.brivazo.tesla.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Test;

class InvocationLogTest {

    @Test
    void recordShortensLongArgumentsAndPrintsEveryField() {
        String longArgument = StringUtils.repeat('x', 1200);
        // The 1200-character argument prints as its first 500 characters followed by eight dots,
        // while 7 and null print unchanged.
        InvocationLog log = new InvocationLog.Builder().setLocalAddress("local:1").setRemoteAddress("remote:2")
                .setRemoteApp("app").setService("com.example.Svc").setMethod("m")
                .setArguments(new Object[] {longArgument, 7, null}).setRt(null).setResultStatus(10).setResultValue("v").build();
        assertEquals("{localAddress=local:1,remoteAddress=remote:2,remoteApp=app,service=com.example.Svc,method=m,arguments=["
                     + StringUtils.repeat('x', 500) + "........, 7, null],rt=0ms,resultStatus=10,resultValue=v}", log.toString());
        assertEquals("{localAddress=null,remoteAddress=null,remoteApp=null,service=null,method=null,arguments=null,rt=5ms,"
                     + "resultStatus=0,resultValue=null}", new InvocationLog.Builder().setRt(5L).build().toString());
    }
}
