// Stand-in for the Hyphenate (Easemob) SDK's com.hyphenate.chat.EMConferenceMember: one member of a conference.
package com.hyphenate.chat;

public class EMConferenceMember {
    public final String memberName;
    public final String memberId;
    public final String extension;

    public EMConferenceMember(String memberName, String memberId, String extension) {
        this.memberName = memberName;
        this.memberId = memberId;
        this.extension = extension;
    }
}
