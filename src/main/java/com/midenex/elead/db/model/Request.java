package com.midenex.elead.db.model;

import android.database.Cursor;

import com.midenex.elead.db.impl.RequestsTableRequests;
import com.midenex.elead.utils.DateFormatterUtil;

import java.util.Date;

/**
 * One cached server response: the url it answered, the body and when it stops being valid.
 */
public class Request
{
    private String request;
    private String response;
    private Date expiration;

    public Request()
    {

    }

    public String getRequest()
    {
        return request;
    }

    public void setRequest(String request)
    {
        this.request = request;
    }

    public String getResponse()
    {
        return response;
    }

    public void setResponse(String response)
    {
        this.response = response;
    }

    public Date getExpiration()
    {
        return expiration;
    }

    public void setExpiration(Date expiration)
    {
        this.expiration = expiration;
    }

    /**
     * A request with no expiration date counts as expired.
     */
    public boolean hasExpired()
    {
        // The comparison is strict: an expiration equal to the current instant has not yet
        // expired.
        return expiration == null || expiration.before(new Date());
    }

    /**
     * Text is stored as it is; null is stored as an empty string, since a statement can't bind
     * null to a string.
     */
    public static String encodeForDatabase(String text)
    {
        // After a round trip through the database, null text comes back as an empty string.
        return text == null ? "" : text;
    }

    public static String encodeDateForDatabase(Date date)
    {
        // A missing date is stored the same way encodeForDatabase stores null text.
        return date == null ? "" : DateFormatterUtil.getFullDateString(date);
    }

    public static Request fromCursor(Cursor c)
    {
        Request r = new Request();
        // The cursor must select all three columns; a missing one gives index -1, which getString
        // rejects.
        r.setRequest(c.getString(c.getColumnIndex(RequestsTableRequests.COLUMN_REQUEST)));
        r.setResponse(c.getString(c.getColumnIndex(RequestsTableRequests.COLUMN_RESPONSE)));
        // Parses the text written by encodeDateForDatabase, so both must use the same
        // DateFormatterUtil format.
        r.setExpiration(DateFormatterUtil.getFullDate(c.getString(c.getColumnIndex(RequestsTableRequests.COLUMN_EXPIRATION))));
        return r;
    }
}
