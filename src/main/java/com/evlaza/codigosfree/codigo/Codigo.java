/*
 * Holds a code's metadata (id, title, country, tab, product id) and an ordered list of HTML
 * objects. getHTMLDocument places each object's getAllHTML output between Constants.HTML_INICIO
 * and HTML_FIM, in list order. Only the five-argument constructor creates the list. After the
 * no-argument constructor, setListHTML must be called before addHTMLObject or getHTMLDocument, or
 * they throw a NullPointerException.
 */
package com.evlaza.codigosfree.codigo;

import java.util.ArrayList;
import java.util.List;

public class Codigo {

    private int id;
    private String titulo;
    private String pais;
    private String tab;
    private String id_produto;
    private List<HTMLObjectAbstract> listHTML;

    public Codigo(){}

    public Codigo(int id, String titulo, String pais, String tab, String id_produto){
        this.id = id;
        this.titulo = titulo;
        this.pais = pais;
        this.tab = tab;
        this.id_produto = id_produto;
        this.listHTML = new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getId_produto() {
        return id_produto;
    }

    public void setId_produto(String id_produto) {
        this.id_produto = id_produto;
    }

    public List<HTMLObjectAbstract> getListHTML() {
        return listHTML;
    }

    public void setListHTML(List<HTMLObjectAbstract> listHTML) {
        this.listHTML = listHTML;
    }

    public void addHTMLObject(HTMLObjectAbstract htmlOA){
        this.listHTML.add(htmlOA);
    }

    public String getHTMLDocument(){
        StringBuilder sb = new StringBuilder("");
        sb.append(Constants.HTML_INICIO)
                .append("\n");

        // Objects are joined with no separator; the output of HTMLTitulo, HTMLSubtitulo and
        // HTMLArtigo already ends in a newline.
        for(HTMLObjectAbstract htmloa : listHTML){
            sb.append(htmloa.getAllHTML());
        }

        sb.append(Constants.HTML_FIM);
        return sb.toString();
    }

}
