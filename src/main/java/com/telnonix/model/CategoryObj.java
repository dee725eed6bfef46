/*
 * A category as parsed by Gson from the server's categories array.
 */
package com.telnonix.model;

public class CategoryObj {
    public String catId;
    public String catName;
}
