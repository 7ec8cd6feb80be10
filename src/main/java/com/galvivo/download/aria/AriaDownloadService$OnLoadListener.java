package com.galvivo.download.aria;

public interface AriaDownloadService$OnLoadListener<T> {
}
