/*
 * Captures the startup banner that TeslaBootBanner logs under the logger named "TeslaBootBanner"
 * in an in-memory ListAppender. It checks the strap line's version, its AppName taken from the
 * project.name property, and the process id for three sources: this project's classes, a class
 * loaded from the commons-lang3 jar, and null.
 */
package com.brivazo.tesla.boot;

import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import java.lang.management.ManagementFactory;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class TeslaBootBannerTest {

    private final ListAppender<ILoggingEvent> logged = new ListAppender<ILoggingEvent>();

    private String printed(Class<?> sourceClass) {
        // Clearing first makes index 0 the banner of this call; the appender must already be
        // attached, as the test below does before calling this.
        logged.list.clear();
        new TeslaBootBanner().printBanner(sourceClass);
        return logged.list.get(0).getFormattedMessage();
    }

    @Test
    void bannerAndStrapLineCarryVersionAppNameAndPid() {
        logged.start();
        ((Logger) LoggerFactory.getLogger("TeslaBootBanner")).addAppender(logged);
        System.setProperty("project.name", "demo");
        // The runtime name has the form pid@host, so the part before '@' is the process id.
        String pid = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];

        TeslaBootBanner.main(new String[0]);
        String banner = logged.list.get(0).getFormattedMessage();
        assertTrue(banner.contains(" ========|_|==\\_ ___ _|=|___ __/=|_|========\\_|=/_/_/_/\n"), banner);
        // classes outside a jar have no version: the strap line is padded to 42 characters
        assertTrue(banner.endsWith("\n :: Tesla Service Framework :: " + StringUtils.repeat(' ', 11) + "(,AppName:demo,PID:" + pid + ")\n"), banner);

        // The version text "V:3.17.0" takes 8 characters, so the padding shrinks from 11 spaces to
        // 3.
        assertTrue(printed(StringUtils.class).endsWith("\n :: Tesla Service Framework :: " + StringUtils.repeat(' ', 3) + "(V:3.17.0,AppName:demo,PID:" + pid + ")\n"));
        System.clearProperty("project.name");
        // Without project.name the AppName part disappears, and a null source class gives an empty
        // version.
        assertTrue(printed(null).endsWith("(,PID:" + pid + ")\n"));
    }
}
