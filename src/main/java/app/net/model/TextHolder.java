/*
 * Serializable holder for a single text string, exposed by a getter.
 */
package app.net.model;

import java.io.Serializable;

public class TextHolder implements Serializable {

    public String text;

    public String getText() {
        return text;
    }
}
