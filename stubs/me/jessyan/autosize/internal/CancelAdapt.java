// Stand-in for AutoSize's CancelAdapt (not served): marks a screen that AutoSize leaves unadapted.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
