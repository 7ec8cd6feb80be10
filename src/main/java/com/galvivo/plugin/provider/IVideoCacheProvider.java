package com.galvivo.plugin.provider;

/**
 * A caching proxy the player may play through; reached through ComponentManager.
 */
public interface IVideoCacheProvider {
    /**
     * The local proxy address that serves url.
     */
    String getProxyUrl(String url);
}
