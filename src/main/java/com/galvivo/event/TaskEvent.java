package com.galvivo.event;

/**
 * Posted after a task record is submitted; the task centre reloads its list.
 */
public class TaskEvent {
}
