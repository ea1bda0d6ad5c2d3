/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.torrabex.onecode.event;

public class FeedbackEvent {
}
