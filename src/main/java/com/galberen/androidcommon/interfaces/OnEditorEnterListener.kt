/*
 * Single-method callback contract whose implementers receive the affected TextView through
 * onEnter.
 */
package com.galberen.androidcommon.interfaces

import android.widget.TextView

interface OnEditorEnterListener {

    fun onEnter(view: TextView)
}
