/*
 * Holds the HTML page shell and the type tags for the HTML object classes.
 */
package com.evlaza.codigosfree.codigo;

public class Constants {

    /**
     * Opens the document, links the stylesheet and the search script by relative path, and opens
     * the body; HTML_FIM closes both.
     */
    public static final String HTML_INICIO = "<!DOCTYPE html>\n<html>\n<head>\n" +
            "  <link rel=\"stylesheet\" href=\"css_codigos.css\">\n" +
            "  <meta charset=\"UTF-8\">\n" +
            "  <script language=\"javascript\" src=\"SearchWebView.js\">" +
            "  </script>\n" +
            "</head>\n<body>";

    public static final String HTML_FIM = "</body>\n</html>";

    /**
     * Type strings that each HTML subclass passes to setType.
     */
    public static final String TITULO = "titulo";
    public static final String SUBTITULO = "subtitulo";
    public static final String ARTIGO = "artigo";
    public static final String TEXTO = "texto";

}
