// Stand-in for the vivo push SDK's com.vivo.push.model.UPSNotificationMessage: a notification with its title, text
// and the app's own parameters.
package com.vivo.push.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class UPSNotificationMessage {
    private String title;
    private String content;
    private Map<String, String> params = new LinkedHashMap<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{title=" + title + ", content=" + content + ", params=" + params + "}";
    }
}
