/*
 * Holds one chat message's id, text, sent flag, status and timestamp, and registers each new
 * instance in a static map keyed by id so a status can later be set by id alone.
 */
package com.galnodor.ui.adapter;

import java.util.Calendar;
import java.util.HashMap;

public class ChatMessage
{

    /**
     * Shared by all instances and never pruned here; constructing another message with the same id
     * replaces the earlier entry.
     */
    private static HashMap<String, ChatMessage> messagesById = new HashMap<>();

    private String id;
    private String message;

    private boolean sent;
    /**
     * Stays 0 until setStatusById changes it, since no instance setter exists.
     */
    private int status;

    private Calendar timestamp;

    public ChatMessage(String id, String message, boolean sent, Calendar timestamp)
    {
        this.id = id;
        this.message = message;
        this.sent = sent;
        this.timestamp = timestamp;

        messagesById.put(id, this);
    }

    /**
     * Unknown ids are ignored without error.
     */
    public static void setStatusById(String id, int status)
    {
        ChatMessage chatMessage = messagesById.get(id);
        if (chatMessage == null)
        {
            return;
        }

        chatMessage.status = status;
    }

    public String getId()
    {
        return id;
    }

    public String getMessage()
    {
        return message;
    }

    public int getStatus()
    {
        return status;
    }

    public Calendar getTimestamp()
    {
        return timestamp;
    }

    public boolean isSent()
    {
        return sent;
    }

    /**
     * Changing the id does not re-key messagesById, so setStatusById still finds this message only
     * under its constructor id.
     */
    public void setId(String id)
    {
        this.id = id;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setSent(boolean sent)
    {
        this.sent = sent;
    }

    public void setTimestamp(Calendar timestamp)
    {
        this.timestamp = timestamp;
    }
}
