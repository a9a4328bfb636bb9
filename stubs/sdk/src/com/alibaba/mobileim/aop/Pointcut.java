/*
 * Stand-in for Alibaba OpenIM (com.alibaba.mobileim, not served by any registry; plain, no chat
 * service): the place in the chat UI a custom advice is plugged into.
 */
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
