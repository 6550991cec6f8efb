/*
 * getHTML joins the type and the text, unescaped, into one div. The text starts empty, so an unset
 * text gives an empty div, and an unset type prints as "null" in the class.
 */
package com.evlaza.codigosfree.codigo;

/**
 * One piece of a code page. getHTML gives the object's own element, its text in a div whose class
 * is its type (a tag from Constants, styled by css_codigos.css); getAllHTML adds its children.
 */
public abstract class HTMLObjectAbstract {

    private String type;
    private String text = "";

    public void setType(String type){
        this.type = type;
    }

    public void setText(String text){
        this.text = text;
    }

    public String getHTML(){
        return "<div class=\"" + type + "\">" + text + "</div>";
    }

    public abstract String getAllHTML();
}
