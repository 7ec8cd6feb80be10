// Stand-in for Cling's SeekMode (library not served): the seek unit the app uses.
package org.fourthline.cling.support.model;

public enum SeekMode {
    REL_TIME
}
