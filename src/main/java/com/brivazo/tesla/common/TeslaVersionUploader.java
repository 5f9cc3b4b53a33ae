/*
 * Sends a one-time version record to the console host on a background thread. upload() starts a
 * TeslaVersionUploadThread with the UNKNOW_TYPE code "-1" and then sets the flag so later calls do
 * nothing. The thread resolves the host from the subscriber configuration, builds a query-string
 * URL from the app name, local IP, framework version and type, and POSTs it. Any failure is only
 * logged.
 */
package com.brivazo.tesla.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivazo.tesla.common.logging.Logger;
import com.brivazo.tesla.common.subscriber.TeslaFurionSubscriber;
import com.brivazo.tesla.common.utils.IpUtils;
import com.brivazo.tesla.core.TeslaConfiguration;
import com.brivazo.tesla.framework.FrameworkContext;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

public class TeslaVersionUploader {

    /**
     * Volatile so that a flag set by one thread is seen by callers on other threads; it is set
     * even when the upload itself later fails, so there is no retry.
     */
    private static volatile boolean UPLOADED = false;

    private static Logger logger = FrameworkContext.getLogger(TeslaVersionUploader.class);

    public static void upload() {
        if (!UPLOADED) {
            new TeslaVersionUploadThread(TeslaApplicationType.UNKNOW_TYPE.getType()).start();
            UPLOADED = true;
        }
    }

    /**
     * Carries the type code into the query string; run() does all of its work on this thread, so
     * upload() returns without waiting for the network.
     */
    static class TeslaVersionUploadThread extends Thread {
        private String teslaType;

        public TeslaVersionUploadThread(String teslaType) {
            this.teslaType = teslaType;
        }

        @Override
        public void run() {
            URL url = null;
            try {
                // The subscriber value is parsed as JSON. A non-blank "value" field becomes the
                // host, and a null object or blank field falls back to the default host. A parse
                // failure, a missing app name property (trim on null), or an encoding error is
                // caught below instead.
                String teslaConsoleHost = TeslaFurionSubscriber._instance.get(Constants.TESLA_CONSOLE_HOST_FURION_KEY);
                JSONObject config = JSON.parseObject(teslaConsoleHost);
                if (null != config && !StringUtils.isBlank(config.getString("value"))) {
                    teslaConsoleHost = config.getString("value");
                } else {
                    teslaConsoleHost = Constants.DEFAULT_TESLA_CONSOLE_HOST;
                }
                // The console port is fixed at 8088, and all fields travel in the query string, the
                // application name URL-encoded.
                url = new URL("http", teslaConsoleHost, 8088, MessageFormat.format("/version/record?appName={0}&ip={1}&version={2}&type={3}",
                        URLEncoder.encode(TeslaConfiguration._instance().getProperty(TeslaConfiguration.APP_NAME).trim(), "UTF-8"), IpUtils.getLocalIpByNetcard(), Version.getVersion(), teslaType));
                doTeslaVersionUpload(url);
            } catch (Throwable e) {
                logger.error("upload tesla application type fail! url:" + url, e);
            }
        }

        /**
         * Sends a bodiless POST with 3-second connect and read timeouts. A 200 response body is
         * never read. For any other code it reads the error stream, or the input stream when there
         * is none, joins the lines without separators, and logs the result at error level.
         */
        private void doTeslaVersionUpload(URL url) throws Exception {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            // 设置连接超时为3秒
            conn.setConnectTimeout(3000);
            // 设置从主机读取数据超时
            conn.setReadTimeout(3000);
            // 只是输入的话，下面这个设置可有可无
            conn.setDoInput(true);
            // 需要输出
            conn.setDoOutput(true);
            conn.connect();
            try {
                // getResponseCode sends the request and blocks until the status arrives or the
                // read timeout expires, throwing in that case to run()'s catch.
                int responseCode = conn.getResponseCode();
                if (responseCode != 200) {
                    // 接收响应数据，错误状态码时响应体在错误流中
                    InputStream stream = conn.getErrorStream();
                    // getErrorStream returns null when the server sent no error body, so the
                    // normal input stream is tried instead; that call may itself throw for an
                    // error status.
                    if (stream == null) {
                        stream = conn.getInputStream();
                    }
                    BufferedReader in = new BufferedReader(new InputStreamReader(stream, "utf-8"));
                    String inputLine;
                    StringBuilder response = new StringBuilder();
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                    logger.error(response.toString());
                }
            } finally {
                // Closes the connection, and its response streams with it, however the request ends.
                conn.disconnect();
            }
        }
    }

}
