package com.telvenor.event;

import com.telvenor.entity.message.MessageBean;

import org.greenrobot.eventbus.EventBus;

public class EventBuses {
    public static void post(Object event) {
        EventBus.f().o(event);
    }

    public static void registerSafely(Object subscriber) {
        if (!EventBus.f().m(subscriber)) {
            EventBus.f().t(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.f().y(subscriber);
    }

    public static void postMessage(MessageBean message) {
        post(new MessageEvent(message));
    }

    public static void postSticky(Object event) {
        EventBus.f().r(event);
    }
}
