// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMOptions: the settings given at init.
package com.hyphenate.chat;

public class EMOptions {
    private boolean acceptInvitationAlways = true;
    private boolean autoTransferMessageAttachments = true;
    private boolean autodownloadThumbnail = true;
    private boolean requireAck = true;
    private boolean requireDeliveryAck;

    public boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public boolean getAutoTransferMessageAttachments() {
        return autoTransferMessageAttachments;
    }

    public void setAutoTransferMessageAttachments(boolean value) {
        autoTransferMessageAttachments = value;
    }

    public boolean getAutodownloadThumbnail() {
        return autodownloadThumbnail;
    }

    public void setAutoDownloadThumbnail(boolean value) {
        autodownloadThumbnail = value;
    }

    public boolean getRequireAck() {
        return requireAck;
    }

    public void setRequireAck(boolean value) {
        requireAck = value;
    }

    public boolean getRequireDeliveryAck() {
        return requireDeliveryAck;
    }

    public void setRequireDeliveryAck(boolean value) {
        requireDeliveryAck = value;
    }
}
