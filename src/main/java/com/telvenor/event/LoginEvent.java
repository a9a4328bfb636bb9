package com.telvenor.event;

/**
 * description:登录事件
 */
public class LoginEvent {
}
