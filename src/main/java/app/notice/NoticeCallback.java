/*
 * Two callbacks that take no arguments and return nothing, so the host reports nothing back to the
 * page.
 */
package app.notice;

/**
 * Given to the bridge by the notice activity: the page's notice click (action 1102) either closes the
 * notice or asks the host to log in and then closes it.
 */
public interface NoticeCallback {
    void close();

    void login();
}
