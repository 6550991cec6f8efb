/*
 * The top node of the title, subtitle, article and text tree. It writes its own markup and then
 * each subtitle's full output, each followed by a newline.
 */
package com.evlaza.codigosfree.codigo;

import java.util.ArrayList;
import java.util.List;

public class HTMLTitulo extends HTMLObjectAbstract {

    private List<HTMLSubtitulo> listSubtitulos;

    public HTMLTitulo(){
        this.setType(Constants.TITULO);
        this.listSubtitulos = new ArrayList<>();
    }

    public void addHTMLSubtitulo(HTMLSubtitulo b){
        this.listSubtitulos.add(b);
    }

    @Override
    public String getAllHTML(){
        StringBuilder sb = new StringBuilder(this.getHTML());
        sb.append("\n");

        for(HTMLSubtitulo b : listSubtitulos){
            sb.append(b.getAllHTML())
                    .append("\n");
        }

        return sb.toString();
    }
}
