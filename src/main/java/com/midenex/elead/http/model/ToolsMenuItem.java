package com.midenex.elead.http.model;

/**
 * this class generates the objects which define a tools menu item
 */

public class ToolsMenuItem {
    /**
     * picSRC holds an int resource for the item image, and fragmentTag names the fragment the item
     * opens.
     */
    public String toolsMenuItemName;
    public int picSRC;
    public String fragmentTag;

    public ToolsMenuItem(String name, int pic, String fragmentTag){
        this.toolsMenuItemName = name;
        this.picSRC = pic;
        this.fragmentTag = fragmentTag;
    }
}
