/*
 * Holds one direct message as read by Jackson from the annotated keys or built by the full
 * constructor, with only getters afterwards: the message, sender and recipient ids, the text, the
 * box, the sent time and the seen flag.
 */
package com.galroto.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Message {


    /**
     * Named box values "in" and "out" for callers to compare with getBox.
     */
    public static final String MESSAGEBOX_IN = "in";
    public static final String MESSAGEBOX_OUT = "out";


    @JsonProperty("id")
    long id;

    @JsonProperty("sender")
    long senderId;

    @JsonProperty("recipient")
    long recipientId;

    @JsonProperty("content")
    String content;

    @JsonProperty("box")
    String box;

    @JsonProperty("sent_date")
    Date messageTime;

    @JsonProperty("is_seen")
    boolean isSeen;

    /**
     * Needed by Jackson, which sets the annotated fields directly since the class has no setters.
     */
    public Message() {
    }

    public Message(long id, long senderId, long recipientId, String content, String box, Date messageTime, boolean isSeen) {
        this.id = id;
        this. senderId = senderId;
        this.recipientId = recipientId;
        this.content = content;
        this.box = box;
        this.messageTime = messageTime;
        this.isSeen = isSeen;
    }

    public long getId() {
        return id;
    }

    public long getSenderId() {
        return senderId;
    }

    public long getRecipientId() {
        return recipientId;
    }

    public String getContent() {
        return content;
    }

    public Date getMessageTime() {
        return messageTime;
    }

    public boolean isSeen() {
        return isSeen;
    }

    public String getBox() {
        return box;
    }
}
