/*
 * Resolves a host name on a new thread, records success in a static flag, then wakes threads
 * waiting on sync, which VoodooDoll holds while starting a check.
 */
package com.valrilix.voodoodolldivination;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class InternetCheck extends Thread {

    public static Object sync = new Object();

    public void run() {
        try {
            result = !InetAddress.getByName("www.google.com").equals("");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            result = false;
        }
        synchronized (sync) {
            sync.notifyAll();
        }
    }

    public static Boolean result;

    public static void checkStatus() {
        new InternetCheck().start();
    }

    /**
     * Valid only after sync has been notified; result is null before.
     */
    public static boolean isInternetAvailable() {
        return result;
    }
}
