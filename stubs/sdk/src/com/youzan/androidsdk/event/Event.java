/*
 * Stand-in for the new Youzan SDK (com.youzan.androidsdk, not served by any registry; plain, no
 * shop service): an event a Youzan page can raise; subscribe() names it.
 */
package com.youzan.androidsdk.event;

public interface Event {

    String subscribe();
}
