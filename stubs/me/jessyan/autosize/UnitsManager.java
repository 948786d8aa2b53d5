// Stand-in for AutoSize's UnitsManager (not served): keeps whether sp units are adapted.
package me.jessyan.autosize;

public class UnitsManager {
    private boolean supportSP = true;

    public UnitsManager setSupportSP(boolean supportSP) {
        this.supportSP = supportSP;
        return this;
    }
}
