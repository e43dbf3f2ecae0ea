// Stand-in for the kbeanie image chooser's request types, also used as request codes.
package com.kbeanie.imagechooser.api;

public class ChooserType {
    public static final int REQUEST_PICK_PICTURE = 2901;
    public static final int REQUEST_CAPTURE_PICTURE = 2902;
}
