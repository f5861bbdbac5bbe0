// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMGroup: a group this user takes part in.
package com.hyphenate.chat;

public class EMGroup {
    private final String groupId;
    private String groupName;
    private String description;

    EMGroup(String groupId) {
        this.groupId = groupId;
        // The name starts as the id here, while the SDK's group holds its own name.
        this.groupName = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }
}
