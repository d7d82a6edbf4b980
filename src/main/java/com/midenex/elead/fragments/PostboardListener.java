package com.midenex.elead.fragments;

import com.midenex.elead.http.model.Message;

public interface PostboardListener {
    /**
     * Fired when an item from the postboard list is clicked.
     * @param special special data for the clicked item.
     */
    @SuppressWarnings("unused")
    void postBoardItemClicked(Message special);
}
