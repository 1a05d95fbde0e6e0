/*
 * Stand-in for the Alibaba push channel's message.
 */
package com.alibaba.cchannel.push.receiver;

public class CPushMessage {
    private final String title;
    private final String content;

    public CPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
