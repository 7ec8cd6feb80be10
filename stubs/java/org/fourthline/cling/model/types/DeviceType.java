// Stand-in for Cling's DeviceType (library not served): urn:<namespace>:device:<type>:<version>.
package org.fourthline.cling.model.types;

/**
 * This stub has no equals, so types compare by identity, unlike Cling's.
 */
public class DeviceType {
    private final String namespace;
    private final String type;
    private final int version;

    public DeviceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":device:" + type + ":" + version;
    }
}
