/*
 * An article node that holds ordered text nodes. getAllHTML writes its own getHTML output and then
 * each text's markup, each followed by a newline; for example, A with texts T1 and T2 gives
 * "A\nT1\nT2\n".
 */
package com.evlaza.codigosfree.codigo;

import java.util.ArrayList;
import java.util.List;

public class HTMLArtigo extends HTMLObjectAbstract {

    private List<HTMLTexto> listTexto;

    public HTMLArtigo(){
        this.setType(Constants.ARTIGO);
        this.listTexto = new ArrayList<>();
    }

    public void addHTMLTexto(HTMLTexto h){
        this.listTexto.add(h);
    }

    @Override
    public String getAllHTML(){
        StringBuilder sb = new StringBuilder(this.getHTML());
        sb.append("\n");

        for(HTMLTexto h : listTexto){
            sb.append(h.getHTML())
                    .append("\n");
        }

        return sb.toString();
    }
}
