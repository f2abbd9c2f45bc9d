// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves: only the members this app calls.
package com.github.mikephil.charting.components;

/** A value axis at the chart's left or right edge. */
public class YAxis extends AxisBase {
}
