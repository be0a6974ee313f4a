/*
 * Callback type whose one method receives the Contact list produced by a search.
 */
package com.teldedex.youqisheng.listener;

import com.teldedex.youqisheng.tools.Contact;

import java.util.List;

public interface ContactSearchListener {
    void search(List<Contact> contacts);
}
