/*
 * Empty event class whose instances carry no data beyond their type.
 */
package com.telvenor.event;

public class SettingsEvent {
}
