/*
 * Parsed form of an action: its class name, string parameters and nested sub-action configs, which
 * ActionParser turns into ActionItems.
 */
package com.xiaomi.miclick.core;

import java.util.List;

class ActionConfig {
    public String name;
    public String[] params;
    public List<ActionConfig> subActions;

    public ActionConfig(String name, String[] params, List<ActionConfig> subActions) {
        this.name = name;
        this.params = params;
        this.subActions = subActions;
    }

}
