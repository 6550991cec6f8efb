/*
 * A leaf text node whose full output is just getHTML, with no trailing newline.
 */
package com.evlaza.codigosfree.codigo;

public class HTMLTexto extends HTMLObjectAbstract {

    public HTMLTexto(){
        this.setType(Constants.TEXTO);
    }

    public HTMLTexto(String texto){
        this.setType(Constants.TEXTO);
        this.setText(texto);
    }

    @Override
    public String getAllHTML(){
        return this.getHTML();
    }
}
