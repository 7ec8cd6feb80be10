package com.galvivo.event;

/**
 * Posted after the server accepts the daily sign; the task centre refreshes its header.
 */
public class SignEvent {
}
