// Stand-in for Cling's ActionCallback (library not served): runs one action invocation and reports success or failure.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.StandInRenderer;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;

public abstract class ActionCallback implements Runnable {
    protected final ActionInvocation actionInvocation;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    @Override
    public void run() {
        // Cling sends this over the network; this stub hands it to StandInRenderer, null meaning
        // success.
        UpnpResponse error = StandInRenderer.get().invoke(actionInvocation);
        if (error == null) {
            success(actionInvocation);
        } else {
            failure(actionInvocation, error, error.getStatusMessage());
        }
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
