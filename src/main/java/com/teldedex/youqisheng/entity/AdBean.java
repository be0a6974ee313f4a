/*
 * No explicit serialVersionUID, so changing the fields changes the default one and stored copies
 * then fail to deserialize.
 */
package com.teldedex.youqisheng.entity;

import java.io.Serializable;

/**
 * An ad, a more-services entry or a help item, filled by hand from the server's JSON: title,
 * content (an image URL, or the help text) and link. Serializable: the ad lists are cached on
 * storage.
 */
public class AdBean implements Serializable {
    public String title;
    public String content;
    public String link;
}
