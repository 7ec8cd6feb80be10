// Stand-in for Cling's UDN (library not served): a unique device name "uuid:...".
package org.fourthline.cling.model.types;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class UDN {
    private final String identifierString;

    public UDN(String identifierString) {
        this.identifierString = identifierString;
    }

    /**
     * The same salt gives the same UDN on this system.
     */
    public static UDN uniqueSystemIdentifier(String salt) {
        String system = android.os.Build.MANUFACTURER + android.os.Build.MODEL;
        return new UDN(UUID.nameUUIDFromBytes((salt + system).getBytes(StandardCharsets.UTF_8)).toString());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDN && identifierString.equals(((UDN) o).identifierString);
    }

    @Override
    public int hashCode() {
        return identifierString.hashCode();
    }

    @Override
    public String toString() {
        return "uuid:" + identifierString;
    }
}
