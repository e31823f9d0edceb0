/*
 * Holds one conversation entry: the other user, the last message text, its date and whether it has
 * been seen. The String constructor parses the date with DateTools.parseServerDate; the Date
 * constructor stores it as given.
 */
package com.galroto.model;

import com.galroto.toolbox.DateTools;

import java.util.Date;

public class Contact {

    User user;
    String lastMessage;
    Date lastMessageDate;
    boolean isSeen;

    public Contact (User user, String lastMessage, String lastMessageDate, boolean isSeen) {
        this.user = user;
        this.lastMessage = lastMessage;
        this.lastMessageDate = DateTools.parseServerDate(lastMessageDate);
        this.isSeen = isSeen;
    }

    public Contact (User user, String lastMessage, Date lastMessageDate, boolean isSeen) {
        this.user = user;
        this.lastMessage = lastMessage;
        this.lastMessageDate = lastMessageDate;
        this.isSeen = isSeen;
    }

    public User getUser() {
        return user;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public Date getLastMessageDate() {
        return lastMessageDate;
    }

    public boolean isSeen() {
        return isSeen;
    }
}
