// Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMMessageBody: the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
