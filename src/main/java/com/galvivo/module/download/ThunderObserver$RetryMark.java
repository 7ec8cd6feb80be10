package com.galvivo.module.download;

/**
 * Value type of ThunderObserver's retryMarks map, keyed by string.
 */
public class ThunderObserver$RetryMark {
}
