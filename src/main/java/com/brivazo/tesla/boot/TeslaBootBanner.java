/*
 * Builds a startup banner and logs it once at info level: the ASCII art rows, then a strap line
 * holding the framework label, padding, and a parenthesised list of version, optional application
 * name and process id. The version is read through Version for the given class, falling back to
 * the no-argument lookup when the class is null.
 */
package com.brivazo.tesla.boot;

import com.brivazo.tesla.common.Version;
import com.brivazo.tesla.common.utils.RuntimeUtils;
import com.brivazo.tesla.common.utils.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tesla启动Banner实现类
 */
public class TeslaBootBanner implements Banner {

	private static final Logger log = LoggerFactory.getLogger(TeslaBootBanner.class.getSimpleName());

	/**
	 * The leading empty entry puts the art on its own line below the log prefix, since each entry
	 * is followed by a newline.
	 */
	private static final String[] BANNER =
	{ "",
			"  .  ___________                  _              __ _ _",
			" /\\\\|__________|____ ,    __ ___ | |    __  __   \\ \\ \\ \\",
			"(( )\\    | |  / ___  \\   / _ __| | |  /  __   |   \\ \\ \\ \\",
			" \\\\/     | | | |__|  |   \\  \\    | | |  /  |  |    ) ) ) )",
			"  '      | | | . ___ |     \\  \\  | | | (__ |  |   / / / /",
			"         | | | |__ _ __  ____) ) | |  \\_ __|  |  / / / /",
			" ========|_|==\\_ ___ _|=|___ __/=|_|========\\_|=/_/_/_/" };

	private static final String TESLA_BOOT = " :: Tesla Service Framework :: ";

	/**
	 * Target width of label plus version: padding is 42 minus (version length + 31, the label's
	 * length), so "V:1.0.0" (7 chars) gets 4 spaces, and a total of 42 or more gets none.
	 */
	private static final int STRAP_LINE_SIZE = 42;

	@Override
	public void printBanner(final Class<?> sourceClass) {
		StringBuilder sb = new StringBuilder();
		for (String line : BANNER) {
			sb.append(line).append("\n");
		}
		String version = "";
		if (null != sourceClass) {
			version = Version.getVersion(sourceClass);
		} else {
			version = Version.getVersion();
		}
		// A null version becomes an empty string with no "V:" prefix, so the strap line then opens
		// with "(" followed directly by the next field.
		version = version == null ? "" : "V:" + version;
		// When the project.name system property is unset, appName stays empty and the isNotBlank
		// check below drops its segment, giving e.g. "(V:1.0.0,PID:1234)" instead of
		// "(V:1.0.0,AppName:demo,PID:1234)".
		String appName = System.getProperty("project.name") != null ? "AppName:" + System.getProperty("project.name") : "";
		String pid = "PID:" + RuntimeUtils.getSelfPid();
		String padding = "";
		while (padding.length() < STRAP_LINE_SIZE - (version.length() + TESLA_BOOT.length())) {
			padding += " ";
		}

		sb.append(TESLA_BOOT).append(padding).append("(").append(version);
		if (StringUtils.isNotBlank(appName)) {
			sb.append(",").append(appName);
		}
		sb.append(",").append(pid);
		sb.append(")").append("\n");
		log.info(sb.toString());
	}

	public static void main(String[] args) {
		TeslaBootBanner banner = new TeslaBootBanner();
		banner.printBanner(TeslaBootBanner.class);
	}
}
