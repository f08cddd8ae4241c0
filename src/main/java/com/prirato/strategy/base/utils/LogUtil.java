/*
 * Forwards debug messages, with their tag, to Logger.debug unchanged.
 */
package com.prirato.strategy.base.utils;

import bs.offerwall5.Logger;

public class LogUtil {
    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
