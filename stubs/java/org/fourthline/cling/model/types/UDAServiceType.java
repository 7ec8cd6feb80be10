// Stand-in for Cling's UDAServiceType (library not served): a service type of the UPnP forum's namespace.
package org.fourthline.cling.model.types;

public class UDAServiceType extends ServiceType {
    public UDAServiceType(String type) {
        super("schemas-upnp-org", type, 1);
    }
}
