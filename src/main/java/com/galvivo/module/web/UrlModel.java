package com.galvivo.module.web;

/**
 * A media or download link found on a page: what the download engine tells of it, and the page
 * (title and url) it was found on.
 */
public class UrlModel {
    /** IThunderProvider.getUrlInfo of the link. */
    public String urlInfo;
    /** Title of the page the link was found on. */
    public String referer;
    /** Url of the page the link was found on. */
    public String origin;
}
