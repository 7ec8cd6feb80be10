package com.galvivo.cast.bean;

/**
 * An audio entry of DlnaManager's audio list.
 */
public class AudioInfo {
}
