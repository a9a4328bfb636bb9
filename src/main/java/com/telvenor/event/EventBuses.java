/*
 * Static helpers over the default greenrobot EventBus that post plain or sticky events, register
 * and unregister subscribers, and wrap a MessageBean in a MessageEvent before posting it.
 */
package com.telvenor.event;

import com.telvenor.entity.message.MessageBean;

import org.greenrobot.eventbus.EventBus;

public class EventBuses {
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void registerSafely(Object subscriber) {
        // EventBus register throws for an already registered subscriber, so this check makes
        // repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void postMessage(MessageBean message) {
        post(new MessageEvent(message));
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
