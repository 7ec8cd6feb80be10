package com.galvivo.download.aria;

public class AriaDownloadService {
}
