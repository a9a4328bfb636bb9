/*
 * Empty class with no fields or behaviour; an instance carries meaning only through its type.
 */
package com.telvenor.event;

public class BaseEvent {
}
