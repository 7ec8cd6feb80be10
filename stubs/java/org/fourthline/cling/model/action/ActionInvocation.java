// Stand-in for Cling's ActionInvocation (library not served): one named action on a service with its input values.
package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.Service;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionInvocation {
    private final Service service;
    private final String actionName;
    private final Map<String, String> input = new LinkedHashMap<>();

    public ActionInvocation(Service service, String actionName) {
        this.service = service;
        this.actionName = actionName;
        // This stub gives every action an InstanceID of 0. Cling's ActionInvocation sets no input
        // by itself.
        setInput("InstanceID", 0);
    }

    public Service getService() {
        return service;
    }

    public String getActionName() {
        return actionName;
    }

    public void setInput(String name, Object value) {
        input.put(name, value == null ? "" : String.valueOf(value));
    }

    public String getInput(String name) {
        return input.get(name);
    }
}
