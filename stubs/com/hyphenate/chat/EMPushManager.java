// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMPushManager: keeps which groups' pushes are off.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMPushManager {
    private final EMClient client;
    private final Set<String> noPushGroups = new LinkedHashSet<>();

    EMPushManager(EMClient client) {
        this.client = client;
    }

    /**
     * Only this in-memory set changes; the Hyphenate SDK also sends the setting to its server.
     */
    public synchronized void updatePushServiceForGroup(List<String> groupIds, boolean noPush) throws HyphenateException {
        if (client.getCurrentUser() == null) {
            throw new HyphenateException(201, "not logged in");
        }
        if (noPush) {
            noPushGroups.addAll(groupIds);
        } else {
            noPushGroups.removeAll(groupIds);
        }
    }

    public synchronized List<String> getNoPushGroups() {
        return new java.util.ArrayList<>(noPushGroups);
    }
}
