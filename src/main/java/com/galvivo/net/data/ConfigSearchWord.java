package com.galvivo.net.data;

import java.util.List;

/**
 * Hot search word groups from config.
 */
public class ConfigSearchWord {
    private List<List<String>> wordGroups;

    public List<List<String>> getWordGroups() {
        return wordGroups;
    }
}
