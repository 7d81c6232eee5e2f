/*
 * Inherits all behaviour from ContentProvider, including its shared matcher for both authorities.
 */
package com.garnorex.compass.content;

public class PlacesContentProvider extends ContentProvider {}
