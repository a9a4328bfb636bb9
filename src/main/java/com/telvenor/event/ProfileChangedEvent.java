/*
 * Empty event, posted by EatFragment after a successful test activity result.
 */
package com.telvenor.event;

public class ProfileChangedEvent {
}
