/*
 * A subtitle node that holds articles. Each article's full output already ends in a newline and
 * gets one more here, so a blank line follows every article.
 */
package com.evlaza.codigosfree.codigo;

import java.util.ArrayList;
import java.util.List;

public class HTMLSubtitulo extends HTMLObjectAbstract {

    private List<HTMLArtigo> listArtigos;

    public HTMLSubtitulo(){
        this.setType(Constants.SUBTITULO);
        this.listArtigos = new ArrayList<>();
    }

    public void addHTMLArtigo(HTMLArtigo b){
        this.listArtigos.add(b);
    }

    @Override
    public String getAllHTML(){
        StringBuilder sb = new StringBuilder(this.getHTML());
        sb.append("\n");

        for(HTMLArtigo b : listArtigos){
            sb.append(b.getAllHTML())
                    .append("\n");
        }

        return sb.toString();
    }
}
