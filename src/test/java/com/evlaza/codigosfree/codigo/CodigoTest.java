/*
 * Unit tests that fix the exact text formats of the codigo package: the HTML document built from
 * nested title, subtitle, article and text objects, the line an annotation serializes to, and the
 * position string. Each test builds its objects directly and compares whole strings, so any change
 * to a separator, a placeholder space or a newline in these formats fails here.
 */
package com.evlaza.codigosfree.codigo;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class CodigoTest {

    @Test
    public void documentNestsTitleSubtitleArticleAndTexts() {
        HTMLTitulo titulo = new HTMLTitulo();
        titulo.setText("Código Civil");
        HTMLSubtitulo subtitulo = new HTMLSubtitulo();
        subtitulo.setText("Parte geral");
        HTMLArtigo artigo = new HTMLArtigo();
        artigo.setText("Artigo 1.º");
        artigo.addHTMLTexto(new HTMLTexto("um"));
        artigo.addHTMLTexto(new HTMLTexto("dois"));
        subtitulo.addHTMLArtigo(artigo);
        titulo.addHTMLSubtitulo(subtitulo);
        Codigo codigo = new Codigo(1, "Código Civil", "pt", "2", null);
        codigo.addHTMLObject(titulo);

        assertEquals(Constants.HTML_INICIO + "\n"
                + "<div class=\"titulo\">Código Civil</div>\n"
                + "<div class=\"subtitulo\">Parte geral</div>\n"
                + "<div class=\"artigo\">Artigo 1.º</div>\n"
                + "<div class=\"texto\">um</div>\n"
                + "<div class=\"texto\">dois</div>\n\n\n"
                + Constants.HTML_FIM, codigo.getHTMLDocument());
    }

    @Test
    public void anotRemSerializes() {
        AnotRem empty = new AnotRem("7", "Artigo 3.º", "nota");
        // With three arguments, the third value lands in the fifth field. The unset third, fourth
        // and sixth fields each print as a single space between the -:::- separators.
        assertEquals("7-:::-Artigo 3.º-:::- -:::- -:::-nota-:::- ", empty.toString());
        // Lookup by id returns this same object only when the id matches its own, and null for any
        // other id.
        assertSame(empty, empty.getAnotRemById("7"));
        assertNull(empty.getAnotRemById("8"));

        AnotRem full = new AnotRem("9", "Artigo 4.º", "Título", "linha 1\nlinha 2", "c", new ArrayList<>(Arrays.asList("a", "b")));
        // Every reference is followed by ###, so a list of two ends with a trailing separator.
        assertEquals("a###b###", full.getRemissoesString());
        // The newline inside the body is written as <br>, which keeps the whole annotation on one
        // serialized line.
        assertEquals("9-:::-Artigo 4.º-:::-Título-:::-linha 1<br>linha 2-:::-c-:::-a###b###", full.toString());
    }

    @Test
    public void positionPrintsItsPlaceAndText() {
        assertEquals("12:::::artigo", new PositionHtml(12, "artigo").toString());
    }
}
