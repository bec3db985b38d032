// Stand-in for the Material text input layout: only the members this app uses.
package com.google.android.material.textfield;

import android.view.View;

public class TextInputLayout {
    /** The view kind 25 lays out again. */
    public View p;
}
