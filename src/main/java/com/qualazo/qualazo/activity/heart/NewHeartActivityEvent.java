/*
 * Declares an empty event type with no fields or methods.
 */
package com.qualazo.qualazo.activity.heart;

public class NewHeartActivityEvent {
}
