// Stand-in for the kbeanie image chooser's checked exception: the chooser could not be started.
package com.kbeanie.imagechooser.exceptions;

public class ChooserException extends Exception {

    public ChooserException(Throwable cause) {
        super(cause);
    }
}
