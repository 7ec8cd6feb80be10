package com.galvivo.event;

/**
 * Posted when the success screen closes; the screen that opened it finishes too.
 */
public class SuccessCloseEvent {
}
