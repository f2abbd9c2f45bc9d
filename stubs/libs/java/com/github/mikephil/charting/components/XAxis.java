// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves: only the members this app calls.
package com.github.mikephil.charting.components;

/** The bottom axis: one label and grid line per entry. */
public class XAxis extends AxisBase {
}
