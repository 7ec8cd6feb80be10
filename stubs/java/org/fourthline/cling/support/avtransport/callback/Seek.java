// Stand-in for Cling's Seek callback (library not served): AVTransport Seek to a target in the given unit.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.SeekMode;

public abstract class Seek extends ActionCallback {
    public Seek(Service service, SeekMode mode, String target) {
        super(new ActionInvocation(service, "Seek"));
        actionInvocation.setInput("Unit", mode.name());
        actionInvocation.setInput("Target", target);
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
