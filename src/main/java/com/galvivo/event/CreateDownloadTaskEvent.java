package com.galvivo.event;

/**
 * Posted when a download task was created, so the download pages reload their lists.
 */
public class CreateDownloadTaskEvent {
}
